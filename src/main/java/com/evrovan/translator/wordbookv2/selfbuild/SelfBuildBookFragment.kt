/*
 * Shows the signed-in user's own word books in a two-column grid, or a login prompt when there is
 * no login. loadData and syncData both fetch the list through WordSyncManager. Their callbacks
 * either pass the mapped items to showSelfData or switch to the network-error panel, and
 * SyncCallback also shows a toast. The adapter's data list is the shared state: showSelfData
 * rebuilds it, notifyDeleteItem trims it, and getBookNames and getDefaultBook read it. Every view
 * lookup goes through the nullable view, so UI calls do nothing when no view exists.
 */
package com.evrovan.translator.wordbookv2.selfbuild

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.EventBusHelper
import app.login2.LoginSogouManager
import app.login2.ResponseUIListenerAdapter
import app.wordbook.sync.ContextRef
import app.wordbook.sync.WordSyncManager
import app.wordbook.sync3.EmptyWordBookMarker
import app.wordbook.sync3.WordBookItem
import app.wordbook.sync3.WordBookReporter
import app.wordbook.sync3.WordBookSyncListener
import app.wordbook.sync3.WordBookSyncMapper
import app.wordbook.selfbuild.menu.WordBookMenuAdapter as SelfBuildMenuAdapter
import com.evrovan.baselib.STToastUtils
import com.evrovan.translator.R
import com.evrovan.translator.login.SogouLoginEntryActivity
import com.evrovan.translator.wordbookv2.bean.WordBookBean
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * 我的页 已拥有单词本页面
 * */
class SelfBuildBookFragment : Fragment() {

    /**
     * Stays null until setOperateImpl is called, and until then the create click and showSelfData
     * skip notifying it.
     */
    private var mOperateImpl: WordBookSyncListener? = null
    private val mAdapter = SelfBuildMenuAdapter()

    // extra item appended while there are fewer than two books
    private val mAddBean = WordBookItem().apply { checked = true }

    private fun hideLoading() {
        view?.findViewById<RelativeLayout>(R.id.rlSelfBookLoading)?.visibility = View.GONE
    }

    /**
     * Sets up a two-column grid, gives the adapter an empty list and wires the click handlers. It
     * ends with showSelfData on an empty list, so the grid starts out holding only the add item.
     */
    private fun initView() {
        view?.findViewById<RecyclerView>(R.id.rlMyReviewList)?.layoutManager =
            GridLayoutManager(activity, 2)
        mAdapter.data = ArrayList()
        view?.findViewById<RecyclerView>(R.id.rlMyReviewList)?.adapter = mAdapter

        view?.findViewById<TextView>(R.id.tvSelfWordbookCreate)?.setOnClickListener {
            // Passes the string "2" to the listener's onBookRemoved and then closes any open item
            // menu.
            mOperateImpl?.onBookRemoved("2")
            hideMenu()
        }

        view?.findViewById<TextView>(R.id.tvSelfBookLoginTipJump)?.setOnClickListener {
            activity?.let {
                WordBookReporter.INSTANCE.reportWordBookPageShow()
                // Opens the login entry with code 8. A successful login only sends a report here
                // and does not reload the list.
                SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(it, 8, object : ResponseUIListenerAdapter() {
                    override fun onSuccess(result: JSONObject?) {
                        super.onSuccess(result)
                        WordBookReporter.INSTANCE.reportWordBookLoginSuccess()
                    }
                })
            }
            hideMenu()
        }

        // Tapping the page background closes any item menu that is open.
        view?.findViewById<RelativeLayout>(R.id.rlSelfBookRootView)?.setOnClickListener {
            hideMenu()
        }

        view?.findViewById<TextView>(R.id.tvSelfBookNetErrorRetry)?.setOnClickListener {
            // Retry repeats the normal quiet load, with no result toast.
            loadData()
        }

        showSelfData(ArrayList())
    }

    /**
     * When there is no login it shows the login tip and returns without fetching. Otherwise it
     * shows the spinner and fetches with LoadCallback, which shows no toast.
     */
    private fun loadData() {
        val loginManager = LoginSogouManager.getInstance()
        if (!loginManager.isWeixinLogin) {
            showLoginTip()
            return
        }
        showLoading()
        WordSyncManager.fetchWordBooks(LoadCallback(this))
    }

