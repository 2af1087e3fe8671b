package com.evrovan.translator.doctranslate_v2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.doctranslate_v2.doclist.DocumentListActivity;
import com.evrovan.translator.doctranslate_v2.home.DocumentActivity;
import com.evrovan.translator.doctranslate_v2.preview.RenbeTecActivity;
import com.evrovan.translator.welterel.mydocument.MyDocumentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import doc.preview.bottom.PreviewLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Document translation: a shared file, the preview, the downloaded documents (E2, E3, E4, E6). */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** E6: a document opened with the app is pre-selected on the document page. */
    @Test
    public void sharedDocumentIsPreselected() throws Exception {
        File pdf = new File(app.getCacheDir(), "report.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 test".getBytes("UTF-8"));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf)).setClass(app, DocumentActivity.class);
        Activity page = open(intent, DocumentActivity.class);
        assertEquals("report.pdf", ((TextView) page.findViewById(R.id.doc_home_file_name)).getText().toString());
    }

    /** E2: the translated-documents list opens from the profile and shows its title and one state panel. */
    @Test
    public void documentListOpens() {
        DocumentListActivity.Companion.start(app, DocumentListActivity.FROM_DOCUMENT_PROFILE);
        Activity list = open(shadowOf(app).getNextStartedActivity(), DocumentListActivity.class);
        assertTrue(list.findViewById(R.id.ivDocumentListBack).isShown());
        assertTrue(list.findViewById(R.id.clDocumentListLoading).isShown()
                || list.findViewById(R.id.clDocumentListNetError).isShown());
    }

    /** E3: a translated document opens in the portrait preview. */
    @Test
    public void translatedDocumentOpensPreview() {
        PreviewLauncher.instance.startPreview(host(), "en", "zh-CHS", "f1", "report.pdf", true, true,
                false, true, false, "list", 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("f1", intent.getStringExtra("key_file_id"));
        open(intent, RenbeTecActivity.class);
    }

    /** E4: the downloaded documents page opens. */
    @Test
    public void myDocumentsOpen() {
        MyDocumentActivity.Companion.start(host());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        open(intent, MyDocumentActivity.class);
    }

    private Activity host() {
        Activity host = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the document page opened by itself
        }
        return host;
    }

    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());
        return activity;
    }
}
