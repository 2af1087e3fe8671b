/*
 * Queues analytics events in memory and uploads them from a dedicated handler thread, with a disk
 * cache for batches that cannot be sent yet. addEvent and addEvents fill a capped list under
 * eventLock. checkEvent posts the runner to the handler, and the runner calls checkPostEvent once
 * per pass. checkPostEvent sends the oldest disk-cached batch first if one exists, otherwise the
 * fresh batch, and writes any unsent fresh batch to cacheManager. The runner then stops, or
 * reposts itself, according to the status it gets back.
 */
package com.evrovan.plus.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.gson.reflect.TypeToken;
import com.evrovan.plus.SogouPlus;
import com.evrovan.plus.model.Event;
import com.evrovan.plus.model.Response;
import com.evrovan.plus.model.api.RspSendEvent;
import com.evrovan.plus.util.DeviceHelper;
import com.evrovan.plus.util.JsonHelper;
import com.evrovan.plus.util.LogUtils;
import com.evrovan.plus.util.PreferenceHelper;
import com.evrovan.plus.util.ThreadRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportManager extends RequestManager {
    private static final String TAG = "ReportManager";

    /**
     * Preference key under which each runner pass stores lastReportTime.
     */
    public String KEY_LAST_REPORT = "last_report_time";//上次上报时间
    /**
     * Milliseconds checkEvent(long) requires since the last pass; with the default 0, every call
     * posts the runner.
     */
    public long reportInterval = 0;
    public long lastReportTime = 0;

    private List<Event> events = new ArrayList<>();
    private Map<String, String> params = new HashMap<>();
    private Object eventLock = new Object();
    /**
     * Cap on queued events; overflow drops entries from the front, which holds the oldest.
     */
    public int maxEventSize = 4000;
    /**
     * One upload body may be at most 1 MiB, i.e. 1048576 bytes.
     */
    public int maxEventDataSize = 1 * 1024 * 1024;
    public Handler handler;
    private static ReportManager instance;
    public CacheManager cacheManager;
    /**
     * Head of the disk cache, re-read after every cache write or release, so that checkPostEvent
     * knows whether stored batches remain.
     */
    private CacheManager.CacheItem cachedEvent;
    private ThreadRunner.Runner runner = new ThreadRunner.Runner() {
        @Override
        public void main() {
            // The timestamp is taken at the start of a pass, so the interval counts from the
            // attempt, not from its result.
            lastReportTime = System.currentTimeMillis();
            PreferenceHelper.putLong(context, KEY_LAST_REPORT, lastReportTime);
            int status = checkPostEvent();
            if (status == SEND_DONE || status == SEND_FAIL) {
                sendOver();
            } else {
                // Delay is in seconds: SEND_NEXT retries after 1 s, and other statuses such as
                // SEND_AGAIN retry after 10 s.
                long delay = 10;
                if (status == SEND_NEXT) {
                    delay = 1;
                }
                handler.postDelayed(this, delay * 1000);
            }
        }
    };

    public ReportManager(Context c) {
        super(c);
        // getLooper blocks until the new thread has prepared its looper, so the handler can be
        // built right after start.
        HandlerThread thread = new HandlerThread(getReportThreadName());
        thread.start();
        thread.setPriority(Thread.MAX_PRIORITY);
        handler = new Handler(thread.getLooper());
        initCacheManager();
        cachedEvent = cacheManager.get();
        // These fixed params are the map later given to doSendRequest, whose addPublicParams
        // writes into this same map on every send.
        params.put("appId", SogouPlus.getAppId());
        params.put("channel", SogouPlus.getChannel());
        params.put("osName", DeviceHelper.getInfo(c).getOsName());
        params.put("appVer", DeviceHelper.getInfo(c).getAppVer());
        params.put("sdk", DeviceHelper.getInfo(c).getSdk());
    }

    public void initCacheManager() {
        cacheManager = new CacheManager(context, getEventCacheDirName());
    }

    public String getReportThreadName() {
        return "EventReportThread";
    }

    public String getEventCacheDirName() {
        return "event_cache";
    }

    /**
     * Empty hook, called when a pass ends with SEND_DONE or SEND_FAIL.
     */
    public void sendOver() {

    }

    /**
     * Only the context from the first call is used; later calls return the same instance.
     */
    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context);
        }
        return instance;
    }

    private void saveEvent(List<Event> events) {
        if (events == null || events.isEmpty()) {
            return;
        }
        String body = prepareEventAPIBody(events);
        // If the cache write fails, the batch goes back to the front of the memory queue ahead of
        // newer events.
        if (!cacheManager.add(body.getBytes(), events)) {
            addEvents(0, events);
            LogUtils.e(TAG, "failed save events");
        }
    }

    /**
     * 添加event，线程安全
     *
     * @param e
     */
    public void addEvent(Event e) {
        synchronized (eventLock) {
            if (events.size() >= maxEventSize) {
                events.remove(0);
            }
            events.add(e);
        }
    }

    /**
     * 添加event列表，线程安全
     *
     * @param index
     * @param es
     */
    public void addEvents(int index, List<Event> es) {
        synchronized (eventLock) {
            events.addAll(index, es);
            int size = events.size();
            // Trimming removes from index 0; with 3990 queued and 20 restored, the first 10 are
            // dropped.
            if (size > maxEventSize) {
                events.subList(0, size - maxEventSize).clear();
            }
        }
    }

    public void checkEvent(long curtime) {
        // Example: last pass at 1000 and interval 500 post the runner for any curtime of 1500 or
        // more.
        if (this.lastReportTime + this.reportInterval <= curtime) {
            handler.post(runner);
        }
    }

    public void checkEvent() {
        handler.post(runner);
    }

    public String prepareEventAPIBody(List events) {
        String body = JsonHelper.toJson(events);
        return body;
    }

    public String getEventAPIURL() {
        return "/v1/event";
    }

    @Override
    public Response doSendRequest(String urlPath, Map<String, String> urlParams, byte[] content, String method, boolean useZip) {
        if (urlParams == null) {
            urlParams = new HashMap<>();
        }
        addPublicParams(urlParams);
        // The reply is parsed as Response<RspSendEvent> from PLUS_SERVER plus the path.
        return httpClient.post(PLUS_SERVER + urlPath, urlParams, content, new TypeToken<Response<RspSendEvent>>() {
        }.getType(), useHttpDNS, useZip);
    }

    private int checkPostEvent() {
        List<Event> checkStart;
        Response response;
        byte[] data;
        // The queue is swapped out under the lock, so addEvent keeps working on a new list while
        // the network call runs outside it.
        synchronized (eventLock) {
            if (events.isEmpty()) {
                checkStart = null;
                data = null;
            } else {
                checkStart = events;
                events = new ArrayList<>();
                byte[] temp = null;
                LogUtils.e(TAG, "data checkStart size =" + checkStart.size());
                // 数据过大时将后半部分放回队列，直到大小合适或只剩一条
                while (checkStart.size() > 0) {
                    String body = prepareEventAPIBody(checkStart);
                    temp = body.getBytes();
                    if (checkStart.size() == 1 || temp.length <= maxEventDataSize) {
                        break;
                    }
                    List<Event> sub = checkStart.subList(checkStart.size() / 2, checkStart.size());
                    events.addAll(sub);
                    sub.clear();
                    LogUtils.e(TAG, "data is big,split");
                }
                data = temp;
                LogUtils.e(TAG, "data checkStart end =" + checkStart.size() + ",cachedEvent=" + cachedEvent);
            }
        }
        // Without a network connection, the fresh batch goes to disk and SEND_FAIL stops the
        // runner.
        if (!httpClient.isNetworkOK()) {
            LogUtils.e(TAG, "network not ok");
            saveEvent(checkStart);
            cachedEvent = cacheManager.get();
            return SEND_FAIL;
        }

        // A cached batch takes priority, and the fresh batch is stored to disk behind it. An empty
        // cached item is discarded and the pass retries.
        if (cachedEvent != null) {
            data = cachedEvent.getData();
            if (data == null || data.length == 0) {
                LogUtils.d(TAG, "data is empty");
                cacheManager.release(cachedEvent);
                saveEvent(checkStart);
                cachedEvent = cacheManager.get();
                return SEND_AGAIN;
            }
            LogUtils.d(TAG, "send event@" + cachedEvent.getName());
        } else {
            if (checkStart == null || checkStart.isEmpty()) {
                LogUtils.d(TAG, "no more events");
                return SEND_DONE;
            }
            if (data == null) {
                String body = prepareEventAPIBody(checkStart);
                data = body.getBytes();
            }
            LogUtils.d(TAG, "send event@realtime");
        }
        if (LogUtils.debugAble()) {
            LogUtils.d(TAG, new String(data));
        }

        response = trySendRequest(getEventAPIURL(), params, data, "POST");
        int status = response.getStatus();
        // After a cached batch is sent and released, the fresh batch is cached too. SEND_NEXT
        // keeps draining while cached items remain. A realtime send leaves cachedEvent null, so it
        // returns SEND_DONE.
        if (status == SEND_SUCC) {
            if (cachedEvent != null) {
                cacheManager.release(cachedEvent);
                saveEvent(checkStart);
                cachedEvent = cacheManager.get();
            }
            return cachedEvent != null ? SEND_NEXT : SEND_DONE;
        } else {
            // On failure the batch is kept on disk. A SEND_NEXT from a missing q36 retries after 1
            // s, and SEND_FAIL stops the runner.
            saveEvent(checkStart);
            cachedEvent = cacheManager.get();
            return status;
        }
    }
}
