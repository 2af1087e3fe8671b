/*
 * Shows the result of a camera translation and lets the user act on it. The picture and the
 * language pair arrive in the fragment arguments. ShowPicPresenter loads and translates the
 * picture, then calls back through the CameraResultView methods: showOriginalBitmap,
 * showResolveData, or one of the error and dialog methods. The fragment keeps the original and
 * translated bitmaps, and tapping the image swaps between them. It composes share images, saves
 * history, and opens the contrast, erase, word-click and menu-preview screens. Every exit path
 * goes through backToTakePic, which resets the per-picture state. mShowPicPresenter and
 * mShareBitmapProducer are created in createRootViewDone, and most methods need them to exist
 * already.
 */
package com.evrovan.translator.cameratranslate.fragment

import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseFragment
import com.evrovan.baseui.widgets.TouchScaleImageView
import com.evrovan.baseui.widgets.dlg.AlertDialogWithCheckbox
import com.evrovan.baseui.widgets.dlg.CommonAlertDialog
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.cameratranslate.activity.CameraActivity
import com.evrovan.translator.cameratranslate.activity.ContrastSentenceActivity
import com.evrovan.translator.cameratranslate.data.bean.PicData
import com.evrovan.translator.cameratranslate.history.data.CameraTranslateHistoryBean
import com.evrovan.translator.cameratranslate.view.ClickRectImageView
import com.evrovan.translator.cameratranslate.view.DragLayout
import com.evrovan.translator.cameratranslate.view.FingerView
import com.evrovan.translator.cameratranslate.view.MenuView
import com.evrovan.translator.cameratranslate.wordclick.WordClickFragment
import com.evrovan.translator.menu.activity.MenuAlbumActivity
import com.evrovan.translator.texttranslate.data.bean.WordBean
import app.util2.ScreenUtils
import ocr.translate.Logger2
import folder.cache.PreferenceManager
import app.ui.BasePresenter
import app.ui.ClickThrottle
import app.ui.BezierUtils
import camera.translate.ui.CameraPageView
import app.camera.result.CameraResultView
import app.camera.result.ShowPicPresenter
import app.report.photo.PhotoTranslateReporter
import app.report.photo.CameraReporter
import app.report5.RequestReporter
import app.camera.history.dao.HistoryDao
import camera.image.ImageRepository
import app.takepic.menu.MenuState as MenuStateHolder
import app.takepic.image.ShareImageComposer
import app.display.SystemUtils
import app.dict.popup.SearchEventReporter
import app.stats2.UmengDataReporter
import app.translate.share.WordCache
import app.translate.share.ShareController
import app.language.picker.LanguageSupport

