/*
 * Runs after a delay once the result dialog is shown and sets the dialog window's animation style.
 * It first checks that the fragment still has an activity that is alive and that the dialog is
 * still showing.
 */
package com.evrovan.translator.cameratranslate.fragment

import android.content.DialogInterface

import com.evrovan.translator.R
import com.evrovan.translator.cameratranslate.view.EraseResultBottomDialog
import com.evrovan.translator.texttranslate.data.bean.WordBean

internal class ResultWindowAnimRunnable(
    private val dialog: EraseResultBottomDialog,
    private val fragment: ErasePicFragment,
    private val list: List<WordBean>,
    handleDismissListener: DialogInterface.OnDismissListener
) : Runnable {

    override fun run() {
        try {
            val activity = fragment.activity ?: return
            // Any of these states means there is no window to restyle, so it returns; other
            // exceptions are ignored.
            if (activity.isFinishing || activity.isDestroyed || !dialog.isShowing) {
                return
            }
            val window = dialog.window
            window?.setWindowAnimations(R.style.translate_bottom_dialog_animtion)
        } catch (e: Exception) {
        }
    }
}
