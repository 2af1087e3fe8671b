/*
 * Binds a word-usage card in a dictionary detail list, showing at most three entries in a nested
 * vertical list. When more entries exist, a more button posts a DictDataHolder on the event bus so
 * a subscriber can show the full data. Report calls log views and taps by dictionary name. The
 * type string is handed to WordUsagePage and decides the holder count and whether the history tap
 * is logged.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.usage

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.translate.bean.DictDataHolder
import app.translate.report2.DictReporter
import app.translate.worddetail.usage.WordUsagePage
import app.util2.EventBusHelper
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean
import com.evrovan.translator.texttranslate.data.bean.DictWordUsage
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.BaseCommonUsedDelegate
import com.evrovan.translator.utils.NoDoubleClickedListener
import ui.list.delegate.DelegateViewHolder

class WordUsageDelegate(con: String) : BaseCommonUsedDelegate() {
    /**
     * Only the value "1" is checked below, and any other value takes the else branches.
     */
    var type = con
    override fun getLayoutId(): Int {
        return R.layout.item_common_used_word_usage
    }

    override fun getModuleTag(): String {
        return "用法讲解"
    }

    override fun bindViewHolder(
        list: MutableList<AbsDictDataBean>?,
        position: Int,
        holder: DelegateViewHolder?,
        payloads: List<Any>?
    ) {
        // The row is hidden first so a recycled row shows nothing stale when the item is missing,
        // of another type, or has an empty list. Only the complete path below makes it visible
        // again.
        holder?.setItemVisible(false)
        holder?.let {
            val data =
                list?.get(holder.adapterPosition)
            data?.let {
                if(data is DictWordUsage){
                    if (data.list.isEmpty()) {
                        return
                    }
                    data.dictName?.let{
                        DictReporter.INSTANCE.logDictSuggestCopy(it, data.originWord?:"")
                    }
                    holder.setItemVisible(true)
                    // A new adapter and layout manager are created on every bind, so nothing from
                    // an earlier binding of this row is reused.
                    val wordUsage = WordUsagePage(type)
                    holder.itemView.findViewById<RecyclerView>(R.id.rl_word_usage)?.adapter = wordUsage
                    holder.itemView.findViewById<RecyclerView>(R.id.rl_word_usage)
                        ?.layoutManager = LinearLayoutManager(
                        holder.itemView.context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                    // Example: five entries show the first three and reveal the more button, while
                    // three or fewer show all and hide it.
                    if (hasMoreThanThree(data.list)) {
                        wordUsage.setData(data.list.subList(0, 3))
                        holder.itemView.findViewById<TextView>(R.id.iv_more).visibility =
                            View.VISIBLE
                        // These are copied into locals so the click listener reports with the
                        // values read at bind time.
                        val dictName = data.dictName
                        val originWord = data.originWord
                        holder.itemView.findViewById<TextView>(R.id.iv_more)
                            .setOnClickListener(object : NoDoubleClickedListener() {
                                override fun onNoDoubleClick(v: View) {
                                    val dictDataHolder = DictDataHolder()
                                    dictDataHolder.dictData = data
                                    dictDataHolder.count = if (type == "1") {
                                        0
                                    } else {
                                        1
                                    }
                                    EventBusHelper.post(dictDataHolder)
                                    dictName?.let { name ->
                                        if (type == "1")
                                            DictReporter.INSTANCE.logDictSearchHistoryTap(
                                                name,
                                                originWord ?: ""
                                            )
                                    }
                                }
                            })
                        // This report fires on each bind that shows the more button, not when the
                        // button is tapped.
                        data.dictName?.let {
                            DictReporter.INSTANCE.logDictSuggestTap(it, data.originWord ?: "")
                        }
                    } else {
                        wordUsage.setData(data.list)
                        holder.itemView.findViewById<TextView>(R.id.iv_more).visibility =
                            View.GONE
                    }
                    // The more button's label is a fixed prefix plus the title text from the
                    // layout. It is left unchanged if the title view is absent.
                    val text = holder.itemView.findViewById<TextView>(R.id.tvWordUsageTitle)?.text
                    if (text != null) {
                        holder.itemView.findViewById<TextView>(R.id.iv_more)?.text = "更多"+text
                    }
                    // Nested scrolling is turned off so the inner list does not take part in
                    // nested scroll handling with its parent.
                    holder.itemView.findViewById<RecyclerView>(R.id.rl_word_usage)?.isNestedScrollingEnabled = false
                    wordUsage.notifyDataSetChanged()
                }
            }
        }
    }
}
