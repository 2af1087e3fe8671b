// Stand-in for the RxGalleryFinal picture picker (cn.finalteam.rxgalleryfinal:library; not served by any registry).
package cn.finalteam.rxgalleryfinal.rxbus;

/**
 * Receives the result of a pick, then the end of the pick.
 */
public abstract class RxBusResultDisposable<T> {
    public abstract void onEvent(T result);

    public void onComplete() {
    }
}
