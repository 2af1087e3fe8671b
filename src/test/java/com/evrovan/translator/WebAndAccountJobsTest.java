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
import com.evrovan.translator.doctranslate_v2.web.DocQAActivity;
import com.evrovan.translator.hegui.AccountInfoActivity;
import com.evrovan.translator.login.LogoutActivity;
import com.evrovan.translator.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages, the accessibility prompt, account pages (H4, E5, J2, K4, K6). */
@RunWith(RobolectricTestRunner.class)
public class WebAndAccountJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** H4: a policy link opens the in-app web page on that address. */
    @Test
    public void policyLinkLoadsInWebPage() {
        GeneralWebViewActivity.jumpGeneralWebView(host(), "https://www.translator.example/app/privacyNew");
        Activity page = open(GeneralWebViewActivity.class);
        assertEquals("https://www.translator.example/app/privacyNew", loadedUrl(page));
    }

    /** E5: the document help opens its FAQ page. */
    @Test
    public void documentHelpLoadsFaq() {
        DocQAActivity.Companion.start(host(), "https://docs.example/app/explain/app", "FAQ");
        assertEquals("https://docs.example/app/explain/app", loadedUrl(open(DocQAActivity.class)));
    }

    /** J2: the accessibility prompt's confirm opens the system accessibility settings and closes. */
    @Test
    public void accessibilityPromptOpensSettings() {
        Activity prompt = Robolectric.buildActivity(AncillaryDialogActvity.class).setup().get();
        prompt.findViewById(R.id.btn_ok).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    /** K4: account info opens. */
    @Test
    public void accountInfoOpens() {
        AccountInfoActivity.Companion.start(host());
        open(AccountInfoActivity.class);
    }

    /** K6: account cancellation opens. */
    @Test
    public void accountCancellationOpens() {
        LogoutActivity.Companion.start(app);
        open(LogoutActivity.class);
    }

    private Activity host() {
        Activity host = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the profile opened by itself
        }
        return host;
    }

    private Activity open(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());
        return activity;
    }

    private static String loadedUrl(Activity page) {
        WebView web = find(page.getWindow().getDecorView());
        assertNotNull("no web view", web);
        return shadowOf(web).getLastLoadedUrl();
    }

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
