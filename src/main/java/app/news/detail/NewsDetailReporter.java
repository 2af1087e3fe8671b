/*
 * Implements the detail-page listener by sending each event through the ReportManager instance as
 * a log built by buildLogWithHead or buildLogWithParams. Every log uses category "6" and an action
 * code specific to the event. The return-user method and the share methods also fire custom
 * tracker events in pairs. A "user" event fires only when a per-event timestamp kept in
 * PreferenceManager is zero or not from today, and the timestamp is then set to now. The matching
 * "num" event fires on every call. Debug text goes to Logger2 under this class's tag.
 */
package app.news.detail;

import android.text.format.DateUtils;

import com.evrovan.translator.report.BaseDataReporter;

import app.report6.ReportManager;
import com.evrovan.translator.app.stat.SogouMTA;
import ocr.translate.Logger2;
import folder.cache.PreferenceManager;

import java.util.HashMap;

/**
 * 新闻详情页上报类
 */
public class NewsDetailReporter extends BaseDataReporter implements NewsDetailEventListener {

    /**
     * Set once in the constructor from ReportManager.getInstance(), and used by every method that
     * sends a server event.
     */
    public ReportManager reporter;

    public NewsDetailReporter() {
        reporter = ReportManager.getInstance();
    }

    @Override
    public void onCollectClick(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin) {
        // Concatenation turns the int and the boolean into strings. For example, channel 3 and
        // true become "3" and "true".
        reporter.reportEvent(buildLogWithHead("6", "45", newsId, title, articleType, avidsId, channel + "", "" + isLogin));
        logDebug("文章详情页收藏点击次数");
    }

    @Override
    public void onCancelLikeClick(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin) {
        reporter.reportEvent(buildLogWithHead("6", "44", newsId, title, articleType, avidsId, channel + "", "" + isLogin));
        logDebug("文章详情页取消喜欢点击次数");
    }

    @Override
    public void onBrowse(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin) {
        reporter.reportEvent(buildLogWithHead("6", "41", newsId, title, articleType, avidsId, channel + "", "" + isLogin));
        logDebug("文章详情页浏览次数");
    }

    @Override
    public void reportReturnUser() {
        // Holds the time in milliseconds of the last counted return user. The default of 0 means
        // none has been recorded yet.
        long new_return_user = PreferenceManager.getInstance().getLong("new_return_user", 0);
        // With the timestamp set to yesterday, or still 0, the user event fires and the timestamp
        // moves to now. A second call on the same day skips this block.
        if (new_return_user == 0 || !DateUtils.isToday(new_return_user)) {
            SogouMTA.trackCustomEvent("sogoutran_content_return_user");
            PreferenceManager.getInstance().putLong("new_return_user", System.currentTimeMillis());
        }
        // Counted on every call, outside the once-a-day check.
        SogouMTA.trackCustomEvent("sogoutran_content_return_num");
    }

    @Override
    public void reportQqShare(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin) {
        //友盟上报
        long day_qq_share = PreferenceManager.getInstance().getLong("day_qq_share", 0);
        // Uses its own key, so QQ share users are counted separately from the other share types.
        if (day_qq_share == 0 || !DateUtils.isToday(day_qq_share)) {
            SogouMTA.trackCustomEvent("sogoutran_content_qq_user");
            PreferenceManager.getInstance().putLong("day_qq_share", System.currentTimeMillis());
        }
        SogouMTA.trackCustomEvent("sogoutran_content_qq_num");
        //自有服务器上报
        reporter.reportEvent(buildLogWithHead("6", "34", newsId, title, articleType, avidsId, channel + "", "" + isLogin));
    }

    @Override
    public void reportAction(int action, String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin) {
        // Unlike the other events, the action number goes between title and articleType. For
        // example, action 5 is sent as "5".
        reporter.reportEvent(buildLogWithHead("6", "22", newsId, title, action + "", articleType, avidsId, channel + "", "" + isLogin));
    }

    @Override
    public void reportWechatShare(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin) {
        long day_wx_share = PreferenceManager.getInstance().getLong("day_wx_share", 0);
        // Same once-a-day gate as the QQ share, keyed separately under day_wx_share.
        if (day_wx_share == 0 || !DateUtils.isToday(day_wx_share)) {
            SogouMTA.trackCustomEvent("sogoutran_content_wechat_user");
            PreferenceManager.getInstance().putLong("day_wx_share", System.currentTimeMillis());
        }
        SogouMTA.trackCustomEvent("sogoutran_content_wechat_num");
        reporter.reportEvent(buildLogWithHead("6", "32", newsId, title, articleType, avidsId, channel + "", "" + isLogin));
    }

