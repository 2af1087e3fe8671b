/*
 * Runs the share flow on top of the share library. A ShareDialog lists targets; a click checks the
 * network and the target client, builds ShareParams from a ShareKeywordsInfo through
 * ShareTemplateManager (or uses caller-supplied params), and hands them to share. share runs an
 * AsyncTask that, off the main thread, shortens the link, rewrites 新浪微博 text, shortens the image
 * link and caches the image locally. Back on the main thread it passes that same, mutated
 * ShareParams to the Platform. The "copy_link" item copies the link to the clipboard instead, and
 * failures are reported as toasts.
 */
package com.evrovan.translator.share;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.evrovan.sharelib.ShareSDK;
import com.evrovan.sharelib.core.Platform;
import com.evrovan.sharelib.core.PlatformActionListener;
import com.evrovan.sharelib.core.ShareParams;
import com.evrovan.sharelib.core.ShareType;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.base.OnClickHelper;
import com.evrovan.translator.base.UrlManager;
import com.evrovan.translator.widgets.dlg.DelayLoadingDialog;
import app.util2.NetworkUtils;
import app.util2.StringUtils;
import com.taltevel.common.util.ToastUtils;
import com.taltevel.common.imagecache.ImageCache;
import com.taltevel.common.imagecache.resource.StreamResource;
import com.taltevel.common.imagecache.target.ResourceTarget;
import com.taltevel.common.imagecache.LoadState;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SharePlatformController {

    /**
     * Share type codes. ShareTemplateManager maps config "from" strings onto codes 1 to 7 and
     * joins a code with a platform name to find a template; for example, "QQ" with
     * SHARE_TYPE_SEARCHRESULT gives the key "QQ1".
     */
    public static final int SHARE_TYPE_SEARCHRESULT = 1;        // 搜索结果页

    public static final int SHARE_TYPE_WEIXINHEADLINE = 2;      // 微信头条

    public static final int SHARE_TYPE_LBS = 3;                 // LBS

    public static final int SHARE_TYPE_SHITU = 4;               // 识图

    public static final int SHARE_TYPE_ZHONGYI = 5;             // 中医页

    public static final int SHARE_TYPE_PIC = 6;                 // 图片

    public static final int SHARE_TYPE_EMOJI = 7;               // 表情

    /**
     * No config string maps to this code, so ShareTemplateManager never holds a template for it
     * and convertToShareParams returns null for it.
     */
    public static final int SHARE_TYPE_NOVEL_CARTOON_FEED = 8; // 小说漫画Feed流


    private SharePlatformController() {

    }

    /**
     * Shares without adding the source attribution to 新浪微博 text.
     */
    public static void share(Activity activity, Platform platform, ShareParams shareParams, PlatformActionListener listener) {
        share(activity, platform, shareParams, listener, false);
    }

    /**
     * 会自动获取短地址并替换链接
     */
    public static void share(final Activity activity, final Platform platform, final ShareParams params, final PlatformActionListener listener, final boolean appendSource) {
        // Returns silently, with no toast, when activity or params is null. platform is not
        // checked here and is dereferenced later.
        if (activity == null || params == null) {
            return;
        }

        // onPreExecute shows the loading dialog on the main thread. doInBackground runs
        // prepareShareParams off it, since that step may shorten links and wait up to 10 s for an
        // image. onPostExecute dismisses the dialog and starts the platform share back on the main
        // thread.
        new AsyncTask<Void, Void, Boolean>() {
            private DelayLoadingDialog loadingDialog = null;

            @Override
            protected Boolean doInBackground(Void... params1) {
                return prepareShareParams(params1);
            }

            @Override
            protected void onPostExecute(Boolean s) {
                onPrepareResult(s);
            }

            @Override
            protected void onPreExecute() {
                showLoadingDialog();
            }

            private void showLoadingDialog() {
                if (loadingDialog == null) {
                    // The activity is cast to BaseActivity here, so share must be given a
                    // BaseActivity or this throws ClassCastException.
                    loadingDialog = new DelayLoadingDialog((BaseActivity) activity, new Handler(), activity.getString(R.string.opting_plz_wait));
                }
                loadingDialog.show();
            }

            private void dismissLoadingDialog() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            protected Boolean prepareShareParams(Void... params1) {
                // canShareImage is false only for an Image share to 微信, 朋友圈 or QQ, so those keep
                // the original link. Everything else is shortened when needTinyUrl is set, which
                // convertToShareParams always does. For example, a text share to QQ is shortened;
                // an Image share to QQ is not.
                if (canShareImage(params, platform) && params.isNeedTinyUrl()) {
                    String shortUrl = UrlManager.getTinyUrl(activity, params.getUrl(), params.isVideo());
                    // A failed shortening is not an error: the long link is kept and the share
                    // goes on.
                    if (TextUtils.isEmpty(shortUrl)) {
                        shortUrl = params.getUrl();
                    }
                    params.setUrl(shortUrl);
                    if (isSinaWeibo(platform)) {
                        // For 新浪微博 the link goes into the text itself. With appendSource, the text
                        // is replaced by title, attribution and link, dropping the original text;
                        // otherwise the link is appended to the existing text.
                        if (appendSource) {
                            params.setText(params.getTitle() + "（分享自@示例应用 ）" + shortUrl);
                        } else {
                            params.setText(params.getText() + shortUrl);
                        }
                    }
                } else if (isSinaWeibo(platform)) {
                    if (appendSource) {
                        params.setText(params.getTitle() + "（分享自@示例应用 ）" + params.getUrl());
                    } else {
                        params.setText(params.getText() + params.getUrl());
                    }
                }

                // isTextOnlyShare holds for any target other than 微信, 朋友圈 and 新浪微博, except an
                // Image share to QQ; examples are a QQ空间 share or a non-image QQ share. Only this
                // step can abort: false makes onPrepareResult show a toast and skip the share.
                if (isTextOnlyShare(params, platform)) {
                    String shortUrl = UrlManager.getImageTinyUrl(activity, params.getImageUrl());
                    if (TextUtils.isEmpty(shortUrl)) {
                        return false;
                    }
                    params.setImageUrl(shortUrl);
                }

                // Blocking here happens off the main thread. For an Emoji share to QQ both this
                // and the previous step run, so the image is cached under its shortened URL.
                if (shouldPrepareLocalImage(params, platform)) {
                    prepareLocalImage(params);
                }

                // True even when the local image could not be cached in time; only a missing image
                // short link fails preparation.
                return true;
            }

            // Runs on the main thread. The loading dialog is dismissed before any toast appears or
            // the share starts.
            protected void onPrepareResult(Boolean result) {
                dismissLoadingDialog();
                if (!result) {
                    // toastGetTinyUrlFailed tells a missing network apart from other failures.
                    toastGetTinyUrlFailed(activity);
                } else {
                    platform.setPlatformActionListener(listener);
                    platform.triggerOnSelected(1);
                    platform.share(activity, params, new Platform.OnPrepareCompletedListener() {
                        @Override
                        public void onPrepareStart() {

                        }

                        @Override
                        public void onPrepareCompleted(Throwable throwable) {
                            // Errors while the platform prepares are printed and shown as a toast;
                            // the listener is not called from here.
                            if (throwable != null) {
                                throwable.printStackTrace();
                                toastShareError(activity);
                            }
                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * True for an Image share to QQ, any share to 朋友圈, and an Emoji share to 微信 or QQ. For
     * example, a text share to 微信 needs no local file.
     */
    private static boolean shouldPrepareLocalImage(ShareParams params, Platform platform) {
        return ((params.getShareType() == ShareType.Image && isQq(platform)) || isWeixinFriends(platform) || (params.getShareType() == ShareType.Emoji && (isWeixin(platform) || isQq(platform))));
    }

    private static void prepareLocalImage(final ShareParams params) {
        // This path is used only in the cached branch; the uncached branch reads the path again
        // once the load has finished.
        String path = ImageCache.getCachePath(params.getImageUrl(), true);
        if (!ImageCache.isCached(params.getImageUrl(), true)) {
            // When not cached, the local path is set only inside the load callback. This method
            // waits for that callback before returning, at most 10 s, as a failed load never calls it.
            final CountDownLatch latch = new CountDownLatch(1);
            ImageCache.load(params.getImageUrl()).into(false, new ResourceTarget<StreamResource>() {
                @Override
                public void onResourceReady(@NonNull StreamResource resource, LoadState state) {
                    try {
                        // Only the cache file is needed, so the loaded stream is closed right away
                        // and the cache path is stored instead.
                        resource.getStream().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.setImageLocalUrl(ImageCache.getCachePath(params.getImageUrl(), true));
                    latch.countDown();
                }
            }, null);
            try {
                // The boolean result is ignored. On timeout the method returns with imageLocalUrl
                // still unset, and the share is started anyway.
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of clearing it; the method then returns as
                // it would on timeout.
                Thread.currentThread().interrupt();
            }
        } else {
            params.setImageLocalUrl(path);
        }
    }

    /**
     * Receives the clicked item name before any other check, so it also sees clicks later rejected
     * as too fast or unavailable.
     */
    public interface OnClickForStatListener {
        void onClick(String name);
    }

    /**
     * Uses defaultListener, which only shows success or failure toasts.
     */
    public static void showShareDialog(final BaseActivity activity, @Nullable final WebView webView, final int shareType, final ShareKeywordsInfo keywordsInfo, final OnClickForStatListener statListener) {
        showShareDialog(activity, webView, shareType, keywordsInfo, statListener, defaultListener);
    }

    public static void showShareDialog(final BaseActivity activity, @Nullable final WebView webView, final int shareType, final ShareKeywordsInfo keywordsInfo, final OnClickForStatListener statListener, final PlatformActionListener listener) {
        // Does nothing unless the activity is in front.
        if (!activity.isActiveInFront()) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(activity, true, new ShareDialog.OnItemClickListener() {
            @Override
            public void onItemClick(ShareDialog dialog, String name) {
                if (statListener != null) {
                    statListener.onClick(name);
                }
                // Rapid repeat clicks get a toast and leave the dialog open.
                if (OnClickHelper.isFastDoubleClick()) {
                    ToastUtils.show(activity, R.string.click_too_frequently);
                } else if ("copy_link".equals(name)) {
                    // Video links are shortened asynchronously before copying; others are copied
                    // as given. Copying needs no network or client check.
                    if (keywordsInfo.isVideo()) {
                        copyTinyUrlToClipboard(activity, keywordsInfo.getUrl());
                    } else {
                        copyToClipboard(activity, keywordsInfo.getUrl());
                    }
                    dialog.dismiss();
                } else if (checkPlatformAvailable(activity, name)) {
                    ShareParams shareParams = ShareTemplateManager.
                            convertToShareParams(keywordsInfo, shareType, name, webView);
                    // convertToShareParams returns null when no template exists for this type and
                    // platform name.
                    if (shareParams != null) {
                        share(activity, ShareSDK.getPlatform(name), shareParams, listener);
                    } else {
                        ToastUtils.show(SogouApplication.getInstance(), SogouApplication.getInstance().getString(R.string.share_fail));
                    }
                    dialog.dismiss();
                }
            }
        });
        shareDialog.show();
    }

    /**
     * Shortens a video link off the main thread behind a loading dialog, then copies the result to
     * the clipboard on the main thread.
     */
    private static void copyTinyUrlToClipboard(final BaseActivity activity, final String url) {
        new AsyncTask<Void, Void, String>() {
            private DelayLoadingDialog loadingDialog = null;

            @Override
            protected String doInBackground(Void... params) {
                return fetchTinyUrl(params);
            }

            @Override
            protected void onPostExecute(String s) {
                onTinyUrlFetched(s);
            }

            @Override
            protected void onPreExecute() {
                showLoadingDialog();
            }

            private void showLoadingDialog() {
                if (loadingDialog == null) {
                    loadingDialog = new DelayLoadingDialog(activity, new Handler(), activity.getString(R.string.opting_plz_wait));
                }
                loadingDialog.show();
            }

            private void dismissLoadingDialog() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            protected String fetchTinyUrl(Void... params1) {
                // The video flag is always true because only video links are sent here.
                return UrlManager.getTinyUrl(activity, url, true);
            }

            protected void onTinyUrlFetched(String tinyUrl) {
                dismissLoadingDialog();
                // StringUtils.orDefault chooses between the short link and the original url.
                copyToClipboard(activity, StringUtils.orDefault(tinyUrl, url));
            }
        }.execute();
    }

    /**
     * Same path as a dialog click, but with no dialog, no fast-click check and no copy_link
     * handling. statListener is still called first.
     */
    public static void share(final BaseActivity activity,
                             @Nullable WebView webView, int shareType, ShareKeywordsInfo keywordsInfo, String name,
                             final OnClickForStatListener statListener, final PlatformActionListener listener) {
        if (statListener != null) {
            statListener.onClick(name);
        }
        if (checkPlatformAvailable(activity, name)) {
            ShareParams shareParams = ShareTemplateManager.
                    convertToShareParams(keywordsInfo, shareType, name, webView);
            if (shareParams != null) {
                share(activity, ShareSDK.getPlatform(name), shareParams, listener);
            } else {
                ToastUtils.show(SogouApplication.getInstance(), SogouApplication.getInstance().getString(R.string.share_fail));
            }
        }
    }

    public static void showShareDialog(final BaseActivity activity, final ShareParams params) {
        showShareDialog(activity, params, false);
    }

    /**
     * Shares caller-built params without templates. copy_link copies the params' URL as is, never
     * shortened, and every share uses defaultListener.
     */
    public static void showShareDialog(final BaseActivity activity, final ShareParams params, final boolean appendSource) {
        if (!activity.isActiveInFront()) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(activity, true, new ShareDialog.OnItemClickListener() {
            @Override
            public void onItemClick(ShareDialog dialog, String name) {
                if (OnClickHelper.isFastDoubleClick()) {
                    ToastUtils.show(activity, R.string.click_too_frequently);
                } else if ("copy_link".equals(name)) {
                    copyToClipboard(activity, params.getUrl());
                    dialog.dismiss();
                } else if (checkPlatformAvailable(activity, name)) {
                    // A missing image URL is replaced on the params object itself, so later clicks
                    // in the same dialog reuse the default image.
                    if (TextUtils.isEmpty(params.getImageUrl())) {
                        params.setImageUrl("http://res.example/ttnews/icon_001.png");
                    }
                    share(activity, ShareSDK.getPlatform(name), params, defaultListener, appendSource);
                    dialog.dismiss();
                }
            }
        });
        shareDialog.show();
    }

    /**
     * One shared instance, used by the dialog paths whenever the caller gives no listener of its
     * own.
     */
    private static PlatformActionListener defaultListener = new PlatformActiontoastListener();


    /**
     * Shows toasts through the application context. Selection and cancel show nothing, and
     * onException and onError share one failure message.
     */
    public static class PlatformActiontoastListener implements PlatformActionListener {

        @Override
        public void onSelected(Platform platform, int action) {
        }

        @Override
        public void onException(Platform platform, int action, Throwable throwable) {
            ToastUtils.show(SogouApplication.getInstance(), SogouApplication.getInstance().getString(R.string.share_fail));
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, String errorMessage) {
            ToastUtils.show(SogouApplication.getInstance(), SogouApplication.getInstance().getString(R.string.share_fail));
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            ToastUtils.show(SogouApplication.getInstance(), SogouApplication.getInstance().getString(R.string.share_success));
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }
    }

    /**
     * Platform names are compared with the same display strings that
     * ShareTemplateManager.toPlatformName produces. A null getName would throw here.
     */
    private static boolean isSinaWeibo(Platform platform) {
        return platform.getName().equals("新浪微博");
    }

    private static boolean isQq(Platform platform) {
        return platform.getName().equals("QQ");
    }

    private static boolean isWeixin(Platform platform) {
        return platform.getName().equals("微信");
    }

    private static boolean isWeixinFriends(Platform platform) {
        return platform.getName().equals("朋友圈");
    }

    /**
     * Same effect as toastShareError: the no-network message when offline, otherwise the generic
     * failure message.
     */
    public static void toastGetTinyUrlFailed(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, context.getString(R.string.no_network_alert));
        } else {
            ToastUtils.show(context, context.getString(R.string.share_fail));
        }
    }

    private static void toastShareError(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, context.getString(R.string.no_network_alert));
        } else {
            ToastUtils.show(context, context.getString(R.string.share_fail));
        }
    }

    /**
     * Checks the network first, then whether the named client is usable. Each failure shows its
     * own toast and returns false, and the client message includes the platform name.
     */
    private static boolean checkPlatformAvailable(Activity activity, String name) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, activity.getString(R.string.no_network_alert));
            return false;
        } else if (!ShareSDK.getPlatform(name).isClientValid(activity)) {
            ToastUtils.show(activity, activity.getString(R.string.no_install_share_app) + name + "客户端，请安装后重试");
            return false;
        }
        return true;
    }


    /**
     * Uses the android.text ClipboardManager. Any exception while setting the text is printed, and
     * the success toast follows the try block, so it appears either way.
     */
    private static void copyToClipboard(Context context, String text) {
        try {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(context, R.string.copy_to_clipboard_succeed, Toast.LENGTH_SHORT).show();
    }

    /**
     * True unless the target is 微信, 朋友圈 or 新浪微博, or the share is an Image share to QQ. For
     * example, Emoji to QQ gives true and Image to QQ gives false.
     */
    private static boolean isTextOnlyShare(ShareParams params, Platform platform) {
        return !isWeixin(platform) && !isWeixinFriends(platform) && !isSinaWeibo(platform) && !(params.getShareType().equals(ShareType.Image) && isQq(platform));
    }

    /**
     * True for any non-image share, and for an Image share to targets other than 微信, 朋友圈 and QQ.
     * For example, Image to 新浪微博 gives true and Image to 微信 gives false.
     */
    private static boolean canShareImage(ShareParams params, Platform platform) {
        return !params.getShareType().equals(ShareType.Image) || (!isWeixin(platform) && !isWeixinFriends(platform) && !isQq(platform));
    }
}
