/*
 * Shows a paged news feed in a load-more list, fetching PAGE_SIZE items per page from TranslateApi
 * and appending them through FeedAdapter. onCreate binds the views, shows the loading animation
 * and requests page 1. Later pages come from the list's load-more callback, the adapter's click
 * listener or the retry button. The isLoading flag keeps one request in flight at a time. curPage
 * advances only after a successful page, so a failed page is requested again on retry. Requests
 * carry the value 50, which onDestroy passes to cancelRequest.
 */
package com.evrovan.translator.feed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.evrovan.baseui.BaseActivity
import com.evrovan.baseui.widgets.loadMore.LoadMoreRecyclerView
import com.evrovan.translator.R

import kotlinx.android.synthetic.main.activity_feed_list_layout.*

import app.feed.FeedAdapter
import app.feed.model.FeedData
import app.network.HttpManager
import app.network.ResponseCallback
import app.network.TranslateApi
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest
import app.ui.ImageLoader

class FeedListActivity : BaseActivity(), LoadMoreRecyclerView.OnLoadMoreListener {

    private var adapter: FeedAdapter? = null
    /**
     * Set before a request starts and cleared in both callbacks; loadData returns early while it
     * is true.
     */
    private var isLoading: Boolean = false
    /**
     * Next page to request, starting at 1; it also decides whether an error replaces the whole
     * screen or only the list footer.
     */
    private var curPage: Int = 1

    companion object {
        const val PAGE_SIZE = 10

        /**
         * Uses the base activity's slide-in animation when it can; a non-Activity context needs
         * FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
        fun launch(context: Context) {
            val intent = Intent(context, FeedListActivity::class.java)
            if (context is BaseActivity) {
                context.startActivityFromRightAnim(intent)
            } else if (context is Activity) {
                context.startActivity(intent)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    private fun initAdapter() {
        // The adapter is created once; its click listener resets the list to load state 1 and
        // requests curPage again.
        if (adapter == null) {
            adapter = FeedAdapter(this, View.OnClickListener {
                rv_feed_list.loadComplete(1)
                loadData()
            })
        }
        rv_feed_list.layoutManager = LinearLayoutManager(this)
        rv_feed_list.adapter = adapter
        rv_feed_list.setMoreListener(this)
    }

    private fun loadData() {
        if (isLoading) return
        isLoading = true
        // The third argument, 50, is the same value onDestroy cancels.
        TranslateApi.fetchFeedList(curPage, PAGE_SIZE, 50, object : ResponseCallback<FeedData> {
            override fun onSuccess(data: FeedData, request: NetworkRequest?) {
                isLoading = false
                fl_loading_parent.visibility = View.GONE
                rl_error?.visibility = View.GONE
                rv_feed_list.visibility = View.VISIBLE
                // An empty page, or one with fewer than 5 items, sets state 2, otherwise state 1;
                // for example a page of 4 items gives state 2 although PAGE_SIZE is 10.
                if (data.items.isNullOrEmpty()
                    || data.items.size < 5
                ) {
                    rv_feed_list.loadComplete(2)
                } else {
                    rv_feed_list.loadComplete(1)
                }
                adapter?.addAll(data.items)
                curPage++
            }

            override fun onError(error: NetworkError?, request: NetworkRequest?) {
                isLoading = false
                fl_loading_parent.visibility = View.GONE
                // On page 1 nothing is on screen yet, so the error layout with its retry button
                // appears; later pages keep the loaded items and set the list to state 3.
                if (curPage == 1) {
                    showError()
                } else {
                    rv_feed_list.loadComplete(3)
                }
            }
        })
    }

    private fun showError() {
        fl_loading_parent?.visibility = View.GONE
        rl_error?.visibility = View.VISIBLE
    }

    private fun showLoading() {
        rl_error?.visibility = View.GONE
        fl_loading_parent?.run {
            visibility = View.VISIBLE
            iv_data_loading?.setImageResource(R.drawable.loadinganim)
            (iv_data_loading?.drawable as AnimationDrawable).start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_list_layout)
        initAdapter()
        iv_feed_list_back.setOnClickListener { finishWith2RightAnim() }
        tv_retry.setOnClickListener { loadData() }

        showLoading()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.clear()
        // Uses the same value passed to fetchFeedList in loadData.
        HttpManager.getInstance().cancelRequest(50)
        iv_data_loading?.run {
            setImageDrawable(null)
        }
        ImageLoader.getInstance().clearMemoryCache()
    }

    override fun startLoadMore() {
        if (isLoading) return
        loadData()
    }
}
