/*
 * Binds a row that opens the module-order adjustment screen. Each bind logs a query start for the
 * bean's originWord. A click starts ModuleOrderAdjustActivity from the application context and,
 * when a word is present, reports to DictReporter in mode "1" or to SearchEventReporter otherwise.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.moduleorder

import android.view.View
import android.widget.TextView
import com.evrovan.baseui.IntervalClickListener
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean
import com.evrovan.translator.texttranslate.worddetail.commonused.ModuleOrderAdjustActivity
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.BaseCommonUsedDelegate
import app.util2.StringUtils
import app.dict.popup.SearchEventReporter
import app.translate.report2.DictReporter
import app.texttranslate.worddetail.sectionorder.AdjustSectionOrderBean
import ui.list.delegate.DelegateViewHolder

class ModuleOrderDelegate(val mode: String) : BaseCommonUsedDelegate() {

    override fun getLayoutId(): Int {
        return R.layout.layout_widget_common_used_module_order
    }

    override fun bindViewHolder(items: MutableList<AbsDictDataBean>?, position: Int, holder: DelegateViewHolder?, payloads: List<Any>?) {
        // getOrNull with a safe cast makes an out-of-range position or a row of another type yield
        // null instead of throwing.
        val bean = items?.getOrNull(position) as? AdjustSectionOrderBean
        bean?.originWord?.apply {
            DictReporter.INSTANCE.logQueryStart(this)
        }
        val originWord: String? = bean?.originWord
        // The listener is installed even when bean is null; a click then opens the screen but
        // sends no report.
        holder?.itemView?.findViewById<TextView>(R.id.tvModuleOrder)?.setOnClickListener(object : IntervalClickListener() {
            override fun onSingleClick(v: View) {
                ModuleOrderAdjustActivity.start(SogouApplication.getContext())

                originWord?.let {
                    if (mode == "1") {
                        DictReporter.INSTANCE.logPageTop(it)
                    } else {
                        // Other modes report the word together with its word count from
                        // StringUtils.countWords.
                        SearchEventReporter.INSTANCE.reportEvent2033(
                                StringUtils.countWords(it),
                            it
                        )
                    }
                }
            }
        })
    }

    override fun getModuleTag(): String {
        return "调整板块顺序"
    }
}
