package app.translate.bilingual;

import com.calravo.audio.player.view.AudioView;

import app.translate.report2.DictReporter;

/**
 * Logs a sentence-pair display when English audio loads. A null source or origin word becomes an
 * empty string, and the language pair is passed as captured, nulls included.
 */
public final class EnglishAudioListener implements AudioView.LoadListener {
    public final String fromLan;
    public final String toLan;
    public final String source;
    public final String originWord;

    public EnglishAudioListener(String fromLan, String toLan, String source, String originWord) {
        this.fromLan = fromLan;
        this.toLan = toLan;
        this.source = source;
        this.originWord = originWord;
    }

    @Override
    public final void onLoad() {
        DictReporter dictReporter = DictReporter.INSTANCE;
        String str = this.fromLan;
        String str2 = this.toLan;
        String str3 = this.source;
        if (str3 == null) {
            str3 = "";
        }
        String str4 = this.originWord;
        if (str4 == null) {
            str4 = "";
        }
        dictReporter.logSentencePairShow(str, str2, str3, str4);
    }
}
