/*
 * Receives the saved image path from BitmapEmitter on the main thread. A path opens the result
 * page, and completion releases the camera if the torch was on at capture time.
 */
package app.takepic.menu;

import org.jetbrains.annotations.Nullable;

public final class ResultObserver implements io.reactivex.rxjava3.core.Observer<String> {

    public final PictureTakenCallback callback;


    @Override
    public void onComplete() {
        if (this.callback.lightOn) {
            this.callback.presenter.cameraEngine.releaseCamera();
        }
    }


    @Override
    public void onError(@Nullable Throwable throwable) {
    }


    @Override
    public void onNext(@Nullable String path) {
        // A null path is ignored; otherwise the path goes to jumpToResult together with the
        // current rotation from rotateHelper.
        if (path != null) {
            ArCameraPresenter arCameraPresenter = this.callback.presenter;
            arCameraPresenter.jumpToResult(path, arCameraPresenter.rotateHelper.getCurrent().rotation);
        }
    }


    @Override
    public void onSubscribe(@Nullable io.reactivex.rxjava3.disposables.Disposable disposable) {
    }

    public ResultObserver(PictureTakenCallback pictureTakenCallback) {
        this.callback = pictureTakenCallback;
    }
}
