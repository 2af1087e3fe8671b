/*
 * Drives the start page from the image SplashManager has stored. show decodes the stored file in
 * the background pool and hands the view either a drawable or the way home. reportExposure and
 * reportSkip send start-page reports tagged with the stored image id. After an exposure the server
 * is also asked about the stored MD5 and id, and only a definite "not valid" answer clears the
 * image before the next launch.
 */
package app.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.evrovan.translator.app.SogouApplication;

import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

import app.network.ResponseCallback;
import app.network.TranslateApi;
import thread.pool.BackgroundExecutor;

/**
 * Shows the stored start-page image; an image that can't be read goes straight home. Its
 * exposure is reported, and the server may then withdraw it for the next launches.
 */
public class SplashPresenterImpl implements SplashPresenter {
    /**
     * Kept apart from SplashManager's 1001 so the two start-page requests carry different codes.
     */
    private static final int REQUEST_CODE = 1002;
    private final SplashView view;
    private final SplashManager manager = SplashManager.INSTANCE;

    public SplashPresenterImpl(SplashView view) {
        this.view = view;
    }

    @Override
    public void show() {
        BackgroundExecutor.getPool().execute(() -> {
            // decodeFile gives null both for a missing file and for one it can't decode, and both
            // cases lead home.
            Bitmap bitmap = BitmapFactory.decodeFile(manager.getFile().getAbsolutePath());
            if (bitmap == null) {
                // Runs on the pool thread, so the view is called off the main thread.
                view.enterHome();
            } else {
                view.showSplash(new BitmapDrawable(SogouApplication.Companion.getAppInstance().getResources(), bitmap));
            }
        });
    }

    @Override
    public void reportExposure() {
        SplashReporter.INSTANCE.reportSplashExposure(manager.getImgId());
        TranslateApi.fetchImageResult(REQUEST_CODE, manager.getLocalMd5(), manager.getImgId(),
                new ResponseCallback<SplashStatus>() {
                    @Override
                    public void onSuccess(SplashStatus status, NetworkRequest request) {
                        // A reply that failed to parse has code -1 and keeps the image; only code
                        // 0 with valid false clears it.
                        if (status.getCode() == 0 && !status.isValid()) {
                            manager.clearLocalSplash();
                        }
                    }

                    // A network error keeps the stored image, so it shows again next launch.
                    @Override
                    public void onError(NetworkError error, NetworkRequest request) {
                    }
                });
    }

    @Override
    public void reportSkip() {
        SplashReporter.INSTANCE.reportSplashSkip(manager.getImgId());
    }
}
