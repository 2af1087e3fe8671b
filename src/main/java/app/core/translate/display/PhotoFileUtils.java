package app.core.translate.display;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Paths for pictures the camera screens save.
 */
public final class PhotoFileUtils {

    private PhotoFileUtils() {
    }

    /**
     * A new JPEG path named after the current time. Public pictures go to the shared Pictures
     * folder (where the gallery finds them); the others to the app's own DCIM folder, which
     * ImageRepository.clearDcimFiles empties. Returns "" when the folder is not available.
     */
    public static String createPhotoPath(Context context, boolean isPublic) {
        File dir = isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return "";
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
