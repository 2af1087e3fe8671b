package app.net.callback;

import net.rentarex.NetworkError;

/**
 * Receives the end of one HttpTask: the OkHttp response on success, or the error.
 */
public interface ResponseListener {

    void onSuccess(HttpTask tag, Object result);

    void onError(NetworkError error, HttpTask tag);
}
