/*
 * Binds one node of a word-derivative tree per row. The header view receives the node's
 * nodeInfoList and is redrawn, or is hidden when the list is empty. The word is colored orange for
 * the origin word and green for derived words. Only derived words are clickable; a click opens a
 * translation screen for that word and may log an event.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.derivative

import android.view.View
import android.widget.TextView
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo
import com.evrovan.translator.utils.NoDoubleClickedListener
import app.translate.derivative.DerivativeBean
import app.ui.domain.DomainSwitcher
import app.translate.report2.DictReporter
import ui.list.delegate.DelegateViewHolder
import ui.list.delegate.LayoutAdapterDelegate

class DerivativeTreeDelegate : LayoutAdapterDelegate<MutableList<DerivativeBean>>() {

    override fun getLayoutId(): Int =  R.layout.common_used_derivative_item

    /**
     * Claims every position, so this delegate binds every row of its adapter.
     */
    override fun isForViewType(list: MutableList<DerivativeBean>?, p1: Int): Boolean  = true

    override fun bindViewHolder(list: MutableList<DerivativeBean>?, pos: Int, holder: DelegateViewHolder?, payloads: List<Any>?) {
        holder?.let {
            // Hidden first so an out-of-range position leaves the row collapsed instead of showing
            // stale content.
            it.setItemVisible(false)
            val derivativeBean = list?.getOrNull(pos) ?: return

            it.setItemVisible(true)

            if (derivativeBean.nodeInfoList.size > 0) {
                holder.itemView.findViewById<TreeNodeHeader>(R.id.trDerivativeHeader)?.visibility = View.VISIBLE
                holder.itemView.findViewById<TreeNodeHeader>(R.id.trDerivativeHeader)?.let { header->
                    header.nodeInfoList = derivativeBean.nodeInfoList
                    // Assigning the list alone does not repaint; invalidate makes the header draw
                    // the new nodes.
                    header.invalidate()
                }
            } else {
                holder.itemView.findViewById<TreeNodeHeader>(R.id.trDerivativeHeader)?.visibility = View.GONE
            }

            holder.itemView.findViewById<TextView>(R.id.tvDerivativeWord)?.text = derivativeBean.word
            holder.itemView.findViewById<TextView>(R.id.tvDerivativeContent)?.text = derivativeBean.content
            holder.itemView.findViewById<TextView>(R.id.tvDerivativeWord)?.setTextColor(holder.itemView.context.resources.getColor(if (derivativeBean.isOriginWord) R.color.orange_f08300 else R.color.green_4ac773))
            // These values are read at bind time and captured by the click listener for the log
            // call.
            val dictName = derivativeBean.dictName
            val originWord = derivativeBean.originWord
            val derivativeWord = derivativeBean.word
            if(!derivativeBean.isOriginWord) {
                holder.itemView.findViewById<TextView>(R.id.tvDerivativeWord)?.setOnClickListener(object : NoDoubleClickedListener() {
                    override fun onNoDoubleClick(v: View) {
                        // The screen always opens with English as the source and Simplified
                        // Chinese as the target, whatever the current bean's languages.
                        val entranceInfo = JumpTranslateInfo("en", "zh-CHS", 6,
                                derivativeBean.word, "", false)
                        NormalStackTranslateActivity.startTranslateWithDomain(holder.itemView.context, entranceInfo, DomainSwitcher.domain)
                        // With no dictionary name the translation still opens but nothing is
                        // logged.
                        if ( dictName != null) {
                            DictReporter.INSTANCE.logDictAudioSeek(dictName, originWord?:"", derivativeWord)
                        }
                    }
                })
            } else {
                // Recycled views may still carry the listener set for an earlier derived word, so
                // the origin word's view is explicitly made unclickable.
                holder.itemView.findViewById<TextView>(R.id.tvDerivativeWord)?.let { tv ->
                    tv.setOnClickListener(null)
                    tv.isClickable = false
                }
            }
        }
    }
}
