package com.evrovan.passportsdk.share.manager;

import android.content.Context;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.util.Logger;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import app.login.ShareHelper;

/**
 * WeChat sharing of the passport library. WeChat answers a share through WXEntryActivity, which
 * hands the answer to {@link #callback}; the listener then learns the outcome.
 */
public class WeChatShareManager implements IShareManager {

    private static final String TAG = "WeChatShareManager";

    private static WeChatShareManager instance;

    private final Context context;
    public IWXAPI iwxapi;
    private IResponseUIListener listener;

    private WeChatShareManager(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.iwxapi = WXAPIFactory.createWXAPI(this.context, appId, false);
        this.iwxapi.registerApp(appId);
    }

    public static synchronized IShareManager getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new WeChatShareManager(context, appId);
        }
        return instance;
    }

    /**
     * Fills only an empty listener, so the one of the share under way stays.
     */
    public void setIResponseUIListener(IResponseUIListener listener) {
        if (this.listener == null) {
            this.listener = listener;
        }
    }

    @Override
    public void share(BaseShareObject shareObject, IResponseUIListener listener) {
        this.listener = listener;
        Context target = shareObject != null && shareObject.activity != null ? shareObject.activity : context;
        ShareHelper.share(target, ShareHelper.PLATFORM_WECHAT, shareObject, listener == null ? null
                : new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // sent; WeChat's answer comes through callback
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        callback(errCode, errMsg);
                    }
                });
    }

    /**
     * WeChat's answer: 0 is a share done, -2 the user's cancel, anything else a failure. The
     * listener is told once and dropped.
     */
    public void callback(int errCode, String errMsg) {
        Logger.i(TAG, "[callback] errCode=" + errCode + ", errMsg=" + errMsg);
        IResponseUIListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            l.onSuccess(new JSONObject());
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            l.onFail(PassportConstant.ERR_CODE_USER_SHARE_CANCEL, errMsg);
        } else {
            l.onFail(PassportConstant.ERR_CODE_USER_SHARE_FAIL, errMsg);
        }
    }

    @Override
    public void destroy() {
        listener = null;
        if (iwxapi != null) {
            iwxapi.detach();
        }
        iwxapi = null;
        instance = null;
    }
}
