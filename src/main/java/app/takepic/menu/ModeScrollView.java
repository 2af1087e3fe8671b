/*
 * Contract for a mode selector list: init takes the context, a click listener and a ModeListener;
 * the other methods refresh the selection, scroll with or without animation, and toggle scrolling.
 */
package app.takepic.menu;

import android.content.Context;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface ModeScrollView {

    /**
     * 初始化
     */
    void init(@NotNull Context context, @NotNull View.OnClickListener modeClickListener, @NotNull ModeListener modeListener);

    /**
     * 刷新选中状态
     */
    void refreshMode();

    /**
     * 滚动滑动条
     * @param smooth 是否过渡动画滑动
     */
    void scrollTo(boolean smooth);

    /**
     * 设置模式列表滑动
     */
    void setScrollEnable(boolean enable);

}
