package com.evrovan.translator;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (named without a Test suffix, so plain {@code mvn test} skips it):
 * {@code mvn -q test -Dtest=StartApp -Dapp.screenshot=screen.png [-Dapp.activity=<class>]
 * [-Dapp.click=<view id name>,...] [-Dapp.again=true]}.
 * Boots the manifest's Application, starts the launcher activity (or the named one), follows
 * each activity that it starts, and saves a PNG of the screen it ends on. {@code app.click} names
 * views that a user taps when they show (in a dialog or the screen); {@code app.again} starts the
 * launcher a second time in the same process, after the first start has stored what it stores.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.pauseFrames();
        Application app = RuntimeEnvironment.getApplication();
        String named = System.getProperty("app.activity", "");
        Intent intent = named.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, named);
        if (intent == null) {
            throw new IllegalStateException("no launcher activity: name one with -Dapp.activity");
        }
        Activity current = follow(app, intent);
        if (Boolean.getBoolean("app.again")) {
            current.finish();
            current = follow(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        }
        System.out.println("ended on: " + current.getClass().getName());
        String png = System.getProperty("app.screenshot", "");
        if (!png.isEmpty()) {
            View root = current.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved: " + png);
        }
    }

    private static Activity follow(Application app, Intent intent) throws Exception {
        String[] clicks = System.getProperty("app.click", "").split(",");
        Activity current = null;
        // An intent with no component (a view or share intent) leaves the app: the walk ends there.
        for (int i = 0; intent != null && intent.getComponent() != null && i < 10; i++) {
            System.out.println("start: " + intent.getComponent().getClassName());
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            for (String name : clicks) {
                if (shadowOf(app).peekNextStartedActivity() != null || name.isEmpty()) {
                    break;
                }
                View view = find(app, current, name);
                if (view != null && view.isShown()) {
                    System.out.println("click: " + name);
                    view.performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                }
            }
            // Some screens route from a background thread: give them real time as well.
            Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 20, 500);
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (intent != null && intent.getComponent() == null) {
            System.out.println("leaves the app: " + intent);
        }
        // The screen it ends on gets real time too, for its requests' answers to arrive.
        Screens.waitFor(() -> false, 30, 100);
        return current;
    }

    private static View find(Application app, Activity activity, String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }
}
