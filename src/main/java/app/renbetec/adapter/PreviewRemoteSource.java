/*
 * Remote PreviewDataSource: each fetch is forwarded to FileApi.companion.requestPage with the file
 * id, page index and callback unchanged.
 */
package app.renbetec.adapter;

import org.jetbrains.annotations.NotNull;

import g.l.p.x.fileapi.FileApi;
import app.network.ResponseCallback;

public final class PreviewRemoteSource implements PreviewDataSource {
   @Override
   public void fetchPreview(@NotNull String fid, int pageIndex, @NotNull ResponseCallback<RenbeTec> callback) {
      FileApi.companion.requestPage(fid, pageIndex, callback);
   }
}