class ShowPicFragment : BaseFragment(), CameraResultView, View.OnClickListener,
    ClickRectImageView.RectClickListener {


    /**
     * Created lazily and shared by showRetryDialog and showCheckboxDialog; a new callback and text
     * are applied only while it is not already showing.
     */
    private var checkboxDialog: AlertDialogWithCheckbox? = null

    /**
     * True from a drag start on an unzoomed image until onDragEnd; while set, onClick ignores
     * every tap so a drag cannot also trigger a button.
     */
    private var isDragging = false
    /**
     * Legacy alert built lazily in showDialog and dismissed in onDestroy if still showing.
     */
    private var dialog: CommonAlertDialog? = null
    /**
     * Cache filled by getRealAct; isMenu and showWordClick read it directly, so they see null
     * until getRealAct has run at least once.
     */
    private var mCameraView: CameraPageView? = null
    /**
     * Measured size of mIvPic, stays 0 until the first post in startResolve; passed to every
     * loadPicture call and copied into PicData for the contrast page.
     */
    private var mIvPicWidth: Int = 0
    private var mIvPicHeight: Int = 0
    private var mIvPic: ClickRectImageView? = null//照片
    private var mIvShowPicBack: ImageView? = null
    private var mTvShowPicText: View? = null//识别原文、翻译原文
    private var mTvErasePicture: View? = null//擦除文字的按钮
    private var mTvSharePicture: View? = null//分享图片
    var mOriginalBitmap: Bitmap? = null//原始图片
    var mTranslateBitmap: Bitmap? = null//翻译结果图片
    /**
     * Tracks which bitmap mIvPic currently shows; set true by showResolveData, and onRectClick
     * ignores taps unless it is true.
     */
    private var mIsTranslateBitmap = false//现在显示翻译结果图片
    private var mIvBlueBkg: ImageView? = null
    /**
     * switchOriginalOrTranslateBitmap swaps the image only when this is true; every error path and
     * backToTakePic clear it.
     */
    private var mIsSuccessTranslate = false//是否翻译成功
    private var mContentResolver: ContentResolver? = null
    private lateinit var mShowPicPresenter: ShowPicPresenter//presenter
    private var mShareBitmapProducer: ShareImageComposer? = null
    private var mFromLan = ""
    private var mToLan = ""
    private var mPicData: PicData? = null//pic bundle
    private var mDragLayout: DragLayout? = null
    private var mClMenu: MenuView? = null
    private var mFingerView: FingerView? = null
    var resumeTime: Long = 0
    /**
     * Id of the first WordBean of the latest result, "" when the result was empty or the page was
     * closed; the getter maps null to "".
     */
    private var mCurrentTranslatedPictureId: String? = ""
    fun getTranslatePictureId(): String {
        return mCurrentTranslatedPictureId ?: ""
    }

    /**
     * Released in onDetach; its isShowing2 and startTime are read in onStop and onResume to time
     * how long the share dialog stays open.
     */
    private val shareManager: ShareController = ShareController()

    /**
     * Width for each of the two bottom buttons when the word-click button is hidden; the 94dp
     * value below is used when three buttons share the row.
     */
    private val mShowPicButtonWidthTwo = SystemUtils.dpToPx(
        SogouApplication.getApplication(),
        150f
    )
    private val mShowPicButtonWidthThree = SystemUtils.dpToPx(
        SogouApplication.getApplication(),
        94f
    )

    /**
     * Created on the first rect click and reused afterwards; cancelShowMenu and onDestroyView
     * dismiss it and set it to null, and while it shows the finger hint is not added.
     */
    private var mMenuPreviewDialog: MenuPreviewDialogFragment? = null
    private var mMenuTransReporter: RequestReporter? = null
    /**
     * Lets the host react to the swipe-to-close gesture: onDragStart when a drag begins on an
     * unzoomed image, onDragFinish with DragLayout's isActionOne flag.
     */
    public interface ShowPicListener {
        fun onDragStart()
        fun onDragFinish(isDragFinish: Boolean)
    }

    /**
     * Set only by newInstance and not stored in the arguments, so it exists only on the instance
     * that factory built.
     */
    private var showPicListener: ShowPicListener? = null


    companion object {
        const val TAG = "ShowPicFragment"

        //bundle
        const val BUNDLE_PIC_DATA = "bundle_pic_path"
        const val BUNDLE_PIC_FROMLAN = "bundle_pic_fromlan"
        const val BUNDLE_PIC_TOLAN = "bundle_pic_tolan"

        const val DIALOG_TAG = "dialog_tag"

        /**
         * Puts the picture and both language codes into the arguments, which parseBundle reads
         * back in createRootViewDone.
         */
        fun newInstance(
            pictureInfo: PicData,
            fromLan: String,
            toLan: String,
            showPicListener: ShowPicListener?
        ): ShowPicFragment {
            val fragment = ShowPicFragment()
            val args = Bundle()
            args.putParcelable(BUNDLE_PIC_DATA, pictureInfo)
            args.putString(BUNDLE_PIC_FROMLAN, fromLan)
            args.putString(BUNDLE_PIC_TOLAN, toLan)
            fragment.arguments = args
            fragment.showPicListener = showPicListener
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_showpic
    }

    override fun createRootViewDone(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        // Needs a non-null container; the resolver comes from the container's context.
        mContentResolver = container!!.context.contentResolver
        // The presenter must exist before startResolve below, and getPresenter reports null until
        // this line has run.
        mShowPicPresenter = ShowPicPresenter(this)
        parseBundle()
        mShareBitmapProducer =
            ShareImageComposer(SogouApplication.getAppInstance())
        initView()
        // With no PicData in the arguments nothing loads until a caller invokes startResolve
        // itself.
        if (mPicData != null) startResolve(mPicData!!, mFromLan, mToLan)

        // The ScreenUtils device check decides whether the root gets a black background.
        if (ScreenUtils.isXiaomi()) {
            mRootView.setBackgroundColor(Color.BLACK)
        }
    }


    /**
     * For exit animations other than the slide-to-right one, the end of the animation clears the
     * image and recycles both bitmaps. If loading fails, for example because nextAnim is 0 and no
     * resource exists, the exception is swallowed and null means no animation.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        try {
            val animation = AnimationUtils.loadAnimation(activity, nextAnim)
            if (!enter && nextAnim != R.anim.anim_translate_to_right_out) {
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation?) {//动画完成
                        hidePicAndIcon()
                        recycleBitmap()
                    }

                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationRepeat(animation: Animation?) {}
                })
            }
            return animation
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Guards against calls made before createRootViewDone has initialised the lateinit presenter.
     */
    override fun getPresenter(): BasePresenter? {
        return if (this::mShowPicPresenter.isInitialized) {
            mShowPicPresenter
        } else {
            null
        }
    }

    /**
     * Missing language strings become "" so later comparisons never see null; mPicData stays null
     * if absent.
     */
    private fun parseBundle() {
        val bundle = arguments
        if (bundle != null) {
            mPicData = bundle.getParcelable(BUNDLE_PIC_DATA)
            mFromLan = bundle.getString(BUNDLE_PIC_FROMLAN) ?: ""
            mToLan = bundle.getString(BUNDLE_PIC_TOLAN) ?: ""
        }
    }

    private fun initView() {
        mDragLayout = mRootView.findViewById<View>(R.id.translate_drag_layout) as DragLayout
        mDragLayout?.setDragListener(object : DragLayout.DragListener {

            // The side effects run only when the image is missing or not zoomed, and the return
            // value is true exactly when it is zoomed; DragLayout decides what that return means.
            override fun onDragStart(old: View?): Boolean {
                if (mIvPic == null || !mIvPic!!.isScaled()) {
                    isDragging = true
                    showPicListener?.onDragStart()
                    hideFingerView()
                }
                return mIvPic != null && mIvPic!!.isScaled()
            }

            override fun onDragEnd(
                isActionOne: Boolean,
                mLastDraggedChildView: View?
            ) {
                isDragging = false
                showPicListener?.onDragFinish(isActionOne)
                // Only a drag that ends with isActionOne closes the result page and logs the
                // swipe-back event.
                if (isActionOne) {
                    PhotoTranslateReporter.getInstance().reportResultSwipeBack()
                    backToTakePic()
                }

            }

        })
        mIvPic = mRootView.findViewById<View>(R.id.iv_show_pic) as ClickRectImageView
        mIvPic?.setRectListener(this)
        mIvPic?.setScaleCallback(object : TouchScaleImageView.ScaleCallback {
            override fun onScaleStart() {
                hideFingerView()
            }

            override fun onScaleEnd() {
                CameraReporter.getInstance().reportPageTap()
            }

        })
        mIvPic?.setOnClickListener(this)
        mTvShowPicText = mRootView.findViewById(R.id.tv_show_pic_text)
        // The back button lives in the activity layout, not in this fragment's root, and the
        // non-null assertion below requires the activity to contain it.
        mIvShowPicBack = activity?.findViewById(R.id.titleback_contr)
        mTvErasePicture = mRootView.findViewById(R.id.tv_erase_picture)
        mTvSharePicture = mRootView.findViewById(R.id.iv_share_picture)
        mIvBlueBkg = mRootView.findViewById(R.id.iv_blue_background)
        mClMenu = mRootView.findViewById(R.id.menu_view)
        mIvShowPicBack!!.setOnClickListener(this)
        mTvShowPicText!!.setOnClickListener(this)
        mTvErasePicture!!.setOnClickListener(this)
        mTvSharePicture!!.setOnClickListener(this)
        mMenuTransReporter = RequestReporter()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The word-click button is wired here because this runs after the root view exists, so
        // requireView cannot throw.
        val wordClick = requireView().findViewById<LinearLayout?>(R.id.llWordClick)
        wordClick?.setOnClickListener(this)
    }

    /**
     * Three buttons show when the source is "en" or "auto" and the target is "zh-CHS". For
     * example, auto to zh-CHS makes the word-click frame visible and the text and erase buttons
     * 94dp wide. Any other pair hides the frame and sets both to 150dp.
     */
    private fun adjustBottomButton() {
        val isThree =
            (getRealAct()?.fromLanguage == "en" || getRealAct()?.fromLanguage == "auto") && getRealAct()?.toLanguage == "zh-CHS"
        val fl = requireView().findViewById<FrameLayout?>(R.id.flBottomWordClick)
        fl?.visibility = if (isThree) View.VISIBLE else View.GONE
        val width = (if (isThree) mShowPicButtonWidthThree else mShowPicButtonWidthTwo)
        val lp = mTvShowPicText?.layoutParams as? FrameLayout.LayoutParams?
        if (lp != null) {
            lp.width = width
            mTvShowPicText?.layoutParams = lp
        }

        val lp1 = mTvErasePicture?.layoutParams as? FrameLayout.LayoutParams?
        if (lp1 != null) {
            lp1.width = width
            mTvErasePicture?.layoutParams = lp1
        }

    }

    /**
     * Adds to the existing bottom margin rather than replacing it, so two calls with 20 shift the
     * view up by 40.
     */
    private fun adjustBottomIconHeight(view: View, height: Int) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin += height
        view.layoutParams = params
    }


    /**
     * Acts only after an original bitmap has loaded; it reuses the measured view size and needs
     * mPicData to be non-null.
     */
    fun changeLan(fromLan: String, toLan: String) {
        if (mOriginalBitmap != null) {
            hidePicAndIcon()
            mFromLan = fromLan
            mToLan = toLan
            mShowPicPresenter.loadPicture(mPicData!!, fromLan, toLan, mIvPicWidth, mIvPicHeight)
        }
    }

    /**
     * 关闭结果页
     */
    private fun backToTakePic() {
        // Resets all per-picture state so the next picture starts clean: preview dialog, host
        // fragment, success flag, zoom, word beans, share cache and picture id. The bitmaps
        // themselves are not recycled here.
        cancelShowMenu()
        getRealAct()?.showTakePicFragment()
        mIsSuccessTranslate = false
        mIvPic?.resetStatus()
        hideFingerView()
        mShowPicPresenter.clearWordBeans()
        // The composer is created in createRootViewDone, so this assertion holds after that point.
        mShareBitmapProducer!!.releaseCache()
        mCurrentTranslatedPictureId = ""
    }

    private fun cancelShowMenu() {
        if (mMenuPreviewDialog != null) {
            mMenuPreviewDialog!!.dismissAllowingStateLoss()
            mMenuPreviewDialog = null
        }
        hideFingerView()
    }

    override fun onDetach() {
        super.onDetach()
        // The share controller outlives onDestroy and is released only when the fragment leaves
        // its activity.
        shareManager.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the composer, stops any pending presenter work, then recycles both bitmaps so
        // none stays in memory after destruction.
        mShareBitmapProducer!!.release()
        cancelRequest()
        recycleBitmap()
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
    }

    override fun onDestroyView() {
        // Dismisses with state loss allowed because the view is already going away; the field is
        // nulled so onRectClick builds a fresh dialog next time.
        if (mMenuPreviewDialog != null) {
            mMenuPreviewDialog!!.dismissAllowingStateLoss()
            mMenuPreviewDialog = null
        }
        hideFingerView()
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Taps that arrive during a swipe-to-close drag are dropped.
        if (isDragging) return
        when (v?.id) {
            R.id.tv_show_pic_text -> {
                showBitmapText()
                // In menu mode the finger hint is removed once the user taps something else.
                if (isMenu) {
                    hideFingerView()
                }
            }

            R.id.titleback_contr -> {
                PhotoTranslateReporter.getInstance().reportResultTopLeftBack()
                doBack()
            }

            R.id.tv_erase_picture -> {
                UmengDataReporter.INSTANCE.reportCameraErase()
                // Opens the erase screen on the same picture data; the 2 is passed through as
                // given.
                getRealAct()!!.showErasePicFragment(mPicData, 2)
            }

            R.id.iv_share_picture -> {
                UmengDataReporter.INSTANCE.reportCameraExport()
                // The blue background is hidden only when the share flow reports that it has
                // finished.
                shareManager.showShareDialog(
                    getShareBitmap(),
                    getRealAct() as CameraActivity?,
                    1,
                    true,
                    object : ShareController.ShareCallback {
                        override fun onFinished() {
                            mIvBlueBkg?.visibility = View.GONE
                        }

                    })
                PhotoTranslateReporter.getInstance().reportResultExport(1)
            }

            R.id.iv_show_pic -> {
                // Each tap on the image asks for the opposite bitmap; the switch succeeds only
                // after a successful translation.
                switchOriginalOrTranslateBitmap(!mIsTranslateBitmap)
                if (isMenu) {
                    hideFingerView()
                }
            }

            R.id.llWordClick -> {
                showWordClick()
            }

        }
    }

    /**
     * Same share flow as the share button, for callers outside this fragment.
     */
    fun toShare() {
        UmengDataReporter.INSTANCE.reportCameraExport()
        shareManager.showShareDialog(
            getShareBitmap(),
            getRealAct() as CameraActivity?,
            1,
            true,
            object : ShareController.ShareCallback {
                override fun onFinished() {
                    mIvBlueBkg?.visibility = View.GONE
                }

            })
        PhotoTranslateReporter.getInstance().reportResultExport(1)
    }

    /**
     * Always consumes the back press and returns to the capture page instead of letting the
     * activity handle it.
     */
    override fun onBackPress(): Boolean {
        doBack()
        return true
    }

    private fun doBack() {
        PhotoTranslateReporter.getInstance().reportResultBackClick(1)
        backToTakePic()
        if (isMenu) {
            hideFingerView()
        }
    }

    /**
     * Returns null when either bitmap is missing or recycled. Otherwise it returns two composed
     * images: original plus translation, and the translation alone. In menu mode with a non-empty
     * list, both carry a prefix built from the list size. Any exception or OutOfMemoryError also
     * yields null, so callers must handle null.
     */
    override fun getShareBitmap(): Array<Bitmap>? {
        hideFingerView()
        if (mTranslateBitmap == null ||
            mTranslateBitmap!!.isRecycled || mOriginalBitmap == null ||
            mOriginalBitmap!!.isRecycled
        ) {
            return null
        }
        var preMsg = ""
        if (isMenu) {
            val originalList =
                mIvPic!!.originalDataList
            if (originalList != null && originalList.isNotEmpty()) {
                preMsg = "找到" + originalList.size + "张菜品参考照片 "
            }
        }
        return try {
            arrayOf(
                mShareBitmapProducer!!.compose(
                    mOriginalBitmap,
                    mTranslateBitmap,
                    preMsg,
                    !TextUtils.isEmpty(preMsg)
                ),
                mShareBitmapProducer!!.compose(mTranslateBitmap, null, preMsg, !TextUtils.isEmpty(preMsg))
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (oome: OutOfMemoryError) {
            oome.printStackTrace()
            null
        }
    }

    /**
     * Sums the lengths of the original texts whose fromLanguage equals the current target language
     * and compares that with the total length. Example: target "en", beans "hello world" (11
     * chars, en) and "你好" (2 chars, zh): 11 > 13 × 0.8 = 10.4, so the result is true. Beans with
     * empty text are skipped; an empty list returns false.
     */
    fun checkNeedShowLanGudie(list: List<WordBean>): Boolean {
        if (list.isEmpty()) {
            return false
        }
        var sourceLanLength = 0f
        var totalLength = 0f
        val toLan = getRealAct()?.toLanguage ?: ""
        // The ratio comes from preferences, with 0.8 as the default.
        val changePercent = PreferenceManager.getInstance()
            .getFloat(
                "LAN_CHANGE_PERCENT",
                0.8f
            )
        for (item in list) {
            if (!TextUtils.isEmpty(item.originalText)) {
                Log.e(
                    "checkNeedShowLanGudie",
                    " item from:" + item.fromLanguage + "," + item.toLanguage + "act:" + getRealAct()?.fromLanguage + "," + getRealAct()?.toLanguage
                )
                if (item.fromLanguage.equals(toLan)) {
                    sourceLanLength += item.originalText.length.toFloat()
                }
                totalLength += item.originalText.length.toFloat()
            }
        }
        if (sourceLanLength > totalLength * changePercent) {
            return true
        }
        return false
    }

    /**
     * Returns the state after the call. If no translation has succeeded, the flag stays unchanged
     * and only the report fires. Bitmaps that are recycled are not set, but the flag still flips.
     */
    override fun switchOriginalOrTranslateBitmap(isTranslate: Boolean): Boolean {
        hideFingerView()
        if (isTranslate != mIsTranslateBitmap) {
            if (mIsSuccessTranslate) {
                mIsTranslateBitmap = isTranslate
                if (!isTranslate) {
                    if (mOriginalBitmap != null && !mOriginalBitmap!!.isRecycled) {
                        mIvPic?.setImageBitmap(mOriginalBitmap)
                    }
                } else {
                    if (mTranslateBitmap != null && !mTranslateBitmap!!.isRecycled) {
                        mIvPic?.setImageBitmap(mTranslateBitmap)
                    }
                }
            }
            CameraReporter.getInstance().reportOcrTabTap()
        }
        return mIsTranslateBitmap
    }

    val viewContext: Context?
        get(
        ) = context

    /**
     * 隐藏图片和返回图标
     */
    private fun hidePicAndIcon() {
        // Only the translated bitmap is recycled and nulled; the original is kept so changeLan,
        // which checks mOriginalBitmap, can still reload. requireView throwing after the view is
        // gone is caught below.
        try {
            mIvPic?.setImageBitmap(null)
            if (mTranslateBitmap != null) {
                if (!mTranslateBitmap!!.isRecycled) {
                    mTranslateBitmap?.recycle()
                    mTranslateBitmap = null
                }
            }
            mTvShowPicText?.visibility = View.GONE
            mIvShowPicBack?.visibility = View.GONE
            mTvErasePicture?.visibility = View.GONE
            mTvSharePicture?.visibility = View.GONE
            val wordClick = requireView().findViewById<LinearLayout?>(R.id.llWordClick)
            wordClick?.visibility = View.GONE
        } catch (e: Exception) {
            Logger2.logError("hidePicAndIcon catch exception:$e")
        }
    }

    /**
     * When fromEntry is 3 a black background is requested; every other entry gets none.
     */
    override fun showOriginalBitmap(bitmap: Bitmap) {
        if (mPicData!!.fromEntry == 3) {
            mIvPic?.needBlackBg(true)
        } else {
            mIvPic?.needBlackBg(false)
        }
        mIvPic?.setImageBitmap(bitmap)
        mOriginalBitmap = bitmap
    }

    override fun cancelRequest() {
        mShowPicPresenter.releaseResources()
    }

    override fun dismissLoadingDialog() {
        getRealAct()!!.dismissLoading()
    }


    /**
     * Main success callback. It marks success and translated mode, shows the translated bitmap
     * with its word rectangles, and caches the words. It drops the share cache because the bitmap
     * has changed, shows the action buttons, sets up the menu view and optionally saves history.
     * Then it adjusts the bottom buttons, records the picture id, may adopt the result's target
     * language and may show the language guide.
     */
    override fun showResolveData(bitmap: Bitmap, list: List<WordBean>, isOnline: Boolean) {
        getRealAct()?.hideSample(true)
        mIsSuccessTranslate = true
        mIsTranslateBitmap = true
        getRealAct()?.dismissLoading()
        getRealAct()?.showBack()
        getRealAct()?.updateLanBarStatus()
        mIvPic?.setBitmapInfo(list, bitmap)
        mTranslateBitmap = bitmap
        WordCache.setWordList(list)
        // Composed share images belong to the previous bitmap, so they must not be reused.
        mShareBitmapProducer?.releaseCache()
        mTvShowPicText?.visibility = View.VISIBLE
        mIvShowPicBack?.visibility = View.VISIBLE
        mTvErasePicture?.visibility = View.VISIBLE
        mTvSharePicture?.visibility = View.VISIBLE
        val wordClick = requireView().findViewById<LinearLayout?>(R.id.llWordClick)
        wordClick?.visibility = View.VISIBLE
        needShowMenuWindow()
        //保存历史记录
        val recordHistory = PreferenceManager.getInstance()
            .getBoolean("RECORD_CAMERA_HISTORY", true)
        if (recordHistory) {
            // History stores how many menu entries were found, and 0 outside menu mode.
            val menuItemSize = if (isMenu) mIvPic?.originalDataList?.size ?: 0 else 0
            saveToHistory(
                getRealAct()?.fromLanguage,
                getRealAct()?.toLanguage,
                menuItemSize,
                mShowPicPresenter.mWordBeans,
                mOriginalBitmap,
                bitmap
            )
        }

        try {
            adjustBottomButton()
            if (list.isNotEmpty()) {
                mCurrentTranslatedPictureId = list[0].id
                val fromLanguage = list[0].fromLanguage
                val toLanguage = list[0].toLanguage
                // Only online, non-menu results whose target differs from the activity's target
                // change the activity and mToLan. A null activity makes the assertion throw, and
                // the catch below absorbs it.
                if (getRealAct()?.toLanguage!! != toLanguage && !isMenu && isOnline) {
                    getRealAct()?.setToLanguage(toLanguage)
                    mToLan = toLanguage
                }
            } else {
                mCurrentTranslatedPictureId = ""

            }

            //判断语言切换提示
            if (!"auto".equals(getRealAct()?.fromLanguage)) {
                return
            }
            if (getRealAct()!!.isMenu()) {
                return
            }
            if (checkNeedShowLanGudie(list)) {
                val fullName = LanguageSupport.getFullName(
                    if (getRealAct()?.toLanguage == null) "" else getRealAct()!!.toLanguage
                )
                (activity as CameraActivity).showLanGuide(
                    fullName,
                    getRealAct()?.toLanguage
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Runs only in menu mode. It fills the menu view with the first entry's first thumbnail, or
     * else the first dish entry, plus the entry count, and makes the view open the album. It then
     * schedules the finger hint.
     */
    private fun needShowMenuWindow() {
        if (!isMenu) {
            return
        }
        val data: List<WordBean?>? = mIvPic!!.originalDataList
        if (data != null && data.isNotEmpty()) {
            showMenu()
            //展示表格
            val first = data[0]
            if (first != null) {
                val thumbnails = first.thumbnailList
                if (thumbnails != null && thumbnails.isNotEmpty() && thumbnails[0] != null) {
                    mClMenu!!.setData(thumbnails[0] as String, data.size, true)
                } else {
                    // Falls back to the dish list when there is no usable thumbnail; this indexing
                    // assumes dishList has at least one element.
                    mClMenu!!.setData(first.dishList[0] as String, data.size, true)
                }
            } else {
                mClMenu!!.setData("", data.size, true)
            }
            mClMenu!!.setOnClickListener {
                mMenuTransReporter?.reportOpen()
                hideFingerView()
                startActivity(
                    MenuAlbumActivity.newIntent(
                        activity,
                        mIvPic!!.originalDataList as ArrayList<WordBean?>
                    )
                )
            }
        }

        //展示指向第一个词条的小手
        mIvPic?.post(Runnable {
            try {
                if (data == null || data.isEmpty()) {
                    return@Runnable
                }
                if (!computeShowRegion()) {
                    return@Runnable
                }
                if (activity == null) {
                    return@Runnable
                }

                if (data.isEmpty()) {
                    return@Runnable
                }
                if (fragmentManager == null) {
                    return@Runnable
                }
                if (requireFragmentManager().isStateSaved) {
                    return@Runnable
                }

                if (mMenuPreviewDialog != null && mMenuPreviewDialog!!.showsDialog) {
                    return@Runnable
                }
                if (mRootView == null) {
                    return@Runnable
                }
                // Any earlier hint is removed first so only one finger view is attached.
                if (mFingerView != null) {
                    hideFingerView()
                }
                mFingerView = FingerView(activity)
                mFingerView!!.visibility = View.INVISIBLE
                mFingerView!!.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                (mRootView as ViewGroup).addView(mFingerView)
                val pointList = mIvPic!!.firstPoints
                    ?: return@Runnable
                val direction = mIvPic!!.originalDataList[0].direction
                val title: Float = getTitleHeight()
                val nav: Float = getNavHeight()
                // The hint is placed between the bottom of the title bar and the top of the bottom
                // buttons, passed as title and nav.
                mFingerView!!.setData(pointList, direction, title, nav, mRootView as ViewGroup)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    //是否需要展示小球从mIvPic到menu
    private fun computeShowRegion(): Boolean {
        //底部按钮顶部位置
        val top = mTvShowPicText!!.top
        //topBar底部位置
        val title = getRealAct()?.topBarBottom ?: 0
        //第一个显示的布局显示位置
        if (mIvPic?.firstPoints == null) {
            return false
        }
        //小球从mIvPic发出，要和menu在同一行，如果低于这一行，则不动画
        val pos: PointF = BezierUtils.computeBezierPoint(mIvPic!!.firstPoints)
        return pos.y >= title && pos.y <= top
    }

    //获取底部按钮顶部位置
    private fun getNavHeight(): Float {
        // Despite its name, this returns the top edge of the text button in its parent's
        // coordinates, or 0 when the view is missing.
        if (mTvShowPicText == null) {
            return 0f
        }
        return mTvShowPicText!!.top * 1f
    }

    //获取title底部的高度
    private fun getTitleHeight(): Float {
        // Bottom of the activity's top bar, or 0 without an activity.
        return if (getRealAct() == null) {
            0f
        } else getRealAct()!!.topBarBottom * 1f
    }

    private fun showMenu() {
        // Sets VISIBLE even when mClMenu is null, which is harmless because the call is null-safe.
        if (mClMenu == null || mClMenu!!.visibility != View.VISIBLE) {
            mClMenu?.visibility = View.VISIBLE
        }
    }

    private fun hideMenu() {
        // INVISIBLE rather than GONE keeps the menu's layout space.
        if (mClMenu != null && mClMenu!!.visibility == View.VISIBLE) {
            mClMenu?.visibility = View.INVISIBLE
        }
    }

    /**
     * The isMenu parameter is a count of menu entries, not a flag. The entry id is the current
     * time in milliseconds and the content is the word list as JSON. Nothing is saved unless both
     * bitmaps exist and are not recycled.
     */
    fun saveToHistory(
        from: String?, to: String?, isMenu: Int,
        wordBeanList: List<WordBean>,
        originFile: Bitmap?, translateFile: Bitmap
    ) {
        if (!checkImgValidate(originFile)) {
            return
        }
        if (!checkImgValidate(translateFile)) {
            return
        }
        val bean = CameraTranslateHistoryBean()
        val contentStr: String = JSON.toJSON(wordBeanList).toString()
        bean.id = System.currentTimeMillis()
        bean.isMenu = isMenu
        bean.content = contentStr
        bean.fromLan = from
        bean.toLan = to
        HistoryDao.getInstance().saveItem(bean, originFile, translateFile)
    }

    fun checkImgValidate(img: Bitmap?): Boolean {
        return img != null && !img.isRecycled
    }

    /**
     * Acts only on a visible hint: it hides it, detaches it from the root and drops the reference.
     * A hint that is still INVISIBLE is left attached.
     */
    private fun hideFingerView() {
        if (mFingerView == null) {
            return
        }
        if (mFingerView!!.visibility != View.VISIBLE) {
            return
        }
        if (mRootView == null) {
            return
        }
        mFingerView!!.visibility = View.GONE
        (mRootView as ViewGroup).removeView(mFingerView)
        mFingerView = null
    }

    override fun showLackOcrModelToast() {
        // onPreAlert always returns to the capture page first; the toast shows only if the
        // fragment can still display it.
        if (onPreAlert()) {
            return
        }
        STToastUtils.show(
            SogouApplication.getApplication(),
            "离线包版本过低，请重新下载"
        )
    }

    /**
     * The first call happens before mIvPic is measured, so loading is posted until the size is
     * known. Later calls reuse the stored size. In both branches the old icons are hidden and the
     * previous translated bitmap is recycled right after the load request. Any exception is logged
     * and shown as a toast.
     */
    override fun startResolve(picData: PicData, fromLan: String, toLan: String) {
        cancelShowMenu()
        try {
            mPicData = picData
            mFromLan = fromLan
            mToLan = toLan
            if (mIvPicHeight == 0) {
                mIvPic?.post {
                    mIvPicWidth = mIvPic!!.measuredWidth
                    mIvPicHeight = mIvPic!!.measuredHeight

                    mShowPicPresenter.loadPicture(
                        mPicData!!,
                        mFromLan,
                        mToLan,
                        mIvPicWidth,
                        mIvPicHeight
                    )
                    hidePicAndIcon()
                }
            } else {
                mShowPicPresenter.loadPicture(picData, fromLan, toLan, mIvPicWidth, mIvPicHeight)
                hidePicAndIcon()
            }
        } catch (e: java.lang.RuntimeException) {
            Log.e(TAG, e.message)
            STToastUtils.show(context, e.message)
        } catch (e: Exception) {
            Log.e(TAG, e.message)
            STToastUtils.show(context, e.message)
        }
    }

    /**
     * Reports the page with the stored take-picture type when one exists. Menu mode resets the
     * drag layout, and a fresh entry, not a back navigation, hides the menu view.
     */
    override fun showFragment(isBack: Boolean) {
        val stateHolder = MenuStateHolder.getInstance()
        if (stateHolder != null) {
            val menuState = stateHolder.bean
            if (menuState != null) {
                CameraReporter.getInstance().reportPageShow(menuState.takePictureType)
            }
        }
        if (isMenu) {
            mDragLayout?.resetMenuLayout()
        }
        if (!isBack) {
            hideMenu()
        }
    }

    override fun showOfflineError(errorCode: Int) {

        // Offline failures always return to the capture page. Negative codes show nothing, 0 and
        // 1000 have their own messages, and any other code shows the generic service message.
        mIsSuccessTranslate = false
        getRealAct()?.dismissLoading()
        getRealAct()?.updateLanBarStatus()
        backToTakePic()
        if (errorCode >= 0) {
            if (isNotVisible()) {return}
            when (errorCode) {
                0 -> STToastUtils.show(context, R.string.no_text_model_error)
                1000 -> STToastUtils.show(context, R.string.offline_recognize_error)
                else -> STToastUtils.show(viewContext, this.getString(R.string.service_unavailable))
            }
        }
    }

    override fun showResolveError(errorCode: Int) {

        mIsSuccessTranslate = false
        // Codes not listed show no dialog but still dismiss the loading indicator; code 8 also
        // skips the language bar update.
        when (errorCode) {
            1 -> errorResolveBitmap()
            2, 3, 7 -> showServerError()
            6 -> showNoNet()
            8 -> cancelByUser()
            9 -> showNoContent()
            10 -> errorTimeOut()
        }
        getRealAct()?.dismissLoading()
        if (errorCode != 8) {
            getRealAct()?.updateLanBarStatus()
        }
    }

    override fun resumeToTakePicFragment() {
        getRealAct()?.dismissLoading()
        getRealAct()?.updateLanBarStatus()
        backToTakePic()
    }

    /**
     * Retries with the last stored picture and languages, so mPicData must already be set.
     */
    override fun retryTranslate() {
        getRealAct()?.showLoading()
        startResolve(mPicData!!, mFromLan, mToLan)
    }

    private fun cancelByUser() {
    }

    /**
     * Caches the host on first use; the cast throws if the context is null or is not a
     * CameraActivity.
     */
    private fun getRealAct(): CameraPageView? {
        if (mCameraView == null) {
            mCameraView = context as CameraActivity
        }
        return mCameraView
    }

    /**
     * 打开原文译文对照页
     */
    private fun showBitmapText() {
        // With a live translated bitmap, it is written to an image path that becomes both the
        // feedback picture and the second PicData. Without one, the second PicData has an empty
        // path. In both cases the measured view size is copied into mPicData first.
        if (mTranslateBitmap != null && !mTranslateBitmap!!.isRecycled) {
            val imagePath = ImageRepository.getInstance()
                .getImagePath(SogouApplication.getAppInstance(), mTranslateBitmap, 100)
            getRealAct()?.setFeedBackToPicturePath(imagePath)
            mPicData?.width = mIvPicWidth
            mPicData?.height = mIvPicHeight
            mShowPicPresenter.openContrastPage(
                isMenu,
                mFromLan,
                mToLan,
                mPicData,
                PicData(imagePath, 4, mIvPicWidth, mIvPicHeight)
            )
        } else {
            mShowPicPresenter.openContrastPage(
                isMenu,
                mFromLan,
                mToLan,
                mPicData,
                PicData("", 4, mIvPicWidth, mIvPicHeight)
            )
        }
    }

    /**
     * Only stores the feedback image path; failures while writing it are caught and printed.
     */
    fun onFeedbackClick() {
        try {
            if (mTranslateBitmap != null && !mTranslateBitmap!!.isRecycled) {
                val imagePath = ImageRepository.getInstance()
                    .getImagePath(SogouApplication.getApplication(), mTranslateBitmap, 100)
                getRealAct()?.setFeedBackToPicturePath(imagePath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Does nothing once the fragment has no context; otherwise it tags the intent with fromPage 1
     * and retargets it to the contrast screen.
     */
    override fun startContrastActivity(intent: Intent) {
        UmengDataReporter.INSTANCE.reportCameraCompare()
        val context = context
        if (context != null) {
            intent.putExtra("fromPage", 1)
            intent.setClass(context, ContrastSentenceActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun recycleBitmap() {
        // The view is cleared before recycling so it never draws a recycled bitmap. The fields are
        // not nulled, so later checks depend on isRecycled.
        mIvPic?.setImageBitmap(null)
        if (mTranslateBitmap != null && !mTranslateBitmap!!.isRecycled) {
            mTranslateBitmap!!.recycle()
        }
        if (mOriginalBitmap != null && !mOriginalBitmap!!.isRecycled) {
            mOriginalBitmap!!.recycle()
        }
    }

    override fun onRectClick(bean: WordBean, position: Int) {
        // Taps closer together than the 500ms interval are dropped.
        if (!ClickThrottle.checkInterval(500)) {//利用时间间隔，过滤掉多次点击事件。
            return
        }
        Logger2.logErrorWithTag(TAG, position.toString())
        if (!mIsTranslateBitmap) {
            return
        }
        hideFingerView()
        // The list is captured only when the dialog is first built. Later taps dismiss the same
        // instance and show it again at the new position until cancelShowMenu clears it.
        if (mMenuPreviewDialog == null) {
            mMenuPreviewDialog = MenuPreviewDialogFragment.newInstance(
                activity,
                mIvPic!!.originalDataList as ArrayList<WordBean?>
            )
        } else {
            mMenuPreviewDialog!!.dismiss()
        }
        mMenuPreviewDialog!!.setPosition(position)
        if (fragmentManager != null) {
            mMenuPreviewDialog!!.show(fragmentManager!!, ShowPicFragment::class.java.name)
        }
        mMenuTransReporter?.reportClose()
    }

    private fun errorResolveBitmap() {
        showErrorDialog("", "解析原始图片错误，请确认图片是否正确或者检查您是否已授予图文通读取文件的权限")
    }

    private fun showServerError() {
        showErrorDialog("", requireContext().resources.getString(R.string.service_unavailable))
    }

    private fun showNoNet() {
        showErrorDialog("", "呀，网络出问题了")
    }

    private fun showNoContent() {
        showErrorDialog("未检测到文字", "请对准文字进行拍摄")
    }

    private fun errorTimeOut() {
        showErrorDialog("", "请求超时，请重试")
    }

    private fun showErrorDialog(title: String, content: String) {
        // Shows nothing when the fragment cannot host a dialog, is hidden, or its activity is
        // gone. Confirm returns to the capture page; back press finishes the whole activity.
        if (isNotVisible()) {
            return
        }
        if (isHidden) {
            return
        }
        if (mActivity == null || mActivity.isDestroyed) {
            return
        }
        val dialog = CommonDialogFragment.newInstance(
            activity, title, content,
            "重新拍摄"
        )!!
        dialog.setOnConfirmListener(object : CommonDialogFragment.ConfirmListener {
            override fun onConfirm(dialog: DialogInterface?, which: View?) {
                backToTakePic()
            }
        })
        dialog.setOnBackListener(object : CommonDialogFragment.BackPressListener {
            override fun onBack() {
                if (mActivity != null) {
                    mActivity.finish()
                }
            }
        })
        dialog.show(childFragmentManager, DIALOG_TAG)
    }

    private fun showWordClick() {
        SearchEventReporter.INSTANCE.reportEvent2002()
        // Uses the cached view directly, so nothing opens if getRealAct has never run.
        mCameraView?.showWordClickFragment(mPicData, WordClickFragment.getSourceShowPic())
    }

    override fun showRetryDialog(title: String, buttonClickCallback: AlertDialogWithCheckbox.ButtonClickCallback) {
        // The loading indicator is dismissed before the dialog appears; if no view context exists
        // yet, no dialog is created.
        if (isActivityRunning()) {
            getRealAct()?.dismissLoading()
            if (checkboxDialog == null) {
                val viewContext = viewContext ?: return
                checkboxDialog = AlertDialogWithCheckbox.create(viewContext)
            }
            if (checkboxDialog != null && !checkboxDialog!!.isShowing) {
                checkboxDialog!!.setButtonClickedCallback(buttonClickCallback)
                checkboxDialog!!.show(title)
            }
        }
    }

    override fun showCheckboxDialog(
        message: String, lanType: String, needShowCheckBox: Boolean,
        buttonClickCallback: AlertDialogWithCheckbox.ButtonClickCallback
    ) {
        // Same lazy, single-instance pattern as showRetryDialog, with extra text and checkbox
        // options.
        if (isActivityRunning()) {
            getRealAct()?.dismissLoading()
            if (checkboxDialog == null) {
                checkboxDialog = AlertDialogWithCheckbox.create(viewContext)
            }
            if (checkboxDialog != null && !checkboxDialog!!.isShowing) {

                checkboxDialog!!.setButtonClickedCallback(buttonClickCallback)
                checkboxDialog!!.show(message, lanType, needShowCheckBox)
            }
        }
    }

    @Deprecated("3.7开始优化了弹窗")
    override fun showDialog(clickCallback: CommonAlertDialog.ClickCallback) {
        // onPreAlert resets the page first; the alert is shown only when the fragment is still
        // visible and the dialog is not already on screen.
        if (isActivityRunning()) {
            if (onPreAlert()) {
                return
            }
            if (dialog == null) {
                dialog = CommonAlertDialog.initDialog(viewContext)
            }
            if (dialog != null && !dialog!!.isShowing) {
                dialog!!.setClickCallback(clickCallback)
                dialog!!.customShow(
                    "网络问题暂时无法翻译，下载最新离线包可快速翻译。是否在下次启动时自动下载（仅wifi环境）？",
                    "忽略", "好的",
                    R.color.color_000000, R.color.main_style_color
                )
            }
        }
    }

    private fun isNotVisible(): Boolean {
        // Returns false only when the fragment is attached, added, has a context, and its child
        // manager has not saved state, which is when dialogs can be committed.
        if (!isDetached && isAdded && !childFragmentManager.isStateSaved && context != null) {
            return false
        }
        return true
    }

    /**
     * 是否是菜单界面
     *
     * @return
     */
    private val isMenu: Boolean
        get() {
            // Returns false while mCameraView has not been cached yet.
            return mCameraView?.isMenu() ?: false
        }

    /**
     * Ends the current result in the same way as an error and returns to the capture page, then
     * reports whether the fragment is no longer able to show UI.
     */
    private fun onPreAlert(): Boolean {
        mIsSuccessTranslate = false
        getRealAct()?.dismissLoading()
        getRealAct()?.updateLanBarStatus()
        backToTakePic()
        return isNotVisible()

    }

    override fun onStop() {
        super.onStop()
        // Reports the whole seconds the share dialog has been open. Example: 4500ms since
        // startTime gives 4.
        if (shareManager.isShowing2) {
            val onStopTime = System.currentTimeMillis()
            CameraReporter.getInstance()
                .reportTimeCount(
                    (onStopTime - shareManager.startTime) / 1000,
                    1
                )
        }
    }

    override fun onVisibleChange(visible: Boolean) {
        super.onVisibleChange(visible)
        // Visible time is reported in whole seconds and only when it exceeds 1000ms. Example:
        // 2999ms gives 2, while 900ms reports nothing.
        if (visible) {
            resumeTime = System.currentTimeMillis()
        } else {
            val time = System.currentTimeMillis()
            if (time - resumeTime > 1000) {
                CameraReporter.getInstance()
                    .reportPageCount(((time - resumeTime) / 1000).toInt())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the presenter. If the share dialog is still open, the timer restarts so time
        // spent in the background, already reported in onStop, is not counted again.
        mShowPicPresenter.start()
        if (shareManager.isShowing2) {
            shareManager.startTime = System.currentTimeMillis()
        }
    }

}
