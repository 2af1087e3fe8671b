/*
 * Turns a share request into a call on one channel's client: the create methods fill a
 * BaseShareObject with the fields its channel reads, share() checks it and picks the channel, and
 * a private send method builds the client's message and reports through succeed or fail. The
 * WeChat, Weibo and QQ clients live in static fields, made on first use and shared by later shares
 * until destroyShareManager clears them. Listeners may be null, in which case succeed and fail do
 * nothing.
 */
package app.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.share.entity.QQShareObject;
import com.evrovan.passportsdk.share.entity.WeChatShareObject;
import com.evrovan.passportsdk.share.entity.WeiboShareObject;
import com.evrovan.passportsdk.share.manager.IShareManager;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Builds the share contents for the four channels and sends them. Channel numbers follow the
 * share panels: 1 WeChat friends, 2 QQ, 3 WeChat moments, 4 Weibo. The WeChat objects carry the
 * moments choice in {@code scene}.
 */
public final class ShareHelper {
    public static final int PLATFORM_WECHAT = 1;
    public static final int PLATFORM_QQ = 2;
    public static final int PLATFORM_WECHAT_TIMELINE = 3;
    public static final int PLATFORM_WEIBO = 4;

    /**
     * Codes handed to listener.onFail; a QQ error passes the QQ SDK's own errorCode instead, and a
     * QQ cancel also reports ERR_SEND_FAILED.
     */
    public static final int ERR_NO_CONTENT = -1;
    public static final int ERR_NOT_INSTALLED = -2;
    public static final int ERR_SEND_FAILED = -3;

    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * Created lazily by the send methods and kept between shares; destroyShareManager is the only
     * place they are cleared.
     */
    private static IWXAPI wxApi;
    private static IWBAPI wbApi;
    private static Tencent tencent;

    private ShareHelper() {
    }

    /**
     * Typed as a webpage share but with no webpageUrl, so shareToWeChat takes its text branch:
     * WeChat gets a text object with the text also as description, and the thumb is not read on
     * that path.
     */
    public static BaseShareObject createWeChatTextShare(boolean timeline, String text, byte[] thumb) {
        WeChatShareObject object = new WeChatShareObject();
        object.shareType = IShareManager.ShareType.SHARE_TO_WECHAT_TYPE_WEBPAGE;
        object.text = text;
        object.description = text;
        object.thumbByte = thumb;
        object.scene = timeline;
        return object;
    }

    /**
     * shareToWeChat copies imageUrl into the image object's imagePath and the thumb into the
     * message's thumbData; imageBmp stays null here, so the image is given by path only.
     */
    public static BaseShareObject createWeChatImageShare(boolean timeline, String imageUrl, byte[] thumb) {
        WeChatShareObject object = new WeChatShareObject();
        object.shareType = IShareManager.ShareType.SHARE_TO_WECHAT_TYPE_IMAGE;
        object.imageUrl = imageUrl;
        object.thumbByte = thumb;
        object.scene = timeline;
        return object;
    }

    /**
     * The non-null webpageUrl selects shareToWeChat's webpage branch, which sends title,
     * description and thumb along with the link.
     */
    public static BaseShareObject createWeChatWebpageShare(boolean timeline, String url, String title,
                                                           String description, byte[] thumb) {
        WeChatShareObject object = new WeChatShareObject();
        object.shareType = IShareManager.ShareType.SHARE_TO_WECHAT_TYPE_WEBPAGE;
        object.webpageUrl = url;
        object.title = title;
        object.description = description;
        object.thumbByte = thumb;
        object.scene = timeline;
        return object;
    }

    /**
     * shareToQQ reads only title, summary, targetUrl and imageUrl, so this share carries just the
     * image URL; the stored activity is the one the QQ client is opened from.
     */
    public static BaseShareObject createQQImageShare(Activity activity, String imageUrl) {
        QQShareObject object = new QQShareObject();
        object.shareType = IShareManager.ShareType.SHARE_TO_QQ_TYPE_IMAGE;
        object.activity = activity;
        object.imageUrl = imageUrl;
        return object;
    }

    public static BaseShareObject createQQImageTextShare(Activity activity, String url, String title,
                                                         String summary, String imageUrl) {
        QQShareObject object = new QQShareObject();
        object.shareType = IShareManager.ShareType.SHARE_TO_QQ_TYPE_IMAGE_TEXT;
        object.activity = activity;
        object.targetUrl = url;
        object.title = title;
        object.summary = summary;
        object.imageUrl = imageUrl;
        return object;
    }

