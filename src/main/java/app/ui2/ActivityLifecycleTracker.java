/*
 * Detects when the app as a whole moves to the foreground or the background by counting activities
 * that have started but not yet stopped. `register` installs a lifecycle callback on the
 * Application. That callback notifies every listener in the shared list when the count leaves 0
 * and when it returns to 0. Listeners added after `register` are still notified, because the
 * callback reads the same list. Each `register` call adds another callback with its own counter,
 * so it should be made once.
 */
package app.ui2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * App生命周期监听器
 * <p>
 * APP前台/后台跟踪
 */


public class ActivityLifecycleTracker {

    public static ActivityLifecycleTracker instance;

    public List<ForegroundListener> listeners = new ArrayList<>();

    /**
     * Created on the first call and reused afterwards.
     */
    public static ActivityLifecycleTracker getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleTracker();
        }
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        // There is no duplicate check, so a listener added twice is notified twice per transition.
        listeners.add(listener);
    }

    public void removeListener(ForegroundListener listener) {
        // Removes one occurrence; a listener that was never added is ignored.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void register(Application app) {
        app.registerActivityLifecycleCallbacks(new LifecycleCallbacksAdapter() {
            // Started activities minus stopped activities, kept separately for each registered
            // callback.
            public int activityCount = 0;

            @Override
            public void onActivityStarted(Activity activity) {
                // Checked before the increment, so only the step from 0 to 1 fires. When activity
                // A opens B, B starts (1→2) before A stops (2→1), so no event fires.
                if (activityCount == 0) {
                    if (listeners != null && listeners.size() > 0) {
                        // The list is iterated directly, so listeners must not add or remove
                        // listeners from inside onForeground or onBackground.
                        for (ForegroundListener listener : listeners) {
                            listener.onForeground();
                        }
                    }
                }
                activityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Decremented before the check, so the stop that takes the count from 1 to 0 fires
                // onBackground.
                activityCount--;
                if (activityCount == 0) {
                    if (listeners != null && listeners.size() > 0) {
                        for (ForegroundListener listener : listeners) {
                            listener.onBackground();
                        }
                    }
                }
            }

        });
    }

    /**
     * Called from the activity lifecycle callbacks installed by register, once per transition.
     */
    public interface ForegroundListener {

        void onForeground();

        void onBackground();

    }

    /**
     * Gives empty bodies for all seven lifecycle callbacks, so a subclass overrides only the ones
     * it needs.
     */
    public static class LifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
