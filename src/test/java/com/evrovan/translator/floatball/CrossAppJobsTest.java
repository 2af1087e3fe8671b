/*
 * Robolectric tests cover the floating ball and the popups that translate text outside the app:
 * the ball's settings switch and menu, a hover over another app's text handled by the
 * accessibility service, the prompt shown when that service is off, screen capture and its
 * selection, the copy popup, the word-select popup and the float-ball settings' help tab. Before
 * each test the privacy flag is set, overlay drawing is granted and the window manager's static
 * instance is cleared; after each, every screen is closed. Touches are built by event() at the
 * current uptime and sent either straight to a view's onTouchEvent or through dispatchTouchEvent.
 * Accessibility node trees are assembled by hand through Robolectric's shadows, and
 * capturedScreen() draws the bitmap the capture screens read.
 */
package com.evrovan.translator.floatball;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.ancillary.AncillaryDialogActvity;
import com.evrovan.translator.ancillary.STTranslateAccessibilityService;
import com.evrovan.translator.crossing.CrossingDictActivity;
import com.evrovan.translator.floatball.view.FloatBall;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.profile.CrossingSettingActivity;
import com.evrovan.translator.profile.CrossingSettingInAppActivity;
import com.evrovan.translator.profile.feedback.FeedbackActivity;
import com.evrovan.translator.screencapture.CaptureResultActivity;
import com.evrovan.translator.screencapture.ScreenCaptureActivity;
import com.evrovan.translator.texttranslate.data.bean.WordBean;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowAccessibilityWindowInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.floatball.FloatWindowManager;
import app.translate.select.ClickWordPopupController;
import folder.cache.PreferenceManager;

import com.evrovan.translator.writeassistant.Screens;

