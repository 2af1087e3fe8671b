package com.evrovan.translator.widgets.swipeback;

/**
 * SwipeBackActivity基类
 */

public interface SwipeBackActivityBase {

    /**
     * Set scroll finish Activity or not
     * 
     * @param enable
     *            true: finish Activity, false: not
     */
    void setSwipeBackEnable(boolean enable);

    /**
     * 设置滑动关闭时的事件.
     */
    void scrollToFinishActivity();

}
