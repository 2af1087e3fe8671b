/*
 * Lets the user pick Word or PDF as the save format and set a check box whose state is reported as
 * the bilingual choice, then passes both to a FormatListener. onCreate sets the layout before
 * initView binds views and handlers. chooseWord and choosePdf keep strType and the option
 * backgrounds in step, and onClick flips isCheck and its icon. On Save, an unchecked box reaches
 * the listener at once, while a checked box first queries the server about fid and lets
 * SaveCallback decide.
 */
package com.evrovan.translator.welterel.download

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.evrovan.baselib.STToastUtils
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication

import app.network.ResponseCallback
import app.network.TranslateApi
import document.report.DocumentReporter
import g.l.p.x.download.ConvertResult
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

class ChooseSaveFormatDialog(
    context: Context,
    private val fid: String,
    val listener: FormatListener
) : Dialog(context), View.OnClickListener {

    /**
     * These stay null until initView runs from onCreate, hence the safe calls throughout.
     */
    private var mTvCheck: TextView? = null
    private var mTvWord: TextView? = null
    private var mTvPdf: TextView? = null
    private var mTvCancel: TextView? = null
    private var mTvSave: TextView? = null
    private var mIvCheck: ImageView? = null

    /**
     * isCheck starts true, so tapping Save without touching the box goes through the server check.
     */
    private var strType = CONST_TYPE_WORD
    private var isCheck = true

    /**
     * The dark background marks the chosen option and the light one the other; chooseWord mirrors
     * this.
     */
    private fun choosePdf() {
        mTvWord?.setBackgroundResource(R.drawable.shape_replace_translate_text_white_background_light)
        mTvPdf?.setBackgroundResource(R.drawable.shape_replace_translate_text_white_background_dark)
        strType = CONST_TYPE_PDF
    }

    private fun chooseWord() {
        mTvWord?.setBackgroundResource(R.drawable.shape_replace_translate_text_white_background_dark)
        mTvPdf?.setBackgroundResource(R.drawable.shape_replace_translate_text_white_background_light)
        strType = CONST_TYPE_WORD
    }

    private fun initView() {
        mTvCheck = findViewById(R.id.tv_check)
        mTvWord = findViewById(R.id.tv_word)
        mTvPdf = findViewById(R.id.tv_pdf)
        mTvCancel = findViewById(R.id.tv_cancel)
        mTvSave = findViewById(R.id.tv_save)
        mIvCheck = findViewById(R.id.iv_check)

        mTvWord?.setOnClickListener { chooseWord() }

        mTvPdf?.setOnClickListener { choosePdf() }

        mTvCancel?.apply {
            setOnClickListener {
                dismiss()
            }
        }

        mTvSave?.apply {
            setOnClickListener {
                // Reports use "word" while the listener gets CONST_TYPE_WORD, so picking Word
                // reports "word" but passes "docx".
                val saveType = if (strType == CONST_TYPE_PDF) "pdf" else "word"
                DocumentReporter.get().reportSaveDialogFormat(saveType)
                DocumentReporter.get().reportBilingualSelected(isCheck)
                if (isCheck) {
                    // The file is checked on the server first; the listener is called from the callback
                    TranslateApi.fetchFileDetail(fid, SaveCallback())
                } else {
                    listener?.onChosen(strType, isCheck)
                }
                // Both branches dismiss right after Save, so SaveCallback can complete after the
                // dialog is gone.
                dismiss()
            }
        }
        // Tapping either the label or the icon toggles the box through onClick.
        mTvCheck?.setOnClickListener(this)
        mIvCheck?.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        // Toggles the check box state
        isCheck = !isCheck
        if (isCheck) {
            mIvCheck?.setImageResource(R.drawable.doc_check_yes)
        } else {
            mIvCheck?.setImageResource(R.drawable.doc_check_no)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // setContentView must come before initView, or every findViewById there returns null.
        setContentView(R.layout.layout_choose_save_format_dialog)
        initView()
    }

    inner class SaveCallback : ResponseCallback<ConvertResult> {
        override fun onSuccess(data: ConvertResult, request: NetworkRequest?) {
            // A null code ends silently, with neither toast nor listener call; code -6 shows the
            // not-supported toast and stops; any other code reaches the listener.
            if (data.code != null) {
                if (data.code == CODE_NOT_SUPPORT_DBL) {
                    STToastUtils.showToast(
                        SogouApplication.getApplication(),
                        SogouApplication.getApplication().getResources().getString(R.string.not_support_dbl)
                    )
                    return
                }
                listener.onChosen(strType, isCheck)
            }
        }

        /**
         * Failure only shows a download-failed toast; the listener is not called.
         */
        override fun onError(error: NetworkError?, request: NetworkRequest?) {
            STToastUtils.showErrorToast(SogouApplication.getApplication(), SogouApplication.getApplication().getResources().getString(R.string.download_failed))
        }
    }

    companion object {
        const val CONST_TYPE_WORD = "docx"
        const val CONST_TYPE_PDF = "pdf"

        const val CODE_SUCCESS = "0"
        const val CODE_NOT_SUPPORT_DBL = "-6"
    }

    /**
     * With the box checked, onChosen runs only after the server returns a code that is neither
     * null nor -6.
     */
    interface FormatListener {
        fun onChosen(strType: String, check: Boolean)
    }
}
