/*
 * A click listener whose onClick ignores every tap it gets.
 */
package com.evrovan.translator.cameratranslate.fragment

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