    /**
     * An image-and-text share whose title is the only text.
     */
    public static BaseShareObject createQQImageTextNoSummaryShare(Activity activity, String url, String title,
                                                                  String imageUrl) {
        // The summary is an empty string rather than null, so the bundle's summary key holds an
        // empty value.
        return createQQImageTextShare(activity, url, title, "", imageUrl);
    }

    /**
     * Same fields as createQQImageTextShare, built by it.
     */
    public static BaseShareObject createQQImageTextShareCopy(Activity activity, String url, String title,
                                                             String summary, String imageUrl) {
        return createQQImageTextShare(activity, url, title, summary, imageUrl);
    }

    /**
     * shareToWeibo puts only text into the Weibo message, so the text is what this share sends.
     */
    public static BaseShareObject createWeiboImageShare(Activity activity, String imageUrl, String text) {
        WeiboShareObject object = new WeiboShareObject();
        object.shareType = IShareManager.ShareType.SHARE_TO_WEIBO_TYPE_IMAGE;
        object.activity = activity;
        object.imageUrl = imageUrl;
        object.text = text;
        return object;
    }

    /**
     * The Weibo text is the title, the description and the link, each where given.
     */
    public static BaseShareObject createWeiboTextShare(Activity activity, String url, String title,
                                                       String description, String imageUrl) {
        WeiboShareObject object = new WeiboShareObject();
        object.shareType = IShareManager.ShareType.SHARE_TO_WEIBO_TYPE_IMAGE;
        object.activity = activity;
        object.webpageUrl = url;
        object.title = title;
        object.description = description;
        object.imageUrl = imageUrl;
        // Example: title "Scan", description null, url "u" gives "Scan u"; this text is the only
        // field shareToWeibo sends.
        object.text = join(title, description, url);
        return object;
    }

    public static BaseShareObject createWeiboTextOnlyShare(Activity activity, String text) {
        WeiboShareObject object = new WeiboShareObject();
        object.shareType = IShareManager.ShareType.SHARE_TO_WEIBO_TYPE_IMAGE;
        object.activity = activity;
        object.text = text;
        return object;
    }

    /**
     * Sends shareObject to the channel. A missing object, a missing client or a request the
     * client refuses ends in listener.onFail; a request handed over ends in onSuccess (the
     * client's own answer comes back to its callback activity).
     */
    public static void share(Context context, int platform, BaseShareObject shareObject,
                              IResponseUIListener listener) {
        // A null context ends here as well, since the send methods read it for the WeChat client
        // and as the activity fallback.
        if (shareObject == null || context == null) {
            fail(listener, ERR_NO_CONTENT, "nothing to share");
            return;
        }
        switch (platform) {
            case PLATFORM_WECHAT:
            case PLATFORM_WECHAT_TIMELINE:
                // Channel 3 always shares to moments; channel 1 does too when the object's scene
                // is true, e.g. createWeChatTextShare(true, ...) sent on channel 1 still lands in
                // moments.
                shareToWeChat(context, shareObject, platform == PLATFORM_WECHAT_TIMELINE || shareObject.scene, listener);
                break;
            case PLATFORM_QQ:
                shareToQQ(context, shareObject, listener);
                break;
            case PLATFORM_WEIBO:
                shareToWeibo(context, shareObject, listener);
                break;
            default:
                // Unknown channel numbers report ERR_NO_CONTENT, the same code as a missing
                // object.
                fail(listener, ERR_NO_CONTENT, "unknown channel " + platform);
        }
    }

