/*
 * Robolectric tests for the in-app web page, the accessibility prompt and account jobs. Each test
 * builds a screen, triggers the action by a click, a returned result or a web callback, then
 * builds the started screen from the application's intent queue. Results are checked through the
 * login manager's state, toasts or view text. SignIn sets up the user before the account tests.
 * The open helper assumes the queue's head is the expected screen, so hosts drain what they start
 * on their own.
 */
package com.evrovan.translator;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrovan.baseui.widgets.webview.GeneralWebViewActivity;
import com.evrovan.translator.ancillary.AncillaryDialogActvity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evrovan.passportsdk.activity.BindMobileActivity;
import com.evrovan.passportsdk.activity.PhoneLoginTest;
import com.evrovan.passportsdk.activity.SmsCodeV2Activity;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.translator.home.EntryActivity;
import com.evrovan.translator.hegui.AccountInfoActivity;
import com.evrovan.translator.hegui.PersonalInfoReadAndManageActivity;
import com.evrovan.passportsdk.view.PhoneInputEdit;
import com.evrovan.translator.profile.TranslatorSettingActivity;
import com.evrovan.translator.profile.nickname.NickNameActivity;
import com.evrovan.translator.login.LogoutActivity;
import com.evrovan.translator.profile.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.login2.LoginSogouManager;
import folder.cache.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages, the accessibility prompt, account jobs. */
@RunWith(RobolectricTestRunner.class)
public class WebAndAccountJobsTest {

    /**
     * Helpers read started intents from this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreedToPrivacy() {
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
    }

    /** A policy link opens the in-app web page on that address. */
    @Test
    public void policyLinkLoadsInWebPage() {
        // host() provides a running activity to start from, with its own starts drained so that
        // open() sees the web page's intent.
        GeneralWebViewActivity.jumpGeneralWebView(host(), "https://www.translator.example/app/privacyNew");
        Activity page = open(GeneralWebViewActivity.class);
        assertEquals("https://www.translator.example/app/privacyNew", loadedUrl(page));
        // Both toolbar icons must carry these content descriptions.
        assertEquals("返回", page.findViewById(R.id.back_icon).getContentDescription());
        assertEquals("关闭", page.findViewById(R.id.close_icon).getContentDescription());
    }

