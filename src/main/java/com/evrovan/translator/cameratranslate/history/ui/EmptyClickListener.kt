/*
 * Click handler that does nothing, used as the dialog's cancel action.
 */
package com.evrovan.translator.cameratranslate.history.ui

import android.view.View

object EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
