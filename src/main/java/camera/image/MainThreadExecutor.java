/*
 * Wraps a Handler as both an Executor and an RxJava Scheduler so work can be posted to a single
 * looper thread. The Handler binds to the looper of whichever thread first calls getScheduler, and
 * that thread must have one. The resulting scheduler is then shared by every caller.
 */
package camera.image;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {

    public final Handler handler = new Handler(Looper.myLooper());
    public final Scheduler scheduler;

    public static MainThreadExecutor INSTANCE;

    public MainThreadExecutor() {
        scheduler = Schedulers.from(this);
    }

    public static synchronized Scheduler getScheduler() {
        if (INSTANCE == null) {
            INSTANCE = new MainThreadExecutor();
        }
        return INSTANCE.scheduler;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        // Commands always run later through the looper's queue, even when posted from that same
        // thread.
        handler.post(command);
    }

}
