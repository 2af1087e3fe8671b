/*
 * Shows a translated document as a paged list that loads more pages as the user scrolls, with a
 * centered loading animation, a full error layout with retry, and a load-more footer. Call
 * setPresenter before createRootViewDone: that method builds the views and then attaches the
 * presenter, so a presenter set later is never attached. The presenter reports back through
 * showLoading, showAddPage, showError, showNoMore and updatePercent. The isRecyclerViewLoading
 * flag is shared between the load-more request and these callbacks. loadComplete receives numeric
 * footer states chosen from the error code, the translation progress and the server code.
 */
package com.evrovan.translator.doctranslate_v2.preview

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import doc.preview.bottom.IRenbeTecPresenter
import doc.preview.bottom.RenbeTecTag
import doc.preview.bottom.RenbeTecView
import doc.preview.bottom.PreviewAdapter
import doc.preview.bottom.PreviewLiveData
import app.ui.BasePresenter
import app.graphics.util.ListUtils
import ocr.translate.Logger2
import com.evrovan.baseui.BaseFragment
import com.evrovan.baseui.widgets.loadMore.LoadMoreRecyclerView
import com.evrovan.translator.R
import com.evrovan.translator.doctranslate_v2.preview.data.RenbeTecPageData
import com.evrovan.translator.doctranslate_v2.preview.data.IPreviewDocDataSource
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewDocBean
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewDocRepository
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewListItem
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewListItemFactory
import com.evrovan.translator.doctranslate_v2.preview.horizontal.DocOriginPicturePreviewFragment
import com.evrovan.translator.doctranslate_v2.preview.horizontal.HorizontalRenbeTecActivity

abstract class BaseRenbeTecFragment : BaseFragment(), RenbeTecView {

    /**
     * Set when a load-more request starts. It is cleared by showAddPage, hideLoading, or the
     * request's onError, except for error code 4.
     */
    private var isRecyclerViewLoading: Boolean = false

