package com.evrovan.translator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import org.robolectric.shadows.ShadowChoreographer;

import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: paced frames, waiting for the stand-in's answer, and a PNG of a screen when -Dapp.pngdir names a folder. */
public final class Screens {
    private Screens() {
    }

    /**
     * Frames come only as the test's clock moves. Unpaused, each frame moves Robolectric's clock by itself, so
     * home's rotating hot words and their fade keep an idle main looper busy for ever. Also drops Glide's
     * singleton: it keeps the Application of the test that made it, whose context is dead in the next test.
     */
    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        stopOldRequestManagers();
        Glide.tearDown();
    }

    /**
     * The screens of the tests before stay alive (nothing destroys them), and an activity's Glide fragment keeps
     * the RequestManager of the Glide that tearDown shuts down. When such a window lays out again in this test
     * (a list page added just before that test ended, laid out on the old window's next traversal), its rows bind
     * through that manager, and its engine's stopped executor refuses the load (RejectedExecutionException).
     * Paused and destroyed here, those managers put the load aside instead.
     */
    @SuppressWarnings("unchecked")
    private static void stopOldRequestManagers() {
        try {
            Field singleton = Glide.class.getDeclaredField("glide");
            singleton.setAccessible(true);
            Glide glide = (Glide) singleton.get(null);
            if (glide == null) {
                return;
            }
            Field managers = Glide.class.getDeclaredField("managers");
            managers.setAccessible(true);
            for (RequestManager manager : new ArrayList<>((List<RequestManager>) managers.get(glide))) {
                manager.pauseRequests();
                manager.onDestroy();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * FileProvider keeps its roots for the process, while each Robolectric test has new storage folders: a test that
     * hands a file to another app through it (the installer, a document viewer) clears them first.
     */
    public static void clearFileProviderRoots() {
        try {
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper, with real time for the background requests, until the condition holds or 6 s pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 60, 100);
    }

    /**
     * Until the condition holds or the tries run out: each try gives the stand-in's answers 100 ms of real time
     * on their threads, then moves the main looper's clock on by the step (the pages' own delays run on it; a
     * step of 0 runs only what is due). Asks the condition once a try, so it may take what it finds.
     */
    public static boolean waitFor(BooleanSupplier condition, int tries, long stepMillis) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == tries) {
                return false;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
        }
        return true;
    }

    /**
     * A finger's tap at the middle of the view, sent through its window (the root view), so that whatever lies over
     * the view at that point takes the touch, as on a phone. Idles the main looper after it.
     */
    public static void tap(View view) {
        touch(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The same finger's tap without the idle, for a page that lays itself out again at each layout. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static void save(Activity activity, String name) throws Exception {
        save(activity.getWindow().getDecorView(), name);
    }

    /** A window's root view (an activity's or a dialog's). */
    public static void save(View root, String name) throws Exception {
        String dir = System.getProperty("app.pngdir", "");
        if (dir.isEmpty()) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
