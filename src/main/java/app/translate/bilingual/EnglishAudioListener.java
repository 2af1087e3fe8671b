/*
 * When its AudioView calls onLoad, reports to DictReporter that an English-side sentence pair was
 * shown, sending the language codes and source sentence captured at bind time plus the original
 * query. A null sentence or query becomes an empty string; the language codes are passed as they
 * are.
 */
package app.translate.bilingual;

import com.calravo.audio.player.view.AudioView;

import app.translate.report2.DictReporter;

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
        String fromLan = this.fromLan;
        String toLan = this.toLan;
        String sentence = this.source;
        if (sentence == null) {
            sentence = "";
        }
        String query = this.originWord;
        if (query == null) {
            query = "";
        }
        dictReporter.logSentencePairShow(fromLan, toLan, sentence, query);
    }
}
