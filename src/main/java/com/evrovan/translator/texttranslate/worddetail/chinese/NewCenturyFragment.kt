/*
 * Builds the tabbed Chinese dictionary view, with one NewCenturyDetailFragment per ChineseBean in
 * mAllDictBean. createSubFragments and createTabs both walk the same chineseBeanList in index
 * order, so page i and tab i describe the same entry. getChineseData reads entries with a bounds
 * check, and newInstance attaches the data before the fragment is used.
 */
package com.evrovan.translator.texttranslate.worddetail.chinese

import app.translate.worddetail.DictDataHolder
import app.util2.TextCleaner
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.ChineseBean
import com.evrovan.translator.texttranslate.worddetail.AbsDetailFragment
import com.evrovan.translator.texttranslate.worddetail.WordFragment

class NewCenturyFragment : WordFragment() {


    override fun getLayoutId(): Int {
        return R.layout.doc_fragment_word_detail
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createSubFragment(page: Int): AbsDetailFragment {
        return NewCenturyDetailFragment.newInstance(page, mAllDictBean)
    }

    /**
     * Page 0 is created unless chineseBeanList is empty, even when it is null, and pages 1 to size-1 follow.
     * For 3 entries that gives pages 0, 1 and 2, matching the tabs.
     */
    override fun createSubFragments(): List<AbsDetailFragment> {
        val subFragments = ArrayList<AbsDetailFragment>()
        val chineseBeanList = mAllDictBean?.chineseBeanList
        if (chineseBeanList == null || chineseBeanList.isNotEmpty()) {
            subFragments.add(createSubFragment(0))
        }
        if (chineseBeanList != null && chineseBeanList.size > 1) {
            for (i in 1 until chineseBeanList.size) {
                subFragments.add(createSubFragment(i))
            }
        }
        return subFragments
    }

    /**
     * An absent or empty list gives an empty tab list.
     */
    override fun createTabs(): List<CharSequence>? {
        val tabs = ArrayList<CharSequence>()
        val chineseBeanList = mAllDictBean?.chineseBeanList
        if (chineseBeanList != null && chineseBeanList.size > 0) {
            for (i in chineseBeanList.indices) {
                val chineseBean = chineseBeanList[i]
                val word = chineseBean.word ?: ""
                // For the word 好 at index 0, the raw text is 好<Superscript>1</Superscript>, so
                // numbering starts at 1; a null word leaves only the superscript number.
                val tabName = "$word<Superscript>${i + 1}</Superscript>"
                // The tagged text is run through TextCleaner and then converted to a Spannable by
                // mFormatTabBuilder, which renders the superscript.
                val cs = TextCleaner.cleanTextFlags(tabName, true, true)
                tabs.add(mFormatTabBuilder.toSpannable(cs))
            }
        }
        return tabs
    }

    override fun initData() {
        getChineseData(0)
    }

    /**
     * Returns null for a missing list, a negative page or an out-of-range page; for example, page
     * 3 with three entries gives null.
     */
    fun getChineseData(page: Int): ChineseBean? {
        val chineseBeanList = mAllDictBean?.chineseBeanList
        return if (chineseBeanList != null && page < chineseBeanList.size && page >= 0) {
            chineseBeanList[page]
        } else null
    }

    companion object {

        fun newInstance(dictBean: DictDataHolder?): NewCenturyFragment? {
            val newCenturyFragment = NewCenturyFragment()
            newCenturyFragment.attachData(dictBean)
            return newCenturyFragment
        }
    }
}
