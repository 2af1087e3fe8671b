/*
 * Decides whether to send the keyboard event: it reads the last success and last attempt times
 * stored by KeyBoardReportManager and, unless throttled, sends one event of type 11 with the app
 * version through that manager's report call.
 */
package com.evrovan.plus.manager;

import android.content.Context;

import com.evrovan.plus.model.Event;
import com.evrovan.plus.util.DeviceHelper;
import com.evrovan.plus.util.LogUtils;
import com.evrovan.plus.util.PreferenceHelper;

import java.util.Calendar;

public class KeyBoardManager {

    public KeyBoardReportManager keyBoardReportManager;

    private String appVer;

    private static KeyBoardManager instance;

    public static synchronized KeyBoardManager getInstance(Context context) {
        if (instance == null) {
            instance = new KeyBoardManager(context);
        }
        return instance;
    }

    public KeyBoardManager(Context context) {
        appVer = DeviceHelper.getInfo(context).getAppVer();
        this.keyBoardReportManager = KeyBoardReportManager.getInstance(context);
    }

    public void report(Context context, long now) {

        boolean report = true;

        long lastSuccessTime = PreferenceHelper.getLong(context, KeyBoardReportManager.KEY_LAST_SUCCESS_TIME, 0);
        long lastReportTime = PreferenceHelper.getLong(context, KeyBoardReportManager.KEY_LAST_REPORT_TIME, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);

        // A failed attempt newer than the last success blocks retries for an hour on the same day
        // of year: after a failure at 14:30, a call at 15:00 is skipped and one at 15:31 is sent.
        if (lastReportTime > lastSuccessTime) {
            Calendar lastReport = Calendar.getInstance();
            lastReport.setTimeInMillis(lastReportTime);
            if (lastReport.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR) && now - lastReportTime <= 60 * 60 * 1000) {
                report = false;
            }
        } else {
            // Otherwise there is one success per calendar day: a success at 09:00 skips the rest
            // of that day. With both times 0, the success time is the epoch, so a report goes out.
            Calendar lastReport = Calendar.getInstance();
            lastReport.setTimeInMillis(lastSuccessTime);
            if (lastReport.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && lastReport.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                report = false;
            }
        }
        LogUtils.d("KeyBoardManager", "report report=" + report);
        if (report) {
            Event event = new Event<String>(11, now, appVer, "");
            keyBoardReportManager.report(event);
        }
    }
}
