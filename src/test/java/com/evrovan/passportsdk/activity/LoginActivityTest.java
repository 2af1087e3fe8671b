package com.evrovan.passportsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.SogouLoginManager;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.view.PassportTextViewWithClean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Account and password login: SogouLoginManager opens LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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
        SogouLoginManager.getInstance(Robolectric.buildActivity(Activity.class).get(), "1100", "secret").destroy();
        LoginManagerFactory.userEntity = null;
    }

    private LoginActivity open() {
        UserEntity entity = new UserEntity();
        entity.setClientId("1100");
        entity.setClientSecret("secret");
        LoginManagerFactory.userEntity = entity;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SogouLoginManager.getInstance(host, "1100", "secret").login(host, null, listener, false, false);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
    }

    @Test
    public void loginButtonWaitsForAccountAndPassword() {
        LoginActivity page = open();
        TextView title = page.findViewById(ResourceUtil.getId(page, "passport_activity_base_title_tv"));
        assertEquals("登录", title.getText().toString());
        Button login = page.findViewById(ResourceUtil.getId(page, "passport_activity_login_login_btn"));
        assertFalse(login.isEnabled());
        PassportTextViewWithClean account = page.findViewById(ResourceUtil.getId(page, "passport_activity_login_account_et"));
        PassportTextViewWithClean password = page.findViewById(ResourceUtil.getId(page, "passport_activity_login_psw_et"));
        account.setEditString("13800000000");
        assertFalse(login.isEnabled());
        password.setEditString("secret1");
        assertTrue(login.isEnabled());
    }

    @Test
    public void backCancelsTheLogin() {
        LoginActivity page = open();
        page.onBackPressed();
        assertEquals(1, answers.size());
        assertEquals(PassportConstant.ERR_CODE_LOGIN_CANCEL, answers.get(0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheFindPasswordPageOfThisClient() {
        LoginActivity page = open();
        page.findViewById(ResourceUtil.getId(page, "passport_activity_login_forget_btn")).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), next.getComponent().getClassName());
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, next).setup().get();
        WebView web = find.findViewById(ResourceUtil.getId(find, "passport_activity_findpsw_page_webview_wv"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("client_id=1100"));
        assertTrue(url, url.contains("&ru="));
    }
}
