/*
 * Shows a bottom sheet of share targets and hands the chosen one to ShareHelper. showShareDialog
 * stores the title, content, URL and response listener. It builds the dialog once and reuses it,
 * and hides each target whose package SystemUtils.isFeatureSupported rejects. A click reports to
 * the optional ShareListener and records mType, then startShare runs allowShare's checks; if they
 * pass, it builds a BaseShareObject and passes it to ShareHelper.share with the stored
 * IResponseUIListener. Subclasses can override the public hooks getDialog, getDialogLayoutId,
 * needNoTitle, customShow and the drawable getters.
 */
package com.evrovan.translator.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.widgets.BottomDialog;
import com.evrovan.baseui.widgets.dlg.BaseDialog;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import app.login.ShareHelper;
import app.display.SystemUtils;
import app.ui.ImageBytes;
import app.util2.NetworkUtils;
import app.util2.TextCleaner;

public class ShareShower implements View.OnClickListener {
    public static final int TYPE_QQ = 1;
    public static final int TYPE_WX = 2;
    public static final int TYPE_WX_FRIEND = 3;

    public static final int TYPE_WEIBO = 4;
    /**
     * Set by onClick to the button last tapped; it is only read back through getType and does not
     * pick the share object.
     */
    private int mType;

    /**
     * Created on the first showShareDialog call and kept for later calls, so it stays built with
     * the Activity passed that first time.
     */
    public BaseDialog mDialog;

    public ShareListener mShareListener;
    public ShareDismissListener mShareDialogListener;

    public Activity mActivity;

    public View mShareQQ;
    public View mShareWX;
    public View mShareWXFriend;
    public View mShareWeibo;

    private IResponseUIListener mResponseUIListener;

    /**
     * Each showShareDialog call overwrites these, and a click reads them, so a click uses the text
     * from the most recent show.
     */
    private String mShareTitle;
    private String mShareContent;
    private String mUrl;

    public ShareShower() { }

    /**
     * Does nothing before the first show or when already hidden. A real dismiss also fires the
     * ShareDismissListener, through the listener set in showShareDialog.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public BaseDialog getDialog(Activity activity) {
        return new BottomDialog(activity, R.style.DialogTheme);
    }

    public int getDialogLayoutId() {
        return R.layout.dialog_share;
    }

    public int getType() {
        return mType;
    }

    /**
     * mDialog must exist, since this sets the content view first. The layout must contain all four
     * share ids, or setOnClickListener fails on a null view.
     */
    public void initDialogView(View view) {
        mDialog.setContentView(view);
        mShareQQ = view.findViewById(R.id.share_qq);
        mShareWX = view.findViewById(R.id.share_wx);
        mShareWXFriend = view.findViewById(R.id.share_wx_friend);
        mShareWeibo = view.findViewById(R.id.share_weibo);

        mShareQQ.setOnClickListener(this);
        mShareWX.setOnClickListener(this);
        mShareWXFriend.setOnClickListener(this);
        mShareWeibo.setOnClickListener(this);
    }

    public boolean isShowing() {
        return (mDialog != null && mDialog.isShowing());
    }

