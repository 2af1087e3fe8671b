/*
 * Turns a list of collect items into one request string and sends it in a single network call. The
 * outcome comes back through a ResultCallback wrapped in CancelCollectListener.
 */
package collect.ui;

import translate.collect.CollectJsonUtils;
import app.collect.data.bean.CollectItem;
import app.network.TranslateApi;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 批量请求类
 */
public final class CollectBatchHelper {

    public static final CollectBatchHelper instance = new CollectBatchHelper();

    public void cancelCollects(@NotNull ArrayList<CollectItem> collectItems, int source,
                               @Nullable ResultCallback callback) {
        String content = CollectJsonUtils.toJsonString(collectItems);
        // callback may be null, which CancelCollectListener tolerates, but an error still shows a
        // toast.
        TranslateApi.fetchCollectionList(content, new CancelCollectListener(callback), source);
    }

    public interface ResultCallback {
        void onSuccess();

        void onFailure();
    }
}
