/*
 * Lets the user edit text recognized from a photo, then translates it and returns
 * paragraph-aligned source and translated lists to the calling screen. onCreate reads the original
 * text and language pair from the launching extras and fills the editor. Tapping done checks the
 * network and non-empty input, splits the text on blank lines into trimmed paragraphs, and rejoins
 * them for one translation request. The callback moves to the UI thread, splits the translation
 * the same way and hands both lists to processNewData only when the paragraph counts match;
 * otherwise a toast is shown and the screen stays open.
 */
package com.evrovan.translator.cameratranslate.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.TextView
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest
import app.network.ResponseCallback
import app.network.TranslateApi
import app.report.photo.PhotoTranslateReporter
import app.util2.NetworkUtils
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.baseui.widgets.TTFEditText
import com.evrovan.baseui.widgets.dlg.CustomTrLoadingDialog
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean

class EditPicTextActivity : BaseActivity(), View.OnClickListener {

    /**
     * Page identifier from the extras, passed to the usage reporter on every done tap; stays 0
     * when the activity starts without extras.
     */
    private var fromPage: Int = 0

    /**
     * Tag sent with every translation request.
     */
    private var requestTag = 200

    private lateinit var mTvCancel: View

    private lateinit var mTvDone: TextView

    private lateinit var mEtSourceText: TTFEditText

    private var mFromLanguage: String? = null

    private var mToLanguage: String? = null

    /**
     * Text placed in the editor at start; stays null without extras.
     */
    private var mOriginString: String? = null

