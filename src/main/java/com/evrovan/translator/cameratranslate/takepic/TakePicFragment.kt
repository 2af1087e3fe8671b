/*
 * Runs the camera-translation capture screen inside a CameraActivity host. It wires the camera
 * TextureView, overlay and controls to a CameraTranslateView presenter (an ArCameraPresenter), and
 * relays zoom, focus, fling, guide and blur callbacks between them. It also handles the AR toggle
 * with its scan-line animation, album picking and a popup for recent screenshots. State is shared
 * through the MenuState singleton, whose TakePictureBean holds the capture type and language pair,
 * and through the isPause, mIsHide and mStopped flags. createRootViewDone must build MenuState and
 * the presenter before the views are bound, and hideFragment and showFragment pair up to tear down
 * and restart the camera.
 */
package com.evrovan.translator.cameratranslate.takepic

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import com.makeramen.roundedimageview.RoundedImageView
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseFragment
import com.evrovan.baseui.widgets.DrawableSurfaceView
import com.evrovan.config.CacheTextureOverlayView
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.cameratranslate.activity.CameraActivity
import com.evrovan.translator.cameratranslate.camera.TouchScaleManager
import com.evrovan.translator.cameratranslate.data.bean.PicData
import com.evrovan.translator.cameratranslate.sensor.accelerometer.AccelerometerManager
import com.evrovan.translator.cameratranslate.view.RotationView
import com.evrovan.translator.home.entryfragment.EntryFragment
import com.evrovan.translator.online.OnlineEngine
import ocr.translate.Logger2
import app.util2.NetworkUtils
import folder.cache.PreferenceManager
import ocr.translate.Logger2 as DebugLog
import app.ui.BasePresenter
import ocr.graphic.GraphicResult
import app.uri.UriResolver
import app.uri.UriResolverFactory
import app.camera.control.TouchListenerHost as ITouchScaleView
import app.ar.blur.FrameTimer
import app.dict.popup.SearchEventReporter
import app.common.translator.camera.popup.PhotoPopupWindow
import app.report.photo.CameraReporter
import app.takepic.menu.ArCameraPresenter
import app.takepic.menu.BlurOverlay
import app.takepic.menu.CameraTranslateView
import app.takepic.menu.GuideView
import app.takepic.menu.MenuState
import app.takepic.menu.ModeListener
import app.takepic.menu.ModeScrollView
import app.takepic.menu.TakePicMenuHelper
import app.takepic.menu.CameraPageView as TakePicView
import app.takepic.menu.TakePictureBean
import camera.translate.ui.CameraPageView
import app.report5.RequestReporter
import app.stats2.UmengDataReporter
import app.display.SystemUtils.dpToPx
import app.display.SystemUtils.getScreenSize
import media.picker.album.ImagePicker

