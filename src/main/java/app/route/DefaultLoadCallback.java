/*
 * Entry-data loader that ignores both string arguments and passes the callback to
 * TranslateApi.registerDevice with a fixed argument of 18.
 */
package app.route;

import app.clipboard.EntryLoader;
import app.feed.model.HomeData;
import app.network.ResponseCallback;
import app.network.TranslateApi;

public class DefaultLoadCallback implements EntryLoader {
    @Override
    public void loadEntryData(String token, String buvid, ResponseCallback<HomeData> callback) {
        TranslateApi.registerDevice(18, callback);
    }
}
