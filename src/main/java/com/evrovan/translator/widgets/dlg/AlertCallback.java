package com.evrovan.translator.widgets.dlg;

/**
 * Callbacks of {@link CustomAlertDialog}: the confirm button (with no text value for a plain
 * alert), the cancel button, and dismissal.
 */
public interface AlertCallback {
    void onConfirm(String value);

    void onCancel();

    void onDismiss();
}
