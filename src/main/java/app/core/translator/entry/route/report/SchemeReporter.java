package app.core.translator.entry.route.report;

import ocr.translate.Logger2;

/**
 * Reports an outside scheme that opens the translate page: whether its parameters were valid and
 * the "source" it names. No event code is given for it, so it goes to the debug log under the
 * "SchemeReporter" tag. One instance, through Companion.getInstance().
 */
public final class SchemeReporter {
    public static final Companion Companion = new Companion();

    private static final SchemeReporter INSTANCE = new SchemeReporter();

    private SchemeReporter() {
    }

    public final void reportSchemeJump(boolean valid, String source) {
        Logger2.logDebug("SchemeReporter", "scheme jump valid=" + valid + " source=" + source);
    }

    public static final class Companion {
        private Companion() {
        }

        public final SchemeReporter getInstance() {
            return INSTANCE;
        }
    }
}
