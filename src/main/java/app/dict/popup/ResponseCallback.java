/*
 * Adapts an OkHttp callback to a WordClickCallback for the word-click request. A response counts
 * as success only when its code is 200, it has a body, and WordClickDataConverter turns the body
 * bytes into non-null data. Transport errors, other status codes, a missing body, null data and
 * any exception thrown while reading or converting all go to onFailure. Each callback call is
 * posted through ThreadUtils.runOnUiThread, so the caller's methods do not run on OkHttp's worker
 * thread.
 */
package app.dict.popup;

import com.evrovan.translator.cameratranslate.data.bean.WordClickData;

import app.util2.ThreadUtils;
import camera.translate.parser.WordClickDataConverter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public final class ResponseCallback implements Callback {

    /**
     * Gets its result only through the Runnables posted below.
     */
    public final WordClickRequester.WordClickCallback callback;

    public ResponseCallback(WordClickRequester.WordClickCallback callback) {
        this.callback = callback;
    }

    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        ThreadUtils.runOnUiThread((Runnable) (new Runnable() {
            public final void run() {
                callback.onFailure();
            }
        }));
    }

    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        if (response.code() != 200) {
            // A non-200 response is closed here because its body is never read.
            response.close();
            ThreadUtils.runOnUiThread((Runnable) (new Runnable() {
                public final void run() {
                    callback.onFailure();
                }
            }));
        } else {
            ResponseBody body = response.body();

            try {
                // bytes() reads the whole body into memory and then closes it.
                byte[] bytes = body != null ? body.bytes() : null;
                if (bytes != null) {
                    // The field is final so the anonymous Runnable can capture it. A null result
                    // from the converter counts as failure, the same as a missing body.
                    final WordClickData data = (new WordClickDataConverter()).convertData(bytes);
                    if (data != null) {

                        ThreadUtils.runOnUiThread((Runnable) (new Runnable() {
                            public final void run() {
                                callback.onSuccess((WordClickData) data);
                            }
                        }));
                    } else {
                        ThreadUtils.runOnUiThread((Runnable) (new Runnable() {
                            public final void run() {
                                callback.onFailure();
                            }
                        }));
                    }
                } else {
                    ThreadUtils.runOnUiThread((Runnable) (new Runnable() {
                        public final void run() {
                            callback.onFailure();
                        }
                    }));
                }
            } catch (Exception e) {
                ThreadUtils.runOnUiThread((Runnable) (new Runnable() {
                    public final void run() {
                        callback.onFailure();
                    }
                }));
            }

        }
    }
}
