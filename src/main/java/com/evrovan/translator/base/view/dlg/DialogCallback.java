/*
 * Receives the clicks on a dialog's two buttons, with the entered text for the first, and its
 * dismissal.
 */
package com.evrovan.translator.base.view.dlg;

public interface DialogCallback {
    /**
     * 第一个按钮的点击事件
     */
    void onPositiveButtonClick(String content);

    /**
     * 第二个按钮的点击事件
     */
    void onNegativeButtonClick();

    void onDismiss();
}
