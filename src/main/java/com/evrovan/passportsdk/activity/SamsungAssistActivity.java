/*
 * Runs a chain of requests to an external account app and hands the outcome to the listener in
 * SamsungLoginManager.ISamsungListener. startActivity launches this activity with a client id, a
 * starting step and an auth type. onCreate reads these from the intent, or from saved state, and
 * only a fresh start calls startRequest. Each RESULT_OK in onActivityResult moves requestType one
 * step further: sign-in, then agreement check, then auth. The auth step packs the returned token
 * or code into a JSONObject for onSuccess, and errors or cancels go to onFail. The static instance
 * lets finishInstance close the live activity from anywhere.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.SamsungLoginManager;
import com.evrovan.passportsdk.prefs.AccessTokenPrefs;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;

import org.json.JSONObject;

public class SamsungAssistActivity extends PassportActivity
{
    public static final String TAG = "SamsungAssistActivity";
    /**
     * These keys name both intent extras and saved-state entries, but other code in this class
     * writes the same literal strings directly, so a key must be renamed in both places.
     */
    public static final String KEY_REQUEST_CLIENT_ID = "clientId";
    public static final String KEY_REQUEST_TYPE = "requestType";
    /**
     * Steps run in the order of these values, and onActivityResult advances requestType by one
     * step after each RESULT_OK until it reaches REQUEST_TYPE_AUTH.
     */
    public static final int REQUEST_TYPE_SIGNIN = 0;
    public static final int REQUEST_TYPE_CHECK_AGREEMENT = 1;
    public static final int REQUEST_TYPE_AUTH = 2;
    public static final String KEY_AUTH_TYPE = "authType";
    /**
     * Only AUTH_TYPE_ACCESS_TOKEN takes the token branches; any other value takes the auth-code
     * branches in startRequest and onActivityResult.
     */
    public static final int AUTH_TYPE_ACCESS_TOKEN = 1;
    public static final int AUTH_TYPE_ACCESS_CODE = 2;

    /**
     * Holds the most recently created activity. onDestroy clears it only while it still points to
     * the instance being destroyed, so destroying an older instance keeps a newer one.
     */
    private static SamsungAssistActivity instance;

    public String clientId; //三星app id
    public int authType;
    /**
     * Saved and restored across recreation, so a recreated activity continues the chain from the
     * same step.
     */
    public int requestType = REQUEST_TYPE_SIGNIN;

    /**
     * Builds the intent for one step and starts it with the single request code that
     * onActivityResult checks; a type outside the three constants starts nothing.
     */
    private void startRequest(int type, int authType)
    {
        if (type == REQUEST_TYPE_SIGNIN)
        {
            String myPackageName = getPackageName();
            Intent intent = new Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT");
            intent.putExtra("client_id", clientId);
            intent.putExtra("mypackage", myPackageName);
            intent.putExtra("OSP_VER", "OSP_02");
            intent.putExtra("MODE", "ADD_ACCOUNT");
            startActivityForResult(intent, 16725078);
        }
        else if (type == REQUEST_TYPE_CHECK_AGREEMENT)
        {
            Intent intent = new Intent("com.msc.action.samsungaccount.REQUEST_NEW_THIRD_PARTY_INTEGRATION_WITH_SAMSUNG_ACCOUNT");
            intent.putExtra("client_id", clientId);
            intent.putExtra("progress_theme", "light");
            startActivityForResult(intent, 16725078);
        }
        else if (type == REQUEST_TYPE_AUTH)
        {
            if (authType == AUTH_TYPE_ACCESS_TOKEN)
            {
                String[] addArr = {"api_server_url", "auth_server_url"};
                Intent intent = new Intent("com.msc.action.samsungaccount.REQUEST_ACCESSTOKEN");
                intent.putExtra("client_id", clientId);
                intent.putExtra("additional", addArr);
                // A stored token is sent as expired_access_token; onActivityResult saves the new
                // token back into AccessTokenPrefs.
                String accessToken = AccessTokenPrefs.getInstance(this).getAccessToken();
                if (!TextUtils.isEmpty(accessToken))
                {
                    intent.putExtra("expired_access_token", accessToken);
                }
                intent.putExtra("progress_theme", "light");
                startActivityForResult(intent, 16725078);
            }
            else
            {
                // Taken for AUTH_TYPE_ACCESS_CODE or any other non-token value; asks for an
                // openid-scoped code with the consent prompt.
                Intent intent = new Intent("com.samsung.android.samsungaccount.action.REQUEST_AUTHCODE");
                intent.putExtra("client_id", clientId);
                intent.putExtra("scope", "openid");
                intent.putExtra("prompt", "consent");
                startActivityForResult(intent, 16725078);
            }
        }
    }

    /**
     * A true startCheckTerm skips sign-in and begins at the agreement check; startAuth picks an
     * auth code over an access token. For example, (a, id, false, true) runs sign-in, then
     * agreement, then an auth-code request.
     */
    public static void startActivity(Activity actvity, String clientId, boolean startCheckTerm, boolean startAuth)
    {
        Intent activityIntent = new Intent().setClass(actvity, SamsungAssistActivity.class);
        activityIntent.putExtra("clientId", clientId);
        if (startCheckTerm)
        {
            activityIntent.putExtra("requestType", REQUEST_TYPE_CHECK_AGREEMENT);
        }
        else
        {
            activityIntent.putExtra("requestType", REQUEST_TYPE_SIGNIN);
        }
        activityIntent.putExtra(KEY_AUTH_TYPE, startAuth ? AUTH_TYPE_ACCESS_CODE : AUTH_TYPE_ACCESS_TOKEN);
        actvity.startActivity(activityIntent);
    }

    /**
     * Finishes and forgets the tracked activity; does nothing when none is tracked.
     */
    public static void finishInstance()
    {
        if (instance != null)
        {
            instance.finish();
            instance = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set before the branches below, so a finishInstance call inside them finishes this
        // activity.
        instance = this;
        // On recreation no request is sent again; the result of the request already in progress is
        // expected in onActivityResult.
        if (savedInstanceState != null)
        {
            clientId = savedInstanceState.getString("clientId");
            requestType = savedInstanceState.getInt("requestType");
            authType = savedInstanceState.getInt(KEY_AUTH_TYPE, AUTH_TYPE_ACCESS_TOKEN);
            //恢复后手机状态
            if (SamsungLoginManager.ISamsungListener == null)
            {
                // Without a listener nobody can receive the result, so the restored activity
                // closes.
                finishInstance();
            }
        }
        else if (SamsungLoginManager.ISamsungListener != null && getIntent() != null)
        {
            Intent intent = getIntent();
            clientId = intent.getStringExtra("clientId");
            requestType = intent.getIntExtra("requestType", REQUEST_TYPE_SIGNIN);
            authType = intent.getIntExtra(KEY_AUTH_TYPE, AUTH_TYPE_ACCESS_TOKEN);
            startRequest(requestType, authType);
        }
        else
        {
            // A fresh start with no listener or no intent closes without sending any request.
            finishInstance();
        }
    }

    @Override
    public void onDestroy()
    {
        if (instance == this)
        {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stored under the keys that onCreate reads on restore.
        outState.putInt("requestType", requestType);
        outState.putInt(KEY_AUTH_TYPE, authType);
        outState.putString("clientId", clientId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        if (requestCode != 16725078)
        {
            return;
        }
        IResponseUIListener listener = SamsungLoginManager.ISamsungListener;
        //保护，异常情况finish
        if (listener == null)
        {
            finishInstance();
            return;
        }

        if (resultCode == RESULT_OK)
        {
            if (requestType == REQUEST_TYPE_SIGNIN)
            {
                // A sign-in start runs all three steps, because each success here starts the next
                // one.
                requestType = REQUEST_TYPE_CHECK_AGREEMENT;
                startRequest(requestType, authType);
            }
            else if (requestType == REQUEST_TYPE_CHECK_AGREEMENT)
            {
                requestType = REQUEST_TYPE_AUTH;
                startRequest(requestType, authType);
            }
            else
            {
                JSONObject jsonObject = new JSONObject();
                try
                {
                    if (authType == AUTH_TYPE_ACCESS_TOKEN)
                    {
                        // If data is null, the NullPointerException is caught below and reported
                        // as onFail(-11). A null extra leaves its key out of the JSON, since
                        // org.json put with null removes the key; an empty token is put but not
                        // saved.
                        String accessToken = data.getStringExtra("access_token");
                        String clientId = data.getStringExtra("client_id");
                        String api_server_url = data.getStringExtra("api_server_url");
                        String auth_server_url = data.getStringExtra("auth_server_url");
                        if (!TextUtils.isEmpty(accessToken))
                        {
                            AccessTokenPrefs.getInstance(this).setAccessToken(accessToken);
                        }
                        jsonObject.put("accessToken", accessToken);
                        jsonObject.put("clientId", clientId);
                        jsonObject.put("apiServerUrl", api_server_url);
                        jsonObject.put("authServerUrl", auth_server_url);
                        Logger.d(TAG, "onActivityResult,jsonObject keys=" + jsonObject.names());
                    }
                    else
                    {
                        String authCode = data.getStringExtra("authcode");
                        String idToken = data.getStringExtra("id_token");
                        String api_server_url = data.getStringExtra("api_server_url");
                        String auth_server_url = data.getStringExtra("auth_server_url");
                        jsonObject.put("authCode", authCode);
                        jsonObject.put("idToken", idToken);
                        jsonObject.put("apiServerUrl", api_server_url);
                        jsonObject.put("authServerUrl", auth_server_url);
                        Logger.d(TAG, "onActivityResult,jsonObject keys=" + jsonObject.names());
                    }
                    // Added for both branches so the receiver can tell a token result from a code
                    // result.
                    jsonObject.put("authType", authType);
                    SamsungLoginManager.ISamsungListener.onSuccess(jsonObject);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // The same code, -11, is used as the fallback when an error code from the
                    // account app can't be parsed.
                    int error_code = -11;
                    String error_msg = ResourceUtil.getString(this, "passport_error_other", "\u5176\u5b83\u9519\u8bef");
                    SamsungLoginManager.ISamsungListener.onFail(error_code, error_msg);
                    return;
                }

            }
        }
        else if (resultCode == 1)
        {
            // Result code 1 carries error_code and error_message extras.
            String errorCode = data.getStringExtra("error_code");
            int code = -11;
            try
            {
                // Only the text after the first underscore is kept. For example, "AB_123" gives
                // 123, while "A_B_1" leaves "B_1", which fails to parse, so code stays -11.
                int index = errorCode.indexOf("_");
                if (index >= 0)
                {
                    errorCode = errorCode.substring(index + 1, errorCode.length());
                }
                code = Integer.valueOf(errorCode);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            String errorMsg = data.getStringExtra("error_message");
            SamsungLoginManager.ISamsungListener.onFail(code, errorMsg);
        }
        else
        {
            // Any other result code, such as RESULT_CANCELED, is reported as a login cancel.
            listener.onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "Samsung login cancel");
        }
    }
}
