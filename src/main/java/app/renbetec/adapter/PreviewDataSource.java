/*
 * Supplies one page of preview data for a file id and delivers it to the callback.
 */
package app.renbetec.adapter;

import org.jetbrains.annotations.NotNull;

import app.network.ResponseCallback;

public interface PreviewDataSource {
   void fetchPreview(@NotNull String fid, int page, @NotNull ResponseCallback<RenbeTec> callback);
}
