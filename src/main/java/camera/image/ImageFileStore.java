/*
 * Writes JPEG images into a directory under the app's internal cache and stops that directory from
 * growing without bound. trimCache runs at most once per ten minutes, gated by the static
 * lastCleanTime, and deletes the whole directory once it exceeds 30 MB. saveImage names each file
 * from the current time plus a device identifier.
 */
package camera.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrovan.translator.app.SogouApplication;

import app.display.SystemUtils;
import app.ui.BitmapUtils;
import app.util4.FileUtils2;
import ocr.translate.Logger2;

import java.io.File;

/**
 * 内部存储仓库
 */
public class ImageFileStore {

    public static final String IMAGE_DIR = "camera" + File.separator + "translation";

    public static ImageFileStore INSTANCE = new ImageFileStore();

    public ImageFileStore() { }

    public static ImageFileStore getInstance() {
        return INSTANCE;
    }

    public static long lastCleanTime;

    /**
     * 如果缓存＞30M，则删除整个缓存目录
     */
    public void trimCache(Context context) {
        // 10 * 60 * 1000 = 600000 ms. The timestamp is updated before the size check, so even a
        // check that finds the folder under the limit blocks further checks for ten minutes.
        if (System.currentTimeMillis() - lastCleanTime >= 10 * 60 * 1000) {
            lastCleanTime = System.currentTimeMillis();
            String dirPath = context.getCacheDir().getAbsolutePath() + File.separator + IMAGE_DIR;
            // 30 * 1024 * 1024 = 31457280 bytes.
            deleteIfOversized(dirPath, 30 * 1024 * 1024);
        }
    }

    public final void deleteIfOversized(String dirPath, long sizeLimit) {
        File dir = new File(dirPath);
        // The test is strictly greater than, so a folder exactly at the limit is kept.
        if (dir.exists() && FileUtils2.getFolderSize(dir) > sizeLimit) {
            try {
                Logger2.logInfoWithTag("InternalImageDataSource",
                        "ImageCache over 10M, delete the directory");
                FileUtils2.deleteRecursively(dir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建一个图片路径
     */
    public String createImagePath(Context context) {
        // Two calls in the same millisecond produce the same path.
        return context.getCacheDir().getAbsolutePath() + File.separator + IMAGE_DIR + File.separator
                + System.currentTimeMillis() + SystemUtils.getImei(SogouApplication.Companion.getAppContext()) + ".jpeg";
    }

    /**
     * 将{@code bitmap}保存成jpeg文件，存储到内部缓存中，并返回图片存储路径(绝对路径)
     */
    public String saveImage(Context context, Bitmap bitmap, int quality) {
        String imagePath = createImagePath(context);
        // The path is returned whatever saveJpeg reports.
        BitmapUtils.saveJpeg(bitmap, imagePath, quality);
        return imagePath;
    }

}
