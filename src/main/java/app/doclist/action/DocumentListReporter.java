/*
 * Sends analytics events through dataHelper, using a single shared instance. Each reportEventNNN
 * method passes a fixed id to reportEvent, which builds a log line with head "9". The page and
 * file count methods instead use head "7" with ids 702 and 703, and send the count as text.
 */
package app.doclist.action;

import com.evrovan.translator.report.BaseDataReporter;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentListReporter extends BaseDataReporter {

    public static final DocumentListReporter INSTANCE = new DocumentListReporter();

    public final void reportEvent927() {
        reportEvent("927");
    }

    public final void reportEvent946() {
        reportEvent("946");
    }

    public final void reportEvent947() {
        reportEvent("947");
    }

    public final void reportEvent948() {
        reportEvent("948");
    }

    public final void reportEvent949() {
        reportEvent("949");
    }

    public final void reportEvent950() {
        reportEvent("950");
    }

    public final void reportEvent951() {
        reportEvent("951");
    }

    public final void reportEvent952() {
        reportEvent("952");
    }

    public final void reportEvent953() {
        reportEvent("953");
    }

    public final void reportEventClick961() {
        reportEvent("961");
    }

    public final void reportEventShow() {
        reportEvent("962");
    }

    public final void reportEvent965() {
        reportEvent("965");
    }

    public final void reportEvent966() {
        reportEvent("966");
    }

    public final void reportFileCountChange(int count) {
        dataHelper.reportEvent(buildLogWithHead("7", "703", String.valueOf(count)));
    }

    public final void reportFromLanguage(@NotNull String from) {
        Intrinsics.checkParameterIsNotNull(from, "from");
        // The source language is sent as an extra value after id 964.
        reportEvent("964", from);
    }

    public final void reportPageCountChange(int count) {
        dataHelper.reportEvent(buildLogWithHead("7", "702", String.valueOf(count)));
    }

    public final void reportEvent(String id, String... values) {
        // The varargs array is copied before it is passed on, so buildLogWithHead gets its own
        // array; with no values, an empty array is passed.
        dataHelper.reportEvent(buildLogWithHead("9", id, Arrays.copyOf(values, values.length)));
    }
}
