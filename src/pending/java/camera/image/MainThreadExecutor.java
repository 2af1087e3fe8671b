package camera.image;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import h.d.a.c.h_2;
import h.d.a.j.a;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {

    /**
     * The handler binds to the looper of the thread that first creates the instance. That thread
     * must have a looper.
     */
    public final Handler handler = new Handler(Looper.myLooper());
    public final h_2 scheduler;

    public static MainThreadExecutor INSTANCE;

    public MainThreadExecutor() {
        scheduler = a.a(this);
    }

    /**
     * The single instance is created lazily, so the first caller's thread decides where commands
     * are posted.
     */
    public static synchronized h_2 getScheduler() {
        if (INSTANCE == null) {
            INSTANCE = new MainThreadExecutor();
        }
        return INSTANCE.scheduler;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        handler.post(command);
    }

}
