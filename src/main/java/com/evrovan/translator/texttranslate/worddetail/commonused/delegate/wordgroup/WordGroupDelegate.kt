/*
 * Binds one DictWordGroup entry of the word-detail list into a row that has a title, a nested
 * vertical RecyclerView backed by a new WordGroupPage and a "more" button. An empty group hides
 * the row. Otherwise DictReporter calls are made on each bind, chosen by the language pair: en to
 * zh-CHS passes dictName and originWord, and zh-CHS to en passes originWord. When there are more
 * than five entries, only the first five are shown. In that case the button posts a DictDataHolder
 * with the whole group on the event bus. The constructor string con is given to every
 * WordGroupPage and also drives that click path.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.wordgroup

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.translate.bean.DictDataHolder
import app.translate.report2.DictReporter
import app.translate.worddetail.wordgroup.WordGroupPage
import app.util2.EventBusHelper
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean
import com.evrovan.translator.texttranslate.data.bean.DictWordGroup
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.BaseCommonUsedDelegate
import com.evrovan.translator.utils.NoDoubleClickedListener
import ui.list.delegate.DelegateViewHolder

/**
 * con equal to "1" gives the posted holder count 0 and turns on the click reports; any other value
 * gives count 1 and no click report.
 */
open class WordGroupDelegate(val con: String) : BaseCommonUsedDelegate() {
    override fun getLayoutId(): Int {
        return R.layout.item_texttranslate_word_group
    }

    override fun getModuleTag(): String {
        return "短语搭配"
    }

    override fun bindViewHolder(list: MutableList<AbsDictDataBean>?, position: Int, holder: DelegateViewHolder?, payloads: List<Any>?) {
        if (holder == null) return
        // Reads by the passed position; an entry that isn't a
        // DictWordGroup leaves the row untouched.
        val wordGroup = list?.getOrNull(position) as? DictWordGroup ?: return
        // An empty group returns before any reporting or view setup, so a hidden row keeps
        // whatever views it had before.
        if (wordGroup.list.isEmpty()) {
            holder.setItemVisible(false)
            return
        } else {
            holder.setItemVisible(true)
        }
        // Only these two language pairs report, and the report repeats each time the same position
        // is rebound; other pairs report nothing.
        if (wordGroup.fromLan == "en" && wordGroup.toLan == "zh-CHS") {
            wordGroup.dictName?.let {
                DictReporter.INSTANCE.logDictExampleCopy(it,
                    wordGroup.originWord ?: ""
                )
            }
        } else if (wordGroup.fromLan == "zh-CHS" && wordGroup.toLan == "en") {
            wordGroup.originWord?.let { DictReporter.INSTANCE.logTranslateExpand(it) }
        }
        holder.itemView.findViewById<TextView>(R.id.tvWordGroupTitle)?.text = wordGroup.getTag()
        // Reads back the title just set, so the button label is "更多" followed by the tag text; if
        // the title view is absent the label is left unchanged.
        holder.itemView?.findViewById<TextView>(R.id.tvWordGroupTitle)?.text?.let { tag ->
            holder.itemView.findViewById<TextView>(R.id.iv_more)?.text = "更多$tag"
        }
        // A fresh adapter is built on every bind, so a recycled holder carries no inner-list state
        // from its previous item.
        val adapter = WordGroupPage(con)
        holder.itemView.findViewById<RecyclerView>(R.id.rl_word_group)?.adapter = adapter
        holder.itemView.findViewById<RecyclerView>(R.id.rl_word_group)?.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
        // Show at most five entries here and reveal the more button
        if (wordGroup.list.size > 5) {
            adapter.setData(wordGroup.list.subList(0, 5))
            holder.itemView.findViewById<TextView>(R.id.iv_more).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.iv_more).setOnClickListener(object : NoDoubleClickedListener() {
                override fun onNoDoubleClick(v: View) {
                    // This local holder shadows the view holder and carries the full group, not
                    // just the five entries shown.
                    val holder = DictDataHolder()
                    holder.setDictData(wordGroup)
                    holder.setCount(if (con == "1") 0 else 1)
                    EventBusHelper.post(holder)
                    if (wordGroup.fromLan == "en" && wordGroup.toLan == "zh-CHS") {
                        wordGroup.dictName?.let {
                            if (con == "1") DictReporter.INSTANCE.logDictPronounceStop(it,
                                wordGroup.originWord ?: ""
                            )
                        }
                    } else if (wordGroup.fromLan == "zh-CHS" && wordGroup.toLan == "en") {
                        wordGroup.originWord?.let { if (con == "1") DictReporter.INSTANCE.logTranslateFavorite(it) }
                    }
                }
            })
            // This report is sent on bind, only when the button is shown, not on click.
            if (wordGroup.fromLan == "en" && wordGroup.toLan == "zh-CHS") {
                wordGroup.dictName?.let {
                    DictReporter.INSTANCE.logDictDefinitionCopy(it,
                        wordGroup.originWord ?: ""
                    )
                }
            } else if (wordGroup.fromLan == "zh-CHS" && wordGroup.toLan == "en") {
                wordGroup.originWord?.let { DictReporter.INSTANCE.logTranslateHistory(it) }
            }
        } else {
            adapter.setData(wordGroup.list)
            holder.itemView.findViewById<TextView>(R.id.iv_more).visibility = View.GONE
        }
        // With nested scrolling off, scroll gestures go to the enclosing scrolling parent instead
        // of the inner list.
        holder.itemView.findViewById<RecyclerView>(R.id.rl_word_group)?.isNestedScrollingEnabled = false
        adapter.notifyDataSetChanged()
    }
}
