/*
 * Static data-binding adapters for the word detail layouts, with no stored state. One gives an
 * audio view its clip and a play callback that reports taps. The other highlights a rare word
 * inside a text view's meaning text.
 */
package g.l.p.x0.k0.g.e.meaning;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import app.translate.report2.DictReporter;
import app.media.audio.player.bean.AudioBean;

import com.evrovan.translator.texttranslate.data.bean.DictUsual;
import com.evrovan.translator.texttranslate.data.bean.RarelyWord;
import com.calravo.audio.player.view.AudioView;

import g.l.p.rarewords.RarelyWordHighlighter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class WordBindingAdapters {
    
    
    /**
     * Because requireAll keeps its default, the adapter runs only when a layout sets all three
     * attributes. The clip is built from the URL and the text.
     */
    @BindingAdapter(value = {"ttsText", "audioUrl", "originWord"})
    public static final void bindTtsAudio(@NotNull AudioView audioView, @NotNull String text, @NotNull String url, @NotNull String originWord) {
        audioView.setAudioBean(new AudioBean(url, text));
        audioView.setPlayCallback(new AudioView.PlayCallback() {
            @Override
            public final boolean interceptPlay(View view) {
                // An empty origin word skips the report, and the callback returns false in both
                // cases.
                if (originWord.length() > 0) {
                    DictReporter.INSTANCE.logTimedWordTap(originWord, text);
                }
                return false;
            }
        });
    }
    
    @BindingAdapter(value = {"rare"})
    public static final void bindRare(@NotNull TextView textView, @NotNull DictUsual.UsualBean usualBean) {
        CharSequence rarely = usualBean.getRarely();
        // Nothing happens unless both the rare path and the rare word code are non-empty.
        // Otherwise the text view keeps whatever text it already had.
        if (rarely != null && rarely.length() > 0) {
            CharSequence rarelyWord = usualBean.getRarelyWord();
            if (rarelyWord != null && rarelyWord.length() > 0) {
                RarelyWordHighlighter highlighter = new RarelyWordHighlighter();
                highlighter.setEnabled(true);
                // The highlighter gets a one-element list that pairs this item's path with its
                // code.
                List<RarelyWord> rarelyWordList = new ArrayList<>();
                RarelyWord rarelyWord1 = new RarelyWord();
                rarelyWord1.setPath(usualBean.getRarely());
                rarelyWord1.setRarelyWordCode(usualBean.getRarelyWord());
                rarelyWordList.add(rarelyWord1);
                highlighter.setRarelyWords(rarelyWordList);
                Context context = textView.getContext();
                // Highlighting needs an Activity. If the view's context is any other Context, such
                // as a wrapper around an activity, this adapter does not draw the value at all.
                Activity activity = context instanceof Activity ? (Activity) context : null;
                if (activity != null) {
                    highlighter.setHighlightedText(textView, usualBean.getValue(), activity);
                }
            }
        }
    }
}
