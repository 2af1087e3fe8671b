/*
 * Hands out share managers that pass each send to ShareHelper, with a platform code chosen from
 * the channel type. Also turns QQ's activity-result answers into IResponseUIListener calls. A
 * single instance per process keeps the application context as the fallback context for sends.
 * Each manager is a small anonymous object, and its destroy goes straight to ShareHelper.
 */
package com.evrovan.passportsdk.share;

import android.content.Context;
import android.content.Intent;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.share.entity.AppidObject;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.share.manager.IShareManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import app.login.ShareHelper;

/**
 * Hands out the share manager of each channel. A manager sends a {@link BaseShareObject} through
 * {@link ShareHelper} (WeChat friends or moments by the object's scene, QQ, Weibo); QQ's answer
 * comes back through the activity result, which {@link #onActivityResultData} forwards.
 */
public final class ShareManagerFactory {
    /**
     * The channel of a manager; WECHAT is split into friends or moments by the share object's
     * scene.
     */
    public enum ProviderType {
        WECHAT, QQ, WEIBO
    }

    private static ShareManagerFactory instance;

    private final Context context;

    /**
     * Keeps the application context rather than the caller's, since the instance lives for the
     * whole process.
     */
    private ShareManagerFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ShareManagerFactory getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManagerFactory(context);
        }
        return instance;
    }

    /**
     * appidObject names the channel's app; the managers send with the app ids the share helper
     * holds.
     */
    public IShareManager createShareManager(AppidObject appidObject, final ProviderType type) {
        // The returned manager holds only type; each call makes a new one.
        return new IShareManager() {
            @Override
            public void share(BaseShareObject shareObject, IResponseUIListener listener) {
                // Sends from the share object's own activity when it has one; otherwise, including
                // when shareObject is null, it falls back to the application context.
                Context target = shareObject != null && shareObject.activity != null ? shareObject.activity : context;
                ShareHelper.share(target, platformOf(type, shareObject), shareObject, listener);
            }

            @Override
            public void destroy() {
                ShareHelper.destroyShareManager();
            }
        };
    }

    /**
     * Passes an activity result on to QQ's handler; its answer reaches listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               final IResponseUIListener listener) {
        // Returns what Tencent's handler returns; listener may be null, in which case the answer
        // is dropped.
        return Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (listener != null) {
                    // A response that is not a JSONObject still counts as success and is reported
                    // with an empty object.
                    listener.onSuccess(response instanceof JSONObject ? (JSONObject) response : new JSONObject());
                }
            }

            @Override
            public void onError(UiError error) {
                if (listener != null) {
                    // A missing UiError is reported as ERR_SEND_FAILED with empty text.
                    listener.onFail(error != null ? error.errorCode : ShareHelper.ERR_SEND_FAILED,
                            error != null ? error.errorMessage : "");
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    // A cancel is reported as a failure with ERR_SEND_FAILED and the message
                    // "canceled".
                    listener.onFail(ShareHelper.ERR_SEND_FAILED, "canceled");
                }
            }

            // Warnings are ignored, and the listener is not called.
            @Override
            public void onWarning(int code) {
            }
        });
    }

    private static int platformOf(ProviderType type, BaseShareObject shareObject) {
        switch (type) {
            case QQ:
                return ShareHelper.PLATFORM_QQ;
            case WEIBO:
                return ShareHelper.PLATFORM_WEIBO;
            default:
                // scene true picks moments; scene false, or a null share object, picks friends.
                // For example, WECHAT with scene true gives PLATFORM_WECHAT_TIMELINE.
                return shareObject != null && shareObject.scene
                        ? ShareHelper.PLATFORM_WECHAT_TIMELINE : ShareHelper.PLATFORM_WECHAT;
        }
    }
}
