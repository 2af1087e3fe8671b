/*
 * Binds one disambiguation block inside a word-detail list. An empty DictDisambiguation hides the
 * item; otherwise a titled, non-scrolling nested RecyclerView is filled through a fresh
 * DisambiguationAdapter. When hasMoreThanTwo reports true, only the first two entries are shown
 * and a more button appears that posts a DictDataHolder holding the whole bean through
 * EventBusHelper. The con string is passed to the adapter and also decides the holder's count and
 * whether tapping more logs a collection-add report. Report calls are made on bind and on tap
 * whenever the bean carries a dictName.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.disambiguation

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean
import com.evrovan.translator.texttranslate.data.bean.DictDisambiguation
import com.evrovan.translator.texttranslate.view.DictDataTitleView
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.BaseCommonUsedDelegate
import com.evrovan.translator.utils.NoDoubleClickedListener

import app.util2.EventBusHelper
import app.translate.bean.DictDataHolder
import app.translate.report2.DictReporter
import translate.dict.disambiguation.DisambiguationAdapter
import ui.list.delegate.DelegateViewHolder

/**
 * con is compared only against "1" here; every other value takes the other branch.
 */
class DisambiguationDelegate(val con: String) : BaseCommonUsedDelegate() {

    override fun bindViewHolder(dataList: MutableList<AbsDictDataBean>?, position: Int, holder: DelegateViewHolder?, list: List<Any>?) {
        holder?.apply {
            // The bean is read by the holder's adapterPosition; a bean that is not a
            // DictDisambiguation leaves the view untouched.
            val data = dataList?.get(adapterPosition)
            if (data is DictDisambiguation) {
                // Returning here skips both binding and the open report, so an empty block neither
                // shows nor logs.
                if (data.list.isEmpty()) {
                    setItemVisible(false)
                    return
                }
                setItemVisible(true)

                //dict report
                data.dictName?.let { dict ->
                    DictReporter.INSTANCE.logDictDefinitionOpen(dict, data.originWord ?: "")
                }

                // A new adapter is built on every bind and attached at the end, replacing whatever
                // the list held before.
                val adapter = DisambiguationAdapter(con)
                itemView.findViewById<DictDataTitleView>(R.id.ddtv_title).title = "词义辨析"
                // The same RecyclerView is looked up twice; a layout manager that cannot scroll
                // plus disabled nested scrolling leaves scrolling to the outer list.
                itemView.findViewById<RecyclerView>(R.id.rv_data_list)?.layoutManager = getCannotScrollLayoutManager(itemView.context)
                itemView.findViewById<RecyclerView>(R.id.rv_data_list)?.isNestedScrollingEnabled = false
                if (hasMoreThanTwo(data.list)) {
                    // subList is a view of entries 0 and 1; with five entries, the remaining three
                    // are reached only through the more button.
                    adapter.setData(data.list.subList(0, 2))

                    itemView.findViewById<TextView>(R.id.iv_more).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.iv_more).setOnClickListener(object : NoDoubleClickedListener() {
                        override fun onNoDoubleClick(v: View) {
                            val dictDataHolder = DictDataHolder()
                            dictDataHolder.dictData = data
                            // count is 0 when con is "1" and 1 for any other value.
                            dictDataHolder.count = if (con != "1") 1 else 0
                            EventBusHelper.post(dictDataHolder)
                            //dict report
                            data.dictName?.let { dict ->
                                if (con == "1") {
                                    DictReporter.INSTANCE.logDictCollectionAdd(dict, data.originWord ?: "")
                                }
                            }
                        }
                    })
                    //dict report
                    data.dictName?.let { dict -> DictReporter.INSTANCE.logDictPronounceOpen(dict, data.originWord ?: "") }
                } else {
                    adapter.setData(data.list)
                    // When hasMoreThanTwo is false, every entry is shown and the more button is
                    // hidden.
                    itemView.findViewById<TextView>(R.id.iv_more).visibility = View.GONE
                }

                // The more label joins a fixed prefix with the title set above, so changing the
                // title text also changes the button text.
                itemView?.let { view ->
                    view.findViewById<DictDataTitleView>(R.id.ddtv_title)?.let { titleView ->
                        titleView.title?.let { title ->
                            itemView.findViewById<TextView>(R.id.iv_more)?.text = "更多" + title
                        }
                    }
                }
                itemView.findViewById<RecyclerView>(R.id.rv_data_list).adapter = adapter
                // Forces a full rebind of the rows of the newly attached adapter.
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 取layoutId
     */
    override fun getLayoutId(): Int = R.layout.view_holder_item_disambiguation

    /**
     * 取模块名称
     */
    override fun getModuleTag(): String = "词义辨析"

}
