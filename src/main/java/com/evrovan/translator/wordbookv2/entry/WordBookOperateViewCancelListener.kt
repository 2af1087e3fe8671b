/*
 * Forwards a cancel click to the controller with the current input text and checkbox state,
 * without validating the name. A missing input falls back to an empty name, and a missing checkbox
 * falls back to false.
 */
package com.evrovan.translator.wordbookv2.entry

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.evrovan.translator.R

class WordBookOperateViewCancelListener(
    private val controller: WordBookOperateView.WordBookOperateController?,
    private val operateView: WordBookOperateView
) : View.OnClickListener {
    override fun onClick(v: View) {
        // With a null controller the click does nothing.
        controller?.let { controller ->
            val bookName =
                operateView.findViewById<EditText>(R.id.etWordBookOperationInputContent)?.text?.toString() ?: ""
            val isChecked =
                operateView.findViewById<CheckBox>(R.id.cbWordBookCheckOperation)?.isChecked
                    ?: false
            controller.onCancel(bookName, isChecked)
        }
    }

}
