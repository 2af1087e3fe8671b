/*
 * Drives the feed entry screen. start chooses between a network load and a cached copy, and the
 * results go to the EntryView for display. A successful load that has news items is saved in
 * preferences under the key showCachedFeed reads, so offline display shows the last good response.
 * Each time the feed is shown, the presenter checks the clipboard and tells the view whether to
 * offer the copied text. It also forwards screen events to a FeedReporter.
 */
package app.clipboard;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.display.SystemUtils;
import app.login2.LoginSogouManager;
import app.network.ApiUrls;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.report4.FeedReporter;
import app.report6.NetworkErrorReporter;
import app.route.DefaultLoadCallback;
import app.ui.BasePresenter;
import ocr.translate.Logger2;
import app.util2.NetworkUtils;
import folder.cache.PreferenceManager;
import app.util2.ThreadUtils;
import app.feed.model.HomeData;
import app.feed.parser.LegacyHomeDataParser;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.feed.data.bean.NewsItem;

import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

import java.util.ArrayList;
import java.util.List;

public class EntryPresenter implements BasePresenter {

    private String deviceId;
    private EntryLoader dataSource;
    private final EntryView view;
    private FeedReporter statistics;
    private String recentCopyText = "";
    /**
     * Tracks whether the recent-copy prompt is currently offered. It is read and written by the
     * clipboard check, which runs on the UI thread.
     */
    private volatile Boolean recentCopyShown = false;
    private List<NewsItem> newsItemList = new ArrayList<>();
    /**
     * Time of the last onFeedShown call, in milliseconds. onFeedHidden subtracts it to get the
     * dwell time, so onFeedShown must run first for that duration to mean anything.
     */
    private long lastShowTime = 0L;

    public EntryPresenter(EntryView view) {
        this.view = view;
        dataSource = new DefaultLoadCallback();
        // The device id comes from preferences. When it is absent, it is taken from
        // SystemUtils.getImei, or set to "123" if that returns an empty string. The result is
        // stored, so later launches reuse it.
        deviceId = PreferenceManager.getInstance().getString("device_unique_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SystemUtils.getImei(SogouApplication.Companion.getAppInstance()).equals("") ? "123" :
                    SystemUtils.getImei(SogouApplication.Companion.getAppInstance());
            PreferenceManager.getInstance().putString("device_unique_id", deviceId);
        }
        newsItemList = new ArrayList<>();
        statistics = new FeedReporter();
    }

