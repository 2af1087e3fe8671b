/*
 * Callbacks for image interaction: a click carrying check and cancel flags, and a ready notice.
 */
package app.camera.history;

public interface ImageEventListener {
    void onClickImg(Boolean check, Boolean cancel);

    void onImgReady();
}
