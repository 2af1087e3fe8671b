/*
 * Polls one file's detail record from the server on its own thread until it is stopped or a
 * request fails. Each pass sends FileApi.requestFileDetail for the stored fid with a new response
 * callback, then sleeps one second. Successes go to the PollCallback's onInfoLoaded. Errors go to
 * onFailed and clear running, which ends the loop. stopPolling clears both running and callback,
 * so no listener gets a response that arrives afterwards.
 */
package app.document;

import g.l.p.x.fileapi.FileApi;
import app.renbetec.adapter.DataBean;
import app.network.ResponseCallback;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import ocr.translate.Logger2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileInfoPoller extends Thread {

    @Nullable
    public PollCallback callback;

    @NotNull
    public String fid = "";

    /**
     * Read at the top of each pass. It is cleared by stopPolling, by a request error, or by an
     * interrupted sleep.
     */
    public boolean running = true;

    public interface PollCallback {
        void onFailed();

        void onInfoLoaded(@NotNull DataBean dataBean);
    }

    public FileInfoPoller(@NotNull String fid, @NotNull PollCallback callback) {
        Intrinsics.checkParameterIsNotNull(fid, "fid");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.callback = callback;
        this.fid = fid;
    }

    @Nullable
    public final PollCallback getCallback() {
        return this.callback;
    }

    public final void stopPolling() {
        this.running = false;
        this.callback = null;
    }

    // queries the file info once per second until stopped or a request fails
    @Override
    public void run() {
        while (this.running) {
            FileApi.Requests companion = FileApi.companion;
            String fileId = this.fid;
            ResponseCallback<DataBean> responseCallback = new ResponseCallback<DataBean>() {
                @Override
                public void onError(@Nullable NetworkError networkError, @Nullable NetworkRequest networkRequest) {
                    // The callback is read when the response arrives, not captured when the
                    // request is made, so a stopPolling call before then suppresses delivery.
                    FileInfoPoller.PollCallback callback = FileInfoPoller.this.getCallback();
                    if (callback != null) {
                        callback.onFailed();
                    }
                    StringBuilder append = new StringBuilder().append("轮询线程返回错误，错误码是 ");
                    Integer valueOf = networkError != null ? Integer.valueOf(networkError.getErrorCode()) : null;
                    Logger2.logErrorWithTag("LoopFileInfoThread", append.append(valueOf).append(", 错误信息是").append(networkError != null ? networkError.getErrorMessage() : null).toString());
                    // Polling ends after the first error, so a failing fid is not requested again
                    // every second.
                    FileInfoPoller.this.running = false;
                }

                @Override
                public void onSuccess(@NotNull DataBean dataBean, @Nullable NetworkRequest networkRequest) {
                    Intrinsics.checkParameterIsNotNull(dataBean, "data");
                    FileInfoPoller.PollCallback callback = FileInfoPoller.this.getCallback();
                    if (callback != null) {
                        callback.onInfoLoaded(dataBean);
                    }
                }
            };
            companion.requestFileDetail(fileId, responseCallback);
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                // An interrupt during the sleep ends the thread, so Thread.interrupt also stops
                // polling.
                this.running = false;
                return;
            }
        }
    }
}
