package app.clipboard;

import app.feed.model.HomeData;
import app.network.ResponseCallback;

/**
 * 入口页数据加载接口
 */
public interface EntryLoader {

    /**
     * 拉取入口页数据
     * @param callback 数据返回回调
     */
    public void loadEntryData(String userId, String token, ResponseCallback<HomeData> callback);

}
