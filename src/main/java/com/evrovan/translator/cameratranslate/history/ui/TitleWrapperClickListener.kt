/*
 * Empty click handler, set so that taps on the title bar are consumed.
 */
package com.evrovan.translator.cameratranslate.history.ui

import android.view.View

object TitleWrapperClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
