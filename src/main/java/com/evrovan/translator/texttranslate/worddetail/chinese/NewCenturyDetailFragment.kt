/*
 * Shows one page of the Chinese dictionary detail as a vertical list. The page index comes from
 * the fragment arguments and selects a ChineseBean from the shared mAllDictBean.
 * ChineseDetailProducer turns that bean, together with expandMap, into rows for a DetailAdapter.
 * Fold clicks come back through onFoldClick and update the expand state with addExpand and
 * removeExpand. Create the fragment with newInstance, since createRootViewDone reads the page
 * argument with a non-null assertion.
 */
package com.evrovan.translator.texttranslate.worddetail.chinese

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.translate.worddetail.DictDataHolder
import app.translate.detail.adapter.ChineseDetailProducer
import app.translate.detail.adapter.DetailAdapter
import app.ui.BasePresenter
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.DataProducer
import com.evrovan.translator.texttranslate.data.bean.ChineseBean
import com.evrovan.translator.texttranslate.data.bean.DetailBean
import com.evrovan.translator.texttranslate.worddetail.AbsDetailFragment

class NewCenturyDetailFragment : AbsDetailFragment(), DetailAdapter.OnItemActionListener {

    private val producer: DataProducer<ChineseBean> = ChineseDetailProducer()

    private var page: Int = 0

    /**
     * Returns null only when there is no dictionary data or its list is null; otherwise page must
     * be a valid index, for example page 2 needs at least three entries.
     */
    private val result: ChineseBean?
        get() = if (mAllDictBean?.chineseBeanList != null) mAllDictBean!!.chineseBeanList[page] else null

    override fun updateExpandStatus() {
    }

    override fun getLayoutId(): Int {
        return R.layout.doc_fragment_detail_layout
    }

    override fun createRootViewDone(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        val recyclerView = mRootView.findViewById<RecyclerView>(R.id.general_list)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The page has to be read before result is used, because result indexes the list by page.
        page = arguments!!.getInt("word_detail_page")
        val chineseBean = result
        if (chineseBean != null) {
            producer.attachFragment(this)
            val datas = producer.buildData(chineseBean, expandMap)
            // When the producer yields no rows, no adapter is set and the list stays blank.
            if (!datas.isEmpty()) {
                val adapter = DetailAdapter()
                // With a single entry the first line of the detail list is hidden
                adapter.setHideFirstLine(mAllDictBean?.chineseBeanList?.size == 1)
                adapter.setData(datas)
                adapter.setListener(this)
                adapter.setDetailFragment(this)
                adapter.setSearchWord(originalText)
                recyclerView.adapter = adapter
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    /**
     * isExpand holds the state after the click: expanding records the foldType with its title, and
     * collapsing removes it by foldType alone.
     */
    override fun onFoldClick(detailBean: DetailBean) {
        if (detailBean.isExpand) {
            addExpand(detailBean.foldType, detailBean.title)
        } else {
            removeExpand(detailBean.foldType)
        }
    }


    companion object {

        /**
         * The page goes into the arguments bundle, while the dictionary data is attached directly
         * to the instance.
         */
        fun newInstance(page: Int, dictBean: DictDataHolder?): NewCenturyDetailFragment {
            val newCenturyDetailFragment = NewCenturyDetailFragment()
            val bundle = Bundle()
            bundle.putInt("word_detail_page", page)
            newCenturyDetailFragment.arguments = bundle
            newCenturyDetailFragment.attachData(dictBean)
            return newCenturyDetailFragment
        }
    }
}
