package com.evrovan.translator.wordbookv2.entry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.wordbook.sync3.WordBookSyncListener
import com.evrovan.translator.R
import com.evrovan.translator.wordbookv2.bean.WordBookBean
import com.evrovan.translator.wordbookv2.recommend.RecommendBookFragment
import com.evrovan.translator.wordbookv2.recommend.RecommendBookListAdapter
import com.evrovan.translator.wordbookv2.selfbuild.SelfBuildBookFragment

/**
 * Home page of the word book (shown by WordBookActivity once no migration is pending): the user's
 * own books on top, the recommended books below. Adding a recommended book or changing an own
 * book reloads the own-book list.
 */
class WordBookEntryFragment : Fragment(), WordBookSyncListener {

    companion object {
        /** Recommend list opened from the word book home (BookFinishView uses 2, the word list 3). */
        private const val FROM_PAGE_ENTRY = 1

        fun newInstance(): WordBookEntryFragment {
            return WordBookEntryFragment()
        }
    }

    private var mSelfBookFragment: SelfBuildBookFragment? = null
    private var mRecommendFragment: RecommendBookFragment? = null

    /** Names of the user's own books, as last reported by the own-book list. */
    private var mBookNames: Set<String> = HashSet()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.wordbook_fragment_entry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.ivWordBookEntryBack)?.setOnClickListener {
            activity?.finish()
        }

        val selfFragment = SelfBuildBookFragment.newInstance()
        selfFragment.setOperateImpl(this)
        val recommendFragment = RecommendBookFragment()
        recommendFragment.fromPage = FROM_PAGE_ENTRY
        recommendFragment.iHost = object : RecommendBookFragment.HostCallback {
            override fun hideHostLoading2() {
                view.findViewById<FrameLayout>(R.id.flWordBookEntryLoading)?.visibility = View.GONE
            }

            override fun showHostLoading() {
                view.findViewById<FrameLayout>(R.id.flWordBookEntryLoading)?.visibility = View.VISIBLE
            }
        }
        recommendFragment.itemAddCallBack = object : RecommendBookListAdapter.AddedListener {
            override fun onAdded(id: Int) {
                mSelfBookFragment?.refresh()
            }
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.flWordBookEntrySelf, selfFragment)
            .replace(R.id.flWordBookEntryRecommend, recommendFragment)
            .commit()
        mSelfBookFragment = selfFragment
        mRecommendFragment = recommendFragment
    }

    fun getBookNames(): Set<String> = mBookNames

    override fun onBookAdded(book: WordBookBean) {
        mSelfBookFragment?.refresh()
    }

    override fun onBookRemoved(id: String) {
        mSelfBookFragment?.refresh()
    }

    override fun onBookUpdated(book: WordBookBean, pos: Int) {
        mSelfBookFragment?.updateItem(pos)
    }

    override fun onBookMoved(book: WordBookBean, pos: Int) {
        mSelfBookFragment?.refresh()
    }

    override fun onSelectedTitlesChanged(names: Set<String>) {
        mBookNames = names
    }

    override fun onBookStatusChanged(book: WordBookBean, status: Int) {
        mSelfBookFragment?.refresh()
    }
}