class TakePicFragment : BaseFragment(), View.OnClickListener,
        TakePicView, TouchScaleManager.ScaleTouchListener, TouchScaleManager.ManualFocusListener, TouchScaleManager.FlingListener, GuideView.GuideCallback, BlurOverlay.AnimatorCallback {

    /**
     * Tag used for DebugLog output from the blur callbacks.
     */
    val TAG = "TakePicFragment"

    /**
     * Host activity seen as a CameraPageView; onAttach and getRealAct fill it by casting the
     * context, which throws if the host is not a CameraActivity.
     */
    private var mCameraView: CameraPageView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mCameraView = context as CameraActivity
    }

    /**
     * Assigned in initData; methods that can run before the view exists check isInitialized first.
     */
    private lateinit var mTakePicPresenter: CameraTranslateView
    /**
     * Same object as MenuState.getInstance() once initData runs; its bean's takePictureType drives
     * most branches here, and onDestroy resets the singleton.
     */
    private var repository: MenuState? = null

    private lateinit var mSvCamera: TextureView
    private var mAimPointView: DrawableSurfaceView? = null
    private lateinit var mTouchScaleView: ITouchScaleView
    private lateinit var mOverlayView: CacheTextureOverlayView
    private lateinit var mIvTakePic: ImageView
    private lateinit var mIvAlbum: RoundedImageView
    private lateinit var centerAlertView: TextView
    private lateinit var mArToggleView: ToggleButton
    private var flashBtn: ImageView? = null
    private lateinit var mScanAnimatorView: ImageView
    private lateinit var mRvRotate: RotationView

    private var mMenuTransReporter: RequestReporter? = null

    private var mScanAnimator: ObjectAnimator? = null
    private lateinit var mRotateViews: Array<View>

    private var bottomManager: ModeScrollView? = null
    private var centerManager: TakePicMenuHelper? = null
    private var blurManager: BlurOverlay? = null
    var guideManager: GuideView? = null
        private set

    /**
     * Starts true and is cleared in onResume and showFragment; while true, showToast drops
     * messages.
     */
    private var isPause: Boolean = true

    private lateinit var mPwPhoto: PhotoPopupWindow

    // hiden state
    private var mIsHide = false
    /**
     * Set by onStop, onDestroy and a finishing onPause; onStart clears it after calling
     * stopCameraEngine, but only when the fragment is not hidden.
     */
    private var mStopped = false

    /**
     * Latest screenshot path, stored by receiveScreenShot and read when mPopRunnable runs.
     */
    private var mPath: String = ""
    /**
     * Posted on the album thumbnail 500 ms after a screenshot arrives; receiveScreenShot and
     * onStop remove pending posts, so only the newest screenshot gets a popup.
     */
    private val mPopRunnable = object : Runnable {

        override fun run() {

            // The popup is 104 by 119 dp, placed -90 and -155 dp from the album thumbnail it
            // anchors to.
            val w = dpToPx(SogouApplication.getAppContext(), 104f)
            val h = dpToPx(SogouApplication.getAppContext(), 119f)
            // No popup while the host activity reports it is loading.
            if (activity is CameraActivity && (activity as? CameraActivity)?.isLoading() == true) {
                return
            }
            mPwPhoto.show(false, false, dpToPx(SogouApplication.getAppContext(), -90f), dpToPx(SogouApplication.getAppContext(), -155f),
                    w, h, activity, mIvAlbum, mPath,
                    object : View.OnClickListener {
                        // A tap opens the screenshot as PicData source 3 and marks the presenter
                        // as showing a result, which stops showFragment from restarting the
                        // camera.
                        override fun onClick(v: View?) {
                            if (repository?.bean?.takePictureType == 4) {
                                SearchEventReporter.INSTANCE.reportEvent2006()
                            }
                            jumpShowResult(PicData(mPath, 3))
                            mTakePicPresenter.setShowingResult(true)
                            mPwPhoto.dismiss()
                        }
                    })
            // Type 1 reports a crop tap only; every other type reports the position with the share
            // tag.
            if (MenuState.getInstance()?.bean?.takePictureType == 1) {
                CameraReporter.getInstance().reportCropTap()
                return
            }
            CameraReporter.getInstance().reportPosition(MenuState.getShareTag())
        }
    }

    /**
     * Turns the album result intent into a file path in onActivityResult.
     */
    private val albumSource: UriResolver = UriResolverFactory().createUriResolver()

    /**
     * Reports AR start or stop and turns the guide on or off to match; pauseArView and
     * resumeArView swap it out while they set the toggle from code.
     */
    var checkedChangeListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        if (isChecked) {
            CameraReporter.getInstance().reportStartAr()
        } else {
            CameraReporter.getInstance().reportStopAr()
        }
        mTakePicPresenter.setGuideEnabled(isChecked)
    }

    // Set while the AR toggle is changed from code, so the change is not reported
    private var emptyCheckedChangeListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, _ -> }

    /**
     * Starts true and becomes false on the first mode change from the bottom scroller.
     */
    var isFirstSelect = true

    /**
     * Mode listener for the bottom ModeScrollView; writing the type into the shared bean is what
     * later clicks, result pages and AR resume read.
     */
    private val bottomCallback = object : ModeListener {
        var lastMode: Int? = null
        override fun onModeChanged(type: Int) {
            Logger2.logDebugWithTag("takePic", "onSelectType: $type")
            repository?.bean?.takePictureType = type
            guideManager?.showGuide(type)
            CameraReporter.getInstance().reportModeSwitch(type)
            isFirstSelect = false

            STToastUtils.hideToast(activity)

            // Event 2001 fires only on entering type 4 from another mode or on the first change;
            // selecting 4 then 4 again reports once.
            if ((lastMode == null || lastMode != type) && type == 4) {
                SearchEventReporter.INSTANCE.reportEvent2001()
            }
            lastMode = type

            // The tip flag is written the first time type 4 is chosen and left alone afterwards.
            if (type == 4 && !PreferenceManager.getInstance().getBoolean("CAMERA_CLICK_TIP", false)) {
                PreferenceManager.getInstance().putBoolean("CAMERA_CLICK_TIP", true)
            }
        }
    }


    /**
     * The per-frame blur result is ignored here.
     */
    override fun onFinishFrameBlur(isSuccess: Boolean) {}

    /**
     * initData must come first because initView calls the presenter's startCamera; the screenshot
     * check needs mPwPhoto and mIvAlbum from initView, and presenter.start runs last.
     */
    override fun createRootViewDone(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        initData()
        initView()
        checkShowRecentPic()
        mTakePicPresenter.start()
    }

    /**
     * Measured sizes, so both are 0 before the first layout pass.
     */
    override fun getAlbumLogoDensity(): IntArray {
        return intArrayOf(mIvAlbum.measuredWidth, mIvAlbum.measuredHeight)
    }

    override fun getSurfaceViewDensity(): Array<Int> {
        return arrayOf(mSvCamera.measuredWidth, mSvCamera.measuredHeight)
    }

    /**
     * Offers a popup for a screenshot EntryFragment saw less than 6 * 1000 ms ago; one taken 4 s
     * ago is shown, one from 7 s ago is skipped, as is an empty path.
     */
    private fun checkShowRecentPic() {
        val lastPicBean = EntryFragment.lastPicBean
        if (lastPicBean != null && System.currentTimeMillis() - lastPicBean.time < 6 * 1000 && !TextUtils.isEmpty(lastPicBean.path)) {
            receiveScreenShot(lastPicBean.path!!, lastPicBean.dateTaken, lastPicBean.width, lastPicBean.height)
        }
    }

    /**
     * Missing arguments leave both languages as empty strings.
     */
    private fun initData() {
        val args = arguments
        var fromLan: String = ""
        var toLan: String = ""
        if (null != args) {
            fromLan = args.getString(BUNDLE_PIC_FROMLAN) ?: ""
            toLan = args.getString(BUNDLE_PIC_TOLAN) ?: ""
        }

        // Builds a fresh MenuState, replacing any earlier one, with the last saved mode from
        // preferences (0 when none is stored).
        MenuState.setInstance(MenuState(TakePictureBean(fromLan, toLan, PreferenceManager.getInstance().getInt("TAKE_PICTURE_LAST_MODE", 0), false)))
        repository = MenuState.getInstance()
        mTakePicPresenter = ArCameraPresenter(this)
    }

    private fun initView() {
        mSvCamera = mRootView.findViewById<View>(R.id.camera_view) as TextureView
        mAimPointView = mRootView.findViewById<View>(R.id.aim_point_view) as DrawableSurfaceView?
        mOverlayView = mRootView.findViewById<View>(R.id.texture_overlay) as CacheTextureOverlayView
        centerAlertView = mRootView.findViewById<View>(R.id.camera_center_alert) as TextView
        // The TextureView itself serves as the touch host for scale, manual focus and fling, so
        // the cast fails if the layout's view does not implement that interface.
        mTouchScaleView = mSvCamera as ITouchScaleView
        mTouchScaleView.setScaleTouchListener(this)
        mTouchScaleView.setManualFocusListener(this)
        mTouchScaleView.setOnFlingListener(this)

        mRvRotate = mRootView.findViewById<View>(R.id.camera_rotation_view) as RotationView
        // In menu mode the rotation tip text and the shutter image both change.
        if (getRealAct()?.isMenu() == true) {
            mRvRotate.setText(resources.getString(R.string.take_menu_tips))
        }

        mIvAlbum = mRootView.findViewById<View>(R.id.ivTakepicAlbum) as RoundedImageView
        mScanAnimatorView = mRootView.findViewById<View>(R.id.camera_scan_animator_view) as ImageView
        initArToggleView()
        mIvTakePic = mRootView.findViewById<View>(R.id.ivTakepicButton) as ImageView
        flashBtn = mRootView.findViewById<View>(R.id.iv_take_pic_flash) as ImageView?
        if (getRealAct()?.isMenu() == true) {
            mIvTakePic.setImageResource(R.drawable.shutter_language_setting)
        }
        mIvTakePic.setOnClickListener(this)

        // Only the shutter button is returned to rotate with the device.
        mRotateViews = arrayOf<View>(mIvTakePic)

        flashBtn?.setOnClickListener(this)

        mMenuTransReporter = RequestReporter()
        // Keeps an existing popup if the view is rebuilt.
        if (!::mPwPhoto.isInitialized) {
            mPwPhoto = PhotoPopupWindow()
        }

        //初始化引导页
        guideManager = GuideView()
        guideManager?.init(mRootView, this)

        // The animator has to exist before centerManager.bindViews receives it; the AR methods
        // return early while it is null.
        initAnimator()

        initArData()

        initBottomTab()

        centerManager = TakePicMenuHelper()
        // The center helper gets the scan animator and this fragment as its callback.
        centerManager?.bindViews(mRootView, mScanAnimator, this)

        blurManager = BlurOverlay()
        blurManager?.init(activity, this)
    }

    private fun initBottomTab() {
        // The scroll view may be absent from the layout; init runs only with both a context and
        // the view.
        bottomManager = mRootView.findViewById<View>(R.id.scroll_view) as ModeScrollView?

        val ctx = context
        if (ctx != null && bottomManager != null) {
            // bottomCallback receives mode changes from the scroller.
            bottomManager?.init(ctx, this, bottomCallback)
        }
    }

    private fun initArData() {
        // The change listener is already attached, so setting this fires checkedChangeListener
        // only if the toggle was checked.
        mArToggleView.isChecked = false
        val bean = repository?.bean
        if (bean != null) {
            // context!! throws if the fragment is detached here.
            mTakePicPresenter.startCamera(bean.fromLang, bean.toLang, context!!, mSvCamera, mOverlayView)
        }
    }

    private fun initAnimator() {
        val screenHeight = getScreenSize(context)[1]
        // The scan line travels from 0 to the full screen height in 3000 ms and restarts until end
        // or cancel is called.
        mScanAnimator = ObjectAnimator.ofFloat(mScanAnimatorView, View.TRANSLATION_Y, 0F, screenHeight.toFloat())

        mScanAnimator!!.duration = 3000
        mScanAnimator!!.repeatMode = ValueAnimator.RESTART
        mScanAnimator!!.repeatCount = ValueAnimator.INFINITE
        mScanAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                mScanAnimatorView.visibility = View.VISIBLE
                // Start, end and cancel all park the line one view-height above its origin; only
                // start makes it visible.
                mScanAnimatorView.translationY = -mScanAnimatorView.measuredHeight.toFloat()
            }

            override fun onAnimationEnd(animation: Animator) {
                mScanAnimatorView.visibility = View.INVISIBLE
                mScanAnimatorView.translationY = -mScanAnimatorView.measuredHeight.toFloat()
            }

            override fun onAnimationCancel(animation: Animator) {
                mScanAnimatorView.visibility = View.INVISIBLE
                mScanAnimatorView.translationY = -mScanAnimatorView.measuredHeight.toFloat()
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    private fun initArToggleView() {
        mArToggleView = mRootView.findViewById<View>(R.id.camera_toggle_ar) as ToggleButton
        if (activity is CameraActivity && (activity as CameraActivity).isMenu()) {
            mArToggleView.isChecked = false
        }
        // While the toggle is off and there is no network, the touch is consumed so AR cannot be
        // switched on and the alert shows; switching off is never blocked.
        mArToggleView.setOnTouchListener { v, event ->
            if (!(v as ToggleButton).isChecked && !NetworkUtils.isNetworkConnected(SogouApplication.getAppContext())) {
                arAlertNoNet()
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }

        mArToggleView.setOnCheckedChangeListener(checkedChangeListener)
    }

    /**
     * Null until initData has created the presenter.
     */
    override fun getPresenter(): BasePresenter? {
        if (::mTakePicPresenter.isInitialized) {
            return mTakePicPresenter
        }
        return null
    }

    /**
     * Refills the cached host by casting the context if onAttach has not run yet.
     */
    override fun getRealAct(): CameraPageView? {
        if (mCameraView == null) {
            mCameraView = context as CameraActivity
        }
        return mCameraView
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_take_pic
    }

    override fun showCameraNotAvailable() {
        STToastUtils.showToastById(activity, R.string.text_can_not_camera)
    }

    override fun onVisibleChange(isRealVisible: Boolean) {
        // The aim-point view draws only while the fragment is truly visible.
        mAimPointView?.isAllowAnyDraw = isRealVisible
    }

    override fun onResume() {
        // Cleared before tryResumeAr so an offline alert raised there can show its toast.
        isPause = false
        super.onResume()
        tryResumeAr()
    }

    /**
     * Ends the frame timer, dismisses the popup and pauses AR without saving state; a finishing
     * activity also gets the presenter released here, which onDestroy repeats.
     */
    override fun onPause() {
        isPause = true
        STToastUtils.hideToast(context)
        hidePermanentAlert()
        reportEndAr()
        super.onPause()
        if (::mPwPhoto.isInitialized) {
            mPwPhoto.dismiss()
        }
        onArViewHide()
        if (mActivity.isFinishing) {
            mStopped = true
            mTakePicPresenter.release()
            mTouchScaleView.setScaleTouchListener(null)
        }
    }

    override fun onStart() {
        super.onStart()
        // Views are rebound on every start; the engine call is left to showFragment while hidden.
        mTakePicPresenter.onStart()
        activity?.let {
            mTakePicPresenter.bindViews(it, mSvCamera, mOverlayView)
        }
        if (mStopped && !mIsHide) {
            mTakePicPresenter.stopCameraEngine()
            mStopped = false
        }
        AccelerometerManager.getInstance().startDetect()
    }

    /**
     * Cancels any pending screenshot popup and tears down focus and camera; mStopped lets onStart
     * know to restart.
     */
    override fun onStop() {
        super.onStop()
        mStopped = true
        mTakePicPresenter.onStop()
        mIvAlbum.removeCallbacks(mPopRunnable)
        mTakePicPresenter.stopAutoFocus()
        mTakePicPresenter.destroyCamera()
        AccelerometerManager.getInstance().stopDetect()
    }

    /**
     * Cancelled results are dropped without reaching super; only LOAD_PICTURE with RESULT_OK and a
     * data URI is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_CANCELED) {
            if (resultCode == Activity.RESULT_OK && requestCode == LOAD_PICTURE && data != null && data.data != null) {
                try {
                    val path = albumSource.resolve(activity, data)
                    if (path != null) {
                        // Album picks use PicData source 1, the same as openAlbum.
                        jumpShowResult(PicData(path, 1))
                    }
                } catch (e: SecurityException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // The cached shutter bitmap is hidden whether resolving the path succeeds or
                    // throws.
                    getRealAct()?.hideCacheTakenBitmap()
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onBlurAnimationStart() {
        DebugLog.d(TAG, "onBlurAnimationStart")
        try {
            centerManager?.refresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * End and cancel both re-enable mode scrolling, which onNoGuideAnimate locks while the blur
     * shows.
     */
    override fun onBlurAnimationEnd() {
        DebugLog.d(TAG, "onBlurAnimationEnd")
        centerManager?.updateVisibility()
        bottomManager?.setScrollEnable(true)
    }
    override fun onBlurAnimationCancel() {
        DebugLog.d(TAG, "onBlurAnimationCancel")
        centerManager?.updateVisibility()
        bottomManager?.setScrollEnable(true)
    }

    override fun onGuideAnimationStart() {
        centerManager?.refresh()
    }

    /**
     * With no blur manager the sample is shown instead; otherwise scrolling locks only if the blur
     * actually appears.
     */
    override fun onNoGuideAnimate() {
        if (blurManager == null) {
            getRealAct()?.showSample()
        }
        blurManager?.show()
        if (blurManager?.isBlurShown == true) {
            bottomManager?.setScrollEnable(false)
        }
    }

    override fun onGuideAnimationEnd() {
        centerManager?.updateVisibility()
    }

    override fun onClick(v: View?) {
        // Any click first dismisses the screenshot popup.
        if (::mPwPhoto.isInitialized) {
            mPwPhoto.dismiss()
        }
        when (v?.id) {
            R.id.ivTakepicButton -> {
                (getRealAct() as? CameraActivity)?.setIsSpecialChangType(false)
                mTakePicPresenter.takePicture()
                UmengDataReporter.INSTANCE.reportCameraTakePic()
                if (repository?.bean?.takePictureType == 4) {
                    SearchEventReporter.INSTANCE.reportShutterEvent()
                }
            }
            R.id.ivTakepicAlbum -> {
                (getRealAct() as? CameraActivity)?.setIsSpecialChangType(false)
                openAlbum()
                UmengDataReporter.INSTANCE.reportCameraGallery()

                if (repository?.bean?.takePictureType == 4) {
                    SearchEventReporter.INSTANCE.reportEvent2004() //从相册中选择上报
                }
            }
            R.id.iv_take_pic_flash -> {
                val realAct = getRealAct()
                if (realAct != null) {
                    // Flips the host's light flag and passes the new value with cancelByAdmin
                    // false; the !! calls throw if there is no host.
                    realAct.setIsLightOn(!getRealAct()?.isLightOn()!!)
                }
                mTakePicPresenter.toggleLight(getRealAct()?.isLightOn()!!, false)
            }
        }
    }

    override fun getFlashView(): ImageView? = flashBtn

    /**
     * The light is forced off with cancelByAdmin true and AR paused before the picker opens.
     */
    private fun openAlbum() {
        getRealAct()?.resetLight()
        mTakePicPresenter.toggleLight(false, true)
        mTakePicPresenter.pauseNotSaveStatAr()
        val c = context
        if (null != c) {
            ImagePicker.pick(c, object : ImagePicker.ImagePickerCallback {
                override fun onImagePicked(path: String) {
                    jumpShowResult(PicData(path, 1))
                    getRealAct()?.hideCacheTakenBitmap()
                }
            })
        }
    }

    override fun showAlbumThumbnail(bitmap: Bitmap) {
        mIvAlbum.setImageBitmap(bitmap)
        // The 3 dp border is added once a real thumbnail is set.
        mIvAlbum.setBorderWidth(dpToPx(SogouApplication.getAppContext(), 3f) * 1.0f)
    }

    override fun onScale(zoomTimes: Int) {
        if (::mPwPhoto.isInitialized) {
            mPwPhoto.dismiss()
        }
        // The zoom level from the touch host is passed to setMode unchanged.
        mTakePicPresenter.setMode(zoomTimes)
    }

    override fun isHiddenFragment(): Boolean {
        return mIsHide
    }

    /**
     * Picks engine type 1002 in menu mode and 1001 otherwise; isMenuUI reads 1002 back from the
     * engine.
     */
    override fun jumpShowResult(data: PicData) {

        mRvRotate.needShowAlignInfo(false)

        if (getRealAct()?.isMenu() == true) {
            switchTranslateType(1002)
        } else {
            switchTranslateType(1001)
        }

        // The capture type falls back to 0 when there is no bean.
        val takePicType = repository?.bean?.takePictureType ?: 0

        getRealAct()?.showPic(data, false, takePicType)
        // The shutter's picture, shown while it was saved, leaves as the result page takes over.
        getRealAct()?.hideCacheTakenBitmap()
    }

    private fun switchTranslateType(type: Int) {
        OnlineEngine.getInstance().selectType(type)
    }

    private fun showTakePicIcon() {
        mIvAlbum.visibility = View.VISIBLE
        mIvTakePic.visibility = View.VISIBLE
    }

    private fun hideTakePicIcon() {
        mIvAlbum.visibility = View.GONE
        mIvTakePic.visibility = View.GONE
    }

    /**
     * The no-argument form always hides the overlay.
     */
    override fun pauseArView() {
        pauseArView(true)
    }

    /**
     * The empty listener stays in place while the toggle is cleared, so stopping from code neither
     * reports a stop nor turns the guide off, and the real listener is restored at the end.
     */
    override fun pauseArView(hideView: Boolean) {
        if (mScanAnimator == null) {
            return
        }

        Logger2.logDebugWithTag("testAr", "isGuideManager visible: " + (guideManager != null && guideManager!!.isAnimating))

        if (hideView) {
            if (guideManager != null && !guideManager!!.isAnimating) {
                // The rotation tip returns only when a guide exists and is not animating.
                mRvRotate.visibility = View.VISIBLE
            }
            mOverlayView.visibility = View.INVISIBLE
        }
        mArToggleView.setOnCheckedChangeListener(emptyCheckedChangeListener)
        mArToggleView.isChecked = false
        if (mScanAnimator != null && mScanAnimator!!.isRunning) {
            mScanAnimator!!.end()
        }
        mOverlayView.clear(true)

        reportEndAr()

        mArToggleView.setOnCheckedChangeListener(checkedChangeListener)
    }

    /**
     * Mirrors pauseArView: checks the toggle silently, swaps the rotation tip for the overlay,
     * starts the scan line and the frame timer.
     */
    override fun resumeArView() {
        if (mScanAnimator == null) {
            return
        }

        mArToggleView.setOnCheckedChangeListener(emptyCheckedChangeListener)
        mArToggleView.isChecked = true
        mRvRotate.visibility = View.INVISIBLE
        mOverlayView.visibility = View.VISIBLE
        if (!mScanAnimator!!.isRunning) {
            mScanAnimator!!.start()
        }

        reportStartAr()

        mArToggleView.setOnCheckedChangeListener(checkedChangeListener)
    }

    override fun showPermanentAlert(msg: String) {
        STToastUtils.hideToast(context)
        // Only the "keep the camera steady" alert stays on screen
        if (mArToggleView.isChecked && "请稳定摄像头" == msg) {
            centerAlertView.text = msg
            if (centerAlertView.visibility != View.VISIBLE) {
                centerAlertView.visibility = View.VISIBLE
            }
        }
    }

    override fun showBlurGuide(blurImage: Bitmap) {
        blurManager?.showBlur(blurImage)
    }

    /**
     * False whenever the alert is hidden, whatever its text.
     */
    override fun isPermanentVisibleAndEqual(msg: String): Boolean {
        if (centerAlertView.visibility == View.VISIBLE) {
            return centerAlertView.text == msg
        }
        return false
    }

    /**
     * Hides the alert only if it still shows this exact text, so a newer message is left in place.
     */
    override fun hidePermanentAlert(msg: String) {
        if (centerAlertView.visibility == View.VISIBLE) {
            if (centerAlertView.text == msg) {
                hidePermanentAlert()
            }
        }
    }

    override fun hidePermanentAlert() {
        centerAlertView.visibility = View.INVISIBLE
        centerAlertView.text = ""
    }

    /**
     * Toasts are dropped while paused, and the permanent alert is cleared before one shows.
     */
    private fun showToast(msg: String) {
        if (isPause) {
            Logger2.logDebugWithTag("TestToast", "is pause not show toast")
            return
        }

        hidePermanentAlert()

        STToastUtils.showToast(context, msg)
    }

    /**
     * The camera is torn down only on the first hide, and only after initView ran (mIvAlbum
     * initialized); reportEndAr runs before mIsHide is set so the timer really stops.
     */
    override fun hideFragment() {
        isPause = true
        STToastUtils.hideToast(context)
        reportEndAr()
        if (!mIsHide) {
            if (::mIvAlbum.isInitialized) {
                mTakePicPresenter.stopAutoFocus() // 隐藏调自动对焦
                mTakePicPresenter.destroyCamera()
            }
            mIsHide = true
        }
        onArViewHide()
    }

    /**
     * Restarts the camera unless a result page is showing, then clears the hidden flag before
     * tryResumeAr so AR reporting can resume.
     */
    override fun showFragment() {
        isPause = false
        if (::mIvAlbum.isInitialized) {
            if (!mTakePicPresenter.isShowingResult()) {
                showTakePicIcon()
                mRvRotate.needShowAlignInfo(true)
                startCamera()
            }
        }

        mIsHide = false

        tryResumeAr()

        // Any capture type other than 0 hides the sample.
        if (MenuState.getInstance()?.bean?.takePictureType != 0) {
            getRealAct()?.hideSample(false)
        }

        bottomManager?.refreshMode()
    }

    // start camera, launch auto focus
    private fun startCamera() {
        // Same rebind-then-stopCameraEngine pair that onStart uses after a stop.
        val activity = activity
        if (activity != null) {
            mTakePicPresenter.bindViews(activity, mSvCamera, mOverlayView)
        }
        mTakePicPresenter.stopCameraEngine()
    }

    override fun isMenuUI(): Boolean {
        return OnlineEngine.getInstance().getCurrentType() == 1002
    }

    /**
     * The frame timer starts only while the fragment is shown and the toggle is on; it stops
     * whenever the fragment is not hidden.
     */
    fun reportStartAr() {
        if (!isHiddenFragment() && mArToggleView.isChecked) {
            FrameTimer.instance.start()
        }
    }

    fun reportEndAr() {
        if (!isHiddenFragment()) {
            FrameTimer.instance.stop()
        }
    }

    /**
     * Clears the alert and pauses AR without saving its state.
     */
    private fun onArViewHide() {
        hidePermanentAlert()
        mTakePicPresenter.pauseNotSaveStatAr()
    }

    fun hidePwPhoto() {
        if (::mPwPhoto.isInitialized) {
            mPwPhoto.dismiss()
        }
    }

    /**
     * Does nothing without a cached host or when the mode is unchanged; otherwise the guide is
     * turned off and the tip text updated.
     */
    fun switchMenu(isMenu: Boolean) {
        if (mCameraView != null) {
            if (isMenu == mCameraView?.isMenu()) {
                return
            }

            mCameraView?.setIsMenu(isMenu)
            if (isMenu) {
                CameraReporter.getInstance().reportCameraTap()
            }
            mTakePicPresenter.setGuideEnabled(false)
            switchTip()
        }
    }

    fun updateStatusBar() {
        if (mCameraView != null) {
            mCameraView?.updateLanBarStatus()
        }
    }

    private fun switchTip() {
        if (mCameraView != null && mCameraView?.isMenu() == true) {
            mRvRotate.setText(activity?.getString(R.string.take_menu_tips) ?: "")
        } else {
            mRvRotate.setText(activity?.getString(R.string.take_picture_tips) ?: "")
        }
    }

    override fun toggleLight(open: Boolean, cancelByAdmin: Boolean) {
        // Ignored until the presenter exists.
        if (::mTakePicPresenter.isInitialized) {
            mTakePicPresenter.toggleLight(open, cancelByAdmin)
        }
    }

    override fun onToggleLight(isOpen: Boolean) {
        (activity as? CameraActivity)?.onToggleLight(isOpen)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Releases the aim point and presenter before super, then resets MenuState and stops guide,
     * center and blur helpers.
     */
    override fun onDestroy() {
        if (mAimPointView != null) {
            mAimPointView!!.release()
            mAimPointView = null
        }
        mStopped = true
        mTakePicPresenter.release()
        mTouchScaleView.setScaleTouchListener(null)
        super.onDestroy()
        MenuState.reset()
        if (guideManager != null) {
            guideManager!!.pauseGuide()
        }
        if (centerManager != null) {
            centerManager!!.release()
        }
        if (blurManager != null) {
            blurManager!!.cancelBlur()
        }
    }

    /**
     * 尝试恢复状态
     */
    private fun tryResumeAr() {
        // Acts only for type 2: starts the frame timer, then either raises the offline alert or
        // hides the overlay when visible.
        if (repository?.bean?.takePictureType == 2) {
            reportStartAr()
            if (mArToggleView.isChecked && !NetworkUtils.isNetworkConnected(SogouApplication.getAppContext())) {
                arAlertNoNet()
            } else {
                if (!isHiddenFragment()) {
                    mTakePicPresenter.hideOverlay()
                }
            }
        }
    }

    /**
     * Only type 2 gets the toast, and the guide is turned off with it.
     */
    override fun arAlertNoNet() {
        if (repository?.bean?.takePictureType == 2) {
            showToast("无网络，请联网后使用实时翻译功能")
            mTakePicPresenter.setGuideEnabled(false)
        }
    }

    override fun getRotateViews(): Array<View> {
        return mRotateViews
    }

    override fun getRotateView(): RotationView = mRvRotate

    override fun onManualFocus(area: Rect?) {
        mTakePicPresenter.setFocusArea(area)
    }

    override fun postUiThread(runnable: Runnable) {
        activity?.runOnUiThread(runnable)
    }

    /**
     * Ignored while hidden; otherwise any open popup closes and the popup is rescheduled for the
     * new path.
     */
    override fun receiveScreenShot(path: String, dateTaken: Long, width: Int, height: Int) {
        if (isHiddenFragment()) {
            return
        }
        mPwPhoto.dismiss()
        mPath = path
        mIvAlbum.removeCallbacks(mPopRunnable)
        mIvAlbum.postDelayed(mPopRunnable, 500)
    }

    /**
     * Flings are ignored while the blur shows; direct 0 scrolls with true, 1 with false, and other
     * values do nothing.
     */
    override fun onFling(direct: Int) {
        if (blurManager != null && blurManager?.isBlurShown == true) {
            return
        }
        if (direct == 0 || direct == 1) {
            bottomManager?.scrollTo(direct == 0)
        }
    }

    /**
     * Set only on a real change, so the attached listener fires just once per change.
     */
    override fun setArToggleChecked(isChecked: Boolean) {
        if (mArToggleView.isChecked != isChecked) {
            mArToggleView.isChecked = isChecked
        }
    }

    /**
     * Orientation 2 hides the sample, 3 or 4 end the scan line, and an error is toasted only for
     * type 2 while truly visible.
     */
    override fun showPostArRequestUI(errorMsg: String?, result: GraphicResult) {
        if (mScanAnimator == null) {
            return
        }

        if (result.orientation == 2) {
            getRealAct()?.hideSample(true)
        }

        if (result.orientation == 3 || result.orientation == 4) {
            if (mScanAnimator != null && mScanAnimator!!.isRunning) {
                mScanAnimator!!.end()
            }
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            val takePicType = repository?.bean?.takePictureType ?: 0
            if (takePicType == 2 && isRealVisible) {
                STToastUtils.showToast(context, errorMsg!!)
            }
        }
    }

    override fun showPreArRequestUI() {
        if (mScanAnimator == null) {
            return
        }

        // The scan line starts only with AR on, not already running and nothing drawn on the
        // overlay.
        if (mArToggleView.isChecked && !mScanAnimator!!.isRunning && mOverlayView.isDrawEmpty) {
            mScanAnimator!!.start()
        }

    }

    /**
     * The presenter is prepared only with a context, but the bean's languages are updated either
     * way.
     */
    fun changeLan(from: String, to: String) {
        val ctx = context
        if (null != ctx) {
            mTakePicPresenter.prepare(from, to, ctx)
        }

        repository?.bean?.fromLang = from
        repository?.bean?.toLang = to
    }

    override fun onLoading() {
        if (::mPwPhoto.isInitialized) {
            mPwPhoto.dismiss()
        }
    }

    companion object {

        /**
         * Keys read back by initData.
         */
        const val BUNDLE_PIC_TOLAN = "bundle_pic_tolan"
        const val BUNDLE_PIC_FROMLAN = "bundle_pic_fromlan"

        /**
         * Request code matched in onActivityResult.
         */
        const val LOAD_PICTURE = 1

        /**
         * Packs the language pair into the arguments that initData reads when the view is created.
         */
        fun newInstance(fromLan: String, toLan: String): TakePicFragment {

            val bundle = Bundle()
            bundle.putString(BUNDLE_PIC_FROMLAN, fromLan)
            bundle.putString(BUNDLE_PIC_TOLAN, toLan)
            val fragment = TakePicFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


}
