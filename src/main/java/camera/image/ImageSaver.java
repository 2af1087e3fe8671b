/*
 * Saves bitmaps as JPEG files at paths from PhotoFileUtils and asks the media scanner to index
 * them, reporting the outcome through an optional scan callback. saveImage and saveImageToStorage
 * pass no callback. saveBitmapAndToast passes one that ends an Rx stream: the save runs on an IO
 * thread and a saved or failed toast is shown through MainThreadExecutor.
 */
package camera.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import app.core.translate.display.PhotoFileUtils;
import app.ui.BitmapUtils;
import ocr.translate.Logger2;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ImageSaver {

    public static ImageSaver INSTANCE = new ImageSaver();

    public static ImageSaver getInstance() {
        return INSTANCE;
    }

    public static void saveBitmapAndToast(Bitmap bitmap) {
        Context context = SogouApplication.Companion.getAppContext();
        // The stream emits no items. A non-null, non-empty scan uri completes it and anything else
        // fails it, so only onComplete or onError reach the observer.
        io.reactivex.rxjava3.core.Observable.create(emitter -> getInstance().saveImageAndScan(context, bitmap, 100, true, (s, uri) -> {
          if (uri == null || TextUtils.isEmpty(uri.toString())) {
              // The failure carries no cause of its own; the observer ignores the throwable and
              // just shows the failure toast.
              emitter.onError(null);
          } else {
              emitter.onComplete();
          }
      })).subscribeOn(Schedulers.io())
            .observeOn(MainThreadExecutor.getScheduler())
            .subscribe(new Observer<Object>() {
            @Override
            public void onComplete() {
                STToastUtils.showTimedToast(context, R.string.label_saved, 300);
            }

            @Override
            public void onError(Throwable e) {
                STToastUtils.showToast(context, R.string.label_save_failed);
            }

            @Override
            public void onSubscribe(Disposable d) { }
            @Override public void onNext(Object t) { }
        });
    }

    /**
     * Does nothing, though ImageRepository.init still calls it.
     */
    public void init(Context context) {
    }

    /**
     * 将{@code bitmap}保存成jpeg文件，并返回图片存储路径
     */
    public String saveImage(Context context, Bitmap bitmap, int quality) {
        return saveImageToStorage(context, bitmap, quality, false);
    }

    /**
     * 保存图片
     * @param isPublic 公开目录还是内部目录
     * @return 路径
     */
    public String saveImageToStorage(Context context, Bitmap bitmap, int quality,
                                     boolean isPublic) {
        return saveImageAndScan(context, bitmap, quality, isPublic, null);
    }

    public String saveImageAndScan(Context context, Bitmap bitmap, int quality,
                                    boolean isPublic,
                                    MediaScannerConnection.OnScanCompletedListener listener) {
        String imagePath = PhotoFileUtils.createPhotoPath(context, isPublic);
        // An empty path throws instead of returning, and the listener is never called here.
        // ImageRepository catches this to fall back to its internal cache.
        if (TextUtils.isEmpty(imagePath)) {
            throw new NullPointerException("ImagePath is empty");
        }
        // 保存图片，返回成功/失败
        if (BitmapUtils.saveJpeg(bitmap, imagePath, quality)) {
            // 通知系统有新的媒体文件
            MediaScannerConnection.scanFile(context, new String[]{imagePath}, new String[]{"image/jpeg"}, (path, uri) -> {
                // A null uri means the scanner did not index the file, which saveBitmapAndToast
                // treats as a failed save.
                Logger2.logInfoWithTag("testCamera", uri == null ? "Uri is null"
                        : "uri is  " + uri.toString());
                if (listener != null) {
                    listener.onScanCompleted(path, uri);
                }
            });
        } else {
            // A failed write reports a null uri at once without scanning, and the path is still
            // returned.
            if (listener != null) {
                listener.onScanCompleted(imagePath, null);
            }
        }
        return imagePath;

    }

}
