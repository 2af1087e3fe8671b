/*
 * Back-press handler that dismisses the dialog it was built with.
 */
package com.evrovan.translator.cameratranslate.fragment

internal class BackDismissListener(val dialog: CommonDialogFragment) : CommonDialogFragment.BackPressListener {
    override fun onBack() {
        dialog.dismiss()
    }
}
