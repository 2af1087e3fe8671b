/*
 * Shows a photo in an erasable editor, lets the user smear over text, and sends the smeared area
 * to OcrErasePresenter for recognition and translation. createRootViewDone builds the presenter,
 * restores the saved brush width, binds views and loads the bitmap from the arguments into a
 * PicEditView. The editor's erase count turns the undo, clear and translate buttons on or off. A
 * translate tap hides the controls, starts the presenter and saves the same bitmap on a background
 * thread. The presenter answers through the TranslateView methods (loading, result list or error
 * code), which restore the controls and show a bottom result dialog or an error dialog.
 */
package com.evrovan.translator.cameratranslate.fragment

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.cameratranslate.activity.CameraActivity
import com.evrovan.translator.cameratranslate.data.bean.PicData
import com.evrovan.translator.cameratranslate.view.EraseResultBottomDialog
import com.evrovan.translator.cameratranslate.view.editable.PicEditView
import com.evrovan.translator.cameratranslate.view.editable.touch.PicEditOnTouchGestureListener
import com.evrovan.translator.online.OnlineEngine
import com.evrovan.translator.texttranslate.data.bean.WordBean
import app.util2.ScreenUtils
import app.util2.ThreadUtils
import folder.cache.PreferenceManager
import thread.pool.BackgroundExecutor
import app.ui.BasePresenter
import app.ui.BitmapUtils
import app.ui.source.FileBitmapSource
import camera.translate.ui.CameraPageView
import app.camera.result.TranslateView
import app.camera.result.OcrErasePresenter
import app.report.photo.ErasePicReporter
import app.report.photo.CameraReporter
import app.display.SystemUtils
import app.touch.gesture.ConfiguredTouchDetector
import app.voice.session.VoiceManager
import java.io.File

class ErasePicFragment : BaseFragment(), View.OnClickListener, TranslateView {

    /**
     * Id of the first word in the last non-empty result list; stays null until such a result
     * arrives.
     */
    private var mErasePicId: String? = null

    private var mUndoIv: View? = null

    private var mUndoTv: View? = null

    private var mIvBackToShowPicFragment: View? = null

    private var mUndo: View? = null

    private var mTvTranslate: TextView? = null

    private var mTvClearErase: View? = null
    private var mTvClearEraseIv: View? = null
    private var mTvClearEraseTv: View? = null

    private lateinit var mErasePicPresenter: OcrErasePresenter
    private var mFlTips: FrameLayout? = null
    var mSeekBarWrapper: ViewGroup? = null
    private var mPaintControlView: ImageView? = null

    var mPaintIcon: ImageView? = null

    private var mCameraView: CameraPageView? = null

    private var mEraseViewWrapper: FrameLayout? = null
    /**
     * Created in eraseBitmap and set to null in back(); most calls use ?. and do nothing without
     * it, while undo and clear use !!.
     */
    private var mEraseView: PicEditView? = null
    private var mTouchGestureListener: PicEditOnTouchGestureListener? = null
    private var mSeeBarFrame: View? = null
    private var mBottomCoverView: View? = null
    var mPaintIconBg: ImageView? = null
    var mSeekBar: SeekBar? = null
    var mPaintExample: ImageView? = null
    var mFakeCover: View? = null
    /**
     * True from showing the result dialog until its dismiss listener runs.
     */
    var isResultDialogShowing = false

    /**
     * Offset between seek-bar progress and brush width: progress 0 gives width 20, and the default
     * width 80 is stored as progress 60.
     */
    private val PATIN_GAP_WIDTH = 20

