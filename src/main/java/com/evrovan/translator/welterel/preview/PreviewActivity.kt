/*
 * Shows a paged preview of one document, chosen by a file id, and lets the user save it or open it
 * in another app. onCreate reads the id, file name and back-icon flag from the intent, wires the
 * views, and asks the presenter to start the preview. The presenter reports back through the
 * PreviewView callbacks, such as showLoading, showData, showError, showDownloading and
 * showSaveState. Paging flows from the LoadMoreRecyclerView listener and the adapter's callback
 * into presenter.loadMore. Download results arrive through a DownloadManager observer that is
 * registered in initView and unregistered in onDestroy, and only events whose task key matches the
 * file id are handled.
 */
package com.evrovan.translator.welterel.preview

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.baseui.widgets.loadMore.LoadMoreRecyclerView
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication

import app.ui.BasePresenter
import app.util3.DensityUtils
import app.graphics.util.ListUtils
import g.l.p.x.download.DownloadManager
import download.DownloadInfo
import app.feedback.FeedbackFactory
import document.report.DocumentReporter
import app.renbetec.adapter.RenbeTec
import app.renbetec.adapter.RenbeTecAdapter
import app.renbetec.adapter.RenbeTecPresenter as DocPreviewPresenter
import app.renbetec.adapter.RenbeTecPresenterImpl
import app.renbetec.adapter.PreviewView

