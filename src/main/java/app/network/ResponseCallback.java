/*
 * Receives either the typed result or the error of a request; HttpManager posts both methods to
 * the main-thread handler.
 */
package app.network;

import androidx.annotation.NonNull;

import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

public interface ResponseCallback<T> {

    /**
     * 请求成功
     *
     * @param responseData 业务数据
     */
    void onSuccess(@NonNull T responseData, NetworkRequest networkRequest);

    /**
     * 请求失败
     */
    void onError(NetworkError error, NetworkRequest networkRequest);
}