    /**
     * Hands plain text to the QQ client through the system share; nothing happens when QQ is not
     * installed.
     */
    public static void shareToQQApp(Activity activity, String text) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Restricting the intent to the QQ package makes startActivity throw
        // ActivityNotFoundException when QQ is absent; that case is only printed, and the caller
        // is not told.
        intent.setPackage(QQ_PACKAGE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the channel clients kept between shares.
     */
    public static void destroyShareManager() {
        if (wxApi != null) {
            // The WeChat client is detached before being dropped; the other two are just released,
            // and the next share on each channel creates and registers a new one.
            wxApi.detach();
            wxApi = null;
        }
        wbApi = null;
        tencent = null;
    }

    private static void shareToWeChat(Context context, BaseShareObject object, boolean timeline,
                                      IResponseUIListener listener) {
        if (wxApi == null) {
            // Built from the application context, so the static field does not keep an activity
            // alive; registerApp runs once per created client.
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), LoginHelper.WECHAT_APP_ID, false);
            wxApi.registerApp(LoginHelper.WECHAT_APP_ID);
        }
        // Checked on each share, not only when the client is created, so an install or removal of
        // WeChat after creation is seen.
        if (!wxApi.isWXAppInstalled()) {
            fail(listener, ERR_NOT_INSTALLED, "WeChat is not installed");
            return;
        }
        WXMediaMessage message = new WXMediaMessage();
        if (object.shareType == IShareManager.ShareType.SHARE_TO_WECHAT_TYPE_IMAGE) {
            // A bitmap set on the object becomes the image data; imageUrl, when present, is also
            // set as the file path.
            WXImageObject image = object.imageBmp != null ? new WXImageObject(object.imageBmp) : new WXImageObject();
            if (object.imageUrl != null) {
                image.imagePath = object.imageUrl;
            }
            message.mediaObject = image;
            message.thumbData = object.thumbByte;
        } else if (object.webpageUrl != null) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = object.webpageUrl;
            message.mediaObject = webpage;
            message.title = object.title;
            message.description = object.description;
            message.thumbData = object.thumbByte;
        } else {
            WXTextObject textObject = new WXTextObject();
            textObject.text = object.text;
            message.mediaObject = textObject;
            message.description = object.text;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag comes from the current time in milliseconds, so two shares in the
        // same millisecond get the same tag.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (wxApi.sendReq(req)) {
            succeed(listener);
        } else {
            fail(listener, ERR_SEND_FAILED, "WeChat refused the request");
        }
    }

    private static void shareToQQ(Context context, BaseShareObject object, final IResponseUIListener listener) {
        // The object's own activity is preferred; the share's context serves only when it is
        // itself an Activity.
        Activity activity = object.activity != null ? object.activity
                : (context instanceof Activity ? (Activity) context : null);
        if (activity == null) {
            fail(listener, ERR_NO_CONTENT, "QQ share needs an activity");
            return;
        }
        if (tencent == null) {
            // Created with the application context of the first sharing activity and reused for
            // later shares.
            tencent = Tencent.createInstance(LoginHelper.QQ_APP_ID, activity.getApplicationContext());
        }
        Bundle params = new Bundle();
        params.putString("title", object.title);
        params.putString("summary", object.summary);
        params.putString("targetUrl", object.targetUrl);
        params.putString("imageUrl", object.imageUrl);
        // Unlike WeChat and Weibo, the result arrives later through this listener: completion maps
        // to onSuccess, an error passes QQ's own code and message (or ERR_SEND_FAILED when error
        // is null), a cancel counts as a failure, and a warning reports nothing.
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                succeed(listener);
            }

            @Override
            public void onError(UiError error) {
                fail(listener, error != null ? error.errorCode : ERR_SEND_FAILED,
                        error != null ? error.errorMessage : "QQ share failed");
            }

            @Override
            public void onCancel() {
                fail(listener, ERR_SEND_FAILED, "canceled");
            }

            @Override
            public void onWarning(int code) {
            }
        });
    }

    private static void shareToWeibo(Context context, BaseShareObject object, IResponseUIListener listener) {
        Activity activity = object.activity != null ? object.activity
                : (context instanceof Activity ? (Activity) context : null);
        if (activity == null) {
            fail(listener, ERR_NO_CONTENT, "Weibo share needs an activity");
            return;
        }
        if (wbApi == null) {
            // Built with the first activity that shares to Weibo and registered with the app key,
            // redirect URL and an empty scope; later shares reuse it even from other activities.
            wbApi = WBAPIFactory.createWBAPI(activity);
            wbApi.registerApp(activity.getApplicationContext(),
                    new AuthInfo(activity.getApplicationContext(), WEIBO_APP_KEY, WEIBO_REDIRECT_URL, ""));
        }
        if (!wbApi.isWBAppInstalled()) {
            fail(listener, ERR_NOT_INSTALLED, "Weibo is not installed");
            return;
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = object.text;
        message.textObject = textObject;
        wbApi.shareMessage(activity, message, false);
        // onSuccess follows straight after the hand-over, without waiting for the Weibo client's
        // result.
        succeed(listener);
    }

    private static String join(String... parts) {
        // Skips null and empty parts and puts one space only between kept parts, so all-empty
        // input gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null && part.length() > 0) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    private static void succeed(IResponseUIListener listener) {
        if (listener != null) {
            // Success carries an empty JSON object; no channel result data is passed on.
            listener.onSuccess(new JSONObject());
        }
    }

    private static void fail(IResponseUIListener listener, int code, String message) {
        if (listener != null) {
            listener.onFail(code, message);
        }
    }
}
