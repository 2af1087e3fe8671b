package com.evrovan.translator.widgets.dlg;

/**
 * The callback {@link CustomAlertCallbackDialog#genDialogWithoutTitle} takes; the dialog stores and
 * calls it as a plain {@link AlertCallback}.
 */
public interface ExtendedAlertCallback extends AlertCallback {
}
