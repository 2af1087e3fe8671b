package com.evrovan.translator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.bumptech.glide.Glide;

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
        Glide.tearDown();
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
