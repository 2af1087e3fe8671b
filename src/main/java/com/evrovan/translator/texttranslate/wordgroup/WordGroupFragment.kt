/*
 * Fragment that shows word-group entries in a load-more recycler list inside TranslateActivity.
 * After the root view is inflated, createRootViewDone finds the recycler, sets its item move and
 * change animation durations to zero, then calls getData and updateView in that order. updateView
 * creates the layout manager and adapter on first use and then gives the current list to the
 * adapter.
 */
package com.evrovan.translator.texttranslate.wordgroup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.BasePresenter
import app.wordgroup.ui.WordGroupAdapter
import com.evrovan.baseui.BaseFragment
import com.evrovan.baseui.widgets.loadMore.LoadMoreRecyclerView
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.TranslateActivity
import com.evrovan.translator.texttranslate.data.bean.WordGroupBean
import com.evrovan.translator.texttranslate.result.WordTranslatedFragment

class WordGroupFragment : BaseFragment() {

    private var mInterface: TranslateActivity? = null
    private var mWordGroupBeanList: List<WordGroupBean>? = null
    private var mRecyclerView: LoadMoreRecyclerView? = null
    private var mAdapter: WordGroupAdapter? = null
    private var mFatherFragment: WordTranslatedFragment? = null

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_word_group
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    /**
     * Returns early while the list is null, so no adapter is attached until data exists; later
     * calls reuse the same adapter and only replace its items.
     */
    private fun updateView() {
        if (mWordGroupBeanList == null) return
        if (mAdapter == null) {
            mRecyclerView?.layoutManager = LinearLayoutManager(context)
            mAdapter = WordGroupAdapter()
            mRecyclerView?.adapter = mAdapter
        }
        mAdapter?.setItems(mWordGroupBeanList!!)
        mRecyclerView?.loadComplete(2)
    }

    private fun getData() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is any other activity.
        mInterface = context as TranslateActivity
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createRootViewDone(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        // A missing view gives null here, but a view of another type throws.
        mRecyclerView = mRootView.findViewById<View>(R.id.word_group_recycler) as LoadMoreRecyclerView?

        (mRecyclerView?.itemAnimator)?.moveDuration = 0
        (mRecyclerView?.itemAnimator)?.changeDuration = 0

        getData()

        updateView()
    }
}
