package app.wordcard;

import com.evrovan.translator.wordstudy.WordCardV2Activity;

import app.wordbook.sync2.WordBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class WordCardRepository implements CardSource {

    @Override
    @NotNull
    public List<WordBean> getCards() {
        // A new list is returned, so callers may reorder it without touching the activity's list.
        // The WordBean objects themselves are shared. A null source gives an empty list.
        List<WordBean> resultList = new ArrayList<WordBean>();
        List<WordBean> cards = WordCardV2Activity.Companion.getCardList();
        if(cards != null) {
            for (WordBean word : cards) {
                resultList.add(word);
            }
        }
        return resultList;
    }

}
