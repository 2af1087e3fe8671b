/*
 * Routes results from the WeChat open SDK back to the login or share manager that started the
 * request. On creation, or when a new intent arrives, processData reads a stored type from
 * WeChatLoginPrefs (1 for login, 2 for share) and builds the matching manager from stored
 * credentials. It then hands the intent to that manager's iwxapi, with this activity as the event
 * handler. The SDK answers through onResp, which forwards the response to the manager chosen
 * earlier and finishes the activity. The type field links processData to onResp, so processData
 * must run first.
 */
package com.evrovan.passportsdk.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.WeChatLoginManager;
import com.evrovan.passportsdk.prefs.WeChatLoginPrefs;
import com.evrovan.passportsdk.share.manager.WeChatShareManager;
import com.evrovan.passportsdk.util.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends PassportActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    private WeChatShareManager shareManager;
    private WeChatLoginManager loginManager;
    private int type;

    private void processData() {
        getIntent();
        WeChatLoginPrefs loginPrefs = new WeChatLoginPrefs(this);

        // The type comes from preferences, not from the intent, so it must be stored before WeChat
        // returns here; any value other than 1 or 2 finishes the activity at once.
        type = loginPrefs.getType();
        Logger.i(TAG, "[processData] [weChat action] type =" + type);
        // 1: login, 2: share
        switch (type) {
            case 1:
                loginManager = (WeChatLoginManager) WeChatLoginManager.getInstance(this,
                        loginPrefs.getAppId(), null, loginPrefs.getClientId(), loginPrefs.getClientSecret());
                handleLoginIntent();
                break;

            case 2:
                shareManager = (WeChatShareManager) WeChatShareManager.getInstance(this, loginPrefs.getAppId());
                handleShareIntent(shareManager);
                break;

            default:
                finish();
        }
    }

    public void handleLoginIntent() {
        // With no iwxapi the intent is never handled, so onResp is not reached and nothing on this
        // path calls finish().
        if (loginManager.iwxapi != null) {
            Logger.i(TAG, "[handleLoginIntent]");
            // The listener comes from an overridable hook that returns null in this class.
            loginManager.setIResponseUIListener(getLoginListenerBackup());
            loginManager.iwxapi.handleIntent(getIntent(), this);
        }
    }

    public void handleShareIntent(WeChatShareManager shareManager) {
        if (shareManager.iwxapi != null) {
            Logger.i(TAG, "[handleShareIntent]");
            shareManager.setIResponseUIListener(getShareListenerBackup());
            shareManager.iwxapi.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        processData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one, so processData and the extras read in onResp see
        // the latest WeChat result.
        setIntent(intent);
        processData();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.i(TAG, "[onResp] [weChat callBack result] type=" + type + ",resp="
                + (baseResp == null ? "null" : "not null"));
        // A null response skips both callbacks but still reaches finish() below.
        if (baseResp != null) {
            switch (type) {
                case 1:
                    WeChatLoginManager loginManager = this.loginManager;
                    if (loginManager != null) {
                        loginManager.callback(baseResp, getIntent().getExtras());
                    }
                    break;

                case 2:
                    WeChatShareManager shareManager = this.shareManager;
                    if (shareManager != null) {
                        shareManager.callback(baseResp.errCode, baseResp.errStr);
                    }
                    break;
            }
        }

        // Finish runs for every response and type, so the activity never outlives one round trip.
        finish();
    }

    /**
     * Both listener hooks return null here; a subclass overrides them to supply a listener.
     */
    public IResponseUIListener getLoginListenerBackup() {
        return null;
    }

    public IResponseUIListener getShareListenerBackup() {
        return null;
    }
}
