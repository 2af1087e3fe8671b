package com.evrovan.passportsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.SamsungLoginManager;
import com.evrovan.passportsdk.prefs.PassportPrefs2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Samsung account login: SamsungLoginManager opens SamsungAssistActivity, which walks the
 * Samsung account app through sign-in, agreement and token request.
 */
@RunWith(RobolectricTestRunner.class)
public class SamsungAssistActivityTest {

    private final List<Object> answers = new ArrayList<>();
    private final IResponseUIListener listener = new IResponseUIListener() {
        @Override
        public void onSuccess(JSONObject result) {
            answers.add(result);
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            answers.add(errCode);
        }
    };

    @After
    public void tearDown() {
        SamsungLoginManager.ISamsungListener = null;
    }

    private SamsungAssistActivity openFromManager() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SamsungLoginManager.getInstance(host, "1100", "secret", "samsungApp")
                .login(host, null, listener, false);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(SamsungAssistActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(SamsungAssistActivity.class, opened).setup().get();
    }

    @Test
    public void loginAsksSamsungAccountToSignInAndACancelFailsTheLogin() {
        SamsungAssistActivity page = openFromManager();
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT", request.intent.getAction());
        assertEquals("samsungApp", request.intent.getStringExtra("client_id"));

        shadowOf(page).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertEquals(PassportConstant.ERR_CODE_LOGIN_CANCEL, answers.get(0));
    }

    @Test
    public void tokenAfterSignInAndAgreementIsStoredAndReported() throws Exception {
        SamsungAssistActivity page = openFromManager();
        ShadowActivity shadow = shadowOf(page);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult agreement = shadow.getNextStartedActivityForResult();
        assertEquals("com.msc.action.samsungaccount.REQUEST_NEW_THIRD_PARTY_INTEGRATION_WITH_SAMSUNG_ACCOUNT",
                agreement.intent.getAction());
        shadow.receiveResult(agreement.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult auth = shadow.getNextStartedActivityForResult();
        assertEquals("com.msc.action.samsungaccount.REQUEST_ACCESSTOKEN", auth.intent.getAction());

        Intent data = new Intent().putExtra("access_token", "token-1").putExtra("client_id", "samsungApp");
        shadow.receiveResult(auth.intent, Activity.RESULT_OK, data);
        assertEquals(1, answers.size());
        JSONObject result = (JSONObject) answers.get(0);
        assertEquals("token-1", result.getString("accessToken"));
        assertEquals(SamsungAssistActivity.AUTH_TYPE_ACCESS_TOKEN, result.getInt("authType"));
        assertEquals("token-1", PassportPrefs2.getInstance(page).getAccessToken());
    }
}
