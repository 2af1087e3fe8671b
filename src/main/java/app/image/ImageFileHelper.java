/*
 * Builds a path for a new JPEG picture named after the current time in milliseconds, in a pictures
 * directory chosen by Android version, and writes a bitmap there as JPEG at quality 100.
 */
package app.image;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.evrovan.translator.app.SogouApplication;

import app.ui.BitmapUtils;
import app.util4.FileUtils2;

import java.io.File;

/**
 * 保存图片的工具类
 *
 */
public class ImageFileHelper {

    public String getImagePath() {
        Application app = SogouApplication.Companion.getApplication();
        String path;
        // Above Q, meaning API 30 or later, the public pictures directory is used; API 29 and
        // below use the app's external files directory.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            StringBuilder imagePath = new StringBuilder(FileUtils2.getPublicDirectory(app, Environment.DIRECTORY_PICTURES));
            imagePath.append(File.separator).append(System.currentTimeMillis()).append(".jpg");
            path = imagePath.toString();
        } else {
            StringBuilder imagePath = new StringBuilder(FileUtils2.getExternalFilesPath(app, Environment.DIRECTORY_PICTURES));
            imagePath.append(File.separator).append(System.currentTimeMillis()).append(".jpg");
            path = imagePath.toString();
        }

        return path;
    }

    public void saveBitmap(Bitmap bitmap, String path) {
        BitmapUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, path, 100);
    }

}
