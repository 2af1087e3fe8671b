package app.translate.report2;

import com.evrovan.translator.app.stat.SogouMTA;

import ocr.translate.Logger2;

/**
 * Each method sends only a fixed event name with no parameters. The strings must stay exactly as
 * written to keep counting under the same events.
 */
public class TranCountReporter {

    public void reportWordNum() {
        SogouMTA.trackCustomEvent("sogoutran_word_num");
    }

    public void reportSentenceNum() {
        SogouMTA.trackCustomEvent("sogoutran_sentence_num");
    }

    public void reportCopyNum() {
        SogouMTA.trackCustomEvent("sogoutran_copy_num");
    }

    public void reportFullscreenNum() {
        SogouMTA.trackCustomEvent("sogoutran_fullscreen_num");
    }

    public void reportCorrectionNum() {
        SogouMTA.trackCustomEvent("sogoutran_correction_num");
    }

    /**
     * No event name is known for a query without letters, so it goes to the debug log.
     */
    public void reportNonLetterQuery() {
        Logger2.logErrorWithTag("TranCountReporter", "non-letter query");
    }
}
