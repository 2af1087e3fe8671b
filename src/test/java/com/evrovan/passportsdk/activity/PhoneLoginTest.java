package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.view.PhoneInputEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.login2.ResponseUIListenerAdapter;
import app.login2.SogouLoginManager2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in from the profile page (K1): the app's login call opens the passport phone login page;
 * with no SIM it shows the SMS form, whose button waits for a whole phone number; leaving the page
 * tells the caller the login was cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Test
    public void profileLoginOpensThePhoneLoginPageOnItsSmsForm() {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] failCode = {0};
        SogouLoginManager2.getInstance().loginWithCallback(profile, 1, new ResponseUIListenerAdapter() {
            @Override
            public void onFail(int errCode, String errMessage) {
                failCode[0] = errCode;
            }
        });

        Intent next = shadowOf(profile).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginV2Activity.class.getName(), next.getComponent().getClassName());

        LoginV2Activity page = Robolectric.buildActivity(LoginV2Activity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View sms = page.findViewById(ResourceUtil.getId(page, "passport_login_v2_sms_root"));
        View oneKey = page.findViewById(ResourceUtil.getId(page, "passport_login_v2_onekey_root"));
        assertEquals(View.VISIBLE, sms.getVisibility());
        assertFalse(oneKey.getVisibility() == View.VISIBLE);
        TextView policy = page.findViewById(ResourceUtil.getId(page, "passport_activity_v2_policy_text"));
        assertTrue(policy.getText().toString().contains("用户协议"));

        PhoneInputEdit phone = page.findViewById(ResourceUtil.getId(page, "passport_login_v2_sms_login_ed_phone"));
        View send = page.findViewById(ResourceUtil.getId(page, "passport_login_v2_sms_login_btn_p"));
        phone.setText("1380013");
        assertFalse(send.isEnabled());
        phone.setText("13800138000");
        assertTrue(send.isEnabled());

        page.onBackPressed();
        assertEquals(PassportConstant.ERR_CODE_LOGIN_CANCEL, failCode[0]);
    }
}
