/*
 * Runs a Runnable while catching and logging any Throwable, errors included. For an Activity it
 * first skips a null or destroyed one; any other context, null included, always runs.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class SafeRunner {

    public static String TAG = "SafeContainer";

    public static void runSafely(Activity activity, Runnable runnable){
        if(activity == null || activity.isDestroyed()){
            return;
        }
        try {
            runnable.run();
        } catch (Throwable exception) {
            Log.e(TAG , "Exception msg: " + exception.getMessage());
            exception.printStackTrace();
        }
    }
    /**
     * Sends activities to the destroyed check; everything else runs without it.
     */
    public static void runSafely(Context context, Runnable runnable){
        if(context instanceof Activity){
            runSafely((Activity) context, runnable);
        } else {
            try {
                runnable.run();
            } catch (Throwable exception) {
                Log.e(TAG , "Exception msg: " + exception.getMessage());
                exception.printStackTrace();
            }
        }
    }
}
