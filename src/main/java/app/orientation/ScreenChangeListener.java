/*
 * Receives the previous and new screen orientation numbers on each change.
 */
package app.orientation;

//监听屏幕旋转的接口
public interface ScreenChangeListener {
    void onScreenChange(int lastRotation, int screenRotation);
}
