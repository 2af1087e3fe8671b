package com.evrovan.translator.dialoguetranslate;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.Screens;
import com.evrovan.translator.profile.FangyanActivity;
import com.evrovan.translator.profile.SpeedSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ui.ClickThrottle;
import app.voice.token.VoiceTokenManager;
import folder.cache.PreferenceManager;
import g.l.p.startup.AppInitializer;
import g.l.p.v.dialogue.db.DialogueHistoryTable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogue's other direction, its bubble menu and no-speech path, and the voice settings of read-aloud. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceJobsTest.Microphone.class)
public class VoiceJobsTest {

    /** The device's microphone as the app probes it (MicrophoneUtils): Robolectric's AudioRecord sizes a 16-bit
     *  buffer for one channel, which the constructor then rejects for stereo; a device sizes it for all channels. */
    @Implements(AudioRecord.class)
    public static class Microphone {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            return 2 * channelCount * (sampleRate / 4);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** What the app's start runs once the privacy terms are agreed: the voice SDKs, their token, the players. */
    @Before
    public void started() {
        Screens.pauseFrames();
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppInitializer.INSTANCE.initSdks();
        waitFor(() -> VoiceTokenManager.INSTANCE.getToken() != null);
    }

    @After
    public void nothingHeard() {
        System.clearProperty("app.speech");
    }

    /** The right (Chinese) mic with "早上好" heard gives the reverse direction; the bubble's menu copies the
     *  translation, edits and re-translates the text and deletes the bubble; clearing empties the history. */
    @Test
    public void rightMicAndBubbleMenu() {
        Activity page = Robolectric.buildActivity(DialogueTranslatorActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.dialogue_list);
        View bubble = speak(page, R.id.ll_bottom_right_language, "早上好");
        assertEquals("[en] 早上好", text(bubble, R.id.translatedText));

        menu(page, bubble, R.id.pop_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[en] 早上好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        menu(page, bubble, R.id.pop_edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.message)).setText("晚上好");
        edit.findViewById(R.id.ok).performClick();
        waitFor(() -> "[en] 晚上好".equals(text(last(list), R.id.translatedText)));
        assertEquals("晚上好", text(last(list), R.id.originalText));

        int rows = list.getAdapter().getItemCount();
        menu(page, last(list), R.id.pop_delete);
        assertEquals(rows - 1, list.getAdapter().getItemCount());

        page.findViewById(R.id.dialogue_clean).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(page.findViewById(R.id.dialogue_empty).isShown());
        assertTrue(DialogueHistoryTable.queryPage(1, 20).isEmpty());
    }

    /** With no speech given, the recognizer fails, the screen says so and adds no bubble. */
    @Test
    public void nothingHeardShowsMessage() {
        Activity page = Robolectric.buildActivity(DialogueTranslatorActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.dialogue_list);
        int rows = list.getAdapter().getItemCount();
        ClickThrottle.lastTriggerTime = 0;
        page.findViewById(R.id.ll_bottom_left_language).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.plz_check_microphone), ShadowToast.getTextOfLatestToast());
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /** Opened without the microphone permission, the screen asks for it; refused, it says it has none. */
    @Test
    public void missingMicrophonePermissionIsAskedAndRefusalShown() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        DialogueTranslatorActivity page = Robolectric.buildActivity(DialogueTranslatorActivity.class).setup().get();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        page.onRequestPermissionsResult(3, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(page.getString(R.string.no_audio_permission), ShadowToast.getTextOfLatestToast());
    }

    /** A male Chinese voice and a new speed from the speed page, then Cantonese from the dialect page, go with
     *  the sample text to the synthesis SDK when the page reads it. */
    @Test
    public void voiceSettingsReachReadAloud() {
        Activity speed = Robolectric.buildActivity(SpeedSettingActivity.class).setup().get();
        speed.findViewById(R.id.iv_zh_man).performClick();
        SeekBar bar = speed.findViewById(R.id.sb_progress);
        bar.setProgress(80);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        String sample = ((TextView) speed.findViewById(R.id.tv_text)).getText().toString();
        waitFor(() -> spoken("language=zh voice=male speed=80 text=" + sample));

        Robolectric.buildActivity(FangyanActivity.class).setup().get()
                .findViewById(R.id.profile_cl_cantonese).performClick();
        speed.findViewById(R.id.ll_speak).performClick();
        waitFor(() -> spoken("language=yue voice=male speed=80 text=" + sample));
        assertEquals(80, PreferenceManager.getInstance().getInt("tts_Speed", 50));
    }

