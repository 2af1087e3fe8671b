/*
 * Checks what ReportTracker writes to ReportManager's offline file for two recognition records,
 * one ended with a code and one ended with endRecord. Each record starts with an info line, then
 * log lines whose third field is an event number, the start line carrying both languages and a 0
 * or 1 flag.
 */
package app.ocr.online.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.report.AbstractReporter;
import app.report.ReportManager;

@RunWith(RobolectricTestRunner.class)
public class ReportTrackerTest {

    private static String offlineRecords(ReportManager manager) throws Exception {
        // The records are written on the manager's single worker; a task queued after them runs
        // once they are on disk.
        manager.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        File file = manager.offlineFile();
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void aRecognitionRecordIsKeptForTheNextUploadWithItsLanguagesAndResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReportManager.init(app);
        AbstractReporter.initDeviceInfo(app);
        ReportManager manager = ReportManager.getInstance();
        // The file is deleted first so that only lines written by this test are read back.
        manager.offlineFile().delete();

        ReportTracker tracker = new ReportTracker(app);
        tracker.startRecord("en", "zh-CHS", false);
        tracker.endWithCode(20005);
        tracker.startRecord("ja", "zh-CHS", true);
        tracker.endRecord();

        String[] lines = offlineRecords(manager).split("\n");
        // Each record yields four lines, so two records give eight: the first ends with a 107 line
        // carrying the code 20005, the second with a 106 line, and both info lines are identical.
        assertEquals(8, lines.length);
        assertTrue(lines[0], lines[0].startsWith("info:ocr;" + app.getPackageName() + ";"));
        assertTrue(lines[1], lines[1].startsWith("log:1;4;98;") && lines[1].endsWith(";en;zh-CHS;0;"));
        assertTrue(lines[2], lines[2].startsWith("log:1;4;105;"));
        assertTrue(lines[3], lines[3].startsWith("log:1;4;107;") && lines[3].endsWith(";20005;"));
        assertEquals(lines[0], lines[4]);
        assertTrue(lines[5], lines[5].endsWith(";ja;zh-CHS;1;"));
        assertTrue(lines[7], lines[7].startsWith("log:1;4;106;"));
        // After endRecord the tracker's startTime is back at 0.
        assertEquals(0, tracker.startTime);
    }
}
