/*
 * No-op click listener passed to ConfirmDialogHelper beside the delete action.
 */
package com.evrovan.translator.cameratranslate.history.ui

import android.view.View

object DialogDismissListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
