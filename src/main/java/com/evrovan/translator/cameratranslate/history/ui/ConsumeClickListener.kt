/*
 * No-op click listener; setting it makes the select-all bar consume taps itself.
 */
package com.evrovan.translator.cameratranslate.history.ui

import android.view.View

object ConsumeClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
