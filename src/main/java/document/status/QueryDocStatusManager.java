/*
 * Polls the server for the status of documents still being translated. addPendingTasks adds file
 * IDs to a shared set and starts a single-thread scheduled job. Every tick sends the comma-joined
 * IDs through TranslateApi.fetchFileStatus and posts the results as DocStatusEvents. Tasks that
 * leave TRANSLATING are moved from the pending set into completedTasks with a timestamp.
 * stopAndReset cancels the job, clears the pending IDs and counters, and queues the clearing of
 * completedTasks; a later addPendingTasks call starts a fresh session.
 */
package document.status;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evrovan.translator.app.SogouApplication;

import app.util2.EventBusHelper;
import com.evrovan.translator.utils.Logger;
import app.util2.NetworkUtils;
import app.util2.ThreadUtils;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import app.network.ResponseCallback;
import app.network.TranslateApi;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class QueryDocStatusManager {
    /**
     * Keyed by fileId. It holds finished tasks so they can be looked up briefly after polling
     * drops them, and entries older than 10 seconds are pruned when new tasks finish.
     */
    public static final ConcurrentHashMap<String, DocTaskInfo> completedTasks = new ConcurrentHashMap<>();
    /**
     * Rebuilt on every query. The IDs "a" and "b" produce "a,b," with a trailing comma, in the
     * set's iteration order rather than the order they were added.
     */
    public static StringBuffer fileIdsBuffer = new StringBuffer();
    /**
     * Queued by stopAndReset and cancelled by addPendingTasks, so starting a new session keeps
     * recently completed results.
     */
    public static Runnable clearCompletedTask = new Runnable() {
        @Override
        public void run() {
            Logger.debug(getTag(), "completeData clearData");
            getCompletedTasks().clear();
        }
    };
    /**
     * Because the check uses <=, a query is sent while queryCount is anywhere from 0 to 10, which
     * allows up to 11 unanswered requests before ticks stop sending.
     */
    public static int maxQueryCount = 10;
    /**
     * The synchronized wrapper locks only single calls. Iteration and check-then-act sequences
     * therefore lock on the set itself, as the code below does.
     */
    public static final Set<String> pendingFileIds = Collections.synchronizedSet(new HashSet<String>());
    public static int pollIntervalSeconds = 2;
    /**
     * Non-null while a scheduled job exists. addPendingTasks schedules a job only when this is
     * null.
     */
    public static Future<?> pollFuture;
    /**
     * Number of requests sent but not yet answered; it is incremented before sending and
     * decremented in both callbacks.
     */
    public static int queryCount = 0;
    public static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public static String TAG = "QueryDocStatusManager";
    public static volatile Boolean isPolling = Boolean.valueOf(false);
    /**
     * requestTime of the newest response applied so far. 0 means none has been applied in this
     * session.
     */
    public static long lastQueryTime = 0;

    public static void doQueryDocStatus(final long requestTime) {
        Logger.debug(TAG, "realQueryDocStatus");
        if (queryCount <= maxQueryCount) {
            // Holds the class monitor, the same lock used by the synchronized static
            // decrementQueryCount, so increments and decrements do not interleave.
            synchronized (QueryDocStatusManager.class) {
                queryCount++;
            }
            fileIdsBuffer.setLength(0);
            if (pendingFileIds.size() != 0) {
                synchronized (pendingFileIds) {
                    for (String fileId : pendingFileIds) {
                        fileIdsBuffer.append(fileId).append(",");
                    }
                }
                Logger.info(TAG, "queryDocInfoV2 start");
                TranslateApi.fetchFileStatus(fileIdsBuffer.toString(), new ResponseCallback<List<DocTaskInfo>>() {
                    @Override
                    public void onError(NetworkError networkError, NetworkRequest networkRequest) {
                        Logger.debug(QueryDocStatusManager.getTag(), "queryDocInfoV2 onErr");
                        // The slot is released and listeners are told the request failed. The
                        // pending IDs stay, so the next tick retries them.
                        QueryDocStatusManager.decrementQueryCount();
                        EventBusHelper.post(new DocStatusEvent(DocStatusEvent.EventType.REQUEST_FAIL));
                    }

                    @Override
                    public void onSuccess(@NonNull List<DocTaskInfo> list, NetworkRequest networkRequest) {
                        Boolean removed;
                        Logger.debug(QueryDocStatusManager.getTag(), "queryDocInfoV2 success");
                        QueryDocStatusManager.decrementQueryCount();
                        // Ignore responses older than the latest handled one
                        if (requestTime >= QueryDocStatusManager.getLastQueryTime()) {
                            QueryDocStatusManager.setLastQueryTime(requestTime);
                            if (list.size() > 0) {
                                // Posted before the pending set is updated, so listeners receive
                                // every entry, including tasks still TRANSLATING.
                                EventBusHelper.post(new DocStatusEvent(list));
                                try {
                                    if (QueryDocStatusManager.getPendingFileIds().size() > 0) {
                                        synchronized (QueryDocStatusManager.getPendingFileIds()) {
                                            removed = Boolean.valueOf(false);
                                            for (DocTaskInfo docTaskInfo : list) {
                                                // Success, failure and beyond-limit all count as
                                                // finished and stop that ID from being queried
                                                // again.
                                                if (docTaskInfo.status != DocTaskInfo.TranslateStatus.TRANSLATING) {
                                                    Logger.debug(QueryDocStatusManager.getTag(), "remove fid");
                                                    QueryDocStatusManager.getPendingFileIds().remove(docTaskInfo.fileId);
                                                    docTaskInfo.completeTime = System.currentTimeMillis();
                                                    QueryDocStatusManager.getCompletedTasks().put(docTaskInfo.fileId, docTaskInfo);
                                                    removed = Boolean.valueOf(true);
                                                }
                                            }
                                            // Pruning runs only when at least one task finished in
                                            // this response.
                                            if (removed.booleanValue()) {
                                                QueryDocStatusManager.removeExpiredTasks(System.currentTimeMillis());
                                            }
                                        }
                                    } else {
                                        synchronized (QueryDocStatusManager.getPendingFileIds()) {
                                            // Checked again under the lock because addPendingTasks
                                            // may add IDs between the earlier size check and this
                                            // point.
                                            if (QueryDocStatusManager.getPendingFileIds().size() == 0) {
                                                QueryDocStatusManager.stopPollingTask();
                                            }
                                        }
                                        Logger.debug(QueryDocStatusManager.getTag(), "queryDocInfoV2 success and stop");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Logger.debug(QueryDocStatusManager.getTag(), "queryDocInfoV2 success no result");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the value held before the decrement.
     */
    public static synchronized int decrementQueryCount() {
        int i = queryCount;
        queryCount = i - 1;
        return i;
    }

    public static long getLastQueryTime() {
        return lastQueryTime;
    }

    public static Set getPendingFileIds() {
        return pendingFileIds;
    }

    public static String getTag() {
        return TAG;
    }

    // Drops completed tasks that finished more than 10 seconds before the given time
    public static void removeExpiredCompletedTasks(long now) {
        if (completedTasks.size() != 0) {
            try {
                // ConcurrentHashMap iterators tolerate removal during the loop without throwing.
                // Example: completeTime 1000 with now 11001 gives 10001, which is removed; a
                // difference of exactly 10000 is kept.
                for (Map.Entry<String, DocTaskInfo> entry : completedTasks.entrySet()) {
                    if (entry.getValue() != null && now - ((DocTaskInfo) entry.getValue()).completeTime > 10000) {
                        completedTasks.remove(entry.getKey());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void removeExpiredTasks(long now) {
        removeExpiredCompletedTasks(now);
    }

    public static long setLastQueryTime(long time) {
        lastQueryTime = time;
        return time;
    }

    /**
     * Null or empty lists are ignored, and duplicate IDs collapse in the set. IDs added while
     * polling is running are included from the next tick on.
     */
    public static void addPendingTasks(List<String> list) {
        if (list != null && list.size() != 0) {
            synchronized (pendingFileIds) {
            pendingFileIds.addAll(list);
            Logger.debug(TAG, "addTask");
            ThreadUtils.removeCallbacks(clearCompletedTask);
            if (!isPolling.booleanValue()) {
                isPolling = Boolean.valueOf(true);
                if (pollFuture == null) {
                    // A fresh session starts with no outstanding requests and no response time, so
                    // the first response is always applied.
                    queryCount = 0;
                    lastQueryTime = 0;
                    // The first run comes 1 second after scheduling and later runs follow every
                    // pollIntervalSeconds. The interval is read once here, so later changes do not
                    // affect a running job.
                    pollFuture = scheduler.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            if (QueryDocStatusManager.getPendingFileIds().size() > 0) {
                                if (NetworkUtils.isNetworkConnected(SogouApplication.application)) {
                                    Logger.debug(QueryDocStatusManager.getTag(), "scheduleAtFixedRate run  checkWifiAndGPRS ok");
                                    QueryDocStatusManager.queryDocStatusAt(System.currentTimeMillis());
                                    return;
                                }
                                Logger.debug(QueryDocStatusManager.getTag(), "scheduleAtFixedRate no net");
                                // While offline, each tick posts NO_NET and sends no request.
                                EventBusHelper.post(new DocStatusEvent(DocStatusEvent.EventType.NO_NET));
                                return;
                            }
                            // Rechecked under the lock so that IDs added concurrently are not
                            // wiped out by stopping.
                            synchronized (QueryDocStatusManager.getPendingFileIds()) {
                                if (QueryDocStatusManager.getPendingFileIds().size() > 0) {
                                    return;
                                }
                                QueryDocStatusManager.stopPollingTask();
                            }
                            Logger.debug(QueryDocStatusManager.getTag(), "scheduleAtFixedRate stop 'cause of no data");
                        }
                    }, 1, (long) pollIntervalSeconds, TimeUnit.SECONDS);
                }
            }
            }
        }
    }

    /**
     * The timestamp travels with the request and later decides whether its response is stale.
     */
    public static void queryDocStatusAt(long requestTime) {
        doQueryDocStatus(requestTime);
    }

    /**
     * Returns the entry for fileId, or null when the ID is empty or the task was never recorded,
     * was pruned, or has been cleared.
     */
    public static DocTaskInfo getCompletedTaskInfo(String fileId) {
        if (completedTasks.size() == 0 || TextUtils.isEmpty(fileId)) {
            return null;
        }
        Logger.debug(TAG, "getTaskInfoFromRecentCompleteList completeData:" + completedTasks.size());
        for (int i = 0; i < completedTasks.size(); i++) {
            if (completedTasks.containsKey(fileId)) {
                Logger.debug(TAG, "getTaskInfoFromRecentCompleteList find result:");
                return completedTasks.get(fileId);
            }
        }
        return null;
    }

    public static ConcurrentHashMap getCompletedTasks() {
        return completedTasks;
    }

    public static void stopPollingTask() {
        stopAndReset();
    }

    /**
     * cancel(true) may interrupt a tick that is running. Unfinished IDs are discarded along with
     * the counters, and completedTasks is cleared later through ThreadUtils unless addPendingTasks
     * cancels that first.
     */
    public static void stopAndReset() {
        isPolling = Boolean.valueOf(false);
        Future<?> future = pollFuture;
        if (future != null) {
            future.cancel(true);
        }
        pollFuture = null;
        if (pendingFileIds.size() > 0) {
            pendingFileIds.clear();
        }
        queryCount = 0;
        lastQueryTime = 0;
        fileIdsBuffer.setLength(0);
        ThreadUtils.postDelayed(clearCompletedTask, 8);
    }
}
