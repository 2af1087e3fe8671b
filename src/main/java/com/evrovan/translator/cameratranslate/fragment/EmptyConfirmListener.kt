/*
 * Confirm handler that ignores the tap and leaves the dialog open.
 */
package com.evrovan.translator.cameratranslate.fragment

import android.content.DialogInterface
import android.view.View

internal object EmptyConfirmListener : CommonDialogFragment.ConfirmListener {
    override fun onConfirm(dialog: DialogInterface, which: View) {
    }
}
