/*
 * Fetches a page of documents by number, deletes one file by id or deletes all, each answering
 * through a ResponseCallback.
 */
package welterel.mydocument;

import app.network.ResponseCallback;

import org.jetbrains.annotations.NotNull;

public interface DocumentDataSource {
   void loadPage(int page, @NotNull ResponseCallback<DocumentListData> callback);

   void deleteFile(@NotNull String fid, @NotNull ResponseCallback<ResponseStatus> callback);

   void deleteAll(@NotNull ResponseCallback<ResponseStatus> callback);
}
