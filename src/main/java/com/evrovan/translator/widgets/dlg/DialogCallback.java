/*
 * Callbacks for a dialog's negative and positive buttons and its dismissal.
 */
package com.evrovan.translator.widgets.dlg;

public interface DialogCallback {
    void onNegativeButtonClick();
    void onPositiveButtonClick(String val);
    void onDismiss();
}
