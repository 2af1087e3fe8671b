/*
 * Robolectric tests for each way into the app once consent is stored: the guide pager, a stored
 * splash picture, tapped pushes, outside links and the transparent trampoline. Robolectric only
 * records the intents an activity starts, so each step takes the next intent from the
 * application's shadow queue and builds the activity it names by hand. Some steps wait in real
 * time as well, because home routes from background work. The queue is shared by all helpers and
 * every step that consumes it, so tests drain it before a step; otherwise an intent left by an
 * earlier screen would be taken as this step's result.
 */
package com.evrovan.translator;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evrovan.translator.cameratranslate.activity.CameraActivity;
import com.evrovan.translator.dialoguetranslate.DialogueTranslatorActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

import app.splash.SplashManager;
import app.ui.ClickThrottle;

import folder.cache.PreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ways into the app after consent: guide, splash image, push, deep link, the ball's trampoline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartPathJobsTest {

    /**
     * Every helper reads the started-intent queue from this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreed() {
        Screens.pauseFrames();
        PreferenceManager.getInstance().putString2("CURRENT_VERSION_WEL", "5.2.1"); // the welcome pages were seen
        // @Before runs ahead of every test, so both consent versions read as accepted before any
        // screen is built.
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v3", true);
    }

    /** With no downloaded guide, the bundled guide page shows its picture, without indicator dots. */
    @Test
    public void guideShowsBundledPage() throws Exception {
        // No GUIDE_LIST is stored in this test, so the guide falls back to its bundled page.
        Activity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        // A single page gets no indicator dots, so the dot container must stay empty.
        assertEquals(0, ((ViewGroup) guide.findViewById(R.id.dot_layout)).getChildCount());
        ImageView picture = guide.findViewById(R.id.img);
        // Polled rather than asserted at once: by the end of the wait the picture must be shown
        // and must hold a drawable.
        assertTrue(Screens.waitFor(() -> picture.isShown() && picture.getDrawable() != null));
        Screens.save(guide, "welcome");
    }

    /** A three-page guide; back from the last page to the first and on to the last again, 立即体验 still leads home. */
    @Test
    public void guideEnterLeadsHomeAfterPagingBack() throws Exception {
        // A guide entry is the local-image marker followed by a drawable id, so all three pages
        // use the bundled guide1 picture and nothing is downloaded.
        String page = WelcomeActivity.LOCAL_IMG_SIGN + R.drawable.guide1;
        PreferenceManager.getInstance().putList("GUIDE_LIST", java.util.Arrays.asList(page, page, page));
        Activity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // Jumps to the last page, back to the first and to the last again, without smooth
        // scrolling, idling 500 ms after each jump so the pager settles.
        for (int item : new int[]{2, 0, 2}) {
            pager.setCurrentItem(item, false);
            idle();
        }
        // The pager keeps neighbouring pages as children, and each one has its own tv_enter; the
        // one that is shown is the one tapped.
        View enter = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View e = pager.getChildAt(i).findViewById(R.id.tv_enter);
            if (e.isShown()) enter = e;
        }
        Screens.touch(enter);
        idle();
        // next() removes the first started intent from the queue, so this is the first screen the
        // tap started.
        Intent home = next();
        assertNotNull("立即体验 led nowhere", home);
        assertEquals(EntryActivity.class.getName(), home.getComponent().getClassName());
    }

    /** The splash picture that home stored from the stand-in shows on the next start and counts down to home. */
    @Test
    public void storedSplashImageCountsDownToHome() throws Exception {
        // A first home start stores a splash picture; the wait lasts until the manager has an
        // image id and the file exists on disk.
        Robolectric.buildActivity(EntryActivity.class).setup();
        assertTrue(Screens.waitFor(() -> !SplashManager.INSTANCE.getImgId().isEmpty() && SplashManager.INSTANCE.getFile().exists()));
        // The flag is static and private, so it is reached by reflection and set with a null
        // receiver.
        Field active = SplashActivity.class.getDeclaredField("isActive");
        active.setAccessible(true);
        active.setBoolean(null, false); // a new process
        // Drains the queue so the splash intent looked for below is not mixed with home's intents.
        while (next() != null) {
            // what home opened
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash starts the picture screen; waitFor skips any other started intents and
        // returns that screen's intent.
        Activity splash = Robolectric.buildActivity(SplashShowActivity.class, waitFor(SplashShowActivity.class)).setup().get();
        ImageView picture = splash.findViewById(R.id.ivSplashShowContent);
        TextView skip = splash.findViewById(R.id.tvSplashJump);
        // The failure message lists the drawable, the skip label's visibility, whether the screen
        // is finishing, and the next queued intent.
        assertTrue("picture " + picture.getDrawable() + " skip " + skip.getVisibility() + " " + skip.isShown() + " finishing "
                + splash.isFinishing() + " " + shadowOf(app).peekNextStartedActivity(),
                Screens.waitFor(() -> picture.getDrawable() != null && skip.isShown()));
        // The countdown label starts at 3.
        assertTrue(skip.getText().toString().endsWith("3"));
        Screens.save(splash, "splash");
        // Four seconds of looper time run the three-second countdown to its end, after which home
        // must be the next started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(EntryActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * A tapped push goes through the splash to home, which opens its screen: the article, the pushed text's
     * translation, the camera (to the menu mode or to text), the dialogue and text translation.
     */
    @Test
    public void pushesOpenTheirScreens() throws Exception {
        pushToHome("{\"action\":\"jump_feed\",\"jump_feed\":"
                + "{\"feedId\":\"42\",\"feedLink\":\"https://www.translator.example/feed/42\",\"notiTitle\":\"News\"}}");
        // waitFor passes over the splash and home intents that come before it in the queue.
        Intent article = waitFor(NewsDetailActivity.class);
        assertEquals("42", article.getStringExtra("feed_id"));
        assertEquals("https://www.translator.example/feed/42", article.getStringExtra("feed_link"));
        pushToHome("{\"action\":\"jump_translate\",\"jump_translate\":true,"
                + "\"trans_txt\":\"good morning\",\"from_lan\":\"en\",\"to_lan\":\"zh-CHS\"}");
        JumpTranslateInfo info = waitFor(NormalStackTranslateActivity.class).getParcelableExtra("translated_activity");
        assertEquals("good morning", info.getOriginalText());
        assertEquals("en", info.getFromLanType());

        // Granting these up front lets the camera and dialogue screens pass their permission
        // checks.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each row holds a push message, the screen it must open, and the expected stored
        // TAKE_PICTURE_LAST_MODE, or null when that is not checked; for example, jump_camera false
        // must store 3 and true must store 0.
        String[][] pushes = {
                {"{\"action\":\"jump_camera\",\"jump_camera\":false}", CameraActivity.class.getName(), "3"},
                {"{\"action\":\"jump_camera\",\"jump_camera\":true}", CameraActivity.class.getName(), "0"},
                {"{\"action\":\"jump_dialog\"}", DialogueTranslatorActivity.class.getName(), null},
                {"{\"action\":\"jump_translate\",\"jump_translate\":false}", NormalStackTranslateActivity.class.getName(), null}};
        for (String[] push : pushes) {
            // Resets the throttle's static time so the previous push's jump cannot block this one.
            ClickThrottle.lastTriggerTime = 0;
            pushToHome(push[0]);
            Intent opened = waitFor(push[1]);
            // The message's hash code gives each push its own screenshot name.
            Screens.save(open(opened), "push-" + push[0].hashCode());
            if (push[2] != null) {
                // The default of -1 makes a mode that was never stored fail the comparison.
                assertEquals(Integer.parseInt(push[2]), PreferenceManager.getInstance().getInt("TAKE_PICTURE_LAST_MODE", -1));
            }
        }
    }

    /**
     * Drains the queue, hands the message to the push helper, and requires that the first started
     * screen is the splash. It then builds the splash with that intent so it carries the push, and
     * builds home from whatever the splash starts.
     */
    private Activity pushToHome(String message) {
        while (next() != null) {
            // what was opened before
        }
        PushHelper.getInstance().jumpByPushMessage(app, message, false);
        Intent viaSplash = next();
        assertEquals(SplashActivity.class.getName(), viaSplash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, viaSplash).setup();
        // Home's intent arrives from background work, so it is waited for rather than taken at
        // once.
        Activity home = Robolectric.buildActivity(EntryActivity.class, waitForNext()).setup().get();
        idle();
        return home;
    }

    /** "word" links from outside the app reach the splash, then home, then text translation in the direction of their text. */
    @Test
    public void wordLinksFromOutsideOpenTranslations() {
        // Each row is the link text and its expected source and target languages: English text
        // goes en to zh-CHS, Chinese text goes zh-CHS to en.
        String[][] links = {{"good morning", "en", "zh-CHS"}, {"早上好", "zh-CHS", "en"}};
        for (String[] link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("evrovan://word?key=" + Uri.encode(link[0]) + "&result=1"))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            // Resolution goes through the manifest's intent filters, which must route the outside
            // link to the splash.
            ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
            assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
            // The link is made explicit with the resolved class so Robolectric can build that
            // activity from it.
            Robolectric.buildActivity(SplashActivity.class, view.setClassName(app, target.activityInfo.name)).setup();
            Robolectric.buildActivity(EntryActivity.class, waitFor(EntryActivity.class)).setup();
            JumpTranslateInfo info = waitFor(NormalStackTranslateActivity.class).getParcelableExtra("translated_activity");
            assertEquals(link[0], info.getOriginalText());
            assertEquals(link[1], info.getFromLanType());
            assertEquals(link[2], info.getToLanType());
            // Links from outside must be tagged with from-page 13.
            assertEquals(13, info.getFromPage());
        }
    }

    /** A "web" link opens the in-app web page with the decoded address. */
    @Test
    public void webLinkOpensWebPage() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("evrovan://web?jumpLink=" + Uri.encode("https://www.translator.example/act")));
        // Sent straight to home, without the splash.
        link.setClass(app, EntryActivity.class);
        Robolectric.buildActivity(EntryActivity.class, link).setup();
        Intent web = waitFor(CommonWebViewActivity.class);
        // Only a prefix is checked: for this site the address may gain parameters, while the
        // other-site test below expects the address unchanged.
        assertTrue(web.getStringExtra("url").startsWith("https://www.translator.example/act"));
    }

    /** A "web" link to another site opens that address as given, without the user's login parameters. */
    @Test
    public void webLinkToOtherSiteOpensWithoutLoginParams() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("evrovan://web?jumpLink=" + Uri.encode("https://elsewhere.example/page")));
        link.setClass(app, EntryActivity.class);
        Robolectric.buildActivity(EntryActivity.class, link).setup();
        assertEquals("https://elsewhere.example/page", waitFor(CommonWebViewActivity.class).getStringExtra("url"));
    }

    /** The ball's trampoline closes itself and brings the app to the front. */
    @Test
    public void ballTrampolineBringsAppToFront() {
        Activity trampoline = Robolectric.buildActivity(EntryTransparentActivity.class).setup().get();
        // The trampoline finishes during setup and still starts something; only the presence of
        // that intent is checked.
        assertTrue(trampoline.isFinishing());
        assertNotNull(next());
    }

    /**
     * Builds whatever activity the intent names, then gives it the full real-time wait.
     */
    private static Activity open(Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // The condition is never true, so the wait always runs its whole length.
        Screens.waitFor(() -> false); // its requests' answers
        return screen;
    }

    private Intent next() {
        // Removes and returns the head of the queue, or null when the queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    // Home routes from a background start-up task; give it real time too.
    private Intent waitForNext() {
        // Peeking leaves the intent in the queue for next() to remove.
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 30, 500);
        return next();
    }

    private Intent waitFor(Class<?> screen) {
        return waitFor(screen.getName());
    }

    /**
     * Each poll drains the queue. The first intent whose component matches is kept, and the others
     * are recorded for the failure message. The one-element array lets the lambda set the result.
     */
    private Intent waitFor(String screen) {
        StringBuilder seen = new StringBuilder();
        Intent[] found = {null};
        Screens.waitFor(() -> {
            Intent intent;
            // Checking found first stops the draining at the match, so intents started after it
            // stay in the queue.
            while (found[0] == null && (intent = next()) != null) {
                if (intent.getComponent() != null && screen.equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                } else {
                    seen.append(' ').append(intent);
                }
            }
            return found[0] != null;
        }, 30, 500);
        if (found[0] == null) {
            // The error lists every intent passed over, to show where the route went instead.
            throw new AssertionError(screen + " was not started; started:" + seen);
        }
        return found[0];
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within 500 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A text link from outside goes through the splash and home to the text page, which translates its text. */
    @Test
    public void textLinkFromOutsideIsTranslated() throws Exception {
        // This link form carries the text, both languages and a source in its query.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("evrovan://com.evrovan.translator?text="
                + Uri.encode("good morning") + "&from=en&to=zh-CHS&source=source_common")).addCategory(Intent.CATEGORY_BROWSABLE);
        Robolectric.buildActivity(SplashActivity.class, view.setClassName(app, SplashActivity.class.getName())).setup();
        Robolectric.buildActivity(EntryActivity.class, waitFor(EntryActivity.class)).setup();
        Activity page = open(waitFor(NormalStackTranslateActivity.class));
        // The page shows the translation as the target language code in brackets followed by the
        // text; the wait lasts until such a view is shown.
        assertTrue(Screens.waitFor(() -> shows(page.getWindow().getDecorView(), "[zh-CHS] good morning")));
        Screens.save(page, "text-link");
    }

    /**
     * Depth-first search for a shown TextView whose text matches exactly; children are searched
     * only for ViewGroups.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A word link whose text holds a percent sign opens its translation instead of crashing home. */
    @Test
    public void wordLinkWithPercentSignOpensItsTranslation() throws Exception {
        // Encoding turns the percent sign into %25; the page must still show the original text
        // with its percent sign.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("evrovan://word?key=" + Uri.encode("50% off") + "&result=1"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        Robolectric.buildActivity(SplashActivity.class, view.setClassName(app, SplashActivity.class.getName())).setup();
        Robolectric.buildActivity(EntryActivity.class, waitFor(EntryActivity.class)).setup();
        Activity page = open(waitFor(NormalStackTranslateActivity.class));
        assertTrue(Screens.waitFor(() -> shows(page.getWindow().getDecorView(), "[zh-CHS] 50% off")));
    }
}