import static com.evrovan.translator.writeassistant.Screens.open;
import static com.evrovan.translator.writeassistant.Screens.save;
import static com.evrovan.translator.writeassistant.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating ball and the cross-app popups. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CrossAppJobsTest {

    /**
     * The shadow of this application records started activities and registered services for the
     * assertions below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        // Runs after every test, so screens one test opens do not stay up into the next.
        Screens.closeAll();
    }

    @Before
    public void agreed() {
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        // Lets the ball be added as an overlay window in every test.
        ShadowSettings.setCanDrawOverlays(true);
        // Clears the static instance left by an earlier test so none of its state carries over.
        FloatWindowManager.instance = null;
    }

    /** The settings switch shows the ball; a tap opens its menu, whose entries open settings, the app and the capture. */
    @Test
    public void settingsShowTheBallWhoseMenuOpensEachEntry() {
        Activity settings = ballShownFromSettings();
        FloatWindowManager manager = FloatWindowManager.getInstance(app);
        // The switch must persist the ball's open flag, besides adding the ball.
        assertTrue(PreferenceManager.getInstance().getBoolean("FLOAT_BALL_OPEN", false));
        assertTrue(manager.floatBall.isAdded());
        save(settings.getWindow().getDecorView(), "floatball-settings");
        // Marks the process as in the background before the menu entries are tried.
        setForeground(false);

        // Parallel arrays: the menu entry at index i must start the activity class at index i;
        // both hold 3 entries.
        int[] entries = {R.id.ll_one, R.id.ll_two, R.id.ll_three};
        Class<?>[] opened = {CrossingSettingActivity.class, com.evrovan.translator.home.EntryTransparentActivity.class,
                ScreenCaptureActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // The menu is opened afresh on each pass, since choosing an entry leaves the menu.
            tap(manager.floatBall, 40, 400);
            assertTrue(manager.leftMenu.isAdded());
            if (i == 0) {
                save(manager.leftMenu, "floatball-menu");
            }
            manager.leftMenu.findViewById(entries[i]).performClick();
            // Lets the click's posted work run so the activity start reaches the queue.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Each call pops one intent, so every pass sees only the intent from its own click.
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertNotNull(opened[i].getName(), intent);
            assertEquals(opened[i].getName(), intent.getComponent().getClassName());
        }
        manager.release();
    }

    /** The ball held over another app's text sends the hover event; the service overlays the text's translation. */
    @Test
    public void ballOverTextShowsItsTranslation() {
        AccessibilityManager accessibility = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(accessibility).setEnabled(true);
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // setComponentName is called reflectively; the service info then names this app's
        // accessibility service, making it the enabled one.
        ReflectionHelpers.callInstanceMethod(info, "setComponentName",
                ReflectionHelpers.ClassParameter.from(ComponentName.class, new ComponentName(app, STTranslateAccessibilityService.class)));
        shadowOf(accessibility).setEnabledAccessibilityServiceList(Collections.singletonList(info));
        FloatWindowManager manager = FloatWindowManager.getInstance(app);
        // Both checks report success, so showing the window needs no real permission flow.
        manager.setPermissionChecker(new FloatWindowManager.PermissionChecker() {
            public boolean hasPermission(Context context) {
                return true;
            }

            public boolean requestPermission(Activity activity) {
                return true;
            }
        });
        manager.showFloatWindow(null, null);

        FloatBall ball = manager.floatBall;
        // A press at (40,400), then two moves to (40,460), a 60-pixel drag down, then 50 ms of
        // main-looper time; the last sent accessibility event must then be a hover-enter.
        ball.onTouchEvent(event(MotionEvent.ACTION_DOWN, 40, 400));
        ball.onTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 460));
        ball.onTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 460));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<AccessibilityEvent> sent = shadowOf(accessibility).getSentAccessibilityEvents();
        AccessibilityEvent hover = sent.get(sent.size() - 1);
        assertEquals(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, hover.getEventType());
        // A static rectangle on the service; the assertion requires it to have been filled with a
        // positive width by the drag.
        Rect under = STTranslateAccessibilityService.desRect;
        assertTrue(under.width() > 0);

        // Another app's window: one line of text under the ball.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo line = AccessibilityNodeInfo.obtain();
        line.setText("good morning");
        line.setVisibleToUser(true);
        // The line spans x 0 to 700 and reaches 40 px above and below the rectangle, so it covers
        // the rectangle's height and, while that lies within x 0 to 700, its width too.
        line.setBoundsInScreen(new Rect(0, under.top - 40, 700, under.bottom + 40));
        ((ShadowAccessibilityNodeInfo) Shadow.extract(root)).addChild(line);
        AccessibilityWindowInfo window = AccessibilityWindowInfo.obtain();
        ((ShadowAccessibilityWindowInfo) Shadow.extract(window)).setRoot(root);
        ((ShadowAccessibilityNodeInfo) Shadow.extract(root)).setAccessibilityWindowInfo(window);
        STTranslateAccessibilityService service = Robolectric.setupService(STTranslateAccessibilityService.class);
        ((ShadowAccessibilityService) Shadow.extract(service)).setRootInActiveWindow(root);
        ((ShadowAccessibilityRecord) Shadow.extract(hover)).setSourceNode(root);
        service.onAccessibilityEvent(hover);

        assertNotNull(service.mLayout);
        TextView translation = service.mLayout.findViewById(R.id.tv_translate_target);
        // The shown translation must contain the source text, so the line's text reached the
        // translator.
        assertTrue(waitUntil(() -> translation.getText().toString().contains("good morning")));
        assertTrue(service.mLayout.findViewById(R.id.layout_target).getVisibility() == View.VISIBLE);
        save(service.mLayout, "floatball-accessibility");
        manager.release();
    }

    /** The ball held with the service off opens the prompt: the full tips the first time, the shorter text the next. */
    @Test
    public void ballWithServiceOffPromptsFullTipsOnlyOnce() {
        // Unlike the hover test, no accessibility service is enabled here, so releasing the held
        // ball opens the prompt.
        ballShownFromSettings();
        FloatWindowManager manager = FloatWindowManager.getInstance(app);
        // Two passes: the first prompt must show the full tips string, the second the shorter
        // string, with the same gesture each time.
        for (int tips : new int[]{R.string.auxiliary_function_dialog_tips, R.string.auxiliary_function_dialog_tips_only_once}) {
            FloatBall ball = manager.floatBall;
            ball.onTouchEvent(event(MotionEvent.ACTION_DOWN, 40, 400));
            ball.onTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 460));
            ball.onTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 460));
            // The 100 ms hold lets the delayed handling of the press run before the finger is
            // lifted.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ball.onTouchEvent(event(MotionEvent.ACTION_UP, 40, 460));
            Activity prompt = open(AncillaryDialogActvity.class, shadowOf(app).getNextStartedActivity());
            TextView contents = prompt.findViewById(R.id.contents);
            assertTrue(contents.isShown());
            assertEquals(app.getString(tips), contents.getText().toString());
            prompt.findViewById(R.id.btn_cancel).performClick();
            // Cancel must finish the prompt activity.
            assertTrue(prompt.isFinishing());
        }
        manager.release();
    }

    /** The settings page's switch, tapped as a finger does, shows the ball. */
    private Activity ballShownFromSettings() {
        Activity settings = open(CrossingSettingInAppActivity.class, new Intent());
        View toggle = settings.findViewById(R.id.sb_show_floatball);
        // The touch goes through dispatchTouchEvent as a down and an up, not performClick, then a
        // second of looper time lets the ball appear.
        toggle.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        toggle.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10, 10));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return settings;
    }

    /** The capture page asks for the screen; the captured screen comes back translated over itself. */
    @Test
    public void screenCaptureTranslates() throws Exception {
        Activity capture = Robolectric.buildActivity(ScreenCaptureActivity.class).setup().get();
        // Building the capture screen must start an activity for a result at once.
        Intent asked = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertNotNull(asked);

        File file = capturedScreen();
        // The result screen reads the image path and orientation from these two extras.
        Activity result = open(CaptureResultActivity.class, new Intent(app, CaptureResultActivity.class)
                .putExtra("temp_file", file.getAbsolutePath()).putExtra("is_portrait", true));
        assertTrue(waitUntil(() -> result.findViewById(R.id.cap_contrast).isShown()));
        assertTrue(result.findViewById(R.id.crop_result).isShown());
        save(result.getWindow().getDecorView(), "floatball-capture");
    }

    /** Copied text opens the copy popup with its translation, for a word and for a sentence. */
    @Test
    public void copyPopupShowsWordAndSentence() {
        // A word and a sentence; screenshots are named by text length, 5 and 21.
        for (String copied : new String[]{"apple", "I like reading books."}) {
            Activity popup = open(CrossingDictActivity.class, new Intent(app, CrossingDictActivity.class)
                    .putExtra(CrossingDictActivity.COPY_TEXT, copied));
            TextView translation = popup.findViewById(R.id.tv_bottom);
            // The popup's lower text must contain the copied text, while the top text is the
            // copied text exactly.
            assertTrue(waitUntil(() -> translation.getText().toString().contains(copied)));
            assertEquals(copied, ((TextView) popup.findViewById(R.id.tv_top)).getText().toString());
            save(popup.getWindow().getDecorView(), "crossing-" + copied.length());
        }
    }

    /** Tapping "quick" in a page's selectable text highlights it and opens its popup with its meaning. */
    @Test
    public void selectedWordShowsItsPopup() {
        // A bare Activity hosts the selectable text view alone.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ClickableTextView text = new ClickableTextView(page);
        text.setTextSize(24);
        text.setText("The quick brown fox jumps over the lazy dog.");
        page.setContentView(text);
        // Runs the layout so getLayout() below is not null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        float x = text.getLayout().getPrimaryHorizontal(6) + text.getTotalPaddingLeft();
        float y = text.getLayout().getLineBaseline(0) + text.getTotalPaddingTop() - 4;
        text.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        text.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
        // The popup is held through a static weak reference, so both the reference and its
        // referent must be non-null before isShowing() is read.
        assertTrue(waitUntil(() -> ClickWordPopupController.lastPopupRef != null && ClickWordPopupController.lastPopupRef.get() != null
                && ClickWordPopupController.lastPopupRef.get().isShowing()));
        View popup = ClickWordPopupController.lastPopupRef.get().getContentView();
        TextView meaning = popup.findViewById(R.id.nmt_text_view);
        assertTrue(waitUntil(() -> meaning != null && meaning.getText().toString().contains("quick")));
        assertEquals("quick", ((TextView) popup.findViewById(R.id.tv_translate_word)).getText().toString());
        // The tapped word must also stay highlighted in the text view.
        assertTrue(text.isHighLighting());
        save(popup, "select-popup");
    }

    /** The text under the ball is the deepest visible leaf whose bounds hold the point; a picture's label is passed over. */
    @Test
    public void textUnderTheBallIsTheDeepestVisibleText() {
        // Created with new and never set up: getTextRect is driven with a node tree alone.
        STTranslateAccessibilityService service = new STTranslateAccessibilityService();
        // The probe point spans x 100 to 112 and y 100 to 120.
        Rect point = new Rect(100, 100, 112, 120);
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        // The picture's bounds hold the point but its class is an image, and the elsewhere text
        // sits at y 600 to 700, well below it. Only the text node matches, and it is added last so
        // the match does not depend on child order.
        AccessibilityNodeInfo picture = node("android.widget.Image", "a photo", new Rect(0, 0, 720, 400));
        AccessibilityNodeInfo text = node("android.widget.TextView", "deep text", new Rect(50, 90, 400, 130));
        AccessibilityNodeInfo elsewhere = node("android.widget.TextView", "elsewhere", new Rect(0, 600, 720, 700));
        for (AccessibilityNodeInfo child : new AccessibilityNodeInfo[]{picture, elsewhere, text}) {
            ((ShadowAccessibilityNodeInfo) Shadow.extract(root)).addChild(child);
        }
        assertTrue(service.getTextRect(root, point));
        assertEquals("deep text", service.findText);
        assertEquals(new Rect(50, 90, 400, 130), service.findRect);
        // Nothing lies at y 900 to 920, so no text is found there.
        assertTrue(!service.getTextRect(root, new Rect(100, 900, 112, 920)));
    }

    private static AccessibilityNodeInfo node(String type, String label, Rect bounds) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setClassName(type);
        node.setText(label);
        node.setVisibleToUser(true);
        node.setBoundsInScreen(bounds);
        return node;
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same uptime, with no meta state.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static void tap(View view, float x, float y) {
        // Calls onTouchEvent directly, bypassing the view's touch dispatch and any listeners
        // there.
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, x, y));
    }

    /** Whether the app's process counts as in front (the ball is used over other apps). */
    private void setForeground(boolean front) {
        // Describes this app's process alone as a running process with the chosen importance.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // The activity manager's shadow then reports only this process.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** The float-ball settings' help tab: 复制QQ号 and 复制微信号 put the account on the clipboard and say so. */
    @Test
    public void helpTabCopiesTheAccounts() {
        Activity settings = open(CrossingSettingActivity.class, new Intent());
        settings.findViewById(R.id.cs_setting_tab1).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each row holds the control's label, the text expected on the clipboard and the toast
        // expected after the click.
        String[][] copies = {{"复制QQ号", "123456789", "已复制QQ号"}, {"复制微信号", "example_account", "已复制微信号"}};
        for (String[] copy : copies) {
            // The first view in the tree whose text matches the label.
            View control = withText(settings, copy[0]);
            assertTrue(control.isShown());
            control.performClick();
            // Runs the click's posted work before the clipboard and toast are read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(copy[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(copy[2], ShadowToast.getTextOfLatestToast());
        }
        save(settings.getWindow().getDecorView(), "floatball-settings-help");
    }

    /** The float-ball settings' help tab: 意见反馈 opens the feedback page. */
    @Test
    public void helpTabOpensFeedback() {
        Activity settings = open(CrossingSettingActivity.class, new Intent());
        settings.findViewById(R.id.cs_setting_tab1).performClick();
        withText(settings, "意见反馈").performClick();
        // The next started intent must open the feedback page, whose content box shows.
        Activity form = open(FeedbackActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(form.findViewById(R.id.et_content).isShown());
        save(form.getWindow().getDecorView(), "floatball-settings-feedback");
    }

    /** A line dragged out on the capture and 翻译选区 translate that line alone, laid over it. */
    @Test
    public void screenCaptureTranslatesTheSelection() throws Exception {
        File file = capturedScreen();
        Activity capture = Robolectric.buildActivity(ScreenCaptureActivity.class).setup().get();
        // The capture screen must request its screen grab first, as in the capture test.
        assertNotNull(shadowOf(capture).getNextStartedActivityForResult());
        CaptureResultActivity result = open(CaptureResultActivity.class, new Intent(app, CaptureResultActivity.class)
                .putExtra("temp_file", file.getAbsolutePath()).putExtra("is_portrait", true));
        assertTrue(waitUntil(() -> result.findViewById(R.id.cap_contrast).isShown()));
        result.findViewById(R.id.crop_result).performClick();

        View crop = result.findViewById(R.id.crop_img);
        // A drag from (40,360) to (680,450). Lines drawn in 56 px text at baselines 300 and 420
        // put only the second line inside y 360 to 450, and the span 680 − 40 = 640 is the overlay
        // width asserted below.
        crop.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 40, 360));
        crop.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 680, 450));
        crop.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 680, 450));
        withText(result, "翻译选区").performClick();
        // The selected words must include the second line and not the first.
        assertTrue(waitUntil(() -> joined(result.captureTranslatePresenter.getWords()).contains("See you tomorrow")
                && !joined(result.captureTranslatePresenter.getWords()).contains("morning")));
        View overlay = result.findViewById(R.id.crop_result);
        assertTrue(overlay.isShown());
        assertEquals(640, overlay.getLayoutParams().width);
        save(result.getWindow().getDecorView(), "floatball-capture-selection");
    }

    private static String joined(List<WordBean> words) {
        StringBuilder text = new StringBuilder();
        // A null word list joins to an empty string; each word gives "original / translation" on
        // its own line.
        for (WordBean word : words == null ? new ArrayList<WordBean>() : words) {
            text.append(word.getOriginalText()).append(" / ").append(word.getTranslateText()).append('\n');
        }
        return text.toString();
    }

    private static View withText(Activity page, String text) {
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view carries that text.
        return found.get(0);
    }

    /** The screen as the capture hands it over: two printed lines on white, saved as a PNG. */
    private File capturedScreen() throws Exception {
        // A 720 by 1280 white canvas with two black lines at x 60, baselines 300 and 420, 56 px
        // text.
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.WHITE);
        Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
        pen.setColor(Color.BLACK);
        pen.setTextSize(56);
        new Canvas(screen).drawText("Good morning", 60, 300, pen);
        new Canvas(screen).drawText("See you tomorrow", 60, 420, pen);
        // Written to the app's files folder under a fixed name, so each call overwrites the last
        // capture.
        File file = new File(app.getFilesDir(), "screen_capture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the saved pixels.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
