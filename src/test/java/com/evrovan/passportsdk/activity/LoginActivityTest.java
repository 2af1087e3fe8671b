/*
 * Opens LoginActivity the way the app does and then checks the page. The test calls the login
 * manager's login on a host activity, takes the intent the host started and builds LoginActivity
 * from that intent. The tests cover the login button waiting for both fields, back cancelling the
 * login, the forgot-password page loading a URL for client 1100, and the picture-code dialog
 * staying open while its field is empty.
 */
package com.evrovan.passportsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.SogouLoginManager;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.view.PassportTextViewWithClean;
import com.evrovan.translator.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Account and password login: SogouLoginManager opens LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * JSON results and boxed int fail codes go into one list, so assertEquals compares a code with
     * the constant through Integer equality.
     */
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
        // Destroying the manager singleton and clearing the static user entity keep one test's
        // host and listener out of the next test.
        SogouLoginManager.getInstance(Robolectric.buildActivity(Activity.class).get(), "1100", "secret").destroy();
        LoginManagerFactory.userEntity = null;
    }

    private LoginActivity open() {
        UserEntity entity = new UserEntity();
        entity.setClientId("1100");
        entity.setClientSecret("secret");
        // The client id 1100 set here is the one the find-password URL must carry.
        LoginManagerFactory.userEntity = entity;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SogouLoginManager.getInstance(host, "1100", "secret").login(host, null, listener, false, false);
        // The login call starts LoginActivity from the host. That intent is taken from the host's
        // started activities and used to build the page.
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
        // The button stays disabled until both the account and the password hold text, and the
        // account alone is not enough.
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
        // Back reports the cancel code once through onFail and finishes the page.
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
        // Robolectric's WebView shadow records the requested URL instead of loading it, so the
        // test can read the URL back.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("client_id=1100"));
        assertTrue(url, url.contains("&ru="));
    }

    /** The picture code's OK with the field still empty keeps the dialog, so the code can be typed in. */
    @Test
    public void checkCodeOkWithoutACodeKeepsTheDialog() {
        LoginActivity page = open();
        // A null first argument still opens the dialog, which is picked up as the latest
        // AlertDialog Robolectric saw.
        page.loadCheckCodeDialog(null, listener);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping OK while the field is empty must leave the dialog up and call neither listener
        // method.
        Screens.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(dialog.isShowing());
        assertTrue(answers.isEmpty());
        // The code field is taken as the first EditText found in the dialog's view tree.
        field(dialog.getWindow().getDecorView()).setText("ab12");
        Screens.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
    }

    /**
     * Searches depth-first in child order and returns the first EditText under view, or null when
     * there is none.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
