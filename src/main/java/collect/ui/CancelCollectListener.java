/*
 * Relays the result of a cancel-collect network request to an optional
 * CollectBatchHelper.ResultCallback. On error it first shows a failure toast itself, so callers
 * only need to react to the outcome.
 */
package collect.ui;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.app.SogouApplication;

import app.network.ResponseCallback;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

import org.jetbrains.annotations.NotNull;

/**
 * 取消收藏回调类
 */
public final class CancelCollectListener implements ResponseCallback<String> {

    /**
     * May be null; each callback method checks it before calling.
     */
    private final CollectBatchHelper.ResultCallback callback;

    public CancelCollectListener(CollectBatchHelper.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NotNull String data, @NotNull NetworkRequest connectionItem) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(@NotNull NetworkError networkError, @NotNull NetworkRequest connectionItem) {
        // The toast appears whether or not a callback was supplied, and it uses the application
        // context rather than an activity.
        STToastUtils.showText(SogouApplication.Companion.getContext(), "取消收藏失败");
        if (callback != null) {
            callback.onFailure();
        }
    }
}
