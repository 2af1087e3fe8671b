/*
 * Shows a sense explanation above its exam example sentences in a bottom popup with a title, using
 * the layout variant that holds an explanation view. onCreate fills in the explanation text, then
 * binds the adapter built from con and loads the whole list. dictName is not a constructor
 * argument but is set on the instance, and dismissal logs a dictionary history-open event only
 * when it is non-null.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.DictSense
import com.evrovan.translator.texttranslate.view.DictDataTitleView
import com.evrovan.xpopup.core.BottomPopupView

import app.texttranslate.worddetail.examsense.ExamExampleAdapter
import app.util2.ScreenUtils
import app.translate.report2.DictReporter

class SenseBottomView(
    context: Context,
    var title: String,
    var explain: String,
    var list: List<DictSense.ExaminationExample>,
    var con: String
) : BottomPopupView(context) {
    var rv: RecyclerView? = null
    var tvTitle: DictDataTitleView? = null
    var adapter: ExamExampleAdapter? = null
    var tvExplain: TextView? = null
    var dictName: String? = null
    /**
     * This uses the same 90% cap as the other popups, so a screen 2000 px tall gives 1800.
     */
    override fun getMaxHeight(): Int {
        return (ScreenUtils.getScreenHeight(context) * 0.9f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        rv = findViewById(R.id.rv)
        tvExplain = findViewById(R.id.tvExplain)
        tvExplain?.text = explain
        adapter = ExamExampleAdapter(con)
        tvTitle = findViewById(R.id.tvTitle)
        rv?.layoutManager = LinearLayoutManager(context)
        rv?.adapter = adapter
        tvTitle?.setTitle(title)
        adapter?.setData(list)
        adapter?.notifyDataSetChanged()
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        dictName?.let { DictReporter.INSTANCE.logDictHistoryOpen(it) }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.item_texttranslate_dialog_recyclerview_with_title
    }
}
