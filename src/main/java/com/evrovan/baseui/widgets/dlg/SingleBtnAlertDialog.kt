/*
 * Shows a non-cancelable dialog with one button on BaseDialog. Dialog.show runs onCreate, which
 * inflates dlg_single_btn_alert and binds the views before the title is set in a block passed to
 * ThreadUtils.runOnMainThread. Tapping confirm dismisses the dialog and then calls
 * onConfirmClicked.
 */
package com.evrovan.baseui.widgets.dlg

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.util2.ThreadUtils
import com.evrovan.translator.R

class SingleBtnAlertDialog(context: Context?) : BaseDialog(context, R.style.DialogTheme), View.OnClickListener {

    companion object

    interface ButtonClickCallback {
        fun onConfirmClicked()
    }

    private var confirmTextView: TextView? = null
    private var contentText: TextView? = null
    private var mViewDivider: View? = null
    private var mContext: Context? = null
    /**
     * Optional. If no callback is set, confirming only dismisses the dialog.
     */
    private var mCallback: ButtonClickCallback? = null

    init {
        mContext = context
    }

    private fun initView() {
        confirmTextView = findViewById<TextView>(R.id.confirmTextView)
        contentText = findViewById<TextView>(R.id.contentTextView)
        mViewDivider = findViewById(R.id.viewDivider)

        // The confirm view is the only clickable part, so onClick handles just that id.
        confirmTextView!!.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.confirmTextView -> {
                // Dismissed before the callback runs, so the callback sees the dialog already
                // closed.
                dismiss()
                mCallback?.onConfirmClicked()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutInflater.inflate(R.layout.dlg_single_btn_alert, null))
        initView()
    }

    fun show(title: String) {
        setCancelable(false)
        // With no context nothing is shown, though the dialog has already been made
        // non-cancelable.
        if (mContext != null) {
            show()
            ThreadUtils.runOnMainThread {
                // The safe call leaves the text unset instead of throwing if the content view was
                // not found.
                contentText?.text = title
            }
        }
    }
}
