/*
 * Presenter contract for paging a file's preview and opening or downloading the document; loadMore
 * fetches nothing until startPreview has set a file id.
 */
package app.renbetec.adapter;

import org.jetbrains.annotations.NotNull;

import app.ui.BasePresenter;

public interface RenbeTecPresenter extends BasePresenter {
   boolean isLastPage();

   void openDocument();

   void startPreview(@NotNull String fileId, @NotNull String fileName);

   void loadMore();

   void download();
}
