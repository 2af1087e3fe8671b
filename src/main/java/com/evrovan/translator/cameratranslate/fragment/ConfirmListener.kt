/*
 * On confirm, dismisses the dialog first, then runs the optional callback; a null callback only
 * dismisses.
 */
package com.evrovan.translator.cameratranslate.fragment

import android.content.DialogInterface
import android.view.View

internal class ConfirmListener(val confirmFun: (() -> Unit)?) : CommonDialogFragment.ConfirmListener {

    override fun onConfirm(dialog: DialogInterface, which: View) {
        dialog.dismiss()
        confirmFun?.invoke()
    }
}