    companion object {
        const val BUNDLE_BITMAP_DATA = "bundle_bitmap_data"
        const val BUNDLE_BOOLEAN_DATA = "bundle_from_menu"
        const val PATINT_CONTROL_ANIMATINO_DURATION = 80L
        const val PATINT_CONTROL_BG_MIN = 40f
        const val PATINT_CONTROL_BG_MAX = 200f

        /**
         * Packs the picture and the entry source into the arguments that parseBundle reads back in
         * createRootViewDone.
         */
        fun newInstance(picData: PicData, source: Int): ErasePicFragment {
            val fragment = ErasePicFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_SOURCE, source)
            bundle.putParcelable(BUNDLE_BITMAP_DATA, picData)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Preference key holding the brush width, stored as progress plus PATIN_GAP_WIDTH.
         */
        const val SP_PAINT_WIDTH = "earse_paint_width_default"

        const val SOURCE_TAKE_PICTURE = 1

        const val SOURCE_SHOW_PICTURE = 2

        const val KEY_SOURCE = "KEY_SOURCE"
    }

    /**
     * Set from the arguments in parseBundle; back() and the translate report pass it on.
     */
    var source = SOURCE_SHOW_PICTURE

    /**
     * Order matters: the activity is told first (with whether the page was opened from taking a
     * picture), then the editor is cleared, dropped and removed from its wrapper, and the guide
     * placeholder is hidden last.
     */
    private fun back() {
        dimissDragView()
        ErasePicReporter.getInstance().reportBlurBack()
        realAct?.doEraseBack(source == SOURCE_TAKE_PICTURE)
        mEraseView?.clear()
        mEraseView = null
        mEraseViewWrapper?.removeAllViews()
        switchBackToMenuStrategy()
        val topViewPlaceHolder = realAct?.topViewPlaceHolder
        topViewPlaceHolder?.visibility = View.GONE
    }

    /**
     * Handles a cancel signalled by the presenter: brings the controls back without any dialog.
     */
    private fun cancelByUser() {
        showButton()
        showPaintIcon()
        switchBackToMenuStrategy()
    }

