/*
 * Gates the dialogue activity on the RECORD_AUDIO permission.
 * checkoutPermissionWithPermissionCheck either proceeds or asks for the permission. The activity
 * must then pass its permission result to handlePermissionResult, which checks for the same
 * request code 3.
 */
package app.dialogue.voice;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.evrovan.translator.dialoguetranslate.DialogueTranslatorActivity;

import permissions.dispatcher.PermissionUtils;

public final class DialoguePermissionHandler {

    private static final String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};

    /**
     * Calls checkoutPermission at once when the microphone permission is held. Otherwise it asks
     * the activity to request it with request code 3.
     */
    public static void checkoutPermissionWithPermissionCheck(DialogueTranslatorActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, audioPermissions)) {
            activity.checkoutPermission();
        } else {
            ActivityCompat.requestPermissions(activity, audioPermissions, 3);
        }
    }

    public static void handlePermissionResult(
            DialogueTranslatorActivity activity,
            int requestCode,
            int[] grantResults
    ) {
        // Results for any other request code are ignored; full grants lead to checkoutPermission,
        // and anything else leads to audioDenied.
        if (requestCode != 3) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.checkoutPermission();
        } else {
            activity.audioDenied();
        }
    }
}
