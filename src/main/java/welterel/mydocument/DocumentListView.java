/*
 * Screen operations the presenter calls: append or replace the list, show loading, error, empty or
 * no-more states, and remove or redraw one row.
 */
package welterel.mydocument;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DocumentListView {
   void addDocumentList(@NotNull List<DocumentListData.DocumentItem> list);

   void showList(@NotNull List<DocumentListData.DocumentItem> list);

   void showDeleteFailTip();

   void showLoading();

   void showError();

   void showEmpty();

   void showNoMore();

   void removeFile(int position);

   void refreshItem(@NotNull DocumentListData.DocumentItem item);

   /**
    * Read by the presenter to carry known states into refreshed items.
    */
   @Nullable
   List<DocumentListData.DocumentItem> getCurrentList();
}
