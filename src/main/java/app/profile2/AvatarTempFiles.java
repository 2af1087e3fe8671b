package app.profile2;

import android.content.Context;

import com.evrovan.translator.app.SogouApplication;

import java.io.File;
import java.io.IOException;

/**
 * The two working files of an avatar change: the picked picture, saved as JPEG, and the square
 * crop of it that is uploaded. Each create call starts the file afresh; the getters return null
 * until the file was created.
 */
public class AvatarTempFiles {

    private static final String DIR_NAME = "avatar";
    private static final String PICK_NAME = "avatar_pick.jpg";
    private static final String CROP_NAME = "avatar_crop.jpg";

    private File pickFile;
    private File cropFile;

    public void createPickFile() {
        pickFile = createFile(PICK_NAME);
    }

    public void createCropFile() {
        cropFile = createFile(CROP_NAME);
    }

    public File getPickFile() {
        return pickFile;
    }

    public File getCropFile() {
        return cropFile;
    }

    private static File createFile(String name) {
        Context context = SogouApplication.getAppContext();
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        try {
            if (file.exists() && !file.delete()) {
                return null;
            }
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}
