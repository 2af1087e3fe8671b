/*
 * Binds one word-form row: a title plus up to three forms written into one text view as clickable
 * spans separated by slashes. Clicking a span opens the translation screen for that form with the
 * current domain, and logs it against the source word when there is one. The row stays hidden when
 * the position is out of range, the data is null or the content is empty.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.wordform

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.translate.report2.DictReporter
import app.translate.worddetail.wordform.WordFormData
import app.ui.domain.DomainSwitcher
import com.evrovan.baseui.IntervalClickListener
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo
import com.evrovan.translator.texttranslate.format.SpanUtils
import ui.list.delegate.DelegateViewHolder
import ui.list.delegate.LayoutAdapterDelegate

class WordFormContentDelegate : LayoutAdapterDelegate<List<WordFormData>>() {
    override fun getLayoutId(): Int {
        return R.layout.item_common_used_word_form
    }

    /**
     * This always returns true, so the delegate takes every position of any list it is registered
     * for.
     */
    override fun isForViewType(list: List<WordFormData>?, position: Int): Boolean {
        return true
    }

    override fun bindViewHolder(
        list: List<WordFormData>?,
        position: Int,
        holder: DelegateViewHolder?,
        payloads: List<Any>?
    ) {
        if (holder == null) return
        // The row is hidden up front so a recycled row that fails any check below does not keep
        // its earlier content.
        holder.itemView.visibility = View.GONE
        list?.let {
            val data = if(position>=0&&position<list.size){
                list[position]
            } else {
                null
            }
            data?.let {
                if (data.content.isNotEmpty()) {
                    holder.itemView.visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvWordFormTitle)?.text = data.title
                    val spanUtils = SpanUtils.with(holder.itemView.findViewById(R.id.tvWordFormContent))
                    // Example: five forms give maxSize 3, and two forms give 2.
                    val maxSize = if(data.content.size>3) 3 else data.content.size
                    val originWord = data.originWord
                    for (index in 0 until maxSize){
                        // Each listener keeps its own index and content, so a click acts on the
                        // form it was created for.
                        val content = data.content[index]
                        spanUtils.append(data.content[index])
                        spanUtils.appendClickable(Color.parseColor("#04BA69"), false, object : IntervalClickListener(){
                            override fun onSingleClick(v: View) {
                                val translateInfo = JumpTranslateInfo("en", "zh-CHS", 6, data.content[index], "", false)
                                NormalStackTranslateActivity.startTranslateWithDomain(
                                    holder.itemView.context,
                                    translateInfo,
                                    DomainSwitcher.getDomain(),
                                )
                                originWord?.let {
                                    DictReporter.INSTANCE.logWordFavoriteAdd(it, content)
                                }
                            }
                        })
                        // Separators go only between forms: with three forms, one follows the
                        // first and one the second, but none follows the last.
                        if(index<maxSize-1) {
                            spanUtils.append(" / ")
                            spanUtils.setForegroundColor(Color.parseColor("#999999"))
                        }
                    }
                    spanUtils.create()
                } else {
                    holder.itemView.visibility = View.GONE
                }
            }
        }
    }
}
