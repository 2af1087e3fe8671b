/*
 * Binds the rows of an affix sample list. Each row shows a sample's word and meaning, and the row
 * is hidden when its position has no bean. Tapping the word opens a translation screen for that
 * word in the current domain. If the bean has a dictionary name, the tap also logs a dictionary
 * card click.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.affix

import android.view.View
import android.widget.TextView
import app.translate.report2.DictReporter
import app.ui.domain.DomainSwitcher
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.DictWordAffix.SampleBean
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo
import com.evrovan.translator.utils.NoDoubleClickedListener
import ui.list.delegate.DelegateViewHolder
import ui.list.delegate.LayoutAdapterDelegate

class AffixContentDelegate(con: String) : LayoutAdapterDelegate<List<SampleBean?>?>() {
    /**
     * This delegate accepts every position, so it is the only view type in the list it is given.
     */
    override fun isForViewType(items: List<SampleBean?>?, position: Int): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.dict_affix_content_item
    }

    override fun bindViewHolder(
        items: List<SampleBean?>?,
        position: Int,
        holder: DelegateViewHolder?,
        payloads: List<Any?>?
    ) {
        // Both a position outside the list and a null entry lead to the same result: the row is
        // hidden.
        val bean = if (items != null && position >= 0 && position < items.size) items[position] else null
        if (bean == null) {
            holder?.setItemVisible(false)
            return
        }
        // The row is shown again here because recycled holders may have been hidden by an earlier
        // empty bind.
        holder?.setItemVisible(true)
        holder?.itemView?.findViewById<TextView>(R.id.tv_word)?.text = bean.word
        holder?.itemView?.findViewById<TextView>(R.id.tv_mean)?.text = bean.mean
        // These values are read at bind time. The click listener reports the fields of the bean
        // that was bound to this holder.
        val dictName = bean.dictName
        val originWord = bean.originWord
        val word = bean.word
        val type = bean.type
        holder?.itemView?.findViewById<TextView>(R.id.tv_word)
            ?.setOnClickListener(object : NoDoubleClickedListener() {
                override fun onNoDoubleClick(view: View) {
                    // The jump info uses the fixed codes "en" and "zh-CHS" together with the
                    // tapped word.
                    val info = JumpTranslateInfo(
                        "en",
                        "zh-CHS",
                        6,
                        bean.word,
                        "",
                        false
                    )
                    NormalStackTranslateActivity.startTranslateWithDomain(
                        holder?.itemView?.context,
                        info,
                        DomainSwitcher.getDomain()
                    )
                    // The report is skipped when there is no dictionary name. A missing origin
                    // word is sent as an empty string.
                    if (dictName != null) {
                        DictReporter.INSTANCE.logDictCardClick(
                            dictName,
                            type,
                            originWord ?: "",
                            word
                        )
                    }
                }
            });
    }
}
