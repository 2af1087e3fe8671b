/*
 * Shows a non-cancelable confirm/cancel dialog on BaseDialog with an optional checkbox row.
 * Callers create it, set a ButtonClickCallback, then call a show overload. Dialog.show runs
 * onCreate, which inflates dlg_alert_checkbox and binds the views. After that, the text and
 * checkbox state are applied in a block passed to ThreadUtils.runOnMainThread. Either button
 * dismisses the dialog first and then reports the checkbox's current state to the callback.
 */
package com.evrovan.baseui.widgets.dlg

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.ThreadUtils
import app.language.picker.LanguageSupport
import com.evrovan.translator.R

class AlertDialogWithCheckbox(context: Context?) : BaseDialog(context, R.style.DialogTheme), View.OnClickListener {

    companion object {
        fun create(context: Context?): AlertDialogWithCheckbox {
            return AlertDialogWithCheckbox(context)
        }
    }

    interface ButtonClickCallback {
        fun onCancelClicked(isChecked: Boolean)

        fun onConfirmClicked(isChecked: Boolean)
    }

    private var cancelTextView: TextView? = null
    private var confirmTextView: TextView? = null
    private var contentText: TextView? = null
    private var mViewDivider: View? = null
    private var mContext: Context? = null
    private var mCallback: ButtonClickCallback? = null

    private var checkbox: CheckBox?= null
    private var cbParent: LinearLayout?= null
    private var downloadTips: TextView?= null

    init {
        mContext = context
    }

    /**
     * Builds a label from the first character of the language's full name. An unknown lanType
     * makes the !! throw, and an empty name makes substring throw.
     */
    private fun getLanTipsString(lanType :String) : String {
        val tmpName = LanguageSupport.getFullName(lanType)!!
        val lanName = tmpName.substring(0,1)
        return "中${lanName}离线包"
    }

    private fun initView() {
        cancelTextView = findViewById<TextView>(R.id.cancelTextView)
        confirmTextView = findViewById<TextView>(R.id.confirmTextView)
        contentText = findViewById<TextView>(R.id.contentTextView)
        mViewDivider = findViewById(R.id.viewDivider)
        checkbox = findViewById<CheckBox>(R.id.cbDownload)
        downloadTips = findViewById<TextView>(R.id.tvDownloadTips)
        cbParent = findViewById<LinearLayout>(R.id.ll_cb_parent)

        // Only the two buttons get listeners. The other views are only written to by show.
        cancelTextView!!.setOnClickListener(this)
        confirmTextView!!.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cancelTextView -> {
                // Dismissed before the callback runs, so the callback sees the dialog already
                // closed.
                dismiss()
                // The checkbox state is reported even when its row is hidden.
                mCallback?.onCancelClicked(checkbox!!.isChecked)
            }
            R.id.confirmTextView -> {
                dismiss()
                mCallback?.onConfirmClicked(checkbox!!.isChecked)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutInflater.inflate(R.layout.dlg_alert_checkbox, null))
        initView()
    }

    fun setButtonClickedCallback(callback: ButtonClickCallback) {
        mCallback = callback
    }

    /**
     * checked both ticks the box and decides whether the row is shown. With false, the row is
     * hidden and the box is unticked.
     */
    fun show(title: String, lanType: String, checked: Boolean = false) {
        val downloadTipsString = "WIFI环境下自动下载\"${getLanTipsString(lanType)}\",无网络也可以翻译"

        setCancelable(false)
        // With no context nothing is shown, though setCancelable(false) has already been applied.
        if (mContext != null) {
            show()
            ThreadUtils.runOnMainThread {
                // Looked up again by id; this returns the same view that initView cached in
                // checkbox.
                findViewById<CheckBox>(R.id.cbDownload)!!.apply {
                    isChecked = checked
                    downloadTips!!.text = downloadTipsString
                    if (checked) {
                        cbParent!!.visibility = View.VISIBLE
                    } else {
                        cbParent!!.visibility = View.GONE
                    }
                    contentText!!.text = title
                }
            }
        }
    }

    /**
     * Hides the checkbox row but leaves the box's state as it is, so the callbacks report that
     * state.
     */
    fun show(title: String) {
        setCancelable(false)
        if (mContext != null) {
            show()
            ThreadUtils.runOnMainThread {
                cbParent!!.visibility = View.GONE
                contentText!!.text = title
            }
        }
    }
}
