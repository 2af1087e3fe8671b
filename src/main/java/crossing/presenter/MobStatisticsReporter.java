/*
 * Sends analytics events for the popup and writes each one to the debug log under STATISTICS_TYPE.
 * Page opens and detail opens each fire a count event every time. They also fire a per-user event
 * at most once per calendar day, which is tracked by storing the time of the last per-user event
 * in preferences under a key for each event. Copy fires only its count event.
 */
package crossing.presenter;

import android.text.format.DateUtils;

import com.evrovan.translator.app.stat.SogouMTA;
import ocr.translate.Logger2;
import folder.cache.PreferenceManager;

public class MobStatisticsReporter implements StatisticsReporter {

    public static final String STATISTICS_TYPE = "MobStatistics";
    public static final String IS_CRSSOING_DAY_TIME = "IS_CRSSOING_DAY_TIME";
    public static final String IS_CRSSOING_DETAIL_DAY_TIME = "IS_CRSSOING_DETAIL_DAY_TIME";


    public MobStatisticsReporter() {
    }

    @Override
    public void recordOpenPage() {
        long lastDayMillis = PreferenceManager.getInstance().getLong(IS_CRSSOING_DAY_TIME, 0L);
        boolean isTodayBool = DateUtils.isToday(lastDayMillis);
        // A stored 0 means the event was never recorded. Otherwise isToday compares the stored
        // time with the current local day, so opens at 23:59 and at 00:01 both fire the user
        // event.
        if (lastDayMillis == 0 || !isTodayBool) {
            SogouMTA.trackCustomEvent("sogoutran_crossing_open_page_user_count");
            // The time is stamped only when the user event fires, so later opens on the same day
            // skip that event.
            PreferenceManager.getInstance().putLong(IS_CRSSOING_DAY_TIME, System.currentTimeMillis());
            Logger2.logDebugWithTag(STATISTICS_TYPE, "打开浮层用户");
        }

        SogouMTA.trackCustomEvent("sogoutran_crossing_open_page_count");
        Logger2.logDebugWithTag(STATISTICS_TYPE, "打开浮层");
    }

    @Override
    public void recordDetailOpen() {
        // Same daily scheme as recordOpenPage, but under its own key, so the two days are tracked
        // separately.
        long lastDayMillis = PreferenceManager.getInstance().getLong(IS_CRSSOING_DETAIL_DAY_TIME, 0L);
        boolean isTodayBool = DateUtils.isToday(lastDayMillis);
        if (lastDayMillis == 0 || !isTodayBool) {
            SogouMTA.trackCustomEvent("sogoutran_crossing_enter_translate__user_count");
            PreferenceManager.getInstance().putLong(IS_CRSSOING_DETAIL_DAY_TIME, System.currentTimeMillis());
            Logger2.logDebugWithTag(STATISTICS_TYPE, "点击详细释义用户");
        }

        SogouMTA.trackCustomEvent("sogoutran_crossing_detail_count");
        Logger2.logDebugWithTag(STATISTICS_TYPE, "点击详细释义");

    }

    @Override
    public void recordCopy() {
        SogouMTA.trackCustomEvent("sogoutran_crossing_copy_count");
        Logger2.logDebugWithTag(STATISTICS_TYPE, "点击复制");
    }
}
