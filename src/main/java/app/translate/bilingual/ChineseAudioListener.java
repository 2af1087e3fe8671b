/*
 * When its AudioView calls onLoad, reports to DictReporter that a Chinese-side sentence pair was
 * shown, sending the bean's language codes, the target sentence and the original query. A null
 * sentence or query is sent as an empty string. The language codes are read from the bean at load
 * time, not when the listener was created.
 */
package app.translate.bilingual;

import com.evrovan.translator.texttranslate.data.bean.DictBilingual;
import com.calravo.audio.player.view.AudioView;

import app.translate.report2.DictReporter;

public final class ChineseAudioListener implements AudioView.LoadListener {
    public final DictBilingual.BilingualData.BilingualBean bean;
    public final String target;
    public final String originWord;

    public ChineseAudioListener(DictBilingual.BilingualData.BilingualBean bean, String target, String originWord) {
        this.bean = bean;
        this.target = target;
        this.originWord = originWord;
    }

    @Override
    public final void onLoad() {
        DictReporter dictReporter = DictReporter.INSTANCE;
        String fromLan = this.bean.getFromLan();
        String toLan = this.bean.getToLan();
        String sentence = this.target;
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