    /** The accessibility prompt's confirm opens the system accessibility settings and closes. */
    @Test
    public void accessibilityPromptOpensSettings() {
        Activity prompt = Robolectric.buildActivity(AncillaryDialogActvity.class).setup().get();
        // A confirm click must finish the prompt and queue an intent identified by the settings
        // action alone.
        prompt.findViewById(R.id.btn_ok).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    /** The avatar dialog's first action opens the nickname page; the new name reaches the header. */
    @Test
    public void nicknameChangeReachesTheHeader() {
        SignIn.as("13800138001");
        ActivityController<ProfileActivity> profile = profile();
        // The dialog action with this id is the one that leads to the nickname page.
        View action = userDialogAction(profile.get(), R.id.profile_user_agree_tv);
        action.performClick();
        Activity nick = open(NickNameActivity.class);
        EditText name = nick.findViewById(R.id.nick_edit_view);
        // A two-letter name is rejected with a toast; the four-character name below is accepted.
        name.setText("ab");
        nick.findViewById(R.id.nick_submit_iv).performClick();
        assertEquals("昵称不能少于4个字符或2个汉字", ShadowToast.getTextOfLatestToast());
        name.setText("新的名字");
        nick.findViewById(R.id.nick_submit_iv).performClick();
        // Submitting a valid name finishes the page once the save completes, so the test waits for
        // that.
        assertTrue(SignIn.waitFor(nick::isFinishing));
        // The profile passes through pause and resume, as on returning from the nickname page,
        // before its header is read.
        profile.pause().resume();
        assertEquals("新的名字", ((TextView) profile.get().findViewById(R.id.user_account_name)).getText().toString());
    }

    /** The avatar dialog's change picks a photo, has it cropped and uploads it; the header loads the new avatar. */
    @Test
    public void avatarChangeUploads() throws Exception {
        SignIn.as("13800138006");
        // Storage access is granted before the avatar dialog starts the pick.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<ProfileActivity> profile = profile();
        userDialogAction(profile.get(), R.id.profile_user_disagree_tv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(app.getCacheDir(), "photo.jpg");
        // Writes a real decodable JPEG for the picked URI to point at.
        picture(photo);
        shadowOf(profile.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The crop request must use a content URI, not the picked file URI.
        ShadowActivity.IntentForResult crop = shadowOf(profile.get()).getNextStartedActivityForResult();
        assertEquals("content", crop.intent.getData().getScheme());
        // The crop output is written to the path named in the request's output extra, as a cropper
        // would.
        picture(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
        // An OK result from the crop with an empty intent starts the upload.
        shadowOf(profile.get()).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload is done once the stored large-avatar address points at the account host's
        // avatar path.
        assertTrue(SignIn.waitFor(() -> LoginSogouManager.getInstance().getCurrentUserInfo().getLargeAvatar()
                .startsWith("https://account.example/avatar/")));
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes a 64x64 bitmap as a quality-90 JPEG, replacing any file already there.
     */
    private static void picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The avatar dialog's logout ends: the header offers the login again. */
    @Test
    public void logoutEnds() {
        SignIn.as("13800138002");
        ActivityController<ProfileActivity> profile = profile();
        // The logout action has this id in the dialog.
        userDialogAction(profile.get(), R.id.profile_user_privacy_tv).performClick();
        assertTrue(SignIn.waitFor(() -> !LoginSogouManager.getInstance().isLogin()));
        // The login prompt view shown in the header means the profile now treats the user as
        // logged out.
        assertTrue(profile.get().findViewById(R.id.user_account_statute).isShown());
    }

    /** Settings' phone row binds a number through the bind page and its code page; 账号信息 then shows it whole. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bindPhoneFromSettings() throws Exception {
        // An account name that is not a phone number leaves the phone row on its link prompt.
        SignIn.as("reader01");
        Activity settings = Robolectric.buildActivity(TranslatorSettingActivity.class).setup().get();
        TextView phone = settings.findViewById(R.id.phone_txt);
        assertEquals("点击关联", phone.getText().toString());
        settings.findViewById(R.id.rl_bind_phone).performClick();
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, SignIn.next(settings, BindMobileActivity.class)).setup().get();
        PhoneInputEdit number = bind.findViewById(ResourceUtil.getId(bind, "passport_bind_v2_sms_login_ed_phone"));
        number.setText("13700137000");
        bind.findViewById(ResourceUtil.getId(bind, "passport_bind_v2_sms_login_btn_p")).performClick();
        // Takes the request the bind page started for a result; its intent opens the code page,
        // and its result goes back below.
        ShadowActivity.IntentForResult request = PhoneLoginTest.nextForResult(bind, SmsCodeV2Activity.class);
        Activity code = Robolectric.buildActivity(SmsCodeV2Activity.class, request.intent).setup().get();
        PhoneLoginTest.type(code, "137000");
        assertTrue(SignIn.waitFor(code::isFinishing));
        // Copies the code page's result code and intent into the bind page, as the system does on
        // return.
        shadowOf(bind).receiveResult(request.intent, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        assertTrue(SignIn.waitFor(bind::isFinishing));
        // The settings row still on screen shows the masked number: 13700137000 becomes
        // 137****7000.
        assertEquals("137****7000", phone.getText().toString());
        Activity manage = Robolectric.buildActivity(PersonalInfoReadAndManageActivity.class).setup().get();
        Screens.tap(manage.findViewById(R.id.rlAccount));
        Activity account = Robolectric.buildActivity(AccountInfoActivity.class, SignIn.next(manage, AccountInfoActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.save(account, "account-info-bound");
        TextView bound = account.findViewById(R.id.setting_phone_txt);
        assertEquals("137****7000", bound.getText().toString());
        // A visible width equal to the view's width means the row's edge does not cut the number.
        Rect seen = new Rect();
        assertTrue(bound.getGlobalVisibleRect(seen));
        assertEquals("the number is cut at the row's edge", bound.getWidth(), seen.width());
    }

    /** Account removal loads the stand-in's page; its removed event logs out and closes. */
    @Test
    public void accountCancellationLogsOut() {
        SignIn.as("13800138003");
        LogoutActivity.Companion.start(app);
        Activity page = open(LogoutActivity.class);
        WebView web = find(page.getWindow().getDecorView());
        // Waits until the page has asked its web view to load an address.
        assertTrue(SignIn.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        String url = shadowOf(web).getLastLoadedUrl();
        // The cancel address must carry the user's passport parameter.
        assertTrue(url, url.startsWith("https://account.example/v2/account/cancel?postport=u"));
        // A shadow web view loads nothing, so the test makes the page-finished call and the
        // bridge's removal callback itself, in that order.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        ((LogoutActivity.LogoutJsBridge) shadowOf(web).getJavascriptInterface("logoutCallback")).onLogoutResult("1");
        // Runs what the callback posted, which must log out and finish the page.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginSogouManager.getInstance().isLogin());
        assertTrue(page.isFinishing());
    }

    /** At home start, a session the passport no longer knows is logged out. */
    @Test
    public void homeStartDropsAnUnknownSession() {
        SignIn.as("13800138004");
        // An id the passport does not know, which home start must detect.
        PreferenceUtil.setSgid(app, "sg-unknown");
        // The logged-in home runs an endless animation, which a looper never idles past: animations
        // off, as the device setting turns them off.
        android.animation.ValueAnimator.setDurationScale(0f);
        // The finally restores normal animation speed so later tests are not affected.
        try {
            Robolectric.buildActivity(EntryActivity.class).setup();
            assertTrue(SignIn.waitFor(() -> !LoginSogouManager.getInstance().isLogin()));
        } finally {
            android.animation.ValueAnimator.setDurationScale(1f);
        }
    }

    /**
     * Launches the profile through its companion with false, then builds it from the intent that
     * launch queued.
     */
    private ActivityController<ProfileActivity> profile() {
        ProfileActivity.Companion.launch(app, false);
        return Robolectric.buildActivity(ProfileActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** Taps the header's avatar, as a logged-in user does, and finds the action in its dialog. */
    private static View userDialogAction(ProfileActivity profile, int action) {
        // Idling after the tap lets the dialog fragment's transaction commit so the tag lookup
        // finds it.
        profile.findViewById(R.id.logo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("user_dialog_tag");
        return dialog.getDialog().findViewById(action);
    }

    /**
     * A profile that has run setup, with the screens it opened on its own drained from the queue.
     */
    private Activity host() {
        Activity host = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the profile opened by itself
        }
        return host;
    }

    /**
     * Requires the queue's head to name the expected class, builds it, idles two seconds of looper
     * time, and requires that the screen has not already finished itself.
     */
    private Activity open(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());
        return activity;
    }

    /**
     * The address comes from the shadow of the first web view found in the decor view.
     */
    private static String loadedUrl(Activity page) {
        WebView web = find(page.getWindow().getDecorView());
        assertNotNull("no web view", web);
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Depth-first in child order; returns the first WebView, or null when the tree has none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
