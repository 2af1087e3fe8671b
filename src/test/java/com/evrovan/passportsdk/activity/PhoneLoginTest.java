/*
 * Walks phone-number and password login end to end in Robolectric. Each step takes the intent that
 * a page started, builds the next page from it with setup, and passes each page's result back by
 * hand with receiveResult. The helpers at the end do four jobs: find an other-way button by its
 * label, fill the code boxes one digit each, pick a page's next for-result start of a given type,
 * and poll with Screens.waitFor for answers that arrive later. Login state lives in the login
 * manager singleton, which later pages, a new EntryActivity and ProfileActivity read.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.UnionLoginManager;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.view.MultiTypeEditTextV2;
import com.evrovan.passportsdk.view.PhoneInputEdit;
import com.evrovan.translator.R;
import com.evrovan.translator.Screens;
import com.evrovan.translator.SignIn;
import com.evrovan.translator.home.EntryActivity;
import com.evrovan.translator.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.login.LoginHelper;
import app.login2.ResponseUIListenerAdapter;
import app.login2.LoginSogouManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in with a phone number, from the profile page's login prompt through the passport
 * phone login page and its code page, against the sign-in stand-in (the code is the number's last
 * six digits).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Test
    public void phoneAndCodeLogInAndTheProfileShowsTheUser() {
        // launch starts ProfileActivity from the application, so its intent is read from the
        // application's shadow.
        ProfileActivity.Companion.launch(RuntimeEnvironment.getApplication(), false);
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Tapping the account entry opens LoginV2Activity, which open checks against the intent's
        // target.
        profile.get().findViewById(R.id.user_account_statute).performClick();
        LoginV2Activity page = open(shadowOf(profile.get()).getNextStartedActivity(), LoginV2Activity.class);

        View policy = page.findViewById(ResourceUtil.getId(page, "passport_activity_v2_policy"));
        assertTrue(policy.isShown());
        // The policy row must be visible and must end within the window's height rather than sit
        // below it.
        assertTrue(policy.getBottom() <= page.getWindow().getDecorView().getHeight());
        PhoneInputEdit phone = page.findViewById(ResourceUtil.getId(page, "passport_login_v2_sms_login_ed_phone"));
        View send = page.findViewById(ResourceUtil.getId(page, "passport_login_v2_sms_login_btn_p"));
        // With an empty number the send button is disabled. The policy box is ticked before send,
        // because without it no code page opens, as the keyboard test shows.
        phone.setText("");
        assertFalse(send.isEnabled());
        phone.setText("13800138000");
        page.findViewById(ResourceUtil.getId(page, "passport_activity_v2_policy_check_box")).performClick();
        send.performClick();
        // The request is kept so that the code page's result can later be handed back to the login
        // page that asked for it.
        ShadowActivity.IntentForResult codeRequest = nextForResult(page, SmsCodeV2Activity.class);
        SmsCodeV2Activity codePage = open(codeRequest.intent, SmsCodeV2Activity.class);

        // 000000 is not 138000, the last six digits of 13800138000, so the page shows its error
        // toast. Typing the right code then finishes the code page.
        type(codePage, "000000");
        assertTrue(waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast())));
        type(codePage, "138000");
        assertTrue(waitFor(codePage::isFinishing));
        // The login page receives the code page's result here, and idling runs its handling so
        // that the page finishes with the user logged in.
        shadowOf(page).receiveResult(codeRequest.intent, shadowOf(codePage).getResultCode(), shadowOf(codePage).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertTrue(LoginSogouManager.getInstance().isLogin());
        // Pausing and resuming the profile makes it show the new state. The name shown ends with
        // the number's last four digits, 8000.
        profile.pause().resume();
        TextView name = profile.get().findViewById(R.id.user_account_name);
        assertTrue(name.isShown());
        assertEquals("用户8000", name.getText().toString());
    }

    @Test
    public void closingTheLoginPageCancelsTheLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener write the code back to the test.
        final int[] failCode = {0};
        LoginSogouManager.getInstance().loginWithCallback(host, 1, new ResponseUIListenerAdapter() {
            @Override
            public void onFail(int errCode, String errMessage) {
                failCode[0] = errCode;
            }
        });
        // loginWithCallback started LoginV2Activity from the host, so the page is built from the
        // host's next started intent.
        LoginV2Activity page = open(shadowOf(host).getNextStartedActivity(), LoginV2Activity.class);
        page.onBackPressed();
        assertEquals(PassportConstant.ERR_CODE_LOGIN_CANCEL, failCode[0]);
        assertTrue(page.isFinishing());
    }

    /** The keyboard's 完成 on a whole number, like the button, sends no code before the policy is ticked. */
    @Test
    public void keyboardDoneSendsNoCodeBeforeThePolicyIsTicked() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginSogouManager.getInstance().loginWithCallback(host, 1, new ResponseUIListenerAdapter());
        LoginV2Activity page = open(shadowOf(host).getNextStartedActivity(), LoginV2Activity.class);
        PhoneInputEdit phone = page.findViewById(ResourceUtil.getId(page, "passport_login_v2_sms_login_ed_phone"));
        phone.setText("13800138000");
        // The done action on a full number goes the same way as tapping send, so the unticked
        // policy box stops it with the toast.
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先阅读并勾选同意协议", ShadowToast.getTextOfLatestToast());
        // waitFor polls for about five seconds, and getNextStartedActivityForResult consumes each
        // start it checks. No start of SmsCodeV2Activity may appear in that time.
        assertFalse(waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
            return next != null && next.intent.getComponent() != null
                    && SmsCodeV2Activity.class.getName().equals(next.intent.getComponent().getClassName());
        }));
    }

    /**
     * The page's other ways: WeChat is refused (no app), the password button logs in on the
     * password page, whose 忘记密码 offers the reset by phone, and its 返回 closes it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void otherWaysRefuseWeChatAndLogInWithAPassword() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginSogouManager.getInstance().loginWithCallback(host, 1, new ResponseUIListenerAdapter());
        LoginV2Activity page = open(shadowOf(host).getNextStartedActivity(), LoginV2Activity.class);
        // The policy is ticked first, so the other-way buttons get past the policy check that
        // stopped the keyboard test.
        page.findViewById(ResourceUtil.getId(page, "passport_activity_v2_policy_check_box")).performClick();
        loginButton(page, "微信登录").performClick();
        // No such app is installed under Robolectric, so the 微信登录 button only shows a toast and
        // opens nothing.
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        Thread.sleep(900); // the page ignores a tap within 0.8 s of the last one
        loginButton(page, "账号密码登录").performClick();
        ShadowActivity.IntentForResult request = nextForResult(page, AccountLoginV2Activity.class);
        AccountLoginV2Activity passwordPage = open(request.intent, AccountLoginV2Activity.class);
        MultiTypeEditTextV2 password = passwordPage.findViewById(ResourceUtil.getId(passwordPage, "passport_activity_login_ed_psw"));
        // The user button inside the password field opens ResetPasswordV2Activity for a result
        // from the password page.
        password.getUserBtn().performClick();
        ResetPasswordV2Activity reset = open(nextForResult(passwordPage, ResetPasswordV2Activity.class).intent, ResetPasswordV2Activity.class);
        assertTrue(reset.findViewById(ResourceUtil.getId(reset, "passport_activity_reset_pwd_find_phone")).isShown());
        ImageView back = reset.findViewById(ResourceUtil.getId(reset, "passport_activity_base_title_left_iv"));
        assertTrue(back.isShown() && back.getDrawable() != null); // 返回, as the login pages show it
        assertEquals("返回", back.getContentDescription());
        Screens.save(reset, "reset-back");
        // Tapping the back icon finishes only the reset page. The password page stays open for the
        // login below.
        Screens.tap(back);
        assertTrue(reset.isFinishing());

        ((MultiTypeEditTextV2) passwordPage.findViewById(ResourceUtil.getId(passwordPage, "passport_activity_login_ed_account")))
                .getEditText().setText("reader03");
        password.getEditText().setText("secret1");
        // With the account and password typed, the login button finishes the password page once
        // the answer arrives.
        passwordPage.findViewById(ResourceUtil.getId(passwordPage, "passport_activity_login_p")).performClick();
        assertTrue(waitFor(passwordPage::isFinishing));
        // Passing the password page's result back finishes the login page. The user name ends with
        // the account's last four characters, er03.
        shadowOf(page).receiveResult(request.intent, shadowOf(passwordPage).getResultCode(), shadowOf(passwordPage).getResultIntent());
        assertTrue(page.isFinishing());
        assertEquals("用户er03", LoginSogouManager.getInstance().getCurrentUserInfo().getUserName());
    }

    /**
     * The password page's 注册账号 registers a phone account (number, its code, a password) and logs it in; at
     * the next start home's check of the session keeps the user logged in.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registeredUserIsStillLoggedInAtTheNextStart() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginSogouManager.getInstance().loginWithCallback(host, 1, new ResponseUIListenerAdapter());
        LoginV2Activity page = open(shadowOf(host).getNextStartedActivity(), LoginV2Activity.class);
        Screens.tap(page.findViewById(ResourceUtil.getId(page, "passport_activity_v2_policy_check_box")));
        Screens.tap(loginButton(page, "账号密码登录"));
        ShadowActivity.IntentForResult request = nextForResult(page, AccountLoginV2Activity.class);
        AccountLoginV2Activity passwordPage = open(request.intent, AccountLoginV2Activity.class);
        Screens.tap(passwordPage.findViewById(ResourceUtil.getId(passwordPage, "passport_activity_login_register_bt")));
        // Registration is opened for a result from the password page, which was itself opened for
        // a result from the login page.
        ShadowActivity.IntentForResult registering = nextForResult(passwordPage, RegisterV2Activity.class);
        RegisterV2Activity register = open(registering.intent, RegisterV2Activity.class);
        Screens.save(register, "register");
        ((PhoneInputEdit) register.findViewById(ResourceUtil.getId(register, "passport_v2_phone_input_ed_phone"))).setText("13900139000");
        Screens.tap(register.findViewById(ResourceUtil.getId(register, "passport_v2_phone_input_btn_p")));
        assertTrue(waitFor(() -> register.findViewById(ResourceUtil.getId(register, "passport_login_v2_sms_verifyEditText")) != null));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // 139000 is the last six digits of 13900139000.
        type(register, "139000");
        assertTrue(waitFor(() -> register.findViewById(ResourceUtil.getId(register, "passport_activity_v2_pwd_input_btn")) != null));
        ((MultiTypeEditTextV2) register.findViewById(ResourceUtil.getId(register, "passport_activity_v2_pwd_input_input")))
                .getEditText().setText("secret1");
        Screens.tap(register.findViewById(ResourceUtil.getId(register, "passport_activity_v2_pwd_input_btn")));
        assertTrue(waitFor(register::isFinishing));
        // Results go back innermost first, from register to the password page and then from the
        // password page to the login page.
        shadowOf(passwordPage).receiveResult(registering.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        shadowOf(page).receiveResult(request.intent, shadowOf(passwordPage).getResultCode(), shadowOf(passwordPage).getResultIntent());
        assertTrue(LoginSogouManager.getInstance().isLogin());

        // The next start, in a new process: the passport's manager is made anew (one of an earlier test would hold
        // that test's application); home asks the passport about the session, and its answer stores the masked
        // number, or logs out.
        UnionLoginManager.getInstance(host, LoginHelper.CLIENT_ID, LoginHelper.CLIENT_SECRET).destroy();
        // A zero duration scale makes animations end at once while EntryActivity starts. The
        // finally block restores the normal scale for later tests.
        android.animation.ValueAnimator.setDurationScale(0f);
        try {
            Robolectric.buildActivity(EntryActivity.class).setup();
            // The wait ends once the stored number is no longer the full one typed at
            // registration.
            assertTrue(SignIn.waitFor(() -> !"13900139000".equals(LoginSogouManager.getInstance().getPhoneNumber())));
        } finally {
            android.animation.ValueAnimator.setDurationScale(1f);
        }
        // A fresh ProfileActivity reads whatever state home's session check left. The name 用户9000
        // shows that the user is still logged in.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = profile.findViewById(R.id.user_account_name);
        assertTrue(name.isShown());
        assertEquals("用户9000", name.getText().toString());
        Screens.save(profile, "registered-next-start");
    }

    /** The page's button of another way, found by its label. */
    private static View loginButton(Activity page, String label) {
        // The other ways are children of the scroll body, and each child holds its label in a text
        // view with one shared id.
        ViewGroup row = page.findViewById(ResourceUtil.getId(page, "passport_login_v2_scroll_body"));
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView name = row.getChildAt(i).findViewById(ResourceUtil.getId(page, "passport_activity_login_item_txt"));
            // contentEquals compares the label with the CharSequence directly, whatever its span
            // type.
            if (label.contentEquals(name.getText())) {
                return row.getChildAt(i);
            }
        }
        // The error names the missing label, so a failing test tells which button was not found.
        throw new AssertionError("no button " + label);
    }

    /** Types the code into the code page's boxes, one digit a box, as the user does. */
    public static void type(Activity codePage, String code) {
        // Every box is emptied in a first pass and filled in a second, so a second call, as in the
        // first test, replaces the digits of the first.
        ViewGroup boxes = codePage.findViewById(ResourceUtil.getId(codePage, "passport_login_v2_sms_verifyEditText"));
        int digit = 0;
        for (EditText box : boxes(boxes, new java.util.ArrayList<>())) {
            box.setText("");
        }
        for (EditText box : boxes(boxes, new java.util.ArrayList<>())) {
            // substring(digit, ++digit) takes one character and moves on. For 138000, box 0 gets
            // 1, box 1 gets 3, and so on. The code must have at least as many digits as there are
            // boxes.
            box.setText(code.substring(digit, ++digit));
        }
        // Idling lets the page act on the complete code before the caller checks toasts or
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds EditTexts to found depth-first in child order and returns the same list, so the box
     * order follows the layout order.
     */
    private static java.util.List<EditText> boxes(View view, java.util.List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                boxes(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The next page that the activity opened for a result, once it is of the type (those before it skipped). */
    public static ShadowActivity.IntentForResult nextForResult(Activity activity, Class<? extends Activity> type) {
        // Each poll peeks at the next for-result start. A start of another type is consumed and
        // skipped, and the poll is true once the wanted type is at the head.
        waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
            if (next != null && !type.getName().equals(next.intent.getComponent().getClassName())) {
                shadowOf(activity).getNextStartedActivityForResult();
                return false;
            }
            return next != null;
        });
        // After a timeout this returns whatever start is next, or null when none is left.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) {
        // The intent must target the expected page before that page is built. Idling then runs the
        // work the new page posted while starting.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lets the stand-in answer: true once the condition holds, false after about five seconds. */
    static boolean waitFor(BooleanSupplier condition) {
        return Screens.waitFor(condition, 50, 0);
    }
}