    @Override
    public void reportShareButtonClick(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin) {
        long day_click_share = PreferenceManager.getInstance().getLong("day_click_share", 0);
        // Once-a-day gate for the share-button user count. Here the server event is sent before
        // the per-click count, which is the reverse of the QQ and WeChat order.
        if (day_click_share == 0 || !DateUtils.isToday(day_click_share)) {
            SogouMTA.trackCustomEvent("sogoutran_content_share_button_user");
            PreferenceManager.getInstance().putLong("day_click_share", System.currentTimeMillis());
        }
        reporter.reportEvent(buildLogWithHead("6", "30", newsId, title, articleType, avidsId, channel + "", "" + isLogin));
        SogouMTA.trackCustomEvent("sogoutran_content_share_button_num");
    }

    @Override
    public void reportStayDuration(long enterTime, String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin) {
        // The interface names this parameter stayTime, but it is used as the entry timestamp in
        // milliseconds. For example, entering at 1000000 and calling at 1125000 gives 125000.
        long duration = System.currentTimeMillis() - enterTime;
        // Whole seconds. For example, 125000 ms gives 125 s, which is reported
        // as 125.
        int stayDuration = (int) (duration / 1000);
        // Passes an empty attribute map, with the whole seconds as the event value.
        SogouMTA.onEventWithValue("sogoutran_content_duration", new HashMap<>(), stayDuration);
        // Action 21 carries the raw milliseconds, not seconds, and leaves out channel and login
        // state.
        reporter.reportEvent(buildLogWithParams("6", "21", newsId, title, duration + "", articleType, avidsId));
        // Action 42 puts the whole seconds first, ahead of the article fields.
        reporter.reportEvent(buildLogWithParams("6", "42", stayDuration + "", newsId, title, articleType, avidsId, channel + "", "" + isLogin));
        logDebug("文章详情页停留时长" + stayDuration + "秒");
    }

    @Override
    public void reportBottomShareClick(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin) {
        long day_click_bottom_share = PreferenceManager.getInstance().getLong("day_click_bottom_share", 0);
        // Once-a-day gate for the bottom share button, keyed under day_click_bottom_share.
        if (day_click_bottom_share == 0 || !DateUtils.isToday(day_click_bottom_share)) {
            SogouMTA.trackCustomEvent("sogoutran_content_share_end_user");
            PreferenceManager.getInstance().putLong("day_click_bottom_share", System.currentTimeMillis());
        }
        reporter.reportEvent(buildLogWithHead("6", "31", newsId, title, articleType, avidsId, channel + "", "" + isLogin));
        SogouMTA.trackCustomEvent("sogoutran_content_share_end_num");
    }

    @Override
    public void reportDetailEvent(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin) {
        reporter.reportEvent(buildLogWithHead("6", "23", newsId, title, articleType, avidsId, channel + "", "" + isLogin));
    }

    @Override
    public void reportPageEnter(String newsId, String title, String articleType, String avidsId) {
        // Page entry is the only report here without channel and login fields, matching its
        // shorter interface signature.
        reporter.reportEvent(buildLogWithHead("6", "20", newsId, title, articleType, avidsId));
    }

    @Override
    public void onLikeClick(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin) {
        reporter.reportEvent(buildLogWithHead("6", "43", newsId, title, articleType, avidsId, channel + "", "" + isLogin));
        logDebug("文章详情页喜欢点击次数");
    }

    @Override
    public void onCancelCollectClick(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin) {
        reporter.reportEvent(buildLogWithHead("6", "46", newsId, title, articleType, avidsId, channel + "", "" + isLogin));
        logDebug("文章详情页取消收藏次数");
    }

    @Override
    public void onWeiboShare(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin) {
        reporter.reportEvent(buildLogWithHead("6", "47", newsId, title, articleType, avidsId, channel + "", "" + isLogin));
        logDebug("内容微博分享次数");
    }

    @Override
    public void reportWechatFriendShare(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin) {
        long day_wxfriend_share = PreferenceManager.getInstance().getLong("day_wxfriend_share", 0);
        // Once-a-day gate for the WeChat friends share, keyed under day_wxfriend_share.
        if (day_wxfriend_share == 0 || !DateUtils.isToday(day_wxfriend_share)) {
            SogouMTA.trackCustomEvent("sogoutran_content_fridens_user");
            PreferenceManager.getInstance().putLong("day_wxfriend_share", System.currentTimeMillis());
        }
        SogouMTA.trackCustomEvent("sogoutran_content_fridens_num");
        reporter.reportEvent(buildLogWithHead("6", "33", newsId, title, articleType, avidsId, channel + "", "" + isLogin));
    }


    /**
     * Not part of the listener interface, so it can only be called through this class.
     */
    public void reportCommonEvent(String newsId, String title, String articleType, String avidsId, int channel, boolean isLogin) {
        reporter.reportEvent(buildLogWithHead("6", "10", newsId, title, articleType, avidsId, channel + "", "" + isLogin));
        // Builds the same log a second time so it can be written to the debug output.
        logDebug(buildLogWithHead("6", "10", newsId, title, articleType, avidsId, channel + "", "" + isLogin));
    }

    public final void logDebug(String message) {
        // Every debug message goes through the error-level call under the tag
        // "NewsDetailReporter".
        Logger2.logErrorWithTag("NewsDetailReporter", message);
    }
}
