/*
 * Shows the user's document list in a pull-to-refresh, load-more list, with
 * DocumentListPresenterImpl loading the data and calling back into the DocumentListView methods
 * here to switch between loading, list, empty and error screens. onCreate binds the views,
 * registers a download observer and then starts the presenter, and onDestroy unregisters the
 * observer. The adapter's item list is the shared state: presenter callbacks replace, append to or
 * remove from it, and the observer finds items by fileId and rewrites their state string before
 * asking for a redraw. Deletions go through a CommonAlertDialog confirmation and end in presenter
 * calls.
 */
package com.evrovan.translator.welterel.mydocument

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.baseui.widgets.dlg.CommonAlertDialog
import com.evrovan.baseui.widgets.loadMore.LoadMoreRecyclerView
import com.evrovan.baseui.widgets.pulltorefresh.STSwipeRefreshLayout
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import app.ui.BasePresenter
import app.util3.DensityUtils
import app.display.SystemUtils
import app.util4.FileUtils2
import app.graphics.util.ListUtils
import app.util2.ThreadUtils
import download.DownloadInfo
import document.report.DocumentReporter
import g.l.p.x.download.DownloadManager
import welterel.mydocument.DocumentAdapter
import welterel.mydocument.DocumentListData
import welterel.mydocument.DocumentListPresenter
import welterel.mydocument.DocumentListPresenterImpl
import welterel.mydocument.DocumentListView
import java.io.File

/**
 * 我的文档
 */
class MyDocumentActivity : BaseActivity(), DocumentListView, DocumentAdapter.ItemLongClickListener {

    /**
     * The view fields stay null until initView fills them, so every use goes through a safe call.
     */
    private var mIvBack: ImageView? = null
    private var mTvClear: TextView? = null
    private var mSrlRefreshContainer: STSwipeRefreshLayout? = null
    private var mIvTipImage: ImageView? = null
    private var mTvTip: TextView? = null
    private var mTvRetry: TextView? = null

    internal var mRvDocumentList: LoadMoreRecyclerView? = null
    private var mAdapter: DocumentAdapter? = null
    /**
     * Built when the activity is constructed, with this activity as its view, so it already exists
     * in onCreate. getBasePresenter hands this same instance to BaseActivity.
     */
    internal var mPresenter: DocumentListPresenter = DocumentListPresenterImpl(this)

    /** 下载管理的监听器  */
    private val observer = DownloadObserver()

