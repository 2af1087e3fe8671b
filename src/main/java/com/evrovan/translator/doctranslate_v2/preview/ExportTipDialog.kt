/*
 * Explains in a dialog why a document cannot be exported, with the text chosen by failType.
 * Callers use show, which sets failType, quits if the fragment manager has already saved its
 * state, dismisses any dialog under TAG, then shows a new one after 100 ms through DialogHelper.
 * onViewCreated wires the views: the tip area reports an event, opens DocQAActivity on a help page
 * and dismisses. The close text only dismisses.
 */
package com.evrovan.translator.doctranslate_v2.preview

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import translator.report.TranslatorReporter
import app.util2.DialogHelper
import com.evrovan.translator.R
import com.evrovan.translator.doctranslate_v2.web.DocQAActivity

class ExportTipDialog : DialogFragment() {
    /**
     * Stays -1 unless show sets it. Only -3 picks the first message; every other value picks the
     * second.
     */
    var failType = -1
    private fun getTipMsg() = if (failType == -3) {
        "抱歉，由于文档过大，\n狗子未能成功翻译，所以无法导出文档"
    } else {
        "抱歉，由于文档格式复杂，\n狗子未能全部解析，所以无法导出文档"
    }


    private fun initView() {
        // The views are looked up as nullable, so a view missing from the layout is just skipped.
        requireView().findViewById<TextView?>(R.id.tvExportTitle)?.apply {
            text = getTipMsg()
        }
        requireView().findViewById<ConstraintLayout?>(R.id.clExportTip)?.apply {
            setOnClickListener {
                // With no context, such as after detaching, the tap does nothing and the dialog
                // stays open.
                context?.let {
                    TranslatorReporter.getInstance().reportZoomIn()
                    DocQAActivity.start(it, "https://docs.example/app/explain/desc?tab=qa", "")
                    dismiss()
                }
            }
        }

        requireView().findViewById<TextView?>(R.id.tvExportClose)?.apply {
            setOnClickListener {
                dismiss()
            }
        }
        // Only the two views can close the dialog, since back and outside taps are disabled. The
        // transparent window background lets the layout draw its own shape.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.export_tip_dialog_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    companion object {
        const val TAG = "ExportTipDialog"

        fun show(failType: Int, manager: FragmentManager) {
            val dialog = ExportTipDialog()
            dialog.failType = failType
            // Showing after state is saved would throw, so show returns without displaying
            // anything.
            if (manager.isStateSaved()) {
                return
            }
            // Exceptions from the lookup, the dismissal or the scheduled show are swallowed, so
            // show never throws to its caller.
            try {
                val fragment = manager.findFragmentByTag(TAG)
                if (fragment is DialogFragment) {
                    fragment.dismiss()
                }
                DialogHelper.showDialogDelayedQuietly(TAG, manager, 100) { dialog }
                TranslatorReporter.getInstance().reportZoomOut()
            } catch (e: Exception) {

            }
        }
    }
}
