/*
 * The book screen's display contract: show recommended book lists or their empty state, report
 * that one book's items finished loading, and show the user's books as selection states.
 */
package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import g.l.p.d1.wordbookitem.SelectionState;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MyBookView {
    void showFakeRecommendBook(@NotNull List<WordBookItem> books);
    void showRecommendBook(@NotNull List<WordBookItem> books);
    void showRecommendEmpty();

    void notifyMybookItemLoadFinish(@NotNull WordBookItem item);

    void showMybook(@NotNull List<SelectionState> books);
}
