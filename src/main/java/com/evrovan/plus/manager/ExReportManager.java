/*
 * Singleton ReportManager for exception events whose constructor overrides base fields: a 10 MB
 * data limit, 1000 events, its own last-report key and a one-hour interval. It keeps its own cache
 * directory with a CacheManager of 5 files and 10 MB, sends events wrapped with device info, and
 * allows a report only after the interval and on Wi-Fi. sendOver forwards to the callback passed
 * at creation.
 */
package com.evrovan.plus.manager;

import android.content.Context;

import com.evrovan.plus.util.DeviceHelper;
import com.evrovan.plus.util.JsonHelper;
import com.evrovan.plus.util.PreferenceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExReportManager extends ReportManager
{
    private static ExReportManager instance;

    /**
     * The callback is used only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static synchronized ExReportManager getInstance(Context context, CallBack callBack)
    {
        if (instance == null) {
            instance = new ExReportManager(context, callBack);
        }
        return instance;
    }

    private ExReportManager(Context context, CallBack callBack)
    {
        super(context);

        this.callBack = callBack;
        this.maxEventDataSize = 10 * 1024 * 1024;
        this.maxEventSize = 1000;
        this.KEY_LAST_REPORT = "last_report_time_ex";
        // Read after KEY_LAST_REPORT is set, so the exception key is used rather than the base
        // one.
        this.lastReportTime = PreferenceHelper.getSharedPreferences(context).getLong(KEY_LAST_REPORT, 0);
        this.reportInterval = 60 * 60 * 1000;
    }

    @Override
    public String getEventCacheDirName()
    {
        return "ex_event_cache";
    }

    @Override
    public void initCacheManager()
    {
        cacheManager = new CacheManager(context, getEventCacheDirName(), 5, 10 * 1024 * 1024);
    }

    @Override
    public String prepareEventAPIBody(List events)
    {
        Map<String , Object> map = new HashMap<String, Object>();
        map.put("device", DeviceHelper.getInfo(context));
        map.put("events",events);
        return JsonHelper.toJson(map);
    }

    public boolean canReport(long timeStamp)
    {
        // Strictly after the interval and on Wi-Fi: with the last report at 10:00, a call at
        // 11:00:00.001 on Wi-Fi returns true, and one at exactly 11:00 returns false.
        return (lastReportTime + reportInterval < timeStamp && DeviceHelper.onWIFI(context));
    }

    @Override
    public String getReportThreadName()
    {
        return "ExEventReportThread";
    }

    @Override
    public String getEventAPIURL()
    {
        return "/api/v1/exception";
    }

    private CallBack callBack;

    public interface CallBack
    {
        public void sendOver();
    }

    @Override
    public void sendOver()
    {
        callBack.sendOver();
    }
}
