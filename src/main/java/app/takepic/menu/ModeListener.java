/*
 * Single callback receiving the mode that was selected before a change.
 */
package app.takepic.menu;

public interface ModeListener {

    /**
     * 选中模式变化
     */
    void onModeChanged(int oldMode);

}