class PreviewActivity : BaseActivity(), PreviewView,
    LoadMoreRecyclerView.OnLoadMoreListener {

    /**
     * These keys must match the literal strings that the companion methods write, since those
     * methods do not use these constants; renaming only one side leaves the extras unread.
     */
    private val EXTRA_FILENAME = "FILENAME"
    private val EXTRA_FID =  "PREVIEW_FID"
    private val EXTRA_ICON_BACK =  "ICON_BACK"

    /**
     * The presenter is built during construction, before onCreate, so getBasePresenter can return
     * it at any time.
     */
    private val mPresent: DocPreviewPresenter = RenbeTecPresenterImpl(this)
    private var mAdapter: RenbeTecAdapter? = null

    private var mLrvPreview: LoadMoreRecyclerView? = null
    private var mErrView: View? = null
    private var mErrRetry: View? = null
    private var mIvTipLoading: ImageView? = null
    private var mIvSaveLoading: ImageView? = null
    private var mTvTip: TextView? = null
    private var mIvBack: ImageView? = null
    private var mTvSave: TextView? = null
    private var mTvOtherApp: TextView? = null
    private var mSaveAnim: ValueAnimator? = null
    private var mTipAnim: AnimatorSet? = null

    /**
     * While the id stays empty, the download observer ignores every event.
     */
    private var mFid = ""
    private var mIconBack = false
    private var mFileName: String? = null

    override fun getBasePresenter(): BasePresenter {
        return mPresent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        obtainExtra()
        initView()
        DocumentReporter.getInstance().reportTranslatePreviewPv()
        // A missing file name reaches the presenter as an empty string; the retry button repeats
        // this same call.
        mPresent.startPreview(mFid, mFileName ?: "")
    }

    private fun obtainExtra() {
        val intent = intent
        intent?.also {
            mFid = it.getStringExtra(EXTRA_FID)
            mIconBack = it.getBooleanExtra(EXTRA_ICON_BACK, false)
            mFileName = it.getStringExtra(EXTRA_FILENAME)
        }
    }

    private fun initView() {
        mTvTip = findViewById(R.id.tv_tip)
        mIvBack = findViewById(R.id.iv_back)
        mTvSave = findViewById(R.id.tv_save)
        mTvOtherApp = findViewById(R.id.tv_open_others)
        mIvSaveLoading = findViewById(R.id.iv_save_loading)
        mIvTipLoading = findViewById(R.id.iv_tip_loading)
        mErrRetry = findViewById(R.id.error_retry)
        mErrView = findViewById(R.id.load_error)
        mLrvPreview = findViewById(R.id.lrv_preview)

        // The adapter's callback puts the list into load state 1, the state showLoading uses once
        // items exist, and then requests the next page.
        mAdapter = RenbeTecAdapter(mFid) {
            mLrvPreview?.loadComplete(1)
            mPresent.loadMore()
        }
        mLrvPreview?.also {
            it.setAdapter(mAdapter)
            val linearLayoutManager = LinearLayoutManager(this,
                RecyclerView.VERTICAL, false)
            it.setLayoutManager(linearLayoutManager)
            // The listener is this activity, and startLoadMore forwards to the presenter.
            it.setMoreListener(this)
        }

        findViewById<View>(R.id.feed_back).run {
            setOnClickListener {
                DocumentReporter.getInstance().reportFeedbackClick("preview")
                FeedbackFactory.startWithDocumentId(this@PreviewActivity.getContext(), mFid)
            }
        }

        // Retry hides the full-screen error view and restarts the preview with the same arguments
        // that onCreate used.
        mErrRetry?.apply {
            setOnClickListener {
                mErrView?.visibility = View.GONE
                mPresent.startPreview(mFid, mFileName ?: "")
            }
        }

        mIvBack?.apply {
            setOnClickListener {
                finish()
            }

            // This only swaps the icon; a click still just finishes the activity.
            if (mIconBack) {
                setImageResource(R.drawable.dt_close_preview)
            }
        }

        mTvSave?.apply {
            setOnClickListener {
                DocumentReporter.getInstance().reportPreviewSaveClick()
                mPresent.download()
            }
        }

        mTvOtherApp?.apply {
            setOnClickListener {
                DocumentReporter.getInstance().reportSaveAsClick()
                // The file opens in another app only if a local copy exists for this id and name;
                // otherwise a toast appears and the Save button is restored so the file can be
                // downloaded again.
                if (DownloadManager.hasLocalFile(mFid, mFileName)) {
                    mPresent.openDocument()
                } else {
                    SogouApplication.getApplication().apply {
                        STToastUtils.showToast(this,
                            resources.getString(R.string.no_document_tip))
                    }

                    setSaveEnable(true)
                    mTvSave?.visibility = View.VISIBLE
                    mTvOtherApp?.visibility = View.GONE
                }
            }
        }
        // The observer property is declared further down but is initialized during construction,
        // so it is already set when registered here.
        DownloadManager.getInstance().registerObserver(downloaderObserve)
    }

    override fun onDestroy() {
        super.onDestroy()
        DownloadManager.getInstance().unregisterObserver(downloaderObserve)
        // The save spinner repeats without end, so it must be cancelled here; clearing the image
        // drops the frame animation that showLoading started.
        mSaveAnim?.cancel()
        mIvTipLoading?.setImageDrawable(null)
    }

    /**
     * Also switches the text colour between white and a darkened shade, so a disabled Save button
     * looks inactive.
     */
    fun setSaveEnable(enable: Boolean) {
        mTvSave?.isEnabled = enable
        if (enable) {
            mTvSave?.setTextColor(resources.getColor(R.color.common_WhiteFFFFFF))
        } else {
            mTvSave?.setTextColor(resources.getColor(R.color.common_darkenTransparent80))
        }
    }

    override fun startLoadMore() {
        mPresent.loadMore()
    }

    /**
     * The list's load states used across this class are: 1 while loading with items shown, 2 for
     * an empty page, the last page or no more data, 3 after an error with items shown, and 4 when
     * more pages remain.
     */
    override fun showData(data: MutableList<RenbeTec.PreviewInfo.PreviewItem>) {
        mLrvPreview?.visibility = View.VISIBLE
        mIvTipLoading?.visibility = View.GONE
        // An empty page marks the end of the list and refreshes it without adding any items.
        if (ListUtils.isEmpty(data)) {
            mLrvPreview?.loadComplete(2)
            mAdapter?.notifyDataSetChanged()
        } else {
            if (mPresent.isLastPage()) {
                mLrvPreview?.loadComplete(2)
            } else {
                mLrvPreview?.loadComplete(4)
            }
            mAdapter?.apply {
                items.addAll(data)
                notifyDataSetChanged()
            }
            //如果recycleview不能滚动，表示仍没填满一个屏幕,手动加载更多
            if (mLrvPreview?.canScrollVertically(1) == false) {
                // Each page that still leaves the list unable to scroll triggers one more request,
                // so short pages keep loading until the screen fills.
                mPresent.loadMore()
            }
        }
    }

    override fun showError() {
        mIvTipLoading?.visibility = View.GONE
        // If items are already shown, the error becomes list state 3 and the content stays. With
        // no items, the full-screen error view replaces the list.
        if (mAdapter?.items?.size ?: 0 > 0) {
            mErrView?.visibility = View.GONE
            mLrvPreview?.visibility = View.VISIBLE
            mLrvPreview?.loadComplete(3)
            mAdapter?.notifyDataSetChanged()
        } else {
            mErrView?.visibility = View.VISIBLE
            mLrvPreview?.visibility = View.GONE
        }
    }

    override fun showNoMore() {
        mLrvPreview?.visibility = View.VISIBLE
        mIvTipLoading?.visibility = View.GONE
        mLrvPreview?.loadComplete(2)
    }

    override fun showLoading() {
        // The first load shows a full-screen frame animation; the cast requires dt_loading_long to
        // be an AnimationDrawable. Later loads keep the list visible and set state 1.
        if (ListUtils.isEmpty(mAdapter?.items)) {
            mIvTipLoading?.apply {
                visibility = View.VISIBLE
                setImageResource(R.drawable.dt_loading_long)
                (this.drawable as AnimationDrawable).start()
                mLrvPreview?.visibility = View.GONE
            }
        } else {
            mLrvPreview?.visibility = View.VISIBLE
            mLrvPreview?.loadComplete(1)
        }
    }

    /**
     * The save finished, so the spinner stops, Save is enabled again, and the open-in-other-app
     * option is hidden.
     */
    override fun showSaveState() {
        val text: String = getString(R.string.preview_tip_complete)
        showTip(text)

        mSaveAnim?.cancel()
        setSaveEnable(true)
        mIvSaveLoading?.visibility = View.GONE
        mTvOtherApp?.visibility = View.GONE
    }

    /**
     * This is reached from the observer on download state 5. It hides Save completely and offers
     * the open-in-other-app option instead.
     */
    override fun showOtherApp() {
        val text: String = getString(R.string.preview_tip_other_app)
        showTip(text)

        mSaveAnim?.cancel()
        mTvSave?.visibility = View.GONE
        mIvSaveLoading?.visibility = View.GONE
        mTvOtherApp?.visibility = View.VISIBLE
    }

    override fun showDownloading() {
        val text: String = getString(R.string.preview_tip_saving)
        showTip(text)

        setSaveEnable(false)
        mIvSaveLoading?.visibility = View.VISIBLE
        mTvOtherApp?.visibility = View.GONE
        // The spinner runs from 0 to 360 degrees every 1500 ms and repeats until showSaveState,
        // showOtherApp, showDownloadError or onDestroy cancels it. With the default easing it
        // reaches about 180 degrees at 750 ms.
        val anim: ValueAnimator? = ObjectAnimator.ofInt(0, 360)
        anim?.addUpdateListener { animation ->
            val progress = (animation?.animatedValue) as Int
            mIvSaveLoading?.rotationX = 0.5f
            mIvSaveLoading?.rotationY = 0.5f
            mIvSaveLoading?.rotation = progress.toFloat()
        }
        anim?.duration = 1500
        anim?.repeatCount = -1
        // The previous spinner is cancelled before it is replaced, so only one update listener
        // rotates the icon.
        mSaveAnim?.cancel()
        mSaveAnim = anim
        anim?.start()
    }

    /**
     * This is not part of the view interface; only the observer calls it, on download state 4. It
     * resets the save controls the same way showSaveState does, but shows a failure toast instead
     * of a tip.
     */
    fun showDownloadError() {
        mSaveAnim?.cancel()
        setSaveEnable(true)
        mIvSaveLoading?.visibility = View.GONE
        mTvOtherApp?.visibility = View.GONE
        STToastUtils.showMessage(this, "下载失败")
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * The tip gets 11dp of horizontal padding. It fades in over 0 to 1000 ms, holds, and then
     * fades out from 2500 ms to 3500 ms.
     */
    private fun showTip(s: String) {
        val dp = DensityUtils.dp2px(SogouApplication.getApplication(), 11f)
        mTvTip?.setPadding(dp, 0, dp, 0)

        //提醒文字显示
        val anim1: ValueAnimator = ObjectAnimator.ofFloat(0f, 1f)
        anim1.addUpdateListener { animation ->
            val progress = (animation.animatedValue) as Float
            mTvTip?.alpha = progress
        }

        anim1.duration = 1000
        //提醒文字隐藏
        val anim2: ValueAnimator = ObjectAnimator.ofFloat(1f, 0f)
        anim2.addUpdateListener { animation ->
            val progress =
                (animation.animatedValue) as Float
            mTvTip?.alpha = progress
        }
        anim2.duration = 1000
        val animatorSet = AnimatorSet()
        animatorSet.apply {
            // after(delay) on the builder sets each fade's start offset within the set.
            play(anim1).after(0)
            play(anim2).after(2500)
            mTvTip?.let {
                it.visibility = View.VISIBLE
                it.text = s
            }
            // Cancelling the previous set keeps its fade-out from changing the new tip's alpha.
            mTipAnim?.cancel()
            mTipAnim = animatorSet
            animatorSet.start()
        }
    }

    private val downloaderObserve: DownloadManager.DownloadObserver =
        object : DownloadManager.DownloadObserver {
            override fun onDownloadProgressChanged(info: DownloadInfo?) {}
            override fun onDownloadStateChanged(info: DownloadInfo?) {
                if (!TextUtils.isEmpty(mFid)
                    && (info != null && TextUtils.equals(info.taskKey, mFid))) {
                    // Only states 5 and 4 change the UI; the observer ignores every other state
                    // and all progress events.
                    when (info.state) {
                        5 -> showOtherApp()
                        4 -> showDownloadError()//下载失败
                    }
                }
            }
        }

    companion object {
        /**
         * This always opens with the normal back icon.
         */
        fun start(context: Context, fid: String, fileName: String) {
            startWithFlags(context, fid, fileName, false)
        }

        /**
         * The caller's intent is used as given: this method adds only the three extras and no
         * flags.
         */
        fun startWithIntent(
            context: Context, intent: Intent, fid: String,
            fileName: String, iconBack: Boolean,
        ) {
            intent.putExtra("PREVIEW_FID", fid)
            intent.putExtra("ICON_BACK", iconBack)
            intent.putExtra("FILENAME", fileName)
            context.startActivity(intent)
        }

        fun startWithFlags(
            context: Context,
            fid: String,
            fileName: String,
            iconBack: Boolean,
        ) {
            val intent = Intent(context, PreviewActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            intent.putExtra("PREVIEW_FID", fid)
            intent.putExtra("ICON_BACK", iconBack)
            intent.putExtra("FILENAME", fileName)
            context.startActivity(intent)
        }
    }
}