    private lateinit var mLoadingDialog: CustomTrLoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_edit_text)
        val intent = intent
        val bundle = intent.extras
        if (null != bundle) {
            // Each value is cast directly, so the extras are expected to hold all four keys with
            // these types.
            mOriginString = bundle["origin"] as String
            mFromLanguage = bundle["from"] as String
            mToLanguage = bundle["to"] as String
            fromPage = bundle["fromPage"] as Int
        }
        mLoadingDialog = CustomTrLoadingDialog(this)
        initView()
    }

    private fun editDone() {
        // Usage is reported before the network and empty checks, so taps that end in a toast are
        // counted too.
        PhotoTranslateReporter.getInstance().reportModeUsage(fromPage)
        if (!NetworkUtils.isNetworkConnected(this)) {
            STToastUtils.show(this, "网络错误，无法翻译")
            return
        }
        // Example: "A\n\n  \n\nB" splits on "\n\n" into "A", "  " and "B"; trimElement drops the
        // blank entry, leaving ["A","B"].
        val sourceTextStr = mEtSourceText.text.toString().trim()
        if (sourceTextStr.isEmpty()) {
            STToastUtils.show(this, "原文不能为空")
            return
        }
        requestTextTranslateResult(trimElement(sourceTextStr.split("\n\n")))
    }

    private fun initView() {
        mTvCancel = findViewById(R.id.tv_cancel)
        mTvDone = findViewById(R.id.btn_done)
        mEtSourceText = findViewById(R.id.et_source_text)
        mTvCancel.setOnClickListener(this)
        mTvDone.setOnClickListener(this)
        mEtSourceText.setText(mOriginString)
        mEtSourceText.setRawInputType(InputType.TYPE_CLASS_TEXT)
        // Installed after setText, so the 5000-character limit applies to later edits.
        mEtSourceText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(5000))
    }

    /**
     * Returns both lists, which the callback has already matched in size, as ArrayList extras with
     * the language pair, then closes with the slide animation.
     */
    internal fun processNewData(originList: List<String>, resultList: List<String>, from: String, to: String) {
        val intent = Intent()
        intent.putExtra("origin_list", ArrayList(originList))
        intent.putExtra("result_list", ArrayList(resultList))
        intent.putExtra("from", from)
        intent.putExtra("to", to)
        setResult(1, intent)
        finishWith2RightAnim()
    }

    private fun requestTextTranslateResult(originList: List<String>) {
        mLoadingDialog.show()
        // Joins the paragraphs with a blank line between each and none at the end, so ["A","B"]
        // becomes "A\n\nB" and the server sees the same boundaries the reply is matched against.
        val originStringBuffer = StringBuffer()
        for (i in originList.indices) {
            if (i == originList.size - 1) {
                originStringBuffer.append(originList[i])
            } else {
                originStringBuffer.append(originList[i])
                originStringBuffer.append("\n\n")
            }
        }
        val originStr = originStringBuffer.toString()
        TranslateApi.queryDictionaryWithType(
                originStr, mFromLanguage, mToLanguage,
                requestTag, "1", TranslateCallback(originList))
    }

    /**
     * Null or empty input yields a new empty list; otherwise each element is trimmed and blank
     * ones are dropped, keeping order.
     */
    internal fun trimElement(originList: List<String>?): List<String> {
        val newList = ArrayList<String>()
        originList ?: return newList
        if (originList.isEmpty()) {
            return newList
        }
        for (i in originList.indices) {
            val string = originList[i].trim()
            if (!string.isEmpty()) {
                newList.add(string)
            }
        }
        return newList
    }

    /**
     * Keeps the source paragraphs so the reply can be checked against their count.
     */
    internal inner class TranslateCallback(private val originList: List<String>) : ResponseCallback<AllDictsBean> {
        override fun onSuccess(data: AllDictsBean, netRequest: NetworkRequest?) {
            runOnUiThread(ResultRunnable(data))
        }

        override fun onError(error: NetworkError?, request: NetworkRequest?) {
            mLoadingDialog.dismiss()
            STToastUtils.show(this@EditPicTextActivity, "服务器开小差了，请重新提交～")
        }

        internal inner class ResultRunnable(private val bean: AllDictsBean) : Runnable {
            override fun run() {
                // If the activity is already closing, all work is skipped, including dismissing
                // the dialog.
                if (isFinishing || isDestroyed) {
                    return
                }
                mLoadingDialog.dismiss()
                if (null == bean.speakBean) {
                    STToastUtils.show(this@EditPicTextActivity, "服务器开小差啦，请重新编辑～")
                    return
                }
                // Try progressively looser separators until the translation lines up with the source paragraphs
                val machineTrans = bean.machineTrans
                var resultArray = machineTrans?.dit?.split("\n \n")
                var resultList = trimElement(resultArray)
                // Example: with two source paragraphs, dit "X\n \nY" matches on this first split;
                // with "X\nY" the first two splits each give one element and only the "\n" split
                // gives two.
                if (resultList.size == originList.size) {
                    processNewData(originList, resultList, machineTrans?.from!!, machineTrans!!.to)
                    return
                }

                resultArray = machineTrans?.dit?.split("\n\n")
                resultList = trimElement(resultArray)
                if (resultList.size == originList.size) {
                    processNewData(originList, resultList, machineTrans?.from!!, machineTrans!!.to)
                    return
                } else {
                    resultArray = machineTrans?.dit?.split("\n")
                    resultList = trimElement(resultArray)
                    if (resultList.size == originList.size) {
                        processNewData(originList, resultList, machineTrans?.from!!, machineTrans!!.to)
                        return
                    } else {
                        // When none of the three splits matches, no result is sent to the caller.
                        STToastUtils.show(this@EditPicTextActivity, "服务器开小差啦，请重新编辑～")
                    }
                }
            }
        }

    }

    override fun onBackKeyDown(): Boolean {
        // Closes with the slide animation, then lets the base class decide the return value.
        finishWith2RightAnim()
        return super.onBackKeyDown()
    }

    override fun onClick(v: View?) {
        // Only the cancel and done views register this listener.
        when (v!!.id) {
            R.id.tv_cancel -> finishWith2RightAnim()
            R.id.btn_done -> editDone()
        }
    }
}