    /**
     * Dims undo and clear to 0.3 alpha and makes undo, clear and translate unclickable, which
     * onClick checks before acting; the try block turns a missing view into a printed stack trace,
     * leaving earlier views already changed.
     */
    private fun disableTranslateAndErase(showTips: Boolean) {
        try {
            with(mUndo!!) {
                isClickable = false
                isEnabled = false
            }
            with(mUndoIv!!) {
                isEnabled = false
                alpha = 0.3f
            }
            with(mUndoTv!!) {
                isEnabled = false
                alpha = (0.3f)
            }
            with(mTvClearEraseTv!!) {
                alpha = 0.3f
            }
            with(mTvClearErase!!) {
                isClickable = false
                isEnabled = false
            }
            with(mTvClearEraseIv!!) {
                isEnabled = false
                alpha = 0.3f
            }
            with(mTvClearEraseTv!!) {
                isEnabled = false
            }
            with(mTvTranslate!!) {
                isClickable = false
                isEnabled = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sets the shown flag before inflating, so the guide appears at most once per install; the
     * layout is inflated straight into the activity's top placeholder and closed by
     * GuideCloseListener.
     */
    private fun doGuideVisible() {
        PreferenceManager.getInstance().putBoolean("ERASE_GUIDE_FLAG", true)
        CameraReporter.getInstance().reportShareTap()
        val topViewPlaceHolder = realAct?.topViewPlaceHolder ?: return
        topViewPlaceHolder.visibility = View.VISIBLE
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.view_erase_tips, topViewPlaceHolder, true)
        val viewById = inflate.findViewById<View>(R.id.view_guide_dismiss)
        ?: return
        viewById.setOnClickListener(GuideCloseListener(topViewPlaceHolder))
    }

    private fun dimissDragView() {
    }

    /**
     * Used while a result dialog is open: undo and clear become usable at full alpha but translate
     * stays disabled until the dialog is dismissed.
     */
    private fun enableErase(showTips: Boolean) {
        with(mUndo!!) {
            isClickable = true
            isEnabled = true
        }
        with(mUndoIv!!) {
            isEnabled = true
            alpha = 1f
        }
        mUndoTv!!.isEnabled = true
        mTvClearErase!!.let {
            it.isClickable = true
        }
        mTvClearEraseIv!!.let {
            it.isEnabled = true
            it.alpha = 1f
        }
        mTvClearEraseTv!!.let {
            it.isEnabled = true
        }
        mTvClearErase!!.let {
            it.isEnabled = true
        }
        mTvTranslate!!.let {
            it.isEnabled = false
        }
        mUndoTv!!.let {
            it.alpha = 1f
        }
        mTvClearEraseTv!!.let {
            it.alpha = 1f
        }
    }

    /**
     * Also registers the click listeners for translate and clear; clear has no listener before the
     * first call here, so it cannot fire until something has been erased.
     */
    private fun enableTranslateAndErase(showTips: Boolean) {
        with(mUndo!!) {
            isClickable = true
            isEnabled = true
        }

        with(mUndoIv!!) {
            isEnabled = true
            alpha = 1f
        }
        with(mUndoTv!!) {
            isEnabled = true
            alpha = 1f
        }
        mTvClearErase!!.isClickable = true
        with(mTvClearEraseIv!!) {
            isEnabled = true
            alpha = 1f
        }
        with(mTvClearEraseTv!!) {
            alpha = 1f
            isEnabled = true
        }
        mTvClearErase!!.isEnabled = true
        with(mTvTranslate!!) {
            isClickable = true
            isEnabled = true
            setTextColor(Color.parseColor("#ffffff"))
            setOnClickListener(this@ErasePicFragment)
        }
        mTvClearErase!!.setOnClickListener(this)
    }

    /**
     * Each error helper restores the controls before showing its dialog with a fixed message and
     * confirm label.
     */
    private fun errorResolveBitmap() {
        showButton()
        showPaintIcon()
        showErrorDialog("", "解析错误，请确认图片是否正确", "确定")
    }

    private fun errorTimeOut() {
        showButton()
        showPaintIcon()
        showErrorDialog("", "请求超时，请重试", "确定")
    }

    //默认是20px最细
    var mDefaultExamplePaintWidth = 80
    /**
     * Current brush width in pixels; the seek bar and the stored preference both derive from it.
     */
    var mPaintWidth = mDefaultExamplePaintWidth

    override fun getLayoutId(): Int {
        return R.layout.fragment_erase_pic
    }

    /**
     * Casts the host context to CameraActivity on first read and caches it in mCameraView.
     */
    internal val realAct: CameraPageView?
        get() {
            if (mCameraView == null) {
                mCameraView = context as CameraActivity
            }
            return mCameraView
        }

    fun hidePaintIcon() {
        mPaintIconBg!!.visibility = View.INVISIBLE
        mPaintIcon!!.visibility = View.INVISIBLE
    }

    fun showPaintIcon() {
    }



    /**
     * Must run before initView so the seek bar starts at the stored width; 80 is used when nothing
     * is stored.
     */
    private fun initPaintWidth() {
        mPaintWidth = PreferenceManager.getInstance().getInt(SP_PAINT_WIDTH, 80)
    }

    /**
     * Milliseconds the brush preview stays visible after the user lets go of the seek bar.
     */
    var mPaintDismissDuration = 1200

    /**
     * Binds every control, wires the seek bar and click listeners, then starts with undo, clear
     * and translate disabled because nothing is erased yet.
     */
    private fun initView() {
        mEraseViewWrapper = mRootView.findViewById<View>(R.id.fl_erase_pic_eraview_wrapper) as FrameLayout?
        mSeeBarFrame = mRootView.findViewById<View>(R.id.fl_paint_board_wrapper)
        mBottomCoverView = mRootView.findViewById(R.id.fl_erase_pic_bottom_black_cover)
        mPaintControlView = mRootView.findViewById<ImageView>(R.id.fl_erase_pic_status_wrapper)
        mUndo = mRootView.findViewById(R.id.fl_undo_wrapper)
        mUndoIv = mRootView.findViewById(R.id.iv_undo)
        mUndoTv = mRootView.findViewById(R.id.tv_undo)
        mTvTranslate = mRootView.findViewById<TextView>(R.id.tv_erase_trans)
        mTvClearErase = mRootView.findViewById(R.id.fl_clear_erase)
        mTvClearEraseIv = mRootView.findViewById(R.id.iv_clear_erase)
        mTvClearEraseTv = mRootView.findViewById(R.id.tv_clear_erase)
        mIvBackToShowPicFragment = findViewById(R.id.iv_back_to_showpic_fragment)
        mFlTips = findViewById(R.id.fl_erase_pic_tips_wrapper) as FrameLayout?
        mSeekBarWrapper = mRootView.findViewById(R.id.fl_paint_status_wrapper)
        mPaintIcon = mRootView.findViewById<View>(R.id.fl_erase_pic_status_wrapper) as ImageView?
        mPaintExample = mRootView.findViewById<View>(R.id.fl_erase_pic_paint_example) as ImageView?
        mPaintIconBg =
            mRootView.findViewById<View>(R.id.fl_erase_pic_status_wrapper_bg) as ImageView?

        mSeekBar =
            mRootView.findViewById(R.id.erase_seek_bar)
        // With the default width 80 the bar starts at progress 60.
        mSeekBar?.progress = mPaintWidth - PATIN_GAP_WIDTH
        mFakeCover = mRootView.findViewById(R.id.fake_cover)

        mSeekBar?.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Only updates the width and the preview while dragging; the editor receives the new
            // size in onStopTrackingTouch.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mPaintWidth = progress + PATIN_GAP_WIDTH
                // The preview is scaled against the 80-pixel default: progress 20 gives width 40
                // and scale 0.5.
                val scale = 1.0f * mPaintWidth / mDefaultExamplePaintWidth
                mPaintExample?.scaleX = scale
                mPaintExample?.scaleY = scale
                mPaintExample?.visibility = View.VISIBLE
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Reports the chosen width, replaces any pending preview-hide with a new one after
            // mPaintDismissDuration, stores the width and applies it to the editor.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                ErasePicReporter.getInstance().reportEraseCount(mPaintWidth)
                ThreadUtils.removeCallbacks(dismissPaintRunnable)
                ThreadUtils.postDelayed(
                    dismissPaintRunnable,
                    mPaintDismissDuration.toLong()
                )
                PreferenceManager.getInstance()
                    .putInt(SP_PAINT_WIDTH, seekBar.progress + PATIN_GAP_WIDTH)
                mEraseView?.setSize(mPaintWidth)
            }
        })
        mIvBackToShowPicFragment!!.setOnClickListener(this)
        mFakeCover!!.setOnClickListener(this)
        mPaintControlView!!.setOnClickListener(this)
        mPaintIconBg!!.setOnClickListener(this)
        mUndo!!.setOnClickListener(this)
        mBottomCoverView!!.setOnClickListener(this)
        disableTranslateAndErase(true)
    }

    /**
     * Order matters: the presenter must exist before views call into it, the width must be loaded
     * before initView, and parseBundle needs the views bound to size and host the editor.
     */
    override fun createRootViewDone(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        mErasePicPresenter = OcrErasePresenter(this)
        initPaintWidth()
        initView()
        parseBundle()
        if (ScreenUtils.isXiaomi()) {
            mRootView.setBackgroundColor(Color.BLACK)
        }
    }

    /**
     * Called by the presenter when loading ends; brings the controls back but not the paint icon.
     */
    override fun dismissLoadingDialog() {
        realAct!!.dismissLoading()
        realAct?.updateLanBarStatus()
        showButton()
    }

    /**
     * Decodes the picture at the wrapper's current measured size with rotation applied; if
     * decoding returns null no editor is created, and any exception is only printed.
     */
    fun eraseBitmap(data: PicData) {
        try {
            mPicData = data
            val width = mEraseViewWrapper!!.measuredWidth
            val height = mEraseViewWrapper!!.measuredHeight

            val decodeStreamRotated: Bitmap? = BitmapUtils.decodeStreamRotated(
                width,
                height,
                data.path,
                FileBitmapSource.forPath(data.path)
            )

            if (decodeStreamRotated != null) {
                mEraseView = PicEditView(
                    context,
                    decodeStreamRotated,
                    false,
                    PicEditCallback()
                )
                // The gesture listener drives the editor, and the touch detector built from it
                // becomes the editor's default touch handling.
                mTouchGestureListener =
                    PicEditOnTouchGestureListener(mEraseView, TouchGestureCallback())
                // The erase count feeds onEraseCount, which enables or disables the buttons.
                mEraseView?.setEraseCallback(
                    PicEditView.EraseCountCallback { this.onEraseCount(it) })
                mEraseView?.setPositionCallback(PicEditView.PositionCallback { this.onShowTop(it) })
                val touchDetector = ConfiguredTouchDetector(SogouApplication.getInstance(), mTouchGestureListener)
                mEraseView?.setDefaultTouchDetector(touchDetector)
                // Clears any previous editor so the wrapper holds only the new one.
                mEraseViewWrapper?.removeAllViews()
                mEraseViewWrapper?.addView(mEraseView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // The editor starts with the current brush width and may be zoomed between 1x and
                // 4x.
                mEraseView?.setSize(mPaintWidth)
                mEraseView?.setPicEditMinScale(1.0f)
                mEraseView?.setPicEditMaxScale(4.0f)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the controls while a translation runs; showButton brings them back except the paint
     * icon.
     */
    private fun hideButton() {
        mTvTranslate!!.visibility = View.GONE
        mTvClearErase!!.visibility = View.GONE
        mIvBackToShowPicFragment!!.visibility = View.GONE
        mUndo?.visibility = View.GONE
        mSeeBarFrame?.visibility = View.INVISIBLE
        hidePaintIcon()
    }

    private var mShowTop: Boolean = false

    /** 处理返回事件 */
    fun onBackPress(): Boolean {
        back()
        // Always reports the back press as handled after leaving the page.
        return true
    }

    private var mPicData: PicData? = null

    /**
     * Valid only after a non-empty result has set mErasePicId; reading it before that fails the !!
     * check.
     */
    val eraseTranslatePictureId: String
        get() = mErasePicId!!

    /**
     * Hands the presenter the selected area as a bitmap, or null when there is no editor.
     */
    override fun getErasedBitmap(): Bitmap? {
        return mEraseView?.saveSelectAera()
    }

    /**
     * Returns null until createRootViewDone has built the presenter.
     */
    override fun getPresenter(): BasePresenter? {
        return if (this::mErasePicPresenter.isInitialized) {
            mErasePicPresenter
        } else {
            null
        }
    }

    override fun onClick(v: View) {
        // Disabled buttons have isClickable false, so taps on them are ignored here.
        if (!v.isClickable) {
            return
        }
        when (v.id) {
            R.id.fl_erase_pic_bottom_black_cover -> {
                dimissDragView()
                return
            }
            R.id.fl_erase_pic_status_wrapper -> {
                ErasePicReporter.getInstance().reportEraseClose()
                return
            }
            R.id.iv_back_to_showpic_fragment -> {
                back()
                return
            }
            // After an undo, a false return from undo() disables undo, clear and translate.
            R.id.fl_undo_wrapper -> {
                dimissDragView()
                ErasePicReporter.getInstance().reportEraseEnter()
                //点击撤销图标
                if (!mEraseView!!.undo()) {
                    disableTranslateAndErase(false)
                }
                return
            }
            R.id.tv_erase_trans -> {
                dimissDragView()
                translateErasedArea()
                return
            }
            // Clears every erase mark; the editor's erase-count callback then decides the button
            // state.
            R.id.fl_clear_erase -> {
                dimissDragView()
                ErasePicReporter.getInstance().reportBlurClear()
                mEraseView!!.clear()
                return
            }
            // Only reports the tap; this branch falls through without returning, which has the
            // same effect.
            R.id.fake_cover -> {
                ErasePicReporter.getInstance().reportEraseOpen()
            }
        }
    }

    private fun resetEraseView() {
        mEraseView?.clear()
    }

    /**
     * Stops any running request so the presenter does not call back into a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelRequest()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Removes the pending toast callback, which is NoOpRunnable.
     */
    override fun onDetach() {
        super.onDetach()
        ThreadUtils.removeCallbacks(dismissToastRunnable)
    }

    /**
     * Stops voice playback when the page is paused.
     */
    override fun onPause() {
        super.onPause()
        VoiceManager.getInstance().stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guide shows only while ERASE_GUIDE_FLAG is still false.
        if (!PreferenceManager.getInstance().getBoolean("ERASE_GUIDE_FLAG", false)) {
            doGuideVisible()
        }
        // Clears the feedback image path until SaveBitmapRunnable stores the new one.
        realAct?.setFeedBackErasePicturePath(null)
    }

    /**
     * Shows the words in a bottom dialog tied to this fragment's lifecycle and reports the
     * translation.
     */
    fun showBottomResultDialog(
        list: List<WordBean>,
        onDismissListener: DialogInterface.OnDismissListener
    ) {
        val activity = activity ?: return
        // A finishing or destroyed activity cannot host a dialog, so nothing is shown.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // Falls back to en to zh-CHS when the host gives no languages.
        val sourceLan = realAct?.fromLanguage ?: "en"
        val targetLan = realAct?.toLanguage ?: "zh-CHS"
        val dialog =
            EraseResultBottomDialog(activity, R.style.transparent_dialog, list, sourceLan, targetLan)
        // The dialog observes this fragment's lifecycle.
        lifecycle.addObserver(dialog)
        dialog.setOnDismissListener(onDismissListener)
        dialog.bottomPaddingEnable(SystemUtils.hasNavigationBar(activity))
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        dialog.show()

        // After 1000 ms ResultWindowAnimRunnable sets the slide style, so it applies to later
        // window transitions, not to the show already running.
        ThreadUtils.postDelayed(ResultWindowAnimRunnable(dialog, this, list, onDismissListener), 1000)
        isResultDialogShowing = true
        // Source texts are joined with *** for the report: texts a and b become a***b; languages
        // are taken from the first word.
        if (list.isNotEmpty()) {
            val sb = StringBuilder()
            for (i in list.indices) {
                sb.append(list[i].originalText)
                if (i < list.size - 1) {
                    sb.append("***")
                }
            }
            CameraReporter.getInstance().reportResultTranslate(
                list[0].fromLanguage,
                list[0].toLanguage,
                sb.toString()
            )
        }
    }

    /**
     * Error codes from the presenter: 1 is a decoding error, 2, 3 and 7 a server error, 6 a
     * network error, 9 no text found, 10 a timeout, 8 a cancel; other codes only restore the
     * controls.
     */
    override fun showError(error: Int) {
        // Returns when the activity is null or destroyed, since != false also catches null.
        if (mActivity?.isDestroyed != false) {
            return
        }
        showButton()
        showPaintIcon()
        realAct!!.dismissLoading()
        realAct?.updateLanBarStatus()
        when (error) {
            1 -> errorResolveBitmap()
            2, 3, 7 -> showServerError()
            6 ->
                //网络错误
                showNoNet()
            9 ->
                //未检测到文字
                showNoContent()
            10 ->
                //超时
                errorTimeOut()
            8 ->
                //用户主动取消
                cancelByUser()
            else -> {
            }
        }
        switchBackToMenuStrategy()
    }

    private fun showNoContent() {
        showButton()
        showPaintIcon()
        showErrorDialog("未检测到文字", "请对准文字重新涂抹", "重新涂抹") { resetEraseView() }
    }

    private fun showNoNet() {
        showButton()
        showPaintIcon()
        showErrorDialog("网络错误，请联网后使用", "", "确定")
    }

    override fun showLoadingDialog() {
        realAct!!.showLoading()
    }

    /**
     * Ends loading and disables the buttons, then either shows an error for an empty result or
     * opens the result dialog.
     */
    override fun showResultWindow(listResultBean: List<WordBean>?) {
        // Runs before the context check, so the sample is hidden even when the fragment has no
        // context.
        realAct?.hideSample(true)
        if (context == null) {
            return
        }
        realAct!!.dismissLoading()
        realAct?.updateLanBarStatus()
        showButton()
        disableTranslateAndErase(false)
        // An empty or null result gets an error dialog and a cleared editor, unless the presenter
        // was stopped, in which case nothing is shown.
        if (listResultBean == null || listResultBean.size == 0) {
            if (!mErasePicPresenter.isStopped()) {
                showErrorDialog("未检测到文字", "请对准文字进行涂抹")
                resetEraseView()
                showPaintIcon()
            }
        } else if (listResultBean.isNotEmpty()) {
            // Undo and clear come back while the dialog is open; translate returns only when it is
            // dismissed.
            enableErase(false)
            showBottomResultDialog(listResultBean, DialogInterface.OnDismissListener {
                enableTranslateAndErase(false)
                isResultDialogShowing = false
            })
        }
        // Keeps the first word's id for eraseTranslatePictureId.
        if (listResultBean != null && listResultBean.isNotEmpty()) {
            mErasePicId = listResultBean[0].id
        }

        switchBackToMenuStrategy()
    }

    /**
     * Variant whose back press finishes the whole activity rather than just closing the dialog;
     * confirm does nothing.
     */
    private fun showErrorDialog(title: String, content: String) {
        if (mActivity?.isDestroyed != false) {
            return
        }
        val dialog = CommonDialogFragment.newInstance(activity, title, content, "重新涂抹")!!
        dialog.setOnConfirmListener(EmptyConfirmListener)
        // Back here finishes the activity, unlike the other variant, which only dismisses.
        dialog.setOnBackListener(object : CommonDialogFragment.BackPressListener {
            override fun onBack() {
                mActivity?.finish()
            }
        })
        dialog.show(childFragmentManager, "dialog_tag")
    }

    /**
     * Resets the controls first so the page is usable even when no dialog can be shown.
     */
    private fun showErrorDialog(
        title: String, content: String, confirm: String,
        confirmFun: (() -> Unit)? = null
    ) {
        showButton()
        showPaintIcon()
        switchBackToMenuStrategy()

        // A dialog is skipped when the fragment is hidden, detached or not added.
        if (isHidden || isDetached || !isAdded) {
            return
        }
        val fm = childFragmentManager
        // Showing a DialogFragment after the state is saved throws, so the dialog is skipped
        // instead.
        if (fm.isStateSaved()) {
            return
        }
        // A stopped request means the user left or cancelled, so no error is shown.
        if (mErasePicPresenter.isStopped()) {
            return
        }
        val act = activity ?: return
        val dialog = CommonDialogFragment.newInstance(act, title, content, confirm)!!
        // Confirm dismisses and runs confirmFun (for example resetEraseView); back only dismisses.
        dialog.setOnConfirmListener(ConfirmListener(confirmFun))
        dialog.setOnBackListener(BackDismissListener(dialog))
        dialog.show(childFragmentManager, "dialog_tag")
    }

    /**
     * Stops the presenter; onDestroy calls this, and it needs mErasePicPresenter to be
     * initialised.
     */
    fun cancelRequest() {
        mErasePicPresenter.stop()
        showPaintIcon()
    }

    /**
     * Hides the brush preview; onStopTrackingTouch reschedules it on each release.
     */
    var dismissPaintRunnable: Runnable = object : Runnable {
        override fun run() {
            mPaintExample?.visibility = View.GONE
        }
    }

    var dismissToastRunnable: Runnable = NoOpRunnable

    private fun setHideAnimation(view: View?, duration: Long) {
        if (view == null || duration < 0) {
            return
        }
        val mHiddenAction = AlphaAnimation(1.0f, 0.0f)
        mHiddenAction.duration = duration
        mHiddenAction.fillAfter = true
        view.startAnimation(mHiddenAction)
    }

    /**
     * Reads the message from resources, so it requires a non-null context.
     */
    private fun showServerError() {
        showButton()
        showPaintIcon()
        val context = context!!
        val message = context.resources.getString(R.string.service_unavailable)
        showErrorDialog("", message, "确定")
        switchBackToMenuStrategy()
    }

    private fun showButton() {
        mTvTranslate!!.visibility = View.VISIBLE
        mTvClearErase!!.visibility = View.VISIBLE
        mIvBackToShowPicFragment!!.visibility = View.VISIBLE
        mUndo?.visibility = View.VISIBLE
        mSeeBarFrame?.visibility = View.VISIBLE
    }

    /**
     * Calls selectType on the engine only while the host is in menu mode; it reads the cached
     * mCameraView, so before realAct is first read it does nothing.
     */
    private fun switchBackToMenuStrategy() {
        if (mCameraView?.isMenu == true) {
            OnlineEngine.getInstance().selectType(1002)
        }
    }

    /**
     * The translation request and the saved feedback image both use the same bitmap taken from the
     * editor.
     */
    private fun translateErasedArea() {
        // Menu mode always uses en to zh-CHS; otherwise the activity's chosen languages are used.
        val from = if (mCameraView?.isMenu == true) {
            "en"
        } else {
            realAct!!.fromLanguage
        }
        val to = if (mCameraView?.isMenu == true) {
            "zh-CHS"
        } else {
            realAct!!.toLanguage
        }
        // The report is sent before checking for a bitmap, so it also counts taps that start
        // nothing.
        ErasePicReporter.getInstance().reportEraseTranslate(from ?: "", to ?: "", source)
        // Without an editor or area there is nothing to send, and the controls stay visible.
        val saveBitmap = mEraseView?.saveSelectAera() ?: return
        hideButton()
        mEraseView?.let {
            // The editor's measured size goes with the bitmap to the presenter.
            mErasePicPresenter.startErase(saveBitmap, from, to, it.measuredWidth, it.measuredHeight)
        }
        // Saving runs off the main thread; SaveBitmapRunnable sets the feedback path and recycles
        // the bitmap afterwards.
        BackgroundExecutor.getInstance().execute(SaveBitmapRunnable(saveBitmap, this, from, to))
    }

    /**
     * Stores the flag from the editor's position callback.
     */
    private fun onShowTop(showTop: Boolean) {
        mShowTop = showTop
    }

    /**
     * A count of 0 disables undo, clear and translate; any other count enables all three.
     */
    private fun onEraseCount(count: Int) {
        if (count == 0) {
            disableTranslateAndErase(true)
        } else {
            enableTranslateAndErase(true)
        }
    }


    /**
     * Without arguments nothing is loaded and source keeps SOURCE_SHOW_PICTURE.
     */
    private fun parseBundle() {
        arguments?.let {
            // Assumes the arguments hold a PicData under BUNDLE_BITMAP_DATA; the cast fails
            // otherwise.
            val bitmapData = it.getParcelable<Parcelable>(BUNDLE_BITMAP_DATA) as PicData
            eraseBitmap(bitmapData)
            // Set after the bitmap is loaded; a missing key reads as 0.
            source = it.getInt(KEY_SOURCE)
        }
    }

}
