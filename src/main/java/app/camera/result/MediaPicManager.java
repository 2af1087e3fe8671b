/*
 * Finds the most recently modified image in the MediaStore on a background executor and reports it
 * on the main thread through `ImageListener`. `queryExternalLatest` searches external images and
 * reports any hit. `queryAllLatest` searches internal and then external images, and reports a hit
 * only if it was modified within the last 30 seconds and its path differs from the last one
 * reported. `lastPath` is the state carried between calls, and `getInstance` keeps one shared
 * instance.
 */
package app.camera.result;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.util2.ThreadUtils;
import thread.pool.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class MediaPicManager {

    /**
     * Columns are later looked up by name, so their order here does not matter.
     */
    public static final String[] PROJECTION = new String[] {
            Media.DATA, Media.DATE_MODIFIED, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT
    };

    public static MediaPicManager instance;
    private static final String TAG = "MediaPicManager";

    /**
     * The `Context` from the first call is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static MediaPicManager getInstance(Context context) {
        if (null == instance)
            instance = new MediaPicManager(context);

        return instance;
    }

    public Context context;
    /**
     * Starts empty and changes only on the time-checked path, when a new image is reported.
     */
    public String lastPath = "";

    public MediaPicManager(Context context) {
        this.context = context;
    }

    /**
     * 查询结果的回调
     */
    public interface ImageListener {
        //查询到最新的图片报告结果
        void onImageFound(String path, long dateModified, int width, int height);

        //未查询到图片
        void onNoImage();
    }

    private void queryExternal(List<Uri> uris, ImageListener listener) {
        queryLatestImage(uris, listener, false);
    }

    private void queryRecent(List<Uri> uris, ImageListener listener) {
        queryLatestImage(uris, listener, true);
    }

    private void deliverResult(ImageListener listener, boolean checkTime, long dateModified, String path,
            int width, int height) {
        if (listener == null) { return; }

        if (checkTime) {
            // `DATE_MODIFIED` is in seconds, hence the multiplication by 1000.
            long timeDif = System.currentTimeMillis() - (dateModified * 1000L);

            // The division is integer division. A difference of 29,999 ms gives 29 and is
            // accepted; 30,000 ms gives 30 and is rejected. A timestamp equal to or later than now
            // fails `timeDif > 0`.
            if (timeDif > 0 && timeDif / 1000 < 30 ) {//过去30s内的图片算
                // The same path seen twice in a row is reported as no image, so one new picture
                // triggers `onImageFound` only once.
                if (!lastPath.equals(path)) {
                    lastPath = path;
                    listener.onImageFound(path, dateModified, width, height);
                } else {
                    listener.onNoImage();
                }
            } else {
                listener.onNoImage();
            }
        } else {
            // The external-only query skips both the age check and the repeat check, and leaves
            // `lastPath` untouched.
            listener.onImageFound(path, dateModified, width, height);
        }
    }


    public void queryExternalLatest(final ImageListener listener) {
        if (listener == null) {
            return;
        }

        final List<Uri> uris = new ArrayList<>(2);

        uris.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        BackgroundExecutor.getInstance().execute(
                () -> queryExternal(uris, listener)
        );
    }

    public void queryAllLatest(final ImageListener listener) {
        if (listener == null) {
            return;
        }

        final List<Uri> uris = new ArrayList<>(2);

        uris.add(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        uris.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        BackgroundExecutor.getInstance().execute(
                () -> queryRecent(uris, listener)
        );
    }

    /**
     * Runs on the calling thread; the public query methods call it from the background executor.
     * It keeps the newest row across all uris, and the strict `>` means that on equal times the
     * earlier uri wins.
     */
    public final void queryLatestImage(List<Uri> uris, final ImageListener listener, boolean checkTime) {
        if (listener == null) {
            return;
        }

        long latestTime = 0;
        String path = "";

        int width = 0;
        int height = 0;

        for (int j = 0; j < uris.size(); j++) {
            Cursor cursor = null;

            try {
                Uri uri = uris.get(j);

                cursor = context.getContentResolver().query(uri, PROJECTION,
                        null, null, Media.DATE_MODIFIED + " desc LIMIT 1");

                if (cursor == null) {
                    Log.e(TAG, "Deviant logic.");
                    // A null cursor is logged, and the loop moves on to the next uri.
                    continue;
                }

                if (!cursor.moveToFirst()) {
                    continue;
                }

                int pathIndex = cursor.getColumnIndex(Media.DATA);
                int timeIndex = cursor.getColumnIndex(Media.DATE_MODIFIED);
                int wIndex = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH);
                int hIndex = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT);

                long t = cursor.getLong(timeIndex);

                if (t > latestTime) {
                    latestTime = t;
                    path = cursor.getString(pathIndex);

                    // When the size columns are missing, width and height keep their earlier
                    // values: 0, or those read from an earlier uri.
                    if (wIndex >= 0 && hIndex >= 0) {
                        width = cursor.getInt(wIndex);
                        height = cursor.getInt(hIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after `continue` as well, so every opened cursor is closed.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        // Also true when the stored data path was null, because `TextUtils.isEmpty` treats null as
        // empty.
        if (TextUtils.isEmpty(path)) {
            if (listener != null) {
                ThreadUtils.getMainHandler().post(listener::onNoImage);
            }
        } else {
            postResult(path, latestTime, width, height, listener, checkTime);
        }
    }

    /**
     * Posting to the main handler means `deliverResult` runs there, so `lastPath` is read and
     * written only on the main thread.
     */
    public final void postResult(@NonNull String path, long dateModified, int width, int height,
            final ImageListener listener, final boolean checkTime) {
        ThreadUtils.getMainHandler().post(() ->
                deliverResult(listener, checkTime, dateModified, path, width, height)
        );
    }
}
