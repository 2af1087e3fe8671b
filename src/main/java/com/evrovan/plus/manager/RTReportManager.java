/*
 * Singleton report manager for real-time events; it keeps the base settings except for its own
 * last-report preference key, cache directory and thread name.
 */
package com.evrovan.plus.manager;

import android.content.Context;

public class RTReportManager extends ReportManager
{
    private static RTReportManager instance;

    public static synchronized RTReportManager getInstance(Context context)
    {
        if (instance == null) {
            instance = new RTReportManager(context);
        }
        return instance;
    }

    private RTReportManager(Context context)
    {
        super(context);

        this.KEY_LAST_REPORT = "last_report_time_rt";
        // A zero interval, unlike the one hour set for exception reports.
        this.reportInterval = 0;
    }

    @Override
    public String getEventCacheDirName()
    {
        return "rt_event_cache";
    }

    @Override
    public String getReportThreadName()
    {
        return "RTEventReportThread";
    }
}