    /** Taps the mic, lets the stand-in hear the text until the panel shows it, taps again to end; returns the new bubble. */
    public static View speak(Activity page, int mic, String heard) {
        System.setProperty("app.speech", heard);
        RecyclerView list = page.findViewById(R.id.dialogue_list);
        int rows = list.getAdapter().getItemCount();
        waitFor(() -> page.findViewById(mic).isLaidOut());
        ClickThrottle.lastTriggerTime = 0;
        Screens.tap(page.findViewById(mic));
        TextView panel = page.findViewById(R.id.tv_translate_result);
        waitFor(() -> heard.equals(panel.getText().toString().trim()));
        ClickThrottle.lastTriggerTime = 0;
        Screens.tap(page.findViewById(mic));
        waitFor(() -> list.getAdapter().getItemCount() > rows);
        waitFor(() -> !text(last(list), R.id.translatedText).isEmpty());
        return last(list);
    }

    /** True once the synthesis SDK stand-in was asked to speak with these words in its request. */
    public static boolean spoken(String request) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TTSPlayer")) {
            if (item.msg.contains(request)) {
                return true;
            }
        }
        return false;
    }

    private static void menu(Activity page, View bubble, int action) {
        bubble.findViewById(R.id.containerOriginal).performClick();
        idle();
        page.findViewById(action).performClick();
        idle();
    }

    private static View last(RecyclerView list) {
        int position = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? list : holder.itemView;
    }

    private static String text(View bubble, int id) {
        TextView view = bubble.findViewById(id);
        return view == null || !view.isShown() ? "" : view.getText().toString();
    }

    public static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out", Screens.waitFor(condition));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Live and reopened, each speaker's bubbles take the colour of that speaker's mic and lie on its side. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reopenedDialogueShowsStoredBubbles() throws Exception {
        ActivityController<DialogueTranslatorActivity> first = Robolectric.buildActivity(DialogueTranslatorActivity.class).setup();
        likeMic(speak(first.get(), R.id.ll_bottom_left_language, "good morning"), R.id.ll_bottom_left_language);
        likeMic(speak(first.get(), R.id.ll_bottom_right_language, "晚安"), R.id.ll_bottom_right_language);
        first.pause().stop().destroy();
        Activity page = Robolectric.buildActivity(DialogueTranslatorActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.dialogue_list);
        waitFor(() -> "[en] 晚安".equals(text(last(list), R.id.translatedText)));
        likeMic(last(list), R.id.ll_bottom_right_language);
        View before = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 2).itemView;
        assertEquals("good morning", text(before, R.id.originalText));
        likeMic(before, R.id.ll_bottom_left_language);
        Screens.save(page, "dialogue_reopened");
    }

    /** The bubble's said text has the colour of the mic and lies on the mic's half of the screen. */
    private static void likeMic(View bubble, int mic) {
        View said = bubble.findViewById(R.id.containerOriginal);
        View button = said.getRootView().findViewById(mic);
        assertEquals(colour(button), colour(said));
        float middle = said.getRootView().getWidth() / 2f;
        assertEquals(centre(button) < middle, centre(said) < middle);
    }

    private static int colour(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private static float centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + view.getWidth() / 2f;
    }

    /** When the recognizer hears nothing, the recording ends with the message, so the stored dialogue can
     *  still be cleared (the clean button is refused only while recording). */
    @Test
    public void clearingWorksAfterNothingHeard() {
        Activity page = Robolectric.buildActivity(DialogueTranslatorActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.dialogue_list);
        speak(page, R.id.ll_bottom_left_language, "good morning");
        System.clearProperty("app.speech");
        ClickThrottle.lastTriggerTime = 0;
        page.findViewById(R.id.ll_bottom_left_language).performClick();
        waitFor(() -> page.getString(R.string.plz_check_microphone).equals(ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.dialogue_clean).performClick();
        Dialog clean = ShadowDialog.getLatestDialog();
        assertTrue(clean != null && clean.isShowing());
        clean.findViewById(R.id.ok).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
