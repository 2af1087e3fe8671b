package com.evrovan.translator;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.evrovan.translator.feed.CommonWebViewActivity;
import com.evrovan.translator.feed.news.NewsDetailActivity;
import com.evrovan.translator.home.EntryActivity;
import com.evrovan.translator.home.EntryTransparentActivity;
import app.collect.PushHelper;
import com.evrovan.translator.splash.SplashShowActivity;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import folder.cache.PreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ways into the app after consent: guide, splash image, push, deep link, the ball's trampoline (A2, A3, M1, M2, J4). */
@RunWith(RobolectricTestRunner.class)
public class StartPathJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreed() {
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v3", true);
    }

    /** A2: with no downloaded guide, the bundled guide page shows, without indicator dots. */
    @Test
    public void guideShowsBundledPage() {
        Activity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, ((ViewGroup) guide.findViewById(R.id.dot_layout)).getChildCount());
    }

    /** A3: skipping the splash image goes home. */
    @Test
    public void skippingSplashImageGoesHome() {
        SplashShowActivity.Companion.launch(app, null);
        Activity splash = Robolectric.buildActivity(SplashShowActivity.class, next()).setup().get();
        splash.findViewById(R.id.tvSplashJump).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertEquals(EntryActivity.class.getName(), next().getComponent().getClassName());
    }

    /** M1: a tapped article push goes through the splash to home, which opens the article. */
    @Test
    public void articlePushOpensArticle() {
        PushHelper.getInstance().jumpByPushMessage(app, "{\"action\":\"jump_feed\",\"jump_feed\":"
                + "{\"feedId\":\"42\",\"feedLink\":\"https://www.translator.example/feed/42\",\"notiTitle\":\"News\"}}", false);
        Intent viaSplash = next();
        assertEquals(SplashActivity.class.getName(), viaSplash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, viaSplash).setup();
        Intent home = waitForNext();
        assertEquals(EntryActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(EntryActivity.class, home).setup();
        Intent article = waitFor(NewsDetailActivity.class);
        assertEquals("42", article.getStringExtra("feed_id"));
        assertEquals("https://www.translator.example/feed/42", article.getStringExtra("feed_link"));
    }

    /** M1: a text push goes through the splash to home, which translates the pushed text. */
    @Test
    public void textPushOpensTranslation() {
        pushToHome("{\"action\":\"jump_translate\",\"jump_translate\":true,"
                + "\"trans_txt\":\"good morning\",\"from_lan\":\"en\",\"to_lan\":\"zh-CHS\"}");
        JumpTranslateInfo info = waitFor(NormalStackTranslateActivity.class).getParcelableExtra("translated_activity");
        assertEquals("good morning", info.getOriginalText());
        assertEquals("en", info.getFromLanType());
    }

    /** M1: a dialogue push reaches home before its pages exist; home still comes up. */
    @Test
    public void dialoguePushLeavesHomeRunning() {
        assertFalse(pushToHome("{\"action\":\"jump_dialog\"}").isFinishing());
    }

    private Activity pushToHome(String message) {
        PushHelper.getInstance().jumpByPushMessage(app, message, false);
        Robolectric.buildActivity(SplashActivity.class, next()).setup();
        Activity home = Robolectric.buildActivity(EntryActivity.class, waitForNext()).setup().get();
        idle();
        return home;
    }

    /** M2: a "word" link opens text translation of its key, guessing English to Chinese for letters. */
    @Test
    public void wordLinkOpensTextTranslation() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("evrovan://word?key=i%20love&result=1"));
        link.setClass(app, EntryActivity.class);
        Robolectric.buildActivity(EntryActivity.class, link).setup();
        JumpTranslateInfo info = waitFor(NormalStackTranslateActivity.class).getParcelableExtra("translated_activity");
        assertEquals("i love", info.getOriginalText());
        assertEquals("en", info.getFromLanType());
        assertEquals("zh-CHS", info.getToLanType());
        assertEquals(13, info.getFromPage());
    }

    /** M2: a "web" link opens the in-app web page with the decoded address. */
    @Test
    public void webLinkOpensWebPage() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("evrovan://web?jumpLink=" + Uri.encode("https://www.translator.example/act")));
        link.setClass(app, EntryActivity.class);
        Robolectric.buildActivity(EntryActivity.class, link).setup();
        Intent web = waitFor(CommonWebViewActivity.class);
        assertTrue(web.getStringExtra("url").startsWith("https://www.translator.example/act"));
    }

    /** J4: the ball's trampoline closes itself and brings the app to the front. */
    @Test
    public void ballTrampolineBringsAppToFront() {
        Activity trampoline = Robolectric.buildActivity(EntryTransparentActivity.class).setup().get();
        assertTrue(trampoline.isFinishing());
        assertNotNull(next());
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    // Home routes from a background start-up task; give it real time too.
    private Intent waitForNext() {
        for (int i = 0; i < 30 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            sleep();
        }
        return next();
    }

    private Intent waitFor(Class<?> screen) {
        for (int i = 0; i < 30; i++) {
            Intent intent;
            while ((intent = next()) != null) {
                if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
            }
            sleep();
        }
        throw new AssertionError(screen.getName() + " was not started");
    }

    private static void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
