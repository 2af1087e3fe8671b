package app.translate.report2;

import app.stats.UmengAnalytics;

/**
 * Each method sends only a fixed event name with no parameters. The strings must stay exactly as
 * written to keep counting under the same events.
 */
public class TranCountReporter {

    public void reportWordNum() {
        UmengAnalytics.onEvent("sogoutran_word_num");
    }

    public void reportSentenceNum() {
        UmengAnalytics.onEvent("sogoutran_sentence_num");
    }

    public void reportCopyNum() {
        UmengAnalytics.onEvent("sogoutran_copy_num");
    }

    public void reportFullscreenNum() {
        UmengAnalytics.onEvent("sogoutran_fullscreen_num");
    }

    public void reportCorrectionNum() {
        UmengAnalytics.onEvent("sogoutran_correction_num");
    }
}
