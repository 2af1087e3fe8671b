package app.translate.offline;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Owns one worker HandlerThread and the current language pair. Subclasses supply the Handler that
 * runs on that thread. The language pair is read and written only under lock.
 */
public abstract class OfflineService {
    public Handler mainHandler;
    public Handler workerHandler;
    public HandlerThread workerThread;
    public Context context;
    public final Object lock;
    public AtomicBoolean busy;
    public String fromLang;
    public String toLang;

    public OfflineService() {
        lock = new Object();
        busy = new AtomicBoolean(false);
        fromLang = "";
        toLang = "";
        mainHandler = new Handler(Looper.getMainLooper());
    }


    public abstract Handler createHandler(Looper looper);

    /**
     * Both values come from one locked read, so the caller never sees a half-updated pair.
     */
    public String[] getLanguagePair() {
        synchronized (lock) {
            return new String[]{fromLang, toLang};
        }
    }

    public void startWorker() {
        // A new thread is started only when none is alive or the last one was stopped. The
        // timestamp suffix keeps thread names apart across restarts. Under the lock, so a worker
        // being stopped is not reused.
        synchronized (lock) {
            if (workerThread == null || !workerThread.isAlive()) {
                workerThread = new HandlerThread("OfflineBaseService" + System.currentTimeMillis());
                workerThread.start();
                // getLooper blocks until the new thread's looper exists, so createHandler never
                // gets a null looper.
                Looper looper = workerThread.getLooper();
                workerHandler = createHandler(looper);
            }
        }

    }


    public boolean isBusy() {
        return busy.get();
    }

    public boolean isLanguagePair(String from, String to) {
        synchronized (lock) {
            if (TextUtils.equals(from, fromLang) && TextUtils.equals(to, toLang)) return true;
            return false;
        }
    }

    public boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public void stopWorker() {
        synchronized (lock) {
            if (workerThread != null && workerThread.isAlive()) {
                // quitSafely lets messages that are already due finish. All queued messages are
                // then removed from the handler as well. The quitting thread is forgotten, so
                // startWorker does not reuse it while it is still alive.
                workerThread.quitSafely();
                workerThread = null;
            }
            if (workerHandler != null) workerHandler.removeCallbacksAndMessages(null);
        }

    }

    public void setLanguagePair(String from, String to) {
        synchronized (lock) {
            fromLang = from;
            toLang = to;
        }

    }
}
