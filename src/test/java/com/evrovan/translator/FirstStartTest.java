/*
 * Drives a new user's first start under Robolectric. The splash shows its privacy dialog; agreeing
 * stores the v3 flag and opens the welcome page; entering opens home; a second splash start then
 * goes on without the dialog. Two more tests cover home without a network, where an error row
 * shows until a retry after the connection returns loads the feed, and the updated-policy dialog,
 * whose privacy link opens a web page. Robolectric records started activities without running
 * them, so each step reads the next started intent and builds the target activity from it by hand,
 * which carries the intent's extras into the new page.
 */
package com.evrovan.translator;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baseui.widgets.webview.GeneralWebViewActivity;
import com.evrovan.translator.home.EntryActivity;
import com.evrovan.translator.splash.SplashShowActivity;
import com.evrovan.translator.welcome.WelcomeActivity;

import app.network.ApiUrls;
import app.ui.ClickThrottle;
import folder.cache.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new user's first start: the privacy dialog, agreeing, the welcome page, then home with the stand-in's content. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirstStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pacedFrames() {
        // Pausing frames keeps home's rotating hot words from busying the looper, and dropping
        // Glide's singleton avoids an earlier test's dead context.
        Screens.pauseFrames();
    }

    @Test
    public void agreeingLeadsThroughWelcomeToHomeWithContentAndIsRemembered() throws Exception {
        // No privacy flag is set in this test, so the splash shows its dialog.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof SplashActivity.PrivacyDialog);
        // The flag is read right after the click, so agreeing must store it at once.
        privacy.findViewById(R.id.button_adopt).performClick();
        assertTrue(PreferenceManager.getInstance().getBoolean("privacy_protocol_shown_v3", false));

        // Only the intent is recorded; the welcome page is built from it below.
        Intent welcome = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        idle();
        guide.findViewById(R.id.tv_enter).performClick();
        Intent next = nextStarted();
        assertEquals(EntryActivity.class.getName(), next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(EntryActivity.class, next).setup().get();
        idle();
        RecyclerView feed = home.findViewById(R.id.recyclerview);
        TextView box = home.findViewById(R.id.ctv_input);
        // Waits for the loaded feed: the list must be shown and hold more than three rows.
        assertTrue("no feed rows", Screens.waitFor(() -> feed.isShown() && feed.getAdapter().getItemCount() > 3));
        // The box rotates its hot word, so whichever of these five words is showing passes.
        assertTrue("no hot word", Screens.waitFor(() -> Arrays.asList("good morning", "早上好", "thank you", "你好",
                "see you tomorrow").contains(box.getText().toString())));
        for (int tile : new int[]{R.id.rl_camera, R.id.rl_audio, R.id.rl_doc, R.id.rl_wordbook, R.id.rl_write_assist}) {
            assertTrue(home.findViewById(tile).isShown());
        }
        Screens.save(home, "home");
        // the loaded feed ends without the footer's error row
        int last = feed.getAdapter().getItemCount() - 1;
        // Scrolling to the last position binds its holder, so its item view can be checked.
        feed.scrollToPosition(last);
        assertTrue("error footer under the feed", Screens.waitFor(() -> feed.findViewHolderForAdapterPosition(last) != null
                && !feed.findViewHolderForAdapterPosition(last).itemView.isShown()));
        Screens.save(feed, "home-feed-end");

        // Emptying the queue lets nextStarted below see only what the second splash starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen itself opened
        }
        // Forgets earlier dialogs, so the null check below fails only if the second start shows
        // one.
        ShadowDialog.reset();
        // Second start, with the v3 flag now stored from the click above.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // home, or first the splash picture that home stored
        assertTrue(Arrays.asList(EntryActivity.class.getName(), SplashShowActivity.class.getName())
                .contains(nextStarted().getComponent().getClassName()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** With no answer (offline, nothing cached) home shows its box, tiles and the error row; retry once online loads the feed. */
    @Test
    public void offlineHomeShowsErrorAndRetryLoadsFeed() throws Exception {
        agreed();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Keeps the current network to restore for the retry, then reports no active network so
        // home's requests fail.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity home = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // The error view is checked for null first, since findViewById may not find it until the
        // failed load.
        assertTrue(Screens.waitFor(() -> home.findViewById(R.id.error_view) != null && home.findViewById(R.id.error_view).isShown()));
        assertTrue(home.findViewById(R.id.rl_entry).isShown());
        assertTrue(home.findViewById(R.id.rl_camera).isShown());
        Screens.save(home, "home-offline");

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Zeroes ClickThrottle's static last trigger time, which otherwise carries over from
        // earlier clicks in this process, before the reload click.
        ClickThrottle.lastTriggerTime = 0;
        home.findViewById(R.id.reload_btn).performClick();
        RecyclerView feed = home.findViewById(R.id.recyclerview);
        // The same loaded-feed condition as in the first test, after which the error view must be
        // hidden.
        assertTrue(Screens.waitFor(() -> feed.isShown() && feed.getAdapter().getItemCount() > 3));
        assertTrue(!home.findViewById(R.id.error_view).isShown());
    }

    /** After a policy update the dialog's privacy link opens the privacy policy page. */
    @Test
    public void updatedPolicyDialogLinksThePrivacyPolicy() {
        // With only v2 set, the splash shows its dialog again, and this test reads that dialog's
        // text.
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_description);
        Spanned spanned = (Spanned) text.getText();
        SplashActivity.PrivacyLinkSpan link = null;
        // The description can hold several link spans; the one whose url equals the privacy policy
        // address is kept.
        for (SplashActivity.PrivacyLinkSpan span : spanned.getSpans(0, spanned.length(), SplashActivity.PrivacyLinkSpan.class)) {
            if (span.url.equals(ApiUrls.privacyPolicyUrl())) {
                link = span;
            }
        }
        // A start above 0 means the link follows other text in the description.
        assertTrue(spanned.getSpanStart(link) > 0);
        assertTrue(spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString().endsWith("隐私政策"));
        // The span starts the page from the splash activity, so the intent is read from that
        // activity's shadow.
        link.onClick(text);
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page gets its address through the GENERAL_WEB_URL extra, which is compared with the
        // full expected address.
        assertEquals("https://www.translator.example/app/privacyNew", page.getStringExtra(GeneralWebViewActivity.GENERAL_WEB_URL));
    }

    private static void agreed() {
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v3", true);
    }

    private static void idle() {
        // Moves the main looper's clock on by one second and runs every task due by then, such as
        // delayed dialogs and routing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // The splash routes after a delay and from a background thread.
    private Intent nextStarted() {
        // Peeking leaves the intent queued during the wait; it is then taken off and returned, or
        // null if none came within Screens.waitFor's 6 s.
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
