/*
 * Builds one timed report per request into a string buffer. startRecord opens the record with
 * device info, the language pair and the start time. endRecord, endWithCode or endWithMessage
 * append a closing entry, send the whole buffer with the flag set to true, and reset startTime.
 * reportFirstUse sends a single event per install, tracked by a boolean in the DataReport
 * preferences. All methods are synchronized on the tracker, and startRecord must come before any
 * end method, because buffer is null until then.
 */
package app.ocr.online.net;

import android.content.Context;
import android.content.SharedPreferences;

import app.report.AbstractReporter;

public class ReportTracker extends AbstractReporter {

    public long startTime = 0;

    public StringBuilder buffer;

    public Context context;

    public ReportTracker(Context context) {
        super(context);
        this.context = context;
    }

    public synchronized void reportFirstUse() {
        SharedPreferences sp = context.getSharedPreferences("DataReport", Context.MODE_PRIVATE);
        // The flag is written before the report is sent, so the event is not sent again even if
        // sending fails.
        if (!sp.getBoolean("DataReport", false)) {
            sp.edit().putBoolean("DataReport", true).apply();
            String firstUseLog = formatLogWithInfo("7", "1");
            reportManager.report(firstUseLog);
        }
    }

    /**
     * Each call replaces the buffer, discarding any record that was started but never ended.
     */
    public synchronized void startRecord(String from, String to, boolean voice) {
        startTime = System.currentTimeMillis();
        buffer = new StringBuilder();
        buffer.append(buildInfo());
        buffer.append(formatLogFull("4", "98", from, to, voice ? "1" : "0"));
        buffer.append(formatLog("4", "105", startTime + ""));
    }

    public synchronized void endWithCode(int code) {
        endWithMessage(String.valueOf(code));
    }

    /**
     * Appends the close entry with the original start time, then zeroes startTime; the buffer
     * itself is kept until the next startRecord.
     */
    public synchronized void endWithMessage(String message) {
        buffer.append(formatLog("4", "107", startTime + "", message));
        reportManager.reportWithFlag(buffer.toString(), true);
        startTime = 0;
    }

    public synchronized void endRecord() {
        buffer.append(formatLog("4", "106", startTime + ""));
        reportManager.reportWithFlag(buffer.toString(), true);
        startTime = 0;
    }

}
