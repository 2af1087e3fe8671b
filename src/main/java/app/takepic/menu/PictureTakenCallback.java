/*
 * Turns the camera's picture bytes into a bitmap the size of the preview surface and shows it at
 * once. It then saves the bitmap through BitmapEmitter and hands the saved path to ResultObserver.
 * It carries the presenter and the torch state from tap time.
 */
package app.takepic.menu;

import android.graphics.Bitmap;
import android.hardware.Camera;

import app.ui.BitmapUtils;

import app.util2.CameraHelper;

public final class PictureTakenCallback implements Camera.PictureCallback {

    /**
     * Torch state at tap time. When it is true, ResultObserver releases the camera after a
     * successful save.
     */
    public final boolean lightOn;
    public final ArCameraPresenter presenter;

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        Integer[] surfaceViewDensity = this.presenter.view.getSurfaceViewDensity();
        // Decoded with sampling toward the surface size, then rotated to the orientation of the
        // current camera id.
        Bitmap decodeBytes = BitmapUtils.decodeBytes(data, surfaceViewDensity[0], surfaceViewDensity[1]);
        Bitmap rotateBitmapToCameraOrientation = CameraHelper.getInstance().rotateBitmapToCameraOrientation(this.presenter.cameraEngine.getCameraId(), decodeBytes);
        // The decoded bitmap is recycled once the rotated result exists.
        if (decodeBytes != null && !decodeBytes.isRecycled()) {
            decodeBytes.recycle();
        }
        // If rotation gives no usable bitmap, nothing is shown or saved.
        if (rotateBitmapToCameraOrientation != null && !rotateBitmapToCameraOrientation.isRecycled()) {
            // Scaled to exactly the surface width and height, without filtering. If scaling
            // returns the same bitmap, the rotated one is kept; otherwise the rotated one is
            // recycled.
            Bitmap original = Bitmap.createScaledBitmap(rotateBitmapToCameraOrientation, surfaceViewDensity[0], surfaceViewDensity[1], false);
            if (original != rotateBitmapToCameraOrientation && !rotateBitmapToCameraOrientation.isRecycled()) {
                rotateBitmapToCameraOrientation.recycle();
            }
            camera.translate.ui.CameraPageView realAct = this.presenter.view.getRealAct();
            if (realAct != null) {
                realAct.showCachedTakenBitmap(original);
            }
            // Store the picture in the background and handle the saved path on the main thread.
            io.reactivex.rxjava3.core.Observable.create(new BitmapEmitter(original)).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultObserver(this));
        }
    }

    public PictureTakenCallback(ArCameraPresenter presenter, boolean lightOn) {
        this.presenter = presenter;
        this.lightOn = lightOn;
    }
}
