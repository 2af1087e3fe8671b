/*
 * Sends feed events through the inherited data helper as logs made from fixed code pairs, some
 * with extra values. Duration and view events also go to SogouMTA. reportFeedView keeps a stored
 * timestamp so the UV event fires at most once per calendar day, while PV fires on every call.
 */
package app.report4;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.evrovan.translator.report.BaseDataReporter;

import com.evrovan.translator.app.stat.SogouMTA;
import folder.cache.PreferenceManager;

import java.util.HashMap;

public class FeedReporter extends BaseDataReporter {

    public void reportEvent(String Code0, String Code1, String Code2,
                            String extra, int position, boolean flag) {
        dataHelper.report(buildLogWithHead("6", "11", Code0, Code1, Code2, extra, "" + position, "" + flag));
    }

    public void reportFeedDuration(long duration) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_alive", "page_alive");
        // The cast applies to the whole seconds before the modulo, so 125000 ms gives 125 s and
        // then 5. A negative duration gives a negative remainder, which is clamped to 0 below.
        int time = (int) (duration / 1000) % 60;
        SogouMTA.onEventWithValue("sogoutran_feed_duration", map, (time < 0 ? 0 : time));
        // The log keeps the full duration in milliseconds, unlike the wrapped seconds sent above.
        dataHelper.report(buildLogWithParams("5", "11", "" + duration));
    }

    public void reportFeedView() {
        long time = PreferenceManager.getInstance().getLong("entry_list_uv", 0L);

        // A stored 0 means no view has been recorded yet; the stored time is replaced only when
        // the UV event fires.
        if (time == 0L || !DateUtils.isToday(time)) {
            SogouMTA.trackCustomEvent("sogoutran_feed_UV");
            PreferenceManager.getInstance().putLong("entry_list_uv",
                    System.currentTimeMillis());
        }
        SogouMTA.trackCustomEvent("sogoutran_feed_PV");

        dataHelper.report(buildLog("5", "10"));
    }

    public void reportSwitchState(boolean off) {
        if (off) {
            dataHelper.report(buildLog("4", "10"));
        } else {
            dataHelper.report(buildLog("4", "11"));
        }
    }

    public void reportViewMode(boolean isFeedMode, boolean isTopMod) {
        if (isFeedMode) {
            String arg = isTopMod ? "top" : "full";
            dataHelper.report(buildLogWithHead("1", "16", arg));
        } else {
            dataHelper.report(buildLog("1", "15"));
        }
    }

    public void reportTopicShow() {
        dataHelper.report(buildLog("1", "529"));
    }


    public void reportFeedRefresh() {
        dataHelper.report(buildLog("5", "18"));
    }

    public void reportSearchClick(boolean isImage, String word) {
        // An empty or null word sends just the code pair. The "1","20" event follows in every
        // case.
        if (TextUtils.isEmpty(word)) {
            if (isImage) {
                dataHelper.report(buildLog("1", "10"));
            } else {
                dataHelper.report(buildLog("1", "11"));
            }
        } else {
            if (isImage) {
                dataHelper.report(buildLogWithHead("1", "10", word));
            } else {
                dataHelper.report(buildLogWithHead("1", "11", word));
            }
        }

        dataHelper.report(buildLog("1", "20"));
    }

    public void reportTabTwo() {
        dataHelper.report(buildLog("2", "11"));
    }

    public void reportFeedScroll() {
        dataHelper.report(buildLog("5", "19"));
    }

    public void reportTabOne() {
        dataHelper.report(buildLog("2", "10"));
    }
}
