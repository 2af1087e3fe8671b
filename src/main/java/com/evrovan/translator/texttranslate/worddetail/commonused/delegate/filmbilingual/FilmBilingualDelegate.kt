/*
 * Binds the film-bilingual section of a word-detail list: the row is cast to DictFilmBilingual,
 * the card is hidden when its list is empty, and otherwise a new FilmBilingualAdapter is set up on
 * the card's vertical RecyclerView. Long lists are cut to three entries and get a more button that
 * posts a DictDataHolder through EventBusHelper. The mode string decides the holder's count and
 * whether an extra report is sent. The button's text comes from the section title, and the adapter
 * is refreshed last.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.filmbilingual

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean
import com.evrovan.translator.texttranslate.data.bean.DictFilmBilingual
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.BaseCommonUsedDelegate
import com.evrovan.translator.utils.NoDoubleClickedListener
import app.util2.EventBusHelper
import app.translate.bean.DictDataHolder
import app.translate.report2.TranslateReporter
import translate.dict.filmbilingual.FilmBilingualAdapter
import ui.list.delegate.DelegateViewHolder

class FilmBilingualDelegate(val mode: String) : BaseCommonUsedDelegate() {

    override fun getLayoutId(): Int {
        return R.layout.widget_common_used_film_bilingual_layout
    }

    override fun bindViewHolder(
        items: MutableList<AbsDictDataBean>?,
        position: Int,
        holder: DelegateViewHolder?,
        payloads: List<Any>?
    ) {
        if (holder == null) return
        // The row is read at holder.adapterPosition, not at the position argument. A missing list
        // or a row of another type returns without changing visibility.
        val data = items?.get(holder.adapterPosition) as? DictFilmBilingual ?: return
        if (data.list.isEmpty()) {
            holder.setItemVisible(false)
            return
        }
        holder.setItemVisible(true)

        // This report is sent on every bind of a non-empty card, so it can repeat each time the
        // row is scrolled back into view.
        TranslateReporter.instance.reportEvent350(
            data.fromLan,
            data.toLan,
            data.originWord!!
        )

        // A fresh adapter is made on every bind and replaces the RecyclerView's previous one.
        // Nested scrolling is switched off so the inner list scrolls with the outer page.
        val filmBilingualAdapter =
            FilmBilingualAdapter(data.fromLan, data.toLan, data.originWord!!, mode)
        holder.itemView.findViewById<RecyclerView>(R.id.rl_film_bilingual)?.adapter = filmBilingualAdapter
        holder.itemView.findViewById<RecyclerView>(R.id.rl_film_bilingual)?.layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.VERTICAL, false)
        holder.itemView.findViewById<RecyclerView>(R.id.rl_film_bilingual)?.isNestedScrollingEnabled = false

        if (hasMoreThanThree(data.list)) {
            TranslateReporter.instance.reportEvent352(data.fromLan, data.toLan, data.originWord!!)
            // When hasMoreThanThree is true, only entries 0 to 2 go to the adapter; the full list
            // stays in data for the more-button event.
            filmBilingualAdapter.setData(data.list.subList(0, 3))
            holder.itemView.findViewById<TextView>(R.id.iv_more).apply {
                visibility = View.VISIBLE
                setOnClickListener(object : NoDoubleClickedListener() {
                    override fun onNoDoubleClick(v: View) {
                        val holder = DictDataHolder()
                        holder.dictData = data
                        // Mode "1" posts a count of 0 and any other mode posts 1; only mode "1"
                        // also sends reportEvent353.
                        holder.count = if (mode != "1") 1 else 0
                        EventBusHelper.post(holder)
                        if (mode == "1") {
                            TranslateReporter.instance.reportEvent353(
                                data.fromLan,
                                data.toLan,
                                data.originWord!!
                            )
                        }
                    }
                })
            }
        } else {
            filmBilingualAdapter.setData(data.list)
            holder.itemView.findViewById<TextView>(R.id.iv_more).visibility = View.GONE
        }

        // This runs in both branches, so the more button's text is set from the title even when
        // the button is hidden.
        holder.itemView.findViewById<TextView>(R.id.tvAffixTitle)?.let {
            val text = it.text
            if (text != null) {
                holder.itemView.findViewById<TextView>(R.id.iv_more)?.apply {
                    this.text = "更多$text"
                }
            }
        }

        // Refreshes the adapter once its data has been set, since setData alone is not relied on
        // to redraw.
        filmBilingualAdapter.notifyDataSetChanged()
    }

    override fun getModuleTag(): String {
        return "影视原声"
    }
}
