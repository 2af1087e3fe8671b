package app.wordcard;

import com.evrovan.translator.wordstudy.WordCardV2Activity;

import app.wordbook.sync2.WordBean2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class WordCardRepository implements CardSource {

    @Override
    @NotNull
    public List<WordBean2> getCards() {
        // A new list is returned, so callers may reorder it without touching the activity's list.
        // The WordBean2 objects themselves are shared. A null source gives an empty list.
        List<WordBean2> resultList = new ArrayList<WordBean2>();
        List<WordBean2> cards = WordCardV2Activity.Companion.getCardList();
        if(cards != null) {
            for (WordBean2 word : cards) {
                resultList.add(word);
            }
        }
        return resultList;
    }

}