    /**
     * The ShareListener callback fires before any check, so it is reported even when allowShare
     * then refuses. The type passed to startShare, not mType, decides which builder
     * createShareObject uses and which type ShareHelper.share receives.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_qq) {
            if (mShareListener != null) {
                mShareListener.onQqShare(mShareTitle);
            }
            mType = TYPE_QQ;
            startShare(TYPE_WX, R.string.p11_share_qq_missing, "com.tencent.mobileqq");

        } else if (id == R.id.share_wx) {
            if (mShareListener != null) {
                mShareListener.onWxShare(false, mShareTitle);
            }
            mType = TYPE_WX;
            startShare(TYPE_QQ, R.string.p11_share_wx_missing, "com.tencent.mm");

        } else if (id == R.id.share_wx_friend) {
            if (mShareListener != null) {
                mShareListener.onWxShare(true, mShareTitle);
            }
            mType = TYPE_WX_FRIEND;
            startShare(TYPE_WX_FRIEND, R.string.p11_share_wx_missing, "com.tencent.mm");

        } else if (id == R.id.share_weibo) {
            if (mShareListener != null) {
                mShareListener.onWeiboShare(mShareTitle);
            }
            mType = TYPE_WEIBO;
            startShare(TYPE_WEIBO, R.string.p11_share_weibo_missing, "com.sina.weibo");

        }
    }

    public void release() { }

    public void setShareDismissListener(ShareDismissListener listener) {
        mShareDialogListener = listener;
    }

    public void setShareListener(ShareListener listener) {
        mShareListener = listener;
    }

    /**
     * The caller's clean flag is forwarded as isCleanContent, so it alone decides whether
     * TextCleaner runs; the 7-argument method's own clean parameter is given false and is not read
     * there.
     */
    public void showShareDialog(Activity activity, String title, String content, boolean clean,
                                String url, IResponseUIListener responseUIListener) {
        showShareDialog(activity, title, content, false, clean, url, responseUIListener);
    }
    public void showShareDialog(Activity activity, String title, String content, boolean clean, boolean isCleanContent,
                                String url, IResponseUIListener responseUIListener) {
        mResponseUIListener = responseUIListener;
        mShareTitle = isCleanContent ? TextCleaner.cleanText(title, true) : title;
        mShareContent = isCleanContent ? TextCleaner.cleanText(content, true) : content;
        mUrl = url;

        mActivity = activity;
        // Built only once: later calls skip this block and only refresh the text and the button
        // visibility.
        if (mDialog == null) {
            mDialog = getDialog(activity);
            // requestFeature must run before initDialogView adds content through setContentView,
            // because Android rejects window features requested after that.
            if (needNoTitle()) {
                mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
            View view = LayoutInflater.from(activity).inflate(getDialogLayoutId(), null);
            initDialogView(view);

            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mShareDialogListener != null) {
                        mShareDialogListener.onDismiss();
                    }
                }
            });
        }

        // Visibility is recomputed on every show, so an app installed or removed between shows is
        // reflected. One package check covers both the share_wx and share_wx_friend buttons.
        if (!SystemUtils.isFeatureSupported(SogouApplication.Companion.getAppInstance(), "com.tencent.mobileqq")) {
            mShareQQ.setVisibility(View.GONE);
        } else {
            mShareQQ.setVisibility(View.VISIBLE);
        }

        if (!SystemUtils.isFeatureSupported(SogouApplication.Companion.getAppInstance(), "com.sina.weibo")) {
            mShareWeibo.setVisibility(View.GONE);
        } else {
            mShareWeibo.setVisibility(View.VISIBLE);
        }

        if (!SystemUtils.isFeatureSupported(SogouApplication.Companion.getAppInstance(), "com.tencent.mm")) {
            mShareWX.setVisibility(View.GONE);
            mShareWXFriend.setVisibility(View.GONE);
        } else {
            mShareWX.setVisibility(View.VISIBLE);
            mShareWXFriend.setVisibility(View.VISIBLE);
        }
        // Runs after the buttons are set up but before the dialog appears, so a subclass can
        // adjust the view here.
        customShow();

        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Uri.encode escapes characters such as spaces, so a title "a b" is added as "a%20b".
     */
    @Deprecated
    public void showShareDialog(Activity activity, String title, String content, IResponseUIListener responseUIListener) {
        // Always cleans the text, and appends the URL-encoded title to the lookup link.
        showShareDialog(activity, title, content, true, "https://dict.example/dictwap/?keyword=" + Uri.encode(title), responseUIListener);
    }

    /**
     * Checks run in order: network, then installed package, then title length. The first failure
     * shows its own toast and returns false; for example, a 300-character title with network and
     * the app present gets the too-long message.
     */
    private boolean allowShare(@StringRes int stCopyFailed, String appPackage) {
        if (!NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppInstance())) {
            STToastUtils.showToastRes(mActivity, R.string.error_network_connection_error);
        } else if (!SystemUtils.isFeatureSupported(SogouApplication.Companion.getAppInstance(), appPackage)) {
            STToastUtils.showToastRes(mActivity, stCopyFailed);//用户未安装客户端时，提示
        } else if (mShareTitle.length() > 243) {
            STToastUtils.showToastText(mActivity, "分享失败,分享文字过长");
        } else {
            return true;
        }
        return false;
    }

    /**
     * typeWx chooses the builder. A null object from createShareObject, as for a type outside the
     * four constants, skips sharing without any toast.
     */
    private void startShare(int typeWx, @StringRes int stCopyFailed, String appPackage) {
        if (allowShare(stCopyFailed, appPackage)) {
            BaseShareObject baseShareObject = createShareObject(mShareTitle, mShareContent, typeWx);
            if (baseShareObject != null) {
                ShareHelper.share(mActivity, typeWx, baseShareObject, mResponseUIListener);
            }
        }
    }

    /**
     * Returns null for any type other than the four TYPE_ constants. TYPE_QQ and TYPE_WX_FRIEND
     * get image bytes from getDrawableBytes, while TYPE_WX and TYPE_WEIBO get an image address
     * from getDrawableUrl.
     */
    @Nullable
    public BaseShareObject createShareObject(String title, String content, int typeWx) {
        BaseShareObject baseShareObject = null;
        switch (typeWx) {
            case TYPE_QQ:
                baseShareObject = ShareHelper.createWeChatWebpageShare(false, mUrl, title, content, getDrawableBytes(TYPE_QQ));
                break;
            case TYPE_WX:
                baseShareObject = ShareHelper.createQQImageTextShareCopy(mActivity, mUrl, title, content, getDrawableUrl(TYPE_WX));
                break;
            case TYPE_WX_FRIEND:
                baseShareObject = ShareHelper.createWeChatWebpageShare(true, mUrl, title, content, getDrawableBytes(TYPE_WX_FRIEND));
                break;
            case TYPE_WEIBO:
                baseShareObject = ShareHelper.createWeiboTextShare(mActivity, mUrl, title, content, getDrawableUrl(TYPE_WEIBO));
                break;
        }
        return baseShareObject;
    }

    public boolean needNoTitle() {
        return true;
    }

    public void customShow() { }

    /**
     * TYPE_QQ and TYPE_WX_FRIEND get the white-background logo; every other type gets the plain
     * one.
     */
    public byte[] getDrawableBytes(int type) {
        return ImageBytes.drawableResToBytes((type == TYPE_QQ || type == TYPE_WX_FRIEND) ? R.drawable.applogo_bg_white : R.drawable.applogo);
    }

    public String getDrawableUrl(int type) {
        return "http://cdn.example/phonetic/transapp_channel/logo/512.png";
    }

    /**
     * show true clears FLAG_NOT_FOCUSABLE so the dialog window can take focus; false sets it. Does
     * nothing before the dialog exists or when it has no window.
     */
    private void focusable(boolean show) {
        if (mDialog != null) {
            if (show) {
                Window window = mDialog.getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            } else {
                Window window = mDialog.getWindow();
                if (window != null) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
        }
    }

    public interface ShareDismissListener {
        void onDismiss();
    }

    public interface ShareListener {
        /**
         * isTimeLine is true for the share_wx_friend button and false for share_wx. The string
         * passed in is the share title, whatever the parameter is called.
         */
        void onWxShare(boolean isTimeLine, String content);

        void onWeiboShare(String title);

        void onQqShare(String title);
    }
}
