/*
 * Hosts the Oxford dictionary tabs, one page per entry of the holder's translateResults.
 * createSubFragments and createTabs walk that same list, so page i is an OxfordDetailFragment for
 * index i and tab i is that entry's cleaned, formatted word. initData fills mTabList with the same
 * words when the holder has an Oxford convert.
 */
package com.evrovan.translator.texttranslate.worddetail.oxford

import app.translate.worddetail.DictDataHolder
import app.util2.TextCleaner
import g.l.p.rarewords.RarelyWordHighlighter

import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.parser.TranslateListConvert
import com.evrovan.translator.texttranslate.worddetail.AbsDetailFragment
import com.evrovan.translator.texttranslate.worddetail.WordFragment

/**
 * 牛津英汉词典
 */
class OxfordFragment : WordFragment() {

    companion object {
        /**
         * No page is passed here; con is stored on the instance and forwarded to every
         * sub-fragment.
         */
        fun createFragment(dictBean: DictDataHolder?, con: String): WordFragment? {
            val fragment: WordFragment = OxfordFragment()
            fragment.attachData(dictBean)
            fragment.con = con
            return fragment
        }
    }

    private var mListConvert: TranslateListConvert? = null

    private fun initOxfordData(dictBean: DictDataHolder) {
        mListConvert = dictBean.oxfordConvert
        // Without an Oxford convert, mTabList is left untouched.
        if (mListConvert == null) {
            return
        }
        val list = dictBean.translateResults
        if (list != null) {
            for (result in list) {
                val word = result.word
                // The list is created with capacity 6 on the first word, and words are appended to
                // whatever it already holds.
                if (null == mTabList) {
                    mTabList = ArrayList(6)
                }
                mTabList?.add(word)
            }
        }
        val picHandler = RarelyWordHighlighter()
        // The highlighter is enabled with the convert's rarelyWord list only when the convert
        // flags rarely words.
        if (mListConvert != null && mListConvert!!.isHaveRarelyWord) {
            picHandler.setEnabled(true)
            picHandler.setRarelyWords(mListConvert?.rarelyWord)
        }
    }

    override fun createSubFragment(page: Int): AbsDetailFragment {
        return OxfordDetailFragment.createFragment(page, mAllDictBean, con)
    }

    override fun createSubFragments(): List<AbsDetailFragment> {
        val subs: MutableList<AbsDetailFragment> = ArrayList()
        // Page 0 is always created; three results give pages 0, 1 and 2, while a null list or a
        // single result gives only page 0.
        subs.add(createSubFragment(0))
        if (mAllDictBean != null && mAllDictBean?.translateResults != null && mAllDictBean?.translateResults!!.size > 1) {
            val size: Int = mAllDictBean?.translateResults!!.size
            for (i in 1 until size) {
                subs.add(createSubFragment(i))
            }
        }
        return subs
    }

    override fun createTabs(): List<CharSequence>? {
        val tabs: MutableList<CharSequence> = ArrayList()
        if (mAllDictBean != null && mAllDictBean?.translateResults != null && mAllDictBean?.translateResults!!.size > 0) {
            val size: Int = mAllDictBean?.translateResults!!.size
            for (i in 0 until size) {
                val result = mAllDictBean?.translateResults!![i]
                var tab = result.word
                // A null word becomes an empty tab title, so the tab count still matches the
                // result count.
                if (null == tab) {
                    tab = ""
                }
                tabs.add(mFormatTabBuilder.toSpannable(TextCleaner.cleanTextFlags(tab, true, true)))
            }
        }
        return tabs
    }

    override fun initData() {
        mAllDictBean?.run {
            // Nothing happens when no holder is attached.
            initOxfordData(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_oxford
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
