/*
 * Shows recommended word books from the server in a two-column grid, with a five-column keyword
 * header that filters them by type. After the view is created, the container is padded on wide
 * screens and queryList posts a reset of the loading, empty and error views together with the
 * fetch. On success the full list is stored, the header is filled and books of defaultType are
 * shown; a non-zero code or a network error shows the error view with a retry button. Adding a
 * book in the grid removes it from the stored list, reapplies the current filter and forwards the
 * id to itemAddCallBack. refresh resets the type to defaultType and queries again, and it runs on
 * retry and on two EventBus events; the fragment registers for these in onCreate and unregisters
 * in onDestroy.
 */
package com.evrovan.translator.wordbookv2.recommend

import android.content.res.Resources
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R

import app.ui.BasePresenter
import app.util2.EventBusHelper
import ocr.translate.Logger2
import app.network.ResponseCallback
import app.model.ActionItem
import app.wordbook.recommend.KeywordAdapter
import app.core.translator.wordbook.recommend.RecomBookEvent
import app.wordbook.sync.WordSyncApi
import app.wordbook.sync2.SysWordBookBean
import app.wordbook.sync2.SysWordBookResponse
import app.wordbook.sync2.SysWordBookType
import app.wordbook.sync3.EmptyWordBookMarker
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendBookFragment : BaseFragment() {
    /**
     * Lets the host show or hide its own loading indicator; the fragment hides it before each
     * query, and the list adapter gets a wrapper that forwards to iHost.
     */
    interface HostCallback {
        fun hideHostLoading()
        fun showHostLoading()
    }

    /**
     * The state of the recommend list as a page that embeds it sees it (WordListFragment's list
     * under a finished review implements it).
     */
    interface HostListener {
        fun onReviewComplete()
        fun onNotifyTotalInfoChanged(total: Int, completed: Int)
        fun isFragmentShowing(): Boolean
        fun getFragmentSource(): String
        fun onScroll(dy: Int)
        fun onLoadStart()
        fun onLoadFinish()
        fun onLoadFail()
    }

    val TAG = "RecommendBookFragment"
    var adapter: RecommendBookListAdapter? = null
    var headerAdapter: KeywordAdapter? = null

    /**
     * The type currently shown. An empty string shows every book, and onAdded reapplies this value
     * through changeType.
     */
    var selectType = defaultType
    /**
     * The unfiltered list from the last successful fetch. changeType builds the adapter's list
     * from it, and onAdded removes entries from it in place.
     */
    var bookList: List<SysWordBookBean> = mutableListOf()
    var iHost: HostCallback? = null
    /**
     * Read through the adapter's sourceProvider getter on each access, so a later change is still
     * seen by an adapter that already exists.
     */
    var fromPage = 0
    /**
     * Called only after this fragment has removed the added book from bookList and refreshed the
     * filter.
     */
    var itemAddCallBack: RecommendBookListAdapter.AddedListener? = null

    companion object {
        val defaultType = "大学"
    }

    /**
     * Builds a new list from bookList in its original order and gives it to the adapter. For
     * example, with book types A, B, A and type A, the adapter gets the two A books, and with an
     * empty type it gets all three. The grid then scrolls back to the top, and the empty view
     * shows when nothing matches.
     */
    private fun changeType(type: String) {
        view?.findViewById<RecyclerView>(R.id.recommend_book_list)?.visibility = View.VISIBLE
        selectType = type
        val tempBookList = mutableListOf<SysWordBookBean>()
        bookList.forEach {
            if (selectType == "") {
                // 全部
                tempBookList.add(it)
            } else if (it.type == type) {
                tempBookList.add(it)
            }
        }
        adapter?.bookList = tempBookList
        view?.findViewById<RecyclerView>(R.id.recommend_book_list)?.scrollToPosition(0)
        if (tempBookList.size == 0) {
            showEmpty()
        } else {
            hideEmpty()
        }
    }

    private fun hideEmpty() {
        // no record
        view?.findViewById<RelativeLayout>(R.id.recommendNoRecord)?.visibility = View.GONE
    }

    private fun hideError() {
        view?.findViewById<LinearLayout>(R.id.recommendErrorView)?.visibility = View.GONE
    }

    private fun hideHostLoading() {
        iHost?.hideHostLoading()
    }

    /**
     * The animation is stopped before the wrapper is hidden. If the image is missing or its
     * drawable is not an AnimationDrawable, the cast throws, the exception is printed, and the
     * wrapper keeps its visibility.
     */
    private fun hideLoading() {
        try {
            (view?.findViewById<ImageView>(R.id.recommendLoadingView)?.drawable as AnimationDrawable).stop()
            view?.findViewById<FrameLayout>(R.id.recommendLoadingViewWrapper)?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun queryList() {
        // Posting defers the reset and the request until the view can run it on the main thread.
        // Nothing is posted if the loading view is missing.
        view?.findViewById<ImageView>(R.id.recommendLoadingView)?.post {
            hideHostLoading()
            hideEmpty()
            hideLoading()
            hideError()
            showLoading()
            view?.findViewById<RecyclerView>(R.id.recommend_book_list)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.recommend_book_header_list)?.visibility = View.GONE
            WordSyncApi.fetchBookList(70, object : ResponseCallback<SysWordBookResponse> {
                override fun onSuccess(result: SysWordBookResponse, request: NetworkRequest?) {
                    Logger2.logDebugWithTag(TAG, "onSuccess")
                    hideLoading()
                    // A non-zero code is handled like a network error. In both this case and the
                    // empty-list case, bookList keeps its previous contents.
                    if (result.code != 0) {
                        showError()
                        return
                    }
                    val list = result.bookList
                    if (list == null || list.size == 0) {
                        showEmpty()
                        return
                    }
                    bookList = list
                    showHeader(result.typeList)
                    // Each successful load opens on defaultType, whatever selectType held before.
                    showData(defaultType)
                }

                override fun onError(error: NetworkError?, request: NetworkRequest?) {
                    Logger2.logDebugWithTag(TAG, "onError")
                    hideLoading()
                    showError()
                }
            })
        }
    }

    private fun showData(type: String) {
        view?.findViewById<RecyclerView>(R.id.recommend_book_list)?.visibility = View.VISIBLE
        // The listeners are set up only on the first call; later calls reuse the adapter, and the
        // two-column grid is set on any list view that has none.
        if (adapter == null) {
            adapter = RecommendBookListAdapter()
            adapter?.loadingCallback = object : HostCallback {
                override fun hideHostLoading() {
                    iHost?.hideHostLoading()
                }

                override fun showHostLoading() {
                    iHost?.showHostLoading()
                }
            }
            adapter?.sourceProvider = object : RecommendBookListAdapter.SourceProvider {
                override val sourceId: Int
                    get() = fromPage
            }
            // After an add, an EmptyWordBookMarker is posted, the book is removed by id, the
            // filter is reapplied so its card disappears, and then the outer callback is told. If
            // any step throws, the exception is printed and the later steps are skipped.
            adapter?.addedListener = object : RecommendBookListAdapter.AddedListener {
                override fun onAdded(itemId: Int) {
                    try {
                        EventBusHelper.post(EmptyWordBookMarker())
                        // Remove every book with the added id
                        var i = 0
                        // i moves forward only when nothing was removed, so repeated ids are all
                        // dropped. For ids 5, 5, 7 and itemId 5, i stays at 0 through two removals
                        // and then passes 7.
                        while (i < bookList.size) {
                            if (bookList[i].id == itemId) {
                                (bookList as MutableList<SysWordBookBean>).removeAt(i)
                                continue
                            }
                            i++
                        }
                        changeType(selectType)
                        itemAddCallBack?.onAdded(itemId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }


        }
        // A grid layout is set only when the list has no layout manager, so a manager that is
        // already attached is kept across reloads.
        if (view?.findViewById<RecyclerView>(R.id.recommend_book_list)?.layoutManager == null) {
            view?.findViewById<RecyclerView>(R.id.recommend_book_list)?.layoutManager =
                androidx.recyclerview.widget.GridLayoutManager(this.context, 2)
        }
        view?.findViewById<RecyclerView>(R.id.recommend_book_list)?.adapter = adapter
        changeType(type)
    }

    /**
     * Hides the error view and the list so that only the empty view is visible; showError does the
     * same with the roles swapped.
     */
    private fun showEmpty() {
        hideError()
        view?.findViewById<RecyclerView>(R.id.recommend_book_list)?.visibility = View.GONE
        view?.findViewById<RelativeLayout>(R.id.recommendNoRecord)?.visibility = View.VISIBLE
    }

    private fun showError() {
        hideEmpty()
        view?.findViewById<RecyclerView>(R.id.recommend_book_list)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.recommendErrorView)?.visibility = View.VISIBLE
        // The retry listener is set again on each error. Clicking it calls refresh, which resets
        // the type before querying.
        view?.findViewById<TextView>(R.id.recommendErrorRetry)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                refresh()
            }
        })
    }

    private fun showHeader(list: List<SysWordBookType>?) {
        view?.findViewById<RecyclerView>(R.id.recommend_book_header_list)?.visibility = View.VISIBLE
        // The keyword adapter is created once and reused on later loads; the five-column grid is
        // set on any header list that has none.
        if (headerAdapter == null) {
            headerAdapter = KeywordAdapter()
            headerAdapter?.listener = object : KeywordAdapter.OnKeywordSelectedListener {
                // Choosing a keyword only filters the stored bookList and sends no new request.
                override fun onKeywordSelected(type: String) {
                    changeType(type)
                }
            }
        }
        if (view?.findViewById<RecyclerView>(R.id.recommend_book_header_list)?.layoutManager == null) {
            view?.findViewById<RecyclerView>(R.id.recommend_book_header_list)?.layoutManager =
                androidx.recyclerview.widget.GridLayoutManager(this.context, 5)
        }
        view?.findViewById<RecyclerView>(R.id.recommend_book_header_list)?.adapter = headerAdapter
        // Items are assigned after the adapter is attached, and a null type list is passed to
        // KeywordAdapter unchanged.
        headerAdapter?.items = list
    }

    private fun showLoading() {
        try {
            view?.findViewById<FrameLayout>(R.id.recommendLoadingViewWrapper)?.visibility = View.VISIBLE
            (view?.findViewById<ImageView>(R.id.recommendLoadingView)?.drawable as AnimationDrawable).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscriptions last until onDestroy and so outlive the view. A refresh while there is
        // no view posts nothing, because queryList finds no loading view.
        EventBusHelper.register(this)
    }

    override fun createRootViewDone(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend_book
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: ActionItem?) {
        event?.let {
            Logger2.logInfoWithTag("onLoginEvent", it.action.toString())
            // Each non-null ActionItem triggers a refresh unless its value equals 9, and a null
            // value also refreshes.
            if (event.value == null || event.value != 9)
                refresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val container = view.findViewById<RelativeLayout>(R.id.recomContainer)
        // Pad the container horizontally on wide screens
        container?.post {
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            val density = Resources.getSystem().displayMetrics.density
            // Worked example: a screen 1600 px wide with density 2 gives a diff of 1600 − 680 =
            // 920. That is above 174, so 746 remains, which is capped to 90; the padding is then
            // 45 + 36 = 81 px on each side. At 1080 px and density 3 the diff is 60, so no padding
            // is set.
            var diff = screenWidth - 340 * density
            val minDivier = 174f
            if (diff > minDivier) {
                diff -= minDivier
                val maxPadding = 18f
                val minPadding = 90
                if (diff > minPadding) diff = minPadding.toFloat()
                val param = diff / 2 + maxPadding * density
                val noneDensity = param.toInt()
                this.view?.findViewById<RelativeLayout>(R.id.recomContainer)!!
                    .setPadding(noneDensity, 0, noneDensity, 0)
            }
        }
        queryList()
    }

    fun refresh() {
        // Both the fragment's type and the header's keyword are reset before the query, so the
        // highlighted keyword matches the defaultType filter that onSuccess applies.
        selectType = defaultType
        headerAdapter?.currentKeyword = defaultType
        this.queryList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateList(recomBookEvent: RecomBookEvent) {
        Logger2.logDebugWithTag(TAG, "updateList")
        this.refresh()
    }
}
