/*
 * Sends the dialogue screen's usage events through the inherited report helper, from one lazily
 * created shared instance. Each method maps one user action to a fixed event code. Methods that
 * take text or a time add that value as a parameter, and a null value is sent as an empty string.
 */
package app.dialogue.report;

import com.evrovan.translator.report.BaseDataReporter;

/**
 * Reports the events of the dialogue translation screen. Every event passes "12", the dialogue
 * location, first and its own code second; events with a value add it as a parameter.
 */
public final class DialogueReporter extends BaseDataReporter {
    /**
     * Shared with AsrErrorReporter, so the events of both classes carry the same location.
     */
    public static final String LOCATION = "12";

    public static final Companion Companion = new Companion();
    private static volatile DialogueReporter instance;

    public static final class Companion {
        public DialogueReporter getInstance() {
            return DialogueReporter.getInstance();
        }
    }

    /**
     * Double-checked locking on the volatile field: at most one instance is created, even when
     * threads race.
     */
    public static DialogueReporter getInstance() {
        if (instance == null) {
            synchronized (DialogueReporter.class) {
                if (instance == null) {
                    instance = new DialogueReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Codes 1 to 14 carry no parameter; the code alone names the action.
     */
    public void reportEnterDialogue() {
        dataHelper.report(buildLog(LOCATION, "1"));
    }

    public void reportSessionStart() {
        dataHelper.report(buildLog(LOCATION, "2"));
    }

    public void reportSourcePronounce() {
        dataHelper.report(buildLog(LOCATION, "3"));
    }

    public void reportTargetPronounce() {
        dataHelper.report(buildLog(LOCATION, "4"));
    }

    public void reportViewMore() {
        dataHelper.report(buildLog(LOCATION, "5"));
    }

    public void reportToLanguageChange() {
        dataHelper.report(buildLog(LOCATION, "6"));
    }

    public void reportFromLanguageChange() {
        dataHelper.report(buildLog(LOCATION, "7"));
    }

    public void reportSwitchClick() {
        dataHelper.report(buildLog(LOCATION, "8"));
    }

    public void reportClear() {
        dataHelper.report(buildLog(LOCATION, "9"));
    }

    public void reportBack() {
        dataHelper.report(buildLog(LOCATION, "10"));
    }

    public void reportShareClick() {
        dataHelper.report(buildLog(LOCATION, "11"));
    }

    /**
     * Event code 12 equals LOCATION only by value; the two are passed as separate arguments.
     */
    public void reportTranslateError() {
        dataHelper.report(buildLog(LOCATION, "12"));
    }

    public void reportDelete() {
        dataHelper.report(buildLog(LOCATION, "13"));
    }

    public void reportReTranslate() {
        dataHelper.report(buildLog(LOCATION, "14"));
    }

    /**
     * Codes 15 to 18 send the affected text itself as the parameter.
     */
    public void reportCopy(String text) {
        dataHelper.report(buildLogWithParams(LOCATION, "15", text == null ? "" : text));
    }

    public void reportEdit(String text) {
        dataHelper.report(buildLogWithParams(LOCATION, "16", text == null ? "" : text));
    }

    public void reportCollect(String text) {
        dataHelper.report(buildLogWithParams(LOCATION, "17", text == null ? "" : text));
    }

    public void reportUnCollect(String text) {
        dataHelper.report(buildLogWithParams(LOCATION, "18", text == null ? "" : text));
    }

    /**
     * duration and time are passed as strings, exactly as the caller formatted them.
     */
    public void reportStayDuration(String duration) {
        dataHelper.report(buildLogWithParams(LOCATION, "19", duration == null ? "" : duration));
    }

    public void reportTime(String time) {
        dataHelper.report(buildLogWithParams(LOCATION, "20", time == null ? "" : time));
    }

    /** The left or right speaker confirmed the text to translate. */
    public void reportConfirmTranslate(boolean isLeft) {
        // isLeft true sends "1"; false sends "2".
        dataHelper.report(buildLogWithParams(LOCATION, "21", isLeft ? "1" : "2"));
    }

    /** One translation took duration milliseconds, between the two languages of the session. */
    public void reportTranslateRequest(long duration, String fromCode, String toCode) {
        // The milliseconds become decimal text, e.g. 850 gives "850". The language codes are
        // passed unchanged, null included.
        dataHelper.report(buildLogWithParams(LOCATION, "22", String.valueOf(duration), fromCode, toCode));
    }
}