    var loadMoreRecyclerView: LoadMoreRecyclerView? = null
    var _presenter: IRenbeTecPresenter? = null
    var mAdapter: PreviewAdapter? = null
    private var mIvTipLoading: ImageView? = null
    private var mErrView: View? = null
    private var mErrRetry: View? = null
    var viewParent: View? = null
    var languageImageView: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.doc_translate_preview_fragment
    }

    private fun initView() {
        val bean = PreviewDocRepository.getInstance().bean
        if (bean != null) {
            // The adapter is created only when the repository already holds a bean. Otherwise
            // mAdapter stays null and the list gets no adapter. The second argument is true only
            // for the DocContrastPreviewFragment subclass.
            mAdapter = PreviewAdapter(activity, this is DocContrastPreviewFragment,
                bean.fromLang, bean.toLang, View.OnClickListener { this.onErrorClick(it) })
        }
        viewParent = findViewById(R.id.view_parent)
        languageImageView = findViewById(R.id.iv_lang) as ImageView?
        loadMoreRecyclerView = findViewById(R.id.doc_preview_recycler_view) as LoadMoreRecyclerView?
        loadMoreRecyclerView?.layoutManager = LinearLayoutManager(context)
        loadMoreRecyclerView?.adapter = mAdapter
        loadMoreRecyclerView?.setMoreListener { this.loadMore() }
        // Idle collapses the picture entry on RenbeTecActivity. Dragging or settling expands it.
        loadMoreRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    if (activity is RenbeTecActivity) {
                        (activity as RenbeTecActivity).collapsePicEntryAnimation()
                    }
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState || RecyclerView.SCROLL_STATE_SETTLING == newState) {
                    // A drag at the very top of a list that can still scroll down, with offset 0,
                    // returns early, so the picture entry is not expanded.
                    if (loadMoreRecyclerView?.canScrollVertically(-1) == false
                        && loadMoreRecyclerView?.canScrollVertically(1) == true
                        && loadMoreRecyclerView?.computeVerticalScrollOffset() == 0) return
                    if (activity is RenbeTecActivity) {
                        (activity as RenbeTecActivity).expandPicEntryAnimation()
                    }
                }
            }
        })
        mIvTipLoading = findViewById(R.id.iv_tip_loading) as ImageView?
        mErrRetry = findViewById(R.id.doc_translate_preview_failed_retry)
        mErrView = findViewById(R.id.doc_translate_preview_error_retry_layout)
        // Retry hides the error layout and reloads from page 1, not from the next page.
        mErrRetry?.setOnClickListener {
            mErrView?.visibility = View.GONE
            _presenter?.loadPage(1, this)
        }
    }

    private fun loadMore() {
        // The footer is put into state 1 before the request starts; showLoading uses the same
        // state when items already exist.
        loadMoreRecyclerView?.loadComplete(1)
        isRecyclerViewLoading = true
        _presenter?.loadNextPage(this, object : IPreviewDocDataSource.LoadTasksCallback {

            override fun onBeforeLoad() {}

            override fun onError(code: Int) {
                // Code 1 maps to footer state 5, code 3 to state 4, and any other unlisted code to
                // state 3. Code 4 returns at once and leaves the loading flag set. Code 5 goes
                // through showNoMore, whose hideLoading also clears the flag.
                when (code) {
                    1 -> loadMoreRecyclerView?.loadComplete(5)
                    3 -> loadMoreRecyclerView?.loadComplete(4)
                    4 -> return
                    5 -> showNoMore()
                    else -> loadMoreRecyclerView?.loadComplete(3)
                }
                isRecyclerViewLoading = false
            }

            override fun onSuccess(page: RenbeTecPageData) {
                // showAddPage clears the loading flag and moves the footer to state 4.
                showAddPage(page)
            }
        })
    }

    /**
     * The adapter calls this when its error item is clicked, so tapping it retries the next page.
     */
    private fun onErrorClick(v: View) {
        loadMore()
    }

    override fun createRootViewDone(inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?) {
        // The views must exist before the presenter is attached, because the presenter may call
        // the show methods right away.
        initView()
        _presenter?.attachView(this)
        _presenter?.attachFragment(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPresenter(): BasePresenter? {
        return _presenter
    }

    /**
     * Resets the loading flag, hides the error layout and loading image, and shows the list and
     * its parent.
     */
    open fun hideLoading() {
        if (isRecyclerViewLoading) {
            isRecyclerViewLoading = false
        }
        mErrView?.visibility = View.GONE
        mIvTipLoading?.visibility = View.GONE
        viewParent?.visibility = View.VISIBLE
        loadMoreRecyclerView?.visibility = View.VISIBLE
    }

    fun isRecyclerViewLoading(): Boolean {
        return isRecyclerViewLoading
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the drawable releases the loading animation that showLoading set.
        mIvTipLoading?.setImageDrawable(null)
    }

    /**
     * Chooses a flag image from the language code; isOrigin selects the source-side set over the
     * translated-side set. Any code other than "en", "ko", "ja" or "zh-CHS" falls back to the
     * English images.
     */
    open fun setHeaderLanguage(isOrigin: Boolean, lan: String) {
        val resource: Int
        when (lan) {
            "en" -> {
                resource = if (isOrigin) R.drawable.trans_preview_flag_en
                else R.drawable.doctrans_h_trans_en
            }
            "ko" -> resource = if (isOrigin) R.drawable.trans_preview_flag_ko
            else R.drawable.doctrans_h_trans_ko
            "ja" -> resource = if (isOrigin) R.drawable.trans_preview_flag_ja
            else R.drawable.doctrans_h_trans_ja
            "zh-CHS" -> resource = if (isOrigin) R.drawable.trans_preview_flag_zh_chs
            else R.drawable.doctrans_h_trans_zh
            else -> resource = if (isOrigin) R.drawable.trans_preview_flag_en
            else R.drawable.doctrans_h_trans_en
        }

        languageImageView?.setImageResource(resource)
        languageImageView?.visibility = View.VISIBLE
    }

    open fun setPresenter(presenter: IRenbeTecPresenter): Fragment {
        _presenter = presenter
        // Returns this so that creating the fragment and setting its presenter can be chained.
        return this
    }

    fun setRecyclerViewLoading(loading: Boolean) {
        isRecyclerViewLoading = loading
    }

    /**
     * Appends one page of items. A pending load-more is finished with footer state 4 before the
     * new items are checked.
     */
    override fun showAddPage(bean: RenbeTecPageData) {
        mErrView?.visibility = View.GONE
        if (isRecyclerViewLoading) {
            isRecyclerViewLoading = false
            loadMoreRecyclerView?.loadComplete(4)
        }
        mIvTipLoading?.visibility = View.GONE
        loadMoreRecyclerView?.visibility = View.VISIBLE
        // Items are built in full-screen form only when the host is HorizontalRenbeTecActivity.
        val isFullScreen = context is HorizontalRenbeTecActivity
        val newItemList = PreviewListItemFactory.getPreviewListItem(bean, isFullScreen, this is DocOriginPicturePreviewFragment)
        // An empty result still hides the loading image and shows the list, but adds nothing.
        if (newItemList == null || newItemList.isEmpty()) {
            Logger2.logDebugWithTag(RenbeTecTag.getTag(), "showAddPage is null or empty")
            return
        }
        // 处理 上滑 下滑的 page数据去重
        val adapter = mAdapter
        if (adapter != null) {
            val items: MutableList<PreviewListItem>? = adapter.items
            if (items == null || items.isEmpty()) {
                // When the list is empty, the first batch replaces the items directly.
                adapter.setItems(newItemList)
            } else {
                // The page of the first new item is the duplicate key. For example, if page 3
                // arrives once while scrolling down and again while scrolling back, the second
                // copy is logged and dropped.
                val currentPage = newItemList[0].currentPage
                if (adapter.selectedPositions.contains(currentPage)) {
                    Logger2.logErrorWithTag(RenbeTecTag.getTag(), "add some page: " + currentPage)
                    return
                }
                Logger2.logDebugWithTag(RenbeTecTag.getTag(), "success add page: " + currentPage)
                adapter.selectedPositions.add(currentPage)
                adapter.items.addAll(newItemList)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Shows the surrounding views but keeps the list's space while leaving it invisible.
     */
    override fun showBlank() {
        hideLoading()
        loadMoreRecyclerView?.visibility = View.INVISIBLE
    }

    open fun showBottomInfo(bean: PreviewDocBean) {
    }

    override fun showError(errorCode: Int) {

        // Code 4 is ignored completely and code 3 only hides the loading state; both skip the
        // error layout.
        if (errorCode == 4) {
            return  //暂不处理
        }

        hideLoading()
        if (errorCode == 3) {
            return
        }

        if (errorCode == 5) {
            showNoMore()
            return
        }

        // With no items, the full-page error layout replaces the list. With items, the loaded
        // content stays and only the footer shows state 3.
        if (ListUtils.isEmpty(mAdapter?.items)) {
            mErrView?.visibility = View.VISIBLE
            viewParent?.visibility = View.VISIBLE
            // The language flag is hidden on RenbeTecActivity and shown elsewhere.
            if (context is RenbeTecActivity) languageImageView?.visibility = View.GONE
            else languageImageView?.visibility = View.VISIBLE
            loadMoreRecyclerView?.visibility = View.GONE
        } else {
            mErrView?.visibility = View.GONE
            loadMoreRecyclerView?.visibility = View.VISIBLE
            loadMoreRecyclerView?.loadComplete(3)
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Posts the message to the shared string LiveData for whoever observes it.
     */
    open fun showFailureMsg(msg: String) {
        loadMoreRecyclerView?.loadComplete(3)
        PreviewLiveData.getStringLiveData().setValue(msg)
    }

    /**
     * An empty list shows the centered animation instead of the list; a non-empty list keeps its
     * content and shows the footer in state 1.
     */
    override fun showLoading() {
        if (ListUtils.isEmpty(mAdapter?.items)) {
            val tipLoading = mIvTipLoading
            if (tipLoading != null) {
                tipLoading.visibility = View.VISIBLE
                tipLoading.setImageResource(R.drawable.trans_share_ocr_loading_animation)
                (tipLoading.drawable as AnimationDrawable).start()
                loadMoreRecyclerView?.visibility = View.GONE
            }
        } else {
            loadMoreRecyclerView?.visibility = View.VISIBLE
            loadMoreRecyclerView?.loadComplete(1)
        }
    }


    open fun showNoMore() {
        hideLoading()
        val previewBean = _presenter?.previewBean
        // While translation is still running, the footer stays in state 1, because later pages may
        // still arrive.
        if (previewBean != null && !previewBean.transCompleted) {
            loadMoreRecyclerView?.loadComplete(1)
            return
        }
        // A missing bean counts as server code 0, so it gets state 2. Only a negative code gets
        // state 3.
        if ((previewBean?.serverCode ?: 0) < 0) {
            loadMoreRecyclerView?.loadComplete(3)
        } else {
            loadMoreRecyclerView?.loadComplete(2)
        }
    }

    open fun updatePercent(percent: Int) {
        PreviewLiveData.getIntLiveData().setValue(percent)

        // If pictureBean is missing, both values are null and compare equal, so percent 100 alone
        // moves the footer to state 2.
        val pageCount = _presenter?.previewBean?.pictureBean?.pageCount
        val loadedPage = _presenter?.previewBean?.pictureBean?.currentLoadedPage
        if (pageCount == loadedPage && percent == 100) {
            loadMoreRecyclerView?.loadComplete(2)
        }
    }

}
