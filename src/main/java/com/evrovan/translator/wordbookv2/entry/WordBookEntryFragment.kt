package com.evrovan.translator.wordbookv2.entry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.db.reviewword.WordBookTable
import app.util2.ThreadUtils
import app.wordbook.sync.WordSyncManager
import app.wordbook.sync3.WordBookSyncListener
import com.evrovan.baselib.STToastUtils
import com.evrovan.translator.R
import com.evrovan.translator.wordbookv2.bean.WordBookBean
import com.evrovan.translator.wordbookv2.recommend.RecommendBookFragment
import com.evrovan.translator.wordbookv2.recommend.RecommendBookListAdapter
import com.evrovan.translator.wordbookv2.selfbuild.SelfBuildBookFragment
import thread.pool.BackgroundExecutor

/**
 * Home page of the word book (shown by WordBookActivity once no migration is pending): the user's
 * own books on top, the recommended books below. It carries out the operations the own-book list
 * asks for through WordBookSyncListener: create (onBookRemoved, with the page it came from), set
 * as default (onBookMoved), rename (onBookStatusChanged), delete (onBookUpdated); each one reloads
 * the own-book list when it succeeds.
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
            override fun hideHostLoading() {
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

    /** Review-again on a book: the list is reloaded so its review state shows afresh. */
    override fun onBookAdded(book: WordBookBean) {
        mSelfBookFragment?.refresh()
    }

    /** Create a book; [id] is the page the request came from, passed on to the operate view. */
    override fun onBookRemoved(id: String) {
        showOperateView(id, object : WordBookOperateView.WordBookOperateController {
            override fun getTitle(): String = getString(R.string.p07a_create_book)

            override fun isCheckBoxVisible(): Boolean = false

            override fun getCheckBoxText(): String = ""

            override fun onConfirm(bookName: String, isNeedSync: Boolean) {
                dismissOperateView()
                val now = System.currentTimeMillis()
                WordSyncManager.updateWordBook(
                    WordBookBean(bookname = bookName, createTime = now, updateTime = now),
                    ReloadCallback()
                )
            }

            override fun onCancel(bookName: String, isNeedSync: Boolean) {
                dismissOperateView()
            }
        })
    }

    /** Delete a book: own books (type 1) and recommended ones are removed on the server alike. */
    override fun onBookUpdated(book: WordBookBean, pos: Int) {
        WordSyncManager.updateWordBookInfo(book, if (book.isRecommend) 0 else 1, ReloadCallback())
    }

    /** Make a book the default one: the server switches the default from the current one, then the table follows. */
    override fun onBookMoved(book: WordBookBean, pos: Int) {
        BackgroundExecutor.getInstance().execute {
            WordBookTable.Companion.findDefaultBook()?.let { WordSyncManager.moveWordsToBook(it, book, ReloadCallback()) }
        }
    }

    override fun onSelectedTitlesChanged(names: Set<String>) {
        mBookNames = names
    }

    /** Rename a book. */
    override fun onBookStatusChanged(book: WordBookBean, status: Int) {
        showOperateView("2", object : WordBookOperateView.WordBookOperateController {
            override fun getTitle(): String = getString(R.string.p07a_rename)

            override fun isCheckBoxVisible(): Boolean = false

            override fun getCheckBoxText(): String = ""

            override fun onConfirm(bookName: String, isNeedSync: Boolean) {
                dismissOperateView()
                WordSyncManager.addWordBook(
                    book.copy(bookname = bookName, updateTime = System.currentTimeMillis()),
                    ReloadCallback()
                )
            }

            override fun onCancel(bookName: String, isNeedSync: Boolean) {
                dismissOperateView()
            }
        })
    }

    private fun showOperateView(from: String, controller: WordBookOperateView.WordBookOperateController) {
        view?.findViewById<WordBookOperateView>(R.id.ovWordBookEntryOperate)?.run {
            setOperateFrom(from)
            setCurrentBookNames(mBookNames)
            setController(controller)
            resetContent()
            visibility = View.VISIBLE
            focusInput()
        }
    }

    private fun dismissOperateView() {
        view?.findViewById<WordBookOperateView>(R.id.ovWordBookEntryOperate)?.visibility = View.GONE
    }

    /** Reloads the own-book list once an operation succeeds; a failure shows its message. */
    private inner class ReloadCallback : WordSyncManager.SyncCallback {
        override fun onStart() {
        }

        override fun onError(str: String) {
            ThreadUtils.runOnMainThread {
                activity?.let { STToastUtils.showToast(it, str) }
            }
        }

        override fun onSuccess() {
            ThreadUtils.runOnMainThread {
                mSelfBookFragment?.refresh()
            }
        }
    }
}
