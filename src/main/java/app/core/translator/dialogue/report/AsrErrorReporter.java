/*
 * Sends speech recognition errors through the inherited report helper, from one lazily created
 * shared instance.
 */
package app.core.translator.dialogue.report;

import com.evrovan.translator.report.BaseDataReporter;

/**
 * Reports a speech recognition error: its code, type and message, and the screen it came from
 * ("dial" for the dialogue screen).
 */
public final class AsrErrorReporter extends BaseDataReporter {
    /**
     * Same location value as DialogueReporter; the action name separates these events.
     */
    public static final String LOCATION = "12";
    public static final String ACTION_ASR_ERROR = "asr_error";

    public static final Companion Companion = new Companion();
    private static volatile AsrErrorReporter instance;

    public static final class Companion {
        public AsrErrorReporter getInstance() {
            return AsrErrorReporter.getInstance();
        }
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the inner
     * check stops racing threads from creating two instances.
     */
    public static AsrErrorReporter getInstance() {
        if (instance == null) {
            synchronized (AsrErrorReporter.class) {
                if (instance == null) {
                    instance = new AsrErrorReporter();
                }
            }
        }
        return instance;
    }

    public void reportAsrError(int errorCode, String errorType, String from, String message) {
        // A null type or message is sent as an empty string, and the code is sent as decimal text;
        // from is passed as given.
        dataHelper.report(buildLogWithParams(LOCATION, ACTION_ASR_ERROR, String.valueOf(errorCode),
                errorType == null ? "" : errorType, from, message == null ? "" : message));
    }
}
