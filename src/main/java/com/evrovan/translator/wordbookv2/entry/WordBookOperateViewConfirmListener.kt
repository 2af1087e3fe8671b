/*
 * Handles the confirm click. It first checks the typed name with the view's checkBookName. Only
 * when the name is valid and a network is connected does it pass the name and checkbox state to
 * the controller, hide the error tip and report the entry with the view's origin tag. An invalid
 * name shows its tip, while a missing network shows a toast and leaves the form unchanged.
 */
package com.evrovan.translator.wordbookv2.entry

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import app.wordbook.sync3.WordBookReporter
import app.util2.NetworkUtils
import com.evrovan.baselib.STToastUtils
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication

class WordBookOperateViewConfirmListener(
    private val controller: WordBookOperateView.WordBookOperateController?,
    private val operateView: WordBookOperateView
) : View.OnClickListener {


    override fun onClick(v: View) {
        val bookName =
            operateView.findViewById<EditText>(R.id.etWordBookOperationInputContent)?.text?.toString() ?: ""
        val repeatNameResult = operateView.checkBookName(bookName)
        // 0 表示名字合法
        if (repeatNameResult == 0) {
            if (NetworkUtils.isNetworkConnected(SogouApplication.getInstance())) {
                controller?.let {
                    val isChecked =
                        operateView.findViewById<CheckBox>(R.id.cbWordBookCheckOperation)?.isChecked
                            ?: false
                    it.onConfirm(bookName, isChecked)
                }
                operateView.findViewById<RelativeLayout>(R.id.rlWordBookOperateErrorTip)?.visibility =
                    View.GONE
                // The report is sent even when the controller is null.
                WordBookReporter.INSTANCE.reportWordBookEnter(bookName, operateView.mOperateFrom)
            } else {
                STToastUtils.showToast(operateView.context, "无网络")
            }
        } else {
            operateView.showBookNameTip(repeatNameResult)
        }
    }

}
