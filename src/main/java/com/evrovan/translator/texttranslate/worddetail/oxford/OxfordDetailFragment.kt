/*
 * Shows one page of Oxford dictionary detail in a RecyclerView, taking that page's result by index
 * from the attached holder's oxfordConvert.dictList. On view creation it builds the row list
 * through EnglishDetailProducer from the current expandMap and wraps it in an OxfordDetailAdapter.
 * When the result has rarely words, it also attaches a RarelyWordHighlighter. Fold clicks from the
 * adapter record or drop expand state through addExpand and removeExpand. updateExpandStatus
 * copies that state back onto the producer's fold beans before refreshing, and a scroll listener
 * sends a bottom-reached report through one of two reporters chosen by the container string.
 */
package com.evrovan.translator.texttranslate.worddetail.oxford

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dict.popup.SearchEventReporter
import app.translate.report2.TextTranslateReporter
import app.translate.worddetail.DictDataHolder
import app.translate.worddetail.anchor.AnchorSyncController
import app.ui.BasePresenter
import app.util2.StringUtils
import app.worddetail.holder.EnglishDetailProducer
import app.worddetail.holder.OxfordDetailAdapter
import g.l.p.rarewords.RarelyWordHighlighter

import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.DataProducer
import com.evrovan.translator.texttranslate.data.bean.DetailBean
import com.evrovan.translator.texttranslate.data.bean.EnglishTranslateResult
import com.evrovan.translator.texttranslate.worddetail.AbsDetailFragment

/**
 * 牛津英汉词典详情
 */
class OxfordDetailFragment : AbsDetailFragment(), OxfordDetailAdapter.AdapterListener {

    companion object {
        /**
         * Stores page in the arguments bundle under "word_detail_page", which createRootViewDone
         * reads back; dictBean and container are set directly on the instance instead.
         */
        fun createFragment(page: Int, dictBean: DictDataHolder?, con: String): OxfordDetailFragment {
            val fragment = OxfordDetailFragment()
            val args = Bundle()
            args.putInt("word_detail_page", page)
            fragment.attachData(dictBean)
            fragment.setArguments(args)
            fragment.container = con
            return fragment
        }
    }

    /**
     * Compared against "1" and "2" to choose the scroll reporter, and also passed to the adapter.
     */
    lateinit var container: String
    private var adapter: OxfordDetailAdapter? = null
    private lateinit var mPicHandler: RarelyWordHighlighter
    private var mRecyclerView: RecyclerView? = null
    private lateinit var mProducer: DataProducer<EnglishTranslateResult>
    /**
     * Assigned only when getTransResult finds a result for mPage; the scroll listener reads it.
     */
    private lateinit var mResult: EnglishTranslateResult
    private var mPage: Int = 0

    override fun createRootViewDone(
        inflater: LayoutInflater?,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        mProducer = EnglishDetailProducer()
        mRecyclerView = mRootView.findViewById(R.id.recycler_sub_words)
        mRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    //无法继续向下滚动，说明已经滑到底部
                    if (!recyclerView.canScrollVertically(1)) {
                        //后台监听上报
                        if (container == "1") {
                            // Both reports pass the word count from StringUtils.countWords and the
                            // word itself; any other container value reports nothing.
                            TextTranslateReporter.getInstance().reportCount2011(
                                StringUtils.countWords(mResult.word),
                                mResult.word
                            )
                        } else if (container == "2") {
                            SearchEventReporter.INSTANCE.reportEvent2023(
                                StringUtils.countWords(mResult.word),
                                mResult.word
                            )
                        }
                    }
                }
            })
        }
        // Falls back to page 0 when the fragment has no arguments.
        mPage = arguments?.getInt("word_detail_page") ?: 0
        getTransResult(mPage)?.let {
            mResult = it
            mProducer.attachFragment(this)
            val list = mProducer.buildData(mResult, expandMap)
            // An empty row list leaves the RecyclerView with no adapter, so nothing is shown.
            if (list.isNotEmpty()) {
                adapter = OxfordDetailAdapter(this, this, container)
                adapter?.setList(list)
                mPicHandler = RarelyWordHighlighter()
                // The highlighter is enabled and given to the adapter only when the result flags
                // rarely words.
                if (mResult.isHaveRarelyWord) {
                    mPicHandler.setEnabled(mResult.isHaveRarelyWord)
                    mPicHandler.setRarelyWords(mResult.rarelyWordList)
                    adapter?.setTextHelper(mPicHandler)
                }
                mRecyclerView?.setAdapter(adapter)
            }
        }
        // Runs whether or not a result was found for this page.
        AnchorSyncController(mRootView).bindViews()
    }

    /**
     * Returns null when the holder, its convert or its list is missing, or when currentPage is out
     * of range; with three entries, page 2 gives the third entry and page 3 gives null.
     */
    fun getTransResult(currentPage: Int): EnglishTranslateResult? {
        var ret = mAllDictBean?.oxfordConvert?.dictList
        if (ret != null && ret.size > currentPage) {
            return ret[currentPage]
        }
        return null
    }

    override fun onFoldClick(detailBean: DetailBean) {
        // An expanded bean is recorded with its foldType and title, and a collapsed one has its
        // foldType removed.
        if (detailBean.isExpand) {
            addExpand(detailBean.foldType, detailBean.title)
        } else {
            removeExpand(detailBean.foldType)
        }
    }

    override fun updateExpandStatus() {
        adapter?.run {
            val expandMap = expandMap
            val list = mProducer.getFoldBeanList()
            // Because run is inline, this return leaves updateExpandStatus itself; a null map or
            // no fold beans changes nothing.
            if (expandMap == null || list.isEmpty()) {
                return
            }
            for (detailBean in list) {
                // Each fold bean is expanded exactly when its foldType is a key of the map, and
                // the list is refreshed once afterwards.
                detailBean.isExpand = expandMap.containsKey(detailBean.foldType)
            }
            refresh()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_detail_oxford
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