    private fun showLoading() {
        view?.findViewById<RelativeLayout>(R.id.rlSelfBookLoading)?.visibility = View.VISIBLE
    }

    /**
     * The report is sent on every call, and onResume can call this through loadData on every
     * resume while the user is logged out.
     */
    private fun showLoginTip() {
        hideLoading()
        view?.findViewById<RelativeLayout>(R.id.rlSelfBookLoginTip)?.visibility = View.VISIBLE
        view?.findViewById<RelativeLayout>(R.id.rlSelfBookNetError)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.rlMyReviewList)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tvSelfWordbookCreate)?.visibility = View.GONE

        WordBookReporter.INSTANCE.reportWordBookSyncClick()
    }

    private fun showNetError() {
        hideLoading()
        view?.findViewById<RelativeLayout>(R.id.rlSelfBookLoginTip)?.visibility = View.GONE
        view?.findViewById<RelativeLayout>(R.id.rlSelfBookNetError)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView>(R.id.rlMyReviewList)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tvSelfWordbookCreate)?.visibility = View.GONE
    }

    /**
     * Filters the books, tells the listener which titles exist and rebuilds the adapter list, then
     * moves the default book to the front.
     */
    private fun showSelfData(mySelfDatabaseBooks: List<WordBookItem>) {
        val arrayList = ArrayList<WordBookItem>()
        // the history book is left out of this list
        for (item in mySelfDatabaseBooks) {
            if (item.book?.bookname != "历史记录") {
                arrayList.add(item)
            }
        }

        // The name set is built before mAddBean is appended, so the placeholder's name never
        // reaches onSelectedTitlesChanged.
        val books = HashSet<String>()
        for (i in 0 until arrayList.size) {
            books.add(arrayList[i].bookName)
        }
        mOperateImpl?.onSelectedTitlesChanged(books)

        hideLoading()
        view?.findViewById<RelativeLayout>(R.id.rlSelfBookLoginTip)?.visibility = View.GONE
        view?.findViewById<RelativeLayout>(R.id.rlSelfBookNetError)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.rlMyReviewList)?.visibility = View.VISIBLE
        // If the adapter data were null, clear and addAll would be skipped, and initView makes
        // sure a list is present.
        mAdapter.data?.clear()
        mAdapter.data?.addAll(arrayList)

        // With one real book the list becomes the book plus mAddBean and the create button is
        // hidden. With two or more books no placeholder is added and the create button is shown.
        if (arrayList.size < 2) {
            view?.findViewById<TextView>(R.id.tvSelfWordbookCreate)?.visibility = View.GONE
            mAdapter.data?.add(mAddBean)
        } else {
            view?.findViewById<TextView>(R.id.tvSelfWordbookCreate)?.visibility = View.VISIBLE
        }

        // The first item flagged as default is moved to index 0, so A, B, D with D as default
        // becomes D, A, B.
        var defaultBook: WordBookItem? = null
        val data = mAdapter.data
        if (data != null) {
            for (i in 0 until data.size) {
                if (data[i].isDefaultBook) {
                    defaultBook = data[i]
                    break
                }
            }
        }
        if (defaultBook != null) {
            mAdapter.data?.remove(defaultBook)
            mAdapter.data?.add(0, defaultBook)
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Works like loadData but closes the menu first and uses SyncCallback, which also shows a
     * toast with the result.
     */
    fun syncData() {
        hideMenu()
        val loginManager = LoginSogouManager.getInstance()
        if (!loginManager.isWeixinLogin) {
            showLoginTip()
            return
        }
        showLoading()
        WordSyncManager.fetchWordBooks(SyncCallback(this))
    }

    /**
     * The title row is shown only while logged in.
     */
    private fun updateTitleState() {
        val loginManager = LoginSogouManager.getInstance()
        if (loginManager.isWeixinLogin) {
            view?.findViewById<RelativeLayout>(R.id.rlMyReviewTitle)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<RelativeLayout>(R.id.rlMyReviewTitle)?.visibility = View.GONE
        }
    }

    /**
     * Unlike the set sent in showSelfData, this also holds the placeholder's name whenever
     * mAddBean is in the list.
     */
    fun getBookNames(): HashSet<String> {
        val books = HashSet<String>()
        mAdapter.data?.forEach {
            books.add(it.bookName)
        }
        return books
    }

    /**
     * Returns the book of the first default item, or null when none is flagged or the data list is
     * null.
     */
    fun getDefaultBook(): WordBookBean? {
        mAdapter.data?.let { data ->
            for (i in 0 until data.size) {
                if (data[i].isDefaultBook) {
                    return data[i].book
                }
            }
        }
        return null
    }

    fun hideMenu() {
        mAdapter.updateSelectedPosition(null)
    }

    /**
     * The position must be a valid index into the adapter data, or removeAt throws. Removing and
     * then re-adding mAddBean keeps exactly one placeholder at the end: deleting A from A and add
     * leaves add, and deleting A from A and B gives B and add. The create button's visibility is
     * left as it is.
     */
    fun notifyDeleteItem(position: Int) {
        mAdapter.data?.removeAt(position)
        if ((mAdapter.data?.size ?: 0) < 2) {
            mAdapter.data?.remove(mAddBean)
            mAdapter.data?.add(mAddBean)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration happens each time a view is created and is undone only in onDestroy.
        EventBusHelper.register(this)
        return inflater.inflate(R.layout.fragment_self_book, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun onRefreshEvent(event: EmptyWordBookMarker) {
        refresh()
    }

    /**
     * The list is reloaded on every resume.
     */
    override fun onResume() {
        super.onResume()
        loadData()
        updateTitleState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun refresh() {
        hideMenu()
        loadData()
    }

    /**
     * The same listener is also handed to the adapter, so item actions and fragment actions reach
     * one object.
     */
    fun setOperateImpl(impl: WordBookSyncListener) {
        mOperateImpl = impl
        mAdapter.attachOperator(impl)
    }

    fun updateItem(position: Int) {
        mAdapter.notifyItemChanged(position)
    }

    companion object {
        fun newInstance() = SelfBuildBookFragment()
    }

    /**
     * Runs the base handling first and then shows a toast on the current activity when one is
     * attached.
     */
    inner class SyncCallback(fragment: Fragment) : LoadCallback(fragment) {
        override fun onError(msg: String) {
            super.onError(msg)
            activity?.let {
                STToastUtils.show(it, "同步失败")
            }
        }
        override fun onWordBooks(books: MutableList<WordBookBean>?) {
            super.onWordBooks(books)
            activity?.let {
                // The failure text is shown for a null or empty list, the same cases in which the
                // base callback shows the network error.
                STToastUtils.show(it, if (books.isNullOrEmpty()) "同步失败" else "同步成功")
            }
        }
    }

    /**
     * Being an inner class, it updates this fragment's views. Each callback acts only while the
     * reference held through ContextRef still returns a fragment.
     */
    open inner class LoadCallback(fragment: Fragment) : ContextRef(fragment), WordSyncManager.WordBookListCallback {
        /**
         * Nothing to do here, because the spinner is already shown before the fetch starts.
         */
        override fun onStart() {
        }

        override fun onWordBooks(books: MutableList<WordBookBean>?) {
            if (fragment != null && fragment?.get() != null) {
                if (books != null && books.isNotEmpty()) {
                    // The create button ends up visible only when at least two books remain after
                    // the history book is filtered out, so the report fires only in that case.
                    showSelfData(WordBookSyncMapper.INSTANCE.toWordBookItems(books))
                    view?.findViewById<TextView>(R.id.tvSelfWordbookCreate)?.let {
                        if (it.visibility == View.VISIBLE) {
                            WordBookReporter.INSTANCE.reportWordBookSearchOpen()
                        }
                    }
                } else {
                    // An empty list is treated as a network error rather than shown as an empty
                    // grid.
                    showNetError()
                }
            }
        }

        override fun onError(msg: String) {
            if (fragment != null && fragment?.get() != null) {
                showNetError()
            }
        }

    }
}
