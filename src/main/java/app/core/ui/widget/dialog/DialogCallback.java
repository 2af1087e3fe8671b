package app.core.ui.widget.dialog;

import android.view.View;

/**
 * Button callbacks of the custom alert and edit dialogs (com.evrovan.baseui.widgets.dlg): onConfirm
 * gets the edited text (null for a plain alert) and the clicked button.
 */
public interface DialogCallback {
    void onConfirm(String editString, View view);

    void onCancel();

    void onDismiss();
}
