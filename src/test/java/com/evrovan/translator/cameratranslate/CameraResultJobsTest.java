package com.evrovan.translator.cameratranslate;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.cameratranslate.activity.ContrastSentenceActivity;
import com.evrovan.translator.cameratranslate.activity.KeyWordListActivity;
import com.evrovan.translator.cameratranslate.activity.PicContrastActivity;
import com.evrovan.translator.cameratranslate.data.bean.PicData;
import com.evrovan.translator.menu.activity.MenuAlbumActivity;
import com.evrovan.translator.texttranslate.data.bean.WordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import app.ui.ClickThrottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Pages opened from a photo result: the dish album, the image compare, the keyword list (D4, D6, D7). */
@RunWith(RobolectricTestRunner.class)
public class CameraResultJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** D4: a menu result opens the dish album. */
    @Test
    public void menuResultOpensDishAlbum() {
        open(MenuAlbumActivity.newIntent(app, new ArrayList<WordBean>()), MenuAlbumActivity.class);
    }

    /** D6: the original and translated images open side by side. */
    @Test
    public void imagesOpenForComparison() {
        Activity host = Robolectric.buildActivity(MenuAlbumActivity.class,
                MenuAlbumActivity.newIntent(app, new ArrayList<WordBean>())).setup().get();
        PicContrastActivity.Companion.start(host, new PicData("/sdcard/origin.jpg", 0), new PicData("/sdcard/trans.jpg", 0));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        open(intent, PicContrastActivity.class);
    }

    /** D6: the recognised sentences open as original/translation pairs. */
    @Test
    public void sentencesOpenAsPairs() {
        ArrayList<WordBean> pairs = new ArrayList<>();
        for (String[] pair : new String[][]{{"Good morning", "早上好"}, {"Thank you", "谢谢"}}) {
            WordBean bean = new WordBean();
            bean.setOriginalText(pair[0]);
            bean.setTranslateText(pair[1]);
            pairs.add(bean);
        }
        Intent intent = new Intent(app, ContrastSentenceActivity.class).putExtra("data", pairs)
                .putExtra("from", "en").putExtra("to", "zh-CHS").putExtra("fromPage", 1);
        Activity page = Robolectric.buildActivity(ContrastSentenceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.content_rv)).getAdapter().getItemCount());
    }

    /** D7: the photo's text opens the keyword list with its language pair. */
    @Test
    public void photoTextOpensKeywordList() {
        ClickThrottle.lastTriggerTime = 0;
        KeyWordListActivity.Companion.start(app, "en", "zh-CHS", "The quick brown fox");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("en", intent.getStringExtra("fromLan"));
        open(intent, KeyWordListActivity.class);
    }

    private static void open(Intent intent, Class<? extends Activity> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());
    }
}
