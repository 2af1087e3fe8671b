/*
 * Saves a captured bitmap through ImageRepository when subscribed, and emits the saved file path
 * once. PictureTakenCallback subscribes it on the io scheduler.
 */
package app.takepic.menu;

import android.graphics.Bitmap;

import camera.image.ImageRepository;
import com.evrovan.translator.app.SogouApplication;

import org.jetbrains.annotations.NotNull;

public final class BitmapEmitter implements io.reactivex.rxjava3.core.ObservableOnSubscribe<String> {

    public final Bitmap bitmap;


    // Saves the bitmap and emits the stored file path.
    @Override
    public final void subscribe(@NotNull io.reactivex.rxjava3.core.ObservableEmitter<String> subscriber) {
        // A failed save goes to onError. RxJava's create emitter then ignores the onComplete that
        // follows, so observers complete only after a successful save.
        try {
            subscriber.onNext(ImageRepository.getInstance().getImagePath(SogouApplication.Companion.getContext(), this.bitmap, 100));
        } catch (Exception e) {
            subscriber.onError(e);
        }
        subscriber.onComplete();
    }

    public BitmapEmitter(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