    private fun initView() {
        mIvBack = findViewById(R.id.iv_back)
        mTvClear = findViewById<View>(R.id.tv_clear) as TextView
        mSrlRefreshContainer = findViewById<View>(R.id.st_refresh_container) as STSwipeRefreshLayout
        mRvDocumentList = findViewById<View>(R.id.rv_my_document_list) as LoadMoreRecyclerView
        mTvRetry = findViewById<View>(R.id.tv_retry) as TextView
        mIvTipImage = findViewById<View>(R.id.iv_tip_image) as ImageView
        mTvTip = findViewById<View>(R.id.tv_tip_text) as TextView
        // The adapter's click listener and the scroll listener set just below both end in
        // mPresenter.loadMore, so tapping and scrolling load the next page the same way.
        mAdapter = DocumentAdapter(this, View.OnClickListener { mPresenter.loadMore() })
        mRvDocumentList?.adapter = mAdapter
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRvDocumentList?.layoutManager = layoutManager
        mRvDocumentList?.setMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
            override fun startLoadMore() {
                mPresenter.loadMore()
            }
        })

        mIvBack?.setOnClickListener { finishWith2RightAnim() }

        //清空记录
        mTvClear?.setOnClickListener {
            // The report event fires on every tap, even when the dialog is then cancelled. Only
            // onConfirm calls clearAll. onCancel only dismisses the dialog.
            DocumentReporter.getInstance().reportClearAllRecordsClick()
            val dialog = CommonAlertDialog.initDialog(this@MyDocumentActivity)
            dialog.setClickCallback(object : CommonAlertDialog.ClickCallback {
                override fun onConfirm() {
                    mPresenter.clearAll()
                }

                override fun onCancel() {
                    dialog.dismiss()
                }
            })
            dialog.customShow(
                getString(R.string.sogoucommon_string_sure_to_clear_all_records),
                getString(R.string.sogou_common_string_cancel),
                getString(R.string.sogoucommon_string_confirm)
            )
        }

        // The error screen appears only when the list is empty, so showLoading takes its empty
        // branch here and swaps the error views for the loading animation before refresh runs.
        mTvRetry?.setOnClickListener {
            showLoading()
            mPresenter.refresh()
        }

        // A swipe refresh skips showLoading because the layout shows its own spinner. Each view
        // callback below sets isRefreshing back to false.
        mSrlRefreshContainer?.setOnRefreshListener { mPresenter.refresh() }
    }

    override fun getBasePresenter(): BasePresenter {
        return mPresenter
    }

    /**
     * The layout must be set before initView, because initView looks up views in it. The observer
     * is registered before start, so state changes during the first load already reach the list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_document)
        initView()
        DownloadManager.getInstance().registerObserver(observer)
        mPresenter.start()
    }

    /** 监听器  */
    inner class DownloadObserver : DownloadManager.DownloadObserver {
        /**
         * Searches the adapter items one by one for a fileId equal to the task key and stops at
         * the first match, so only one item per task is updated. A null info matches nothing,
         * because a matching item's fileId must be non-null.
         */
        override fun onDownloadStateChanged(info: DownloadInfo?) {
            val items = mAdapter?.items
            if (items != null) {
                for (translateItem in items) {
                    if (translateItem.fileId != null && translateItem.fileId == info?.taskKey) {
                        updateItemStatus(translateItem, info)
                        break
                    }
                }
            }
        }

        /**
         * Progress updates are ignored. Only state changes alter the list.
         */
        override fun onDownloadProgressChanged(info: DownloadInfo?) {

        }

        /**
         * Maps the download state onto the item's state string: 1 or 2 gives "1000", 5 gives
         * "1001", and every other value, including 4 and null, gives "3" along with a "下载失败"
         * toast. For example, info.state 5 sets item.state to "1001". The redraw is posted to the
         * main thread, and the position is looked up there. If the item has left the list by then,
         * indexOf returns -1 and no redraw is requested.
         */
        fun updateItemStatus(
            item: DocumentListData.DocumentItem,
            info: DownloadInfo?
        ) {
            val id = info?.state
            // && binds tighter than ||, so this reads as (id is 2) or (id is 1), each with its own
            // null check.
            if (id != null && id == 2 || id != null && id == 1) {
                item.state = "1000"
            } else if (id != null && id == 5) {
                item.state = "1001"
            } else if (id != null && id == 4) {
                item.state = "3"
                STToastUtils.show(
                    SogouApplication.getAppInstance(),
                    "下载失败"
                )
            } else {
                item.state = "3"
                STToastUtils.show(
                    SogouApplication.getAppInstance(),
                    "下载失败"
                )
            }
            ThreadUtils.postOnMain {
                val adapter = mAdapter
                if (adapter != null) {
                    val pos = adapter.items.indexOf(item)
                    if (pos >= 0) {
                        adapter.notifyItemChanged(pos)
                    }
                }
            }
        }


    }

    /**
     * With an empty list, hides the list, shows an 85dp animated loading image and disables clear.
     * With items present, it only calls loadComplete(1) on the list and leaves the items visible.
     * The swipe spinner is stopped in both cases.
     */
    override fun showLoading() {
        mSrlRefreshContainer?.isRefreshing = false
        if (ListUtils.isEmpty(mAdapter?.items)) {
            mRvDocumentList?.visibility = View.GONE
            mIvTipImage?.let { tipImage ->
                tipImage.visibility = View.VISIBLE
                tipImage.setImageResource(R.drawable.drawable_loading_anim)
                // The cast relies on drawable_loading_anim giving the ImageView an
                // AnimationDrawable.
                val animationDrawable = tipImage.drawable as AnimationDrawable
                animationDrawable.start()
            }
            // The same tip image serves the loading, empty and error screens, so each one sets
            // margin and size itself. Loading uses 85dp square with no margin, empty uses
            // wrap-content with a 15dp bottom margin, and error uses wrap-content with no margin.
            val params = mIvTipImage?.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = 0
            params.width = SystemUtils.dpToPx(
                SogouApplication.getAppInstance(),
                85f
            )
            params.height = SystemUtils.dpToPx(
                SogouApplication.getAppInstance(),
                85f
            )
            mIvTipImage?.layoutParams = params
            mTvTip?.visibility = View.GONE
            mTvRetry?.visibility = View.GONE
            enableClear(false)
        } else {
            mRvDocumentList?.loadComplete(1)
        }
    }

    /**
     * Replaces the adapter contents with a full page. An empty result falls through to showEmpty,
     * which also clears the adapter and the download folder.
     */
    override fun showList(data: List<DocumentListData.DocumentItem>) {
        mSrlRefreshContainer?.isRefreshing = false
        mAdapter?.setItems(data)
        mAdapter?.notifyDataSetChanged()
        // The size is read back from the adapter, which is null before initView, and the elvis
        // turns that into 0.
        val listSize = mAdapter?.items?.size ?: 0
        if (listSize > 0) {
            mRvDocumentList?.visibility = View.VISIBLE
            enableClear(true)
            mRvDocumentList?.loadComplete(4)
            mIvTipImage?.visibility = View.GONE
            mTvTip?.visibility = View.GONE
            mTvRetry?.visibility = View.GONE
        } else {
            showEmpty()
        }
    }

    /**
     * Returns null while the adapter has not been created yet.
     */
    override fun getCurrentList(): List<DocumentListData.DocumentItem>? {
        return mAdapter?.items
    }

    /**
     * Appends a page to the current list. The list is made visible before the size check, but if
     * both the list and the new page are empty it still ends in showEmpty.
     */
    override fun addDocumentList(data: List<DocumentListData.DocumentItem>) {
        mSrlRefreshContainer?.isRefreshing = false
        mRvDocumentList?.visibility = View.VISIBLE
        mAdapter?.addAll(data)
        mAdapter?.notifyDataSetChanged()
        val listSize = mAdapter?.items?.size ?: 0
        if (listSize > 0) {
            enableClear(true)
            mRvDocumentList?.loadComplete(4)
            mIvTipImage?.visibility = View.GONE
            mTvTip?.visibility = View.GONE
            mTvRetry?.visibility = View.GONE
        } else {
            showEmpty()
        }
    }

    /**
     * Uses loadComplete(2) here, where showList and addDocumentList use 4. An empty list falls
     * back to showEmpty.
     */
    override fun showNoMore() {
        mSrlRefreshContainer?.isRefreshing = false
        val itemSize = mAdapter?.items?.size ?: 0
        if (itemSize > 0) {
            enableClear(true)
            mRvDocumentList?.visibility = View.VISIBLE
            mRvDocumentList?.loadComplete(2)
            mTvTip?.visibility = View.GONE
            mIvTipImage?.visibility = View.GONE
            mTvRetry?.visibility = View.GONE
        } else {
            showEmpty()
        }
    }

    /**
     * Reached from showList, addDocumentList, showNoMore and removeFile whenever the list ends up
     * empty. It also clears the adapter itself, so callers need not do so.
     */
    override fun showEmpty() {
        enableClear(false)
        mSrlRefreshContainer?.isRefreshing = false
        mAdapter?.clear()
        mAdapter?.notifyDataSetChanged()
        mRvDocumentList?.visibility = View.GONE
        mTvTip?.visibility = View.VISIBLE
        mIvTipImage?.visibility = View.VISIBLE
        mIvTipImage?.setImageResource(R.drawable.document_empty_image)
        val params = mIvTipImage?.layoutParams as ConstraintLayout.LayoutParams
        params.bottomMargin = DensityUtils.dpToPx(this, 15f)
        params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        mIvTipImage?.layoutParams = params
        mTvTip?.text = resources.getString(R.string.welterel_string_documents_empty)
        mTvRetry?.visibility = View.GONE
        // Every local downloaded file is deleted whenever the list becomes empty, whether after
        // clearAll, after deleting the last item, or after a refresh that returns nothing.
        FileUtils2.deleteRecursively(DownloadManager.getDownloadDir())
    }

    /**
     * With items still shown, keeps them, leaves clear enabled and only sets the adapter's load
     * state to 3. With no items, shows the network error image and text together with the retry
     * button.
     */
    override fun showError() {
        mSrlRefreshContainer?.isRefreshing = false
        val itemSize = mAdapter?.items?.size ?: 0
        if (itemSize > 0) {
            enableClear(true)
            mAdapter?.setLoadState(3)
            mAdapter?.notifyDataSetChanged()
        } else {
            enableClear(false)
            mRvDocumentList?.visibility = View.GONE
            mIvTipImage?.visibility = View.VISIBLE
            mIvTipImage?.setImageResource(R.drawable.net_error_image)
            val params = mIvTipImage?.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = 0
            params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            mIvTipImage?.layoutParams = params
            mTvTip?.text = resources.getString(R.string.f_s_net_error_alert_tip)
            mTvTip?.visibility = View.VISIBLE
            mTvRetry?.visibility = View.VISIBLE
        }
    }

    override fun removeFile(position: Int) {
        // The position is looked up when the dialog is confirmed, so it is checked against the
        // current list size. An out-of-range position does nothing.
        if (position < 0 || position >= (mAdapter?.items?.size ?: 0)) {
            return
        }

        // The item is read before removeAt, so its fileName and fileId are still available to
        // build the file paths once it has left the list.
        val item = mAdapter?.items?.get(position)
        mAdapter?.removeAt(position)
        mAdapter?.notifyDataSetChanged()
        // Removing the last item leads to showEmpty, which also removes the whole download folder.
        if (ListUtils.isEmpty(mAdapter?.items)) {
            showEmpty()
        } else {
            enableClear(true)
        }
        if (item != null) {
            // Paths are built for both a pdf and a docx copy from the same name and id, and both
            // are deleted, so local files with either extension are removed.
            val file1 = File(
                DownloadManager.getDownloadDir(), DownloadManager.getFileName(
                    item.fileName, item.fileId, "pdf"
                )
            )
            FileUtils2.deleteFile(file1.absolutePath)
            val file2 = File(
                DownloadManager.getDownloadDir(), DownloadManager.getFileName(
                    item.fileName, item.fileId, "docx"
                )
            )
            FileUtils2.deleteFile(file2.absolutePath)
        }
    }

    /**
     * The position passed in is not used. When the user confirms, the item is found again with
     * indexOf, because the list may change while the dialog is open. deleteFile is called only if
     * the item has a fileId and is still in the list.
     */
    override fun onItemLongClick(listDataBean: DocumentListData.DocumentItem?, position: Int) {
        if (listDataBean != null) {
            val dialog = CommonAlertDialog.initDialog(this@MyDocumentActivity)
            dialog.setClickCallback(object : CommonAlertDialog.ClickCallback {
                override fun onConfirm() {
                    val fileId = listDataBean.fileId
                    val currentPosition = mAdapter?.items?.indexOf(listDataBean) ?: -1
                    if (fileId != null && currentPosition >= 0) {
                        mPresenter.deleteFile(fileId, currentPosition)
                    }
                }

                override fun onCancel() {
                    dialog.dismiss()
                }
            })
            dialog.customShow(
                getString(R.string.sogoucommon_string_sure_to_delete_record),
                getString(R.string.sogou_common_string_cancel),
                getString(R.string.sogoucommon_string_confirm)
            )
        }
    }

    override fun refreshItem(data: DocumentListData.DocumentItem) {
        val adapter = mAdapter ?: return

        // As in updateItemStatus, the index is taken inside the posted block, so it reflects the
        // list when the block runs.
        ThreadUtils.postOnMain {
            val index = adapter.items.indexOf(data)
            if (index >= 0) {
                adapter.notifyItemChanged(index)
                // The layout is requested again after the item redraw.
                mRvDocumentList?.requestLayout()
            }
        }
    }

    /**
     * Unregistering here matches the registration in onCreate. Clearing the tip image lets the
     * view drop its reference to the loading animation.
     */
    override fun onDestroy() {
        super.onDestroy()
        DownloadManager.getInstance().unregisterObserver(observer)
        mIvTipImage?.setImageDrawable(null)
    }

    /**
     * Changes both the colour and the clickability of the clear text. Once isClickable is false,
     * taps no longer reach the listener set in initView. setOnClickListener makes the view
     * clickable, so the first view callback decides the real state.
     */
    fun enableClear(state: Boolean) {
        if (state) {
            mTvClear?.setTextColor(resources.getColor(R.color.blue47a0ff))
            mTvClear?.isClickable = true
        } else {
            mTvClear?.setTextColor(resources.getColor(R.color.f_s_font_gray_66))
            mTvClear?.isClickable = false
        }
    }

    /**
     * Called when a delete fails. Only a toast is shown, and the list is left as it was.
     */
    override fun showDeleteFailTip() {
        STToastUtils.showToast(
            this,
            getString(R.string.welterel_string_document_delete_failed)
        )
    }

    /**
     * Starts the slide-out exit first and then returns whatever the base class returns.
     */
    override fun onBackKeyDown(): Boolean {
        finishWith2RightAnim()
        return super.onBackKeyDown()
    }

    companion object {

        /**
         * The caller is cast to BaseActivity so that the slide-in start can be used, so it must be
         * a BaseActivity.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, MyDocumentActivity::class.java)
            (activity as BaseActivity).startActivityFromRightAnim(
                intent
            )
        }
    }
}
