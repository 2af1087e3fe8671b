package app.core.translator.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.evrovan.translator.app.SogouApplication;

/**
 * The system notification switch of this app: reads whether it is on and opens the system page
 * where the user turns it on or off.
 */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(SogouApplication.getAppContext()).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent);
    }
}