    @Override
    public void start() {
        // With a connection the feed comes from the network. Without one, the cached copy is
        // shown, or an error if there is no cache.
        if (NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppInstance())) {
            loadFeedFromNetwork();
        } else {
            showCachedFeed();
        }
    }

    @Override
    public void destroy() {
        TranslateApi.cancelRequests(1);
    }

    public void onFeedVisibilityChanged(boolean visible) {
        if (visible) {
            statistics.reportTabOne();
        } else {
            statistics.reportTabTwo();
        }
    }

    public void setWriteAssistantGuideShown(boolean isShow) {
        PreferenceManager.getInstance().putBoolean("entry_write_assistant_guide_show", isShow);
    }

    public void logFeedShow() {
        statistics.reportFeedView();
    }

    /**
     * 显示离线feed
     */
    public void showCachedFeed() {
        // The cached string is the raw response stored by saveFeedCache. It is parsed again with
        // LegacyHomeDataParser on every offline show.
        String feedData = PreferenceManager.getInstance().getString("CACHED_FEED_DATA_V4", "");
        if (!TextUtils.isEmpty(feedData)) {
            //解析feedData
            LegacyHomeDataParser legacyHomeDataParser = new LegacyHomeDataParser();
            HomeData data = legacyHomeDataParser.parseDataJsonObject(feedData);
            view.showEntryData(data);
        } else {
            // With no cache, the view gets error code -10 after a 600 ms delay rather than at
            // once.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.showError(-10);
                }
            }, 600);

        }
    }

    /**
     * Set before a network load begins and cleared in both callbacks. A second start while a
     * request is pending therefore returns early instead of sending a duplicate request.
     */
    private volatile Boolean loading = false;

    /**
     * 拉feed流
     */
    private void loadFeedFromNetwork() {
        if (loading)//确保Feed接口调用无重复
            return;
        loading = true;
        dataSource.loadEntryData(SystemUtils.getImei(SogouApplication.Companion.getAppInstance()),
                LoginSogouManager.getInstance().getUnionId(), new ResponseCallback<HomeData>() {
                    @Override
                    public void onSuccess(@NonNull HomeData data, NetworkRequest request) {
                        loading = false;
                        view.showEntryData(data);
                        // Only responses with at least one news item replace the cache. An empty
                        // reply leaves the previous cached feed in place for offline use and is
                        // reported as a server data error instead.
                        if (data.getNewsList().size() > 0) {
                            saveFeedCache(data.getRawData());
                        } else {
                            //无数据时请求情况上报
                            NetworkErrorReporter.companion.getInstance().reportServerDataError(ApiUrls.appIndexInfoV2Url(), "\u6570\u636e\u4e0d\u7b26\u5408\u9884\u671f","","","");
                        }
                    }

                    @Override
                    public void onError(NetworkError error, NetworkRequest request) {
                        loading = false;
                        view.onEntryDataError(error.getErrorCode());
                        //上报不同类型的错误信息
                        if (error.getTimeoutMillis() == 1000) {
                            NetworkErrorReporter.companion.getInstance().reportTimeout(error.getRawResponse(), error.getExceptionMessage());
                        } else if (error.getTimeoutMillis() == 2000) {
                            NetworkErrorReporter.companion.getInstance().reportHttpError(error.getRawResponse(), error.getNetworkCode(), error.getExceptionMessage());
                        } else if (error.getTimeoutMillis() == 4000) {
                            NetworkErrorReporter.companion.getInstance().reportNetworkProblem(error.getRawResponse(), error.getNetworkTypeName(), error.getExceptionMessage());
                        } else if (error.getTimeoutMillis() == 3000) {
                            NetworkErrorReporter.companion.getInstance().reportServerDataError(error.getRawResponse(), error.getExceptionMessage(),"","","");
                        } else {
                            //未知错误
                            error.getTimeoutMillis();
                        }
                    }
                });
    }

    /**
     * 保存feed到本地
     */
    private void saveFeedCache(String feedData) {
        PreferenceManager.getInstance().putString("CACHED_FEED_DATA_V4", feedData);
    }

    /**
     * Keeps the text both in memory and in preferences, so the comparison in the clipboard check
     * still works after a restart.
     */
    public void setRecentCopyText(String recentCopyText) {
        this.recentCopyText = recentCopyText;
        PreferenceManager.getInstance().putString("RECENT_COPY_TEXT", recentCopyText);
    }

    /**
     * Prefers the persisted value. The in-memory field is only the default used when preferences
     * hold nothing under the key.
     */
    public String getRecentCopyText() {
        return PreferenceManager.getInstance().getString("RECENT_COPY_TEXT", recentCopyText);
    }

    private void setRecentCopyTime(long time) {
        PreferenceManager.getInstance().putLong("RECENT_COPY_TIME_STAMP", time);
    }

    public Boolean isRecentCopyShown() {
        return recentCopyShown;
    }

    public void setRecentCopyShown(Boolean recentCopyShown) {
        this.recentCopyShown = recentCopyShown;
    }

    public void checkRecentCopy(Activity activity) {
        postRecentCopyCheck(activity);
    }

    public void onClickStat(boolean isWebUrl, String srcText) {
        statistics.reportSearchClick(isWebUrl, srcText);
    }

    public void onNewsItemBound(NewsItem newsItem) {
    }

    /**
     * Reports the time since onFeedShown in milliseconds. The debug log shows that span in whole
     * seconds modulo 60, so 75000 ms logs as 15.
     */
    public void onFeedHidden() {
        statistics.reportFeedDuration(System.currentTimeMillis() - lastShowTime);
        Logger2.logDebugWithTag("MobStatistics", "\u4fe1\u606f\u6d41\u9875\u9762\u6d88\u5931\uff0c\u505c\u7559\u65f6\u957f\u662f" + (int) ((System.currentTimeMillis() - lastShowTime) / 1000L) % 60 + "\u79d2");
    }

    /**
     * Records the start time first so onFeedHidden can measure the dwell. It then reports the view
     * and checks the clipboard for new text.
     */
    public void onFeedShown() {
        lastShowTime = System.currentTimeMillis();
        Logger2.logDebugWithTag("MobStatistics", "\u4fe1\u606f\u6d41\u9875\u9762\u5c55\u793a\u4e86");
        logFeedShow();
        checkRecentCopy(this.view.getActivity());
    }

    public void reportNetworkChange(boolean isConnected) {
        statistics.reportSwitchState(isConnected);
    }

    public void onNewsItemClicked(NewsItem newsItem) {
        statistics.reportEvent(newsItem.getFeedId(), newsItem.getTitle(),
                newsItem.getType(), newsItem.getColumn_name(), newsItem.getPosition(), newsItem.isToday());
    }

    public void onEntryClickStat() {
        statistics.reportFeedScroll();
    }

    public void onLanguageSelectStat() {
        statistics.reportFeedRefresh();
    }

    public void onSearchStat() {
        statistics.reportTopicShow();
    }

    public void onSwitchStat(Boolean isCameraClick, boolean isGuideShown) {
        statistics.reportViewMode(isCameraClick, isGuideShown);
    }

    /**
     * The check is posted to the activity's decor view so that it runs on the UI thread. An
     * exception while posting is printed, and the check is skipped.
     */
    private void postRecentCopyCheck(Activity activity) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String formerText = getRecentCopyText();
                String latestText = ClipboardUtils.getClipboardText(activity, 310*1000);
                if (!TextUtils.isEmpty(latestText)) {
                    // New text is saved, shown with showRecentCopy(true, text), flagged as shown
                    // and time-stamped. If the text matches the stored one, the prompt is hidden,
                    // so each copied string is offered only on the first check that sees it.
                    if (!latestText.equals(formerText)) {
                        //更换了 是新文本
                        setRecentCopyText(latestText);
                        view.showRecentCopy(true, latestText);
                        setRecentCopyShown(true);
                        setRecentCopyTime(System.currentTimeMillis());
                    } else {
                        view.showRecentCopy(false, "");
                        setRecentCopyShown(false);
                    }
                } else {
                    //剪贴板中没有可用文本
                    if (isRecentCopyShown()) {
                        view.showRecentCopy(false, "");
                        setRecentCopyShown(false);
                    }
                }
            }
        };
        try {
            activity.getWindow().getDecorView().post(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
