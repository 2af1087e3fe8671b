package com.evrovan.translator;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.evrovan.translator.home.EntryActivity;

import folder.cache.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new user's first start: the privacy dialog, agreeing, then the home screen; the next start goes straight home. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void agreeingOnFirstStartLeadsHomeAndIsRemembered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof SplashActivity.PrivacyDialog);

        privacy.findViewById(R.id.button_adopt).performClick();
        Intent next = nextStarted(app);
        assertTrue(PreferenceManager.getInstance().getBoolean("privacy_protocol_shown_v3", false));
        assertEquals(EntryActivity.class.getName(), next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(EntryActivity.class, next).setup().get();
        idle();
        assertNotNull(home.findViewById(R.id.acet_input));

        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen itself opened
        }
        ShadowDialog.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(EntryActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // The splash routes after a delay and from a background thread.
    private static Intent nextStarted(Application app) throws InterruptedException {
        for (int i = 0; i < 30 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        return shadowOf(app).getNextStartedActivity();
    }
}
