/*
 * Binds one card of bilingual example sentences from a DictBilingual bean. It builds a grid of tab
 * chips from the non-empty tabs and a vertical list showing at most three entries of the selected
 * tab. Tapping a chip swaps the list through findTabBeans and records the index in the bean's
 * curTabIndex. When the tabs hold more than three entries in total, a "more" label posts a
 * DictDataHolder on the event bus. The constructor string con picks that holder's count and
 * whether the label's click is reported.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.billingual

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean
import com.evrovan.translator.texttranslate.data.bean.DictBilingual
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.BaseCommonUsedDelegate
import com.evrovan.translator.utils.NoDoubleClickedListener
import app.translate.bilingual.BilingualItemDelegate
import app.translate.bilingual.BilingualTagBean
import app.translate.bilingual.BilingualTagDelegate
import app.translate.bean.DictDataHolder
import app.translate.report2.DictReporter
import app.util2.EventBusHelper
import ui.list.delegate.DelegateAdapter
import ui.list.delegate.DelegateViewHolder
import ui.list.delegate.ListDelegateAdapter

class BilingualTranslationDelegate(val con: String) : BaseCommonUsedDelegate() {

    override fun getLayoutId() = R.layout.common_used_item_billingual

    override fun getModuleTag() = "双语例句"

    override fun bindViewHolder(list: MutableList<AbsDictDataBean>?, pos: Int, holder: DelegateViewHolder?, payloads: List<Any>?) {
        holder?.let {
            // The row starts hidden, so a missing or non-DictBilingual item, or an empty dataList,
            // leaves it collapsed even on a recycled view.
            it.setItemVisible(false)
            val billData = list?.get(holder.adapterPosition) as? DictBilingual ?: return
            if(billData.dataList.isEmpty()) {
                return
            } else {
                it.setItemVisible(true)
            }
            // The "more" label text is built from whatever text the title view already holds; if
            // the title view is absent, the label keeps its layout text.
            holder.itemView.findViewById<TextView>(R.id.tvBillingualTitle)?.text?.let { tabName ->
                holder.itemView.findViewById<TextView>(R.id.tvBilingualMore)?.text = "更多$tabName"
            }
            DictReporter.INSTANCE.logTranslateCollapse(billData.fromLan, billData.toLan, billData.originWord ?: "")

            val tagBeans = ArrayList<BilingualTagBean>()
            billData.dataList.forEach {
                // Tabs with no entries get no chip, so chip indices can differ from dataList
                // indices when empty tabs sit among full ones.
                if(it.data.isNotEmpty()) {
                    tagBeans.add(BilingualTagBean(it.tabName, false))
                }
            }

            val tagAdapter = ListDelegateAdapter(BilingualTagDelegate())
            if(tagBeans.isNotEmpty()) {
                // The first chip is marked selected here, and its entries are loaded just below,
                // so the highlight and the list agree on first bind; binding again always returns
                // to the first tab.
                tagBeans[0].selected = true
            }
            tagAdapter.data = tagBeans
            holder.itemView.findViewById<RecyclerView>(R.id.rlBillingualGridTag)?.adapter = tagAdapter
            holder.itemView.findViewById<RecyclerView>(R.id.rlBillingualGridTag)?.isNestedScrollingEnabled = false
            holder.itemView.findViewById<RecyclerView>(R.id.rlBillingualGridTag)?.layoutManager = GridLayoutManager(holder.itemView.context, 4)
            tagAdapter.notifyDataSetChanged()

            // Looks up entries by tab name, so with duplicate names the first matching tab in
            // dataList supplies them.
            val firstData = tagBeans.firstOrNull()?.let { findTabBeans(it.text, billData) }

            // The chip click listener is only attached when the first tab resolves to entries;
            // otherwise the chips are shown but tapping them does nothing.
            if (firstData != null) {
                val itemAdapter = ListDelegateAdapter(BilingualItemDelegate(con))
                holder.itemView.findViewById<RecyclerView>(R.id.rlBilingualList)?.isNestedScrollingEnabled = false
                holder.itemView.findViewById<RecyclerView>(R.id.rlBilingualList)?.adapter = itemAdapter
                holder.itemView.findViewById<RecyclerView>(R.id.rlBilingualList)?.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
                itemAdapter.data = firstData
                itemAdapter.notifyDataSetChanged()

                tagAdapter.setItemClickListener(object : DelegateAdapter.OnItemClickListener<List<BilingualTagBean>> {
                    override fun onItemClick(tagBeans: List<BilingualTagBean>?, i: Int) {
                        tagBeans?.let {
                            // Guards against a stale or out-of-range click index before it is used
                            // to select a chip and index the list.
                            if (it.size <= i || i < 0) return
                            val oldBeans = tagAdapter.data as? List<BilingualTagBean>
                            oldBeans?.forEach {
                                it.selected = false
                            }
                            // Clears every chip and then marks only the tapped one, keeping
                            // exactly one chip selected.
                            oldBeans?.get(i)?.selected = true
                            tagAdapter.notifyDataSetChanged()
                            itemAdapter.data = findTabBeans(it[i].text, billData)
                            itemAdapter.notifyDataSetChanged()
                            billData.curTabIndex = i

                            DictReporter.INSTANCE.logTranslateCardShow(billData.fromLan, billData.toLan, it[i].text, "0", billData.originWord ?: "")
                        }
                    }
                })
            }

            // Counts entries across all tabs, including ones without a chip; for example, two tabs
            // of 2 entries give 4, so the label is shown even though no single tab exceeds the
            // three-entry list.
            var total = 0
            billData.dataList.forEach {
                total += it.data.size
            }

            if(total > 3) {
                holder.itemView.findViewById<TextView>(R.id.tvBilingualMore)?.visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvBilingualMore)?.setOnClickListener(object : NoDoubleClickedListener() {
                    override fun onNoDoubleClick(v: View) {
                        val holder = DictDataHolder()
                        holder.dictData = billData
                        // A con of "1" posts count 0 and also reports the click; any other value
                        // posts count 1 with no report.
                        holder.count = if ("1" == con) 0 else 1
                        EventBusHelper.post(holder)
                        if ("1" == con) {
                            DictReporter.INSTANCE.logTranslateShare(billData.fromLan, billData.toLan, billData.originWord ?: "")
                        }
                    }
                })
                DictReporter.INSTANCE.logTranslateFeedback(billData.fromLan, billData.toLan, billData.originWord ?: "")
            } else {
                // Hiding the label when the total is 3 or less covers recycled views that showed
                // it for an earlier item.
                holder.itemView.findViewById<TextView>(R.id.tvBilingualMore)?.visibility = View.GONE
            }
        }
    }

    // Marks the beans of the given tab with its name and returns at most the first three of them.
    private fun findTabBeans(tab: String?, billData: DictBilingual): List<DictBilingual.BilingualData.BilingualBean>? {
        // Scans dataList for the first tab whose name equals the requested one; returns null if
        // none matches, including when tab is null and no tabName is null.
        var beans: List<DictBilingual.BilingualData.BilingualBean>? = null
        for(data in billData.dataList) {
            if(data.tabName != tab) continue
            for (dataItem in data.data) {
                // Stamps the tab name onto each entry of the whole matched tab, not just the first
                // three.
                dataItem.tabName = tab
            }
            beans = if(data.data.size > 3) {
                // subList returns a view backed by the tab's list rather than a copy, so it
                // reflects later changes to that list.
                data.data.subList(0, 3)
            } else {
                data.data
            }
            break
        }
        return beans
    }
}
