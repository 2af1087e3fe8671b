/*
 * Empty click handler, set so that taps on the bottom bar are consumed.
 */
package com.evrovan.translator.cameratranslate.history.ui

import android.view.View

object BottomWrapperClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
