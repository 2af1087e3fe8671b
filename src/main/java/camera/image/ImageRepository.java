/*
 * Chooses where captured bitmaps are stored and clears leftover files. getImagePath tries
 * ImageSaver when external storage is mounted. It falls back to the internal cache store when that
 * call throws or when storage is absent. init readies the saver and trims the cache.
 */
package camera.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.evrovan.translator.app.SogouApplication;

import app.util4.FileUtils2;
import ocr.translate.Logger2;

import java.io.File;

public class ImageRepository {
    public static ImageRepository INSTANCE = new ImageRepository();

    public final ImageFileStore imageCache;
    public final ImageSaver imageSaver;

    public ImageRepository() {
        imageCache = ImageFileStore.getInstance();
        imageSaver = ImageSaver.getInstance();
    }

    synchronized public static ImageRepository getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        imageSaver.init(context);
        imageCache.trimCache(context); // 清除缓存图片
    }

    /**
     * 清除外部存储DCIM目录下的文件
     */
    public void clearDcimFiles() {
        File f = SogouApplication.application.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        // Only direct children are removed. A non-empty subdirectory is left in place, since
        // File.delete returns false for it rather than throwing.
        if (f != null && f.isDirectory()) {
            for (File child : f.listFiles()) {
                try {
                    child.delete();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    public String getImagePath(Context context, Bitmap bitmap, int quality) {
        String imagePath;
        if (FileUtils2.isExternalStorageMounted()) {
            try {
                // ImageSaver throws when it gets an empty path, which sends the image to the
                // internal cache instead.
                imagePath = this.imageSaver.saveImage(context, bitmap, quality);
            } catch (Exception e) {
                e.printStackTrace();
                imagePath = this.imageCache.saveImage(context, bitmap, quality);
            }
        } else {
            imagePath = this.imageCache.saveImage(context, bitmap, quality);
        }
        Logger2.logDebugWithTag("ImageRepository", "path is : " + imagePath);
        return imagePath;
    }

}
