/*
 * Implements DocumentDataSource by forwarding each call to FileApi's request methods with the
 * caller's callback.
 */
package welterel.mydocument;

import app.network.ResponseCallback;

import g.l.p.x.fileapi.FileApi;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentRemoteSource  implements DocumentDataSource {
   @Override
   public void loadPage(int page, @NotNull ResponseCallback<DocumentListData> callback) {
      Intrinsics.checkParameterIsNotNull(callback, "callback");
      FileApi.companion.requestPageList(page, callback);
   }

   @Override
   public void deleteFile(@NotNull String fid, @NotNull ResponseCallback<ResponseStatus> callback) {
      Intrinsics.checkParameterIsNotNull(fid, "fid");
      Intrinsics.checkParameterIsNotNull(callback, "callback");
      // Deleting one file calls requestFileInfo with the file id and false.
      FileApi.companion.requestFileInfo(fid, false, callback);
   }

   @Override
   public void deleteAll(@NotNull ResponseCallback<ResponseStatus> callback) {
      Intrinsics.checkParameterIsNotNull(callback, "callback");
      // Deleting all calls the same method with an empty id and true as the second argument.
      FileApi.companion.requestFileInfo("", true, callback);
   }
}
