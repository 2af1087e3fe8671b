package app.display;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system package installer. From Android 7 on the file is shared
 * through the app's FileProvider (authority "<package>.fileProvider", as the other callers of
 * FileProvider use); before that a plain file Uri is passed.
 */
public final class ApkInstaller {
    private static final String MIME_APK = "application/vnd.android.package-archive";

    private ApkInstaller() {
    }

    public static void install(Context context, File apk) {
        if (context == null || apk == null || !apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, MIME_APK);
        context.startActivity(intent);
    }
}
