/*
 * Actions the document list screen asks for: delete one, clear all, load the next page, refresh.
 */
package welterel.mydocument;

import app.ui.BasePresenter;

import org.jetbrains.annotations.NotNull;

public interface DocumentListPresenter extends BasePresenter {
   void deleteFile(@NotNull String fid, int position);

   void clearAll();

   void loadMore();

   void refresh();
}
