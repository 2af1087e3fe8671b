/*
 * Supplies the word cards that WordCardPresenterImpl loads and searches.
 */
package app.wordcard;

import app.wordbook.sync2.WordBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CardSource {
    @NotNull
    List<WordBean> getCards();
}
