package com.evrovan.translator.texttranslate;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.profile.SpeedSettingActivity;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.texttranslate.worddetail.commonused.ModuleOrderAdjustActivity;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text translation and its settings pages (B1, B3, B7, B9). */
@RunWith(RobolectricTestRunner.class)
public class TextTranslateJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreed() {
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v3", true);
    }

    /** B1: text handed to the translator opens the translation page with its input page. */
    @Test
    public void handedTextOpensTranslationPage() {
        NormalStackTranslateActivity.Companion.jumpToTranslator(app,
                new JumpTranslateInfo("en", "zh-CHS", 1, "hello", "", false));
        Activity page = open(shadowOf(app).getNextStartedActivity(), NormalStackTranslateActivity.class);
        assertTrue(page.findViewById(R.id.text_translating_edit).isShown());
    }

    /** B3: the module order page lists the dictionary modules to reorder. */
    @Test
    public void moduleOrderPageListsModules() {
        ModuleOrderAdjustActivity.Companion.start(app);
        Activity page = open(shadowOf(app).getNextStartedActivity(), ModuleOrderAdjustActivity.class);
        RecyclerView modules = page.findViewById(R.id.rlAdjustModules);
        assertTrue(modules.getAdapter().getItemCount() > 0);
    }

    /** B7: the speech speed page shows the stored speed. */
    @Test
    public void speedPageShowsStoredSpeed() {
        PreferenceManager.getInstance().putInt("tts_Speed", 70);
        Activity page = open(new Intent(app, SpeedSettingActivity.class), SpeedSettingActivity.class);
        assertEquals(70, ((SeekBar) page.findViewById(R.id.sb_progress)).getProgress());
    }

    /** B9: a result opens full screen with its text. */
    @Test
    public void fullScreenShowsResult() {
        Intent intent = new Intent(app, FullActivity.class).putExtra(FullActivity.FULL_RESULT, "你好")
                .putExtra(FullActivity.FULL_FROM_LAN, "en");
        Activity page = open(intent, FullActivity.class);
        assertEquals("你好", ((TextView) page.findViewById(R.id.full_result)).getText().toString());
    }

    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());
        return activity;
    }
}
