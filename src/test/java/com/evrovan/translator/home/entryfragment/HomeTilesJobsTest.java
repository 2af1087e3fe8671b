package com.evrovan.translator.home.entryfragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.Screens;
import com.evrovan.translator.cameratranslate.activity.CameraActivity;
import com.evrovan.translator.dialoguetranslate.DialogueTranslatorActivity;
import com.evrovan.translator.dialoguetranslate.VoiceJobsTest;
import com.evrovan.translator.home.EntryActivity;
import com.evrovan.translator.home.NetworkReceiver;
import com.evrovan.translator.language.LanManager;
import com.evrovan.translator.offline.activity.OfflinePackageActivity;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import java.time.Duration;

import app.dict.offline.bean.OfflinePackageInfoBean;
import app.language.picker.LanguageStore;
import app.offline.OfflinePackageLoader;
import app.offline.OfflinePackageManager;
import app.ui.ClickThrottle;
import app.voice.token.VoiceTokenManager;
import folder.cache.PreferenceManager;
import g.l.p.startup.AppInitializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's input box and feature tiles, each opening its job. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTilesJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreedAndGranted() {
        Screens.pauseFrames();
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v3", true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The input box opens text translation, marked as coming from home (type 1). */
    @Test
    public void inputBoxOpensTextTranslation() {
        Intent intent = tap(R.id.rl_entry);
        assertEquals(NormalStackTranslateActivity.class.getName(), intent.getComponent().getClassName());
        JumpTranslateInfo info = intent.getParcelableExtra("translated_activity");
        assertEquals(1, info.getFromPage());
    }

    /** As a new hot word fades in, only the word fades: the view drawing the green box stays opaque. */
    @Test
    public void hotWordFadesInsideTheBox() throws Exception {
        Activity home = Robolectric.buildActivity(EntryActivity.class).setup().get();
        idle();
        View entry = home.findViewById(R.id.rl_entry);
        assertTrue(Screens.waitFor(() -> entry.getAlpha() > 0f && entry.getAlpha() < 1f, 100, 50));
        View box = entry;
        while (box.getBackground() == null) {
            box = (View) box.getParent();
        }
        assertTrue(box.isShown());
        assertEquals(1f, box.getAlpha(), 0f);
        Screens.save(home, "home-hot-word-fading");
    }

    /** With the microphone granted, the audio tile opens the dialogue translator: its language pair and welcome
     *  rows show; holding the left (English) mic while "good morning" is heard gives a bubble with the stand-in's
     *  translation, which auto-play hands to the synthesis SDK. */
    @Test
    @Config(shadows = VoiceJobsTest.Microphone.class)
    public void audioTileOpensDialogue() {
        AppInitializer.INSTANCE.initSdks();
        Activity dialogue = open(tap(R.id.rl_audio), DialogueTranslatorActivity.class);
        assertEquals("英语", ((TextView) dialogue.findViewById(R.id.tv_from_lan)).getText().toString());
        assertEquals("中文", ((TextView) dialogue.findViewById(R.id.tv_to_lan)).getText().toString());
        assertTrue(((RecyclerView) dialogue.findViewById(R.id.dialogue_list)).getAdapter().getItemCount() > 0);

        VoiceJobsTest.waitFor(() -> VoiceTokenManager.INSTANCE.getToken() != null);
        try {
            View bubble = VoiceJobsTest.speak(dialogue, R.id.ll_bottom_left_language, "good morning");
            assertEquals("good morning", ((TextView) bubble.findViewById(R.id.originalText)).getText().toString());
            assertEquals("[zh-CHS] good morning", ((TextView) bubble.findViewById(R.id.translatedText)).getText().toString());
            VoiceJobsTest.waitFor(() -> VoiceJobsTest.spoken("text=[zh-CHS] good morning"));
        } finally {
            System.clearProperty("app.speech");
        }
    }

    /** Text translation's voice page (page 4, as EntryFragment.goTranslator(0) opens it); its record button, while
     *  "good morning" is heard, fills the box and translates it, and "done" shows the lookup's result. */
    @Test
    @Config(shadows = VoiceJobsTest.Microphone.class)
    public void voicePageRecordsAndTranslates() {
        AppInitializer.INSTANCE.initSdks();
        Intent intent = new Intent(app, NormalStackTranslateActivity.class)
                .putExtra("translated_activity", new JumpTranslateInfo("", "", 4, "", "", false));
        ActivityController<NormalStackTranslateActivity> controller = Robolectric.buildActivity(NormalStackTranslateActivity.class, intent).setup();
        Activity page = controller.get();
        idle();
        VoiceJobsTest.waitFor(() -> VoiceTokenManager.INSTANCE.getToken() != null);
        System.setProperty("app.speech", "good morning");
        try {
            page.findViewById(R.id.btn_prepare_record).performClick();
            TextView box = page.findViewById(R.id.voice_trans_edit);
            VoiceJobsTest.waitFor(() -> "good morning".equals(box.getText().toString()));
            TextView result = page.findViewById(R.id.voice_trans_result);
            // the stand-in finds the English of the heard text and translates it into Chinese
            VoiceJobsTest.waitFor(() -> "[zh-CHS] good morning".equals(result.getText().toString()));
            page.findViewById(R.id.voice_recording_done).performClick();
            // the lookup's result page comes up with the record button back for the next try
            VoiceJobsTest.waitFor(() -> page.findViewById(R.id.btn_prepare_record).isShown());
        } finally {
            System.clearProperty("app.speech");
            // Its window goes: the page's late answers would lay it out while the next test's app is being set up.
            controller.pause().stop().destroy();
        }
    }

    /** With camera and storage granted, the camera tile opens the camera screen: its language bar shows
     *  the camera's stored pair and the take-picture page is in. */
    @Test
    public void cameraTileOpensCamera() {
        Intent intent = tap(R.id.rl_camera);
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        Activity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        idle();
        assertFalse(camera.isFinishing());
        LanguageStore languages = LanManager.LanManagerCompanion.getInstance().getManager(3);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.rl_land_bar).getVisibility());
        assertEquals(languages.getCurrent().getLan(), ((TextView) camera.findViewById(R.id.tv_from_lan)).getText().toString());
        assertEquals(languages.getSelected().getLan(), ((TextView) camera.findViewById(R.id.tv_to_lan)).getText().toString());
        assertNotNull(camera.findViewById(R.id.camera_view));
    }

    /** The language row opens text translation with its language list open; picking 日语 puts it in the pair. */
    @Test
    public void languageRowPicksThePairOfTextTranslation() throws Exception {
        Intent intent = tap(R.id.rl_language);
        JumpTranslateInfo info = intent.getParcelableExtra("translated_activity");
        assertTrue(info.getOpenLanguage());
        Activity text = open(intent, NormalStackTranslateActivity.class);
        RecyclerView list = text.findViewById(R.id.xlv_product);
        assertTrue(Screens.waitFor(() -> list.isShown() && list.getChildCount() > 2));
        View japanese = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("日语".equals(((TextView) list.getChildAt(i).findViewById(R.id.language_name)).getText().toString())) {
                japanese = list.getChildAt(i);
            }
        }
        Screens.save(text, "language-list");
        japanese.performClick();
        idle();
        String pair = ((TextView) text.findViewById(R.id.iv_language_left)).getText() + "→"
                + ((TextView) text.findViewById(R.id.iv_language_right)).getText();
        assertTrue(pair, pair.contains("日语"));
        Screens.save(text, "language-picked");
    }

    /** The user queued 日语 and 韩语 on mobile data; the home screen listens for connectivity changes (it registers
     *  from its background start-up, after the offline package request), and once Wi-Fi comes both packages are
     *  fetched and unpacked, and 离线翻译包 lists them as 已下载. */
    @Test
    public void homeListensForNetworkChanges() throws Exception {
        OfflinePackageManager.instance.setAutoDownloadLanguage("ja");
        OfflinePackageManager.instance.setAutoDownloadLanguage("ko");
        Robolectric.buildActivity(EntryActivity.class).setup(); // on Robolectric's default network, mobile data
        assertTrue(Screens.waitFor(this::networkReceiverRegistered));
        // Home's start-up lists the packages (in this app's folders); the queued ones wait for Wi-Fi.
        assertTrue(Screens.waitFor(() -> packageDirectory("zh_ko").getPath().startsWith(app.getFilesDir().getPath())));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the receiver reads the name that the system gives
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("not fetched on Wi-Fi", Screens.waitFor(() -> new File(packageDirectory("zh_ja"), "mt_version.json").exists()
                && new File(packageDirectory("zh_ko"), "mt_version.json").exists(), 150, 100));
        Activity page = Robolectric.buildActivity(OfflinePackageActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        assertTrue(Screens.waitFor(() -> downloaded(list, "中日离线包") && downloaded(list, "中韩离线包")));
        Screens.save(page, "offline-packages");
    }

    private static File packageDirectory(String name) {
        for (OfflinePackageInfoBean info : OfflinePackageLoader.getInstance().getPackages()) {
            if (name.equals(info.getPackageName())) {
                return new File(info.getDirectory());
            }
        }
        return new File("");
    }

    /** Whether the page's row of that package shows 已下载. */
    private static boolean downloaded(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.text)).getText())) {
                return row.findViewById(R.id.for_retry).isShown();
            }
        }
        return false;
    }

    private boolean networkReceiverRegistered() {
        boolean found = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            found |= wrapper.getBroadcastReceiver() instanceof NetworkReceiver
                    && wrapper.getIntentFilter().hasAction("android.net.conn.CONNECTIVITY_CHANGE");
        }
        return found;
    }

    private Intent tap(int id) {
        Activity home = Robolectric.buildActivity(EntryActivity.class).setup().get();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen opened by itself
        }
        ClickThrottle.lastTriggerTime = 0;
        home.findViewById(id).performClick();
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
