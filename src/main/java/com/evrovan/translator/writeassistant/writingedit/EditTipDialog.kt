package com.evrovan.translator.writeassistant.writingedit

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.evrovan.translator.R

/**
 * The editing tip shown on the writing edit page (how to paste text); one button closes it.
 */
class EditTipDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.wa_edit_tip)
            .setPositiveButton(R.string.wa_edit_tip_ok) { _, _ -> dismiss() }
            .create()
    }
}
