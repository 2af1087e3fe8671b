package com.evrovan.translator.widgets.dlg;

/**
 * An {@link AlertCallback} reduced to one action: the confirm button's value (the edit dialog's
 * text, null for a plain alert) goes to {@link #onAction(String)}; cancel and dismissal do nothing.
 */
public abstract class DialogActionCallback implements AlertCallback {

    public abstract void onAction(String action);

    @Override
    public void onConfirm(String value) {
        onAction(value);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
