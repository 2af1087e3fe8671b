package app.splash;

import android.graphics.Point;
import android.text.TextUtils;

import com.evrovan.translator.app.SogouApplication;

import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.network.ResponseCallback;
import app.network.TranslateApi;
import folder.cache.PreferenceManager;
import g.l.p.startup.StoragePaths;
import security.crypto.FileHashUtil;
import thread.pool.BackgroundExecutor;

/**
 * The start-page image: what the server offers (fetchSplash), its download into {@link #getFile()},
 * and its URL, id and MD5 kept in the preferences, so that the next launch can show it.
 */
public class SplashManager {
    public static final SplashManager INSTANCE = new SplashManager();

    private static final String KEY_URL = "SPLASH_LOCAL_URL";
    private static final String KEY_IMG_ID = "SPLASH_LOCAL_IMG_ID";
    private static final String KEY_MD5 = "SPLASH_LOCAL_MD5";
    private static final int REQUEST_CODE = 1001;

    public interface LocalSplashCallback {
        void onResult(boolean show);
    }

    public File getFile() {
        return new File(StoragePaths.getInstance().imagesDir, "splash.img");
    }

    public String getLocalUrl() {
        return PreferenceManager.getInstance().getString(KEY_URL, "");
    }

    public void setLocalUrl(String url) {
        PreferenceManager.getInstance().putString2(KEY_URL, url);
    }

    public String getImgId() {
        return PreferenceManager.getInstance().getString(KEY_IMG_ID, "");
    }

    public void setLocalImgId(String imgId) {
        PreferenceManager.getInstance().putString2(KEY_IMG_ID, imgId);
    }

    public String getLocalMd5() {
        return PreferenceManager.getInstance().getString(KEY_MD5, "");
    }

    public void setLocalMd5(String md5) {
        PreferenceManager.getInstance().putString2(KEY_MD5, md5);
    }

    public void clearLocalSplash() {
        setLocalUrl("");
        setLocalImgId("");
        setLocalMd5("");
        getFile().delete();
    }

    /**
     * Tells, off the main thread, whether a stored image is complete: its file exists and its MD5
     * is the stored one.
     */
    public void checkLocalSplash(LocalSplashCallback callback) {
        BackgroundExecutor.getPool().execute(() -> {
            File file = getFile();
            boolean show = !getImgId().isEmpty() && file.exists()
                    && getLocalMd5().equals(FileHashUtil.fileMd5(file));
            callback.onResult(show);
        });
    }

    /**
     * Asks the server for the current image; a new one is downloaded, the one already stored is
     * kept, and no image (or an error) fails.
     */
    public void fetchSplash(SplashLoadCallback callback) {
        Point size = new Point();
        android.view.WindowManager wm = (android.view.WindowManager) SogouApplication.Companion.getAppInstance()
                .getSystemService(android.content.Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(size);
        TranslateApi.fetchImageInfo(REQUEST_CODE, size.x + "*" + size.y, new ResponseCallback<SplashInfo>() {
            @Override
            public void onSuccess(SplashInfo info, NetworkRequest request) {
                if (info.getCode() != 0 || TextUtils.isEmpty(info.getImgUrl())) {
                    callback.onFail();
                } else if (info.getMd5().equals(getLocalMd5()) && getFile().exists()) {
                    callback.onSuccess(info);
                } else {
                    downloadSplash(info, callback);
                }
            }

            @Override
            public void onError(NetworkError error, NetworkRequest request) {
                callback.onFail();
            }
        });
    }

    /**
     * Downloads the image to {@link #getFile()} off the main thread; it succeeds only when the
     * file's MD5 is the one the server gave.
     */
    public void downloadSplash(SplashInfo info, SplashLoadCallback callback) {
        BackgroundExecutor.getPool().execute(() -> {
            File file = getFile();
            file.getParentFile().mkdirs();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(info.getImgUrl()).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                file.delete();
                callback.onFail();
                return;
            }
            if (info.getMd5().equals(FileHashUtil.fileMd5(file))) {
                callback.onSuccess(info);
            } else {
                file.delete();
                callback.onFail();
            }
        });
    }
}
