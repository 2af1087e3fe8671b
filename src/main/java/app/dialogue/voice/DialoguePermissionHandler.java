package app.dialogue.voice;

import com.evrovan.translator.dialoguetranslate.DialogueTranslatorActivity;

import permissions.dispatcher.PermissionUtils;

public final class DialoguePermissionHandler {

    public static void handlePermissionResult(
            DialogueTranslatorActivity activity,
            int requestCode,
            int[] grantResults
    ) {
        // Only request code 3 is handled. Any other code is ignored.
        if (requestCode != 3) {
            return;
        }
        // Every result must be granted; a single denial calls audioDenied.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.checkoutPermission();
        } else {
            activity.audioDenied();
        }
    }
}
