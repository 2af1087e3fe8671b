/*
 * Runs the handwriting OCR flow by stacking a take-picture fragment and a crop fragment in
 * fl_container and switching between them with show/hide. Each fragment is created once, on first
 * need, and reused afterwards. As the CameraCallback, the activity receives
 * showCropPictureFragment after a photo is taken and showTakePictureFragment to go back. Back from
 * the crop page returns to the camera, while back from the camera closes the activity with a
 * bottom animation. onDestroy clears the DCIM files kept by ImageRepository on a background
 * thread.
 */
package com.evrovan.translator.handwritingocr

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.core.translate.camera.CameraCallback
import app.ui.FullScreenUtils
import thread.pool.BackgroundExecutor
import camera.image.ImageRepository
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.evrovan.translator.cameratranslate.data.bean.PicData
import com.evrovan.translator.handwritingocr.croppicture.HandWritingCropPicFragment
import com.evrovan.translator.handwritingocr.takepicture.HandWritingTakePicFragment

class HandWritingOcrActivity : BaseActivity(), CameraCallback {

    /**
     * Both fields stay null until their show method first runs, and are never reset afterwards.
     */
    private var mCropPictureFragment: HandWritingCropPicFragment? = null
    private var mTakePictureFragment: HandWritingTakePicFragment? = null

    /**
     * Only updates the flash icon on the camera fragment, and does nothing if that fragment has
     * not been created yet.
     */
    private fun setFlashLightOn(enable: Boolean) {
        mTakePictureFragment?.updateLightImage(enable)
    }

    override fun needImmersive(): Boolean {
        return false
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, HandWritingOcrActivity::class.java)
            context.startActivity(intent)
            // Only an Activity context can override the transition, so starting from any other
            // context uses the default animation.
            if (context is Activity) {
                context.overridePendingTransition(R.anim.anim_bottom_in, R.anim.andown_anim_hold)
            }
        }

        const val TAG = "HandWritingOcrActivity"
    }

    override fun finishSelf() {
        finishWith2BottomAnim()
    }

    override fun onBackPressed() {
        // The == true comparison treats a crop fragment that was never created as not visible.
        if (mCropPictureFragment?.isVisible == true) {
            showTakePictureFragment()
        } else {
            finishWith2BottomAnim()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hand_written_ocr)
        // The camera page is created first, so mTakePictureFragment is non-null before any crop
        // request arrives.
        showTakePictureFragment()
        FullScreenUtils.enableFullScreen(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and off the main thread, so the cleanup does not block the
        // teardown.
        BackgroundExecutor.getInstance().execute(Runnable { ImageRepository.getInstance().clearDcimFiles() })
    }

    override fun showCropPictureFragment(picData: PicData, rotationDegree: Int, isExample: Boolean) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The first crop creates the fragment with its arguments. Later crops pass the new picture
        // to startCrop on the existing instance instead of adding another fragment.
        if (null == mCropPictureFragment) {
            mCropPictureFragment = HandWritingCropPicFragment.newInstance(picData, rotationDegree, isExample)
            transaction.add(R.id.fl_container, mCropPictureFragment!!)
        } else {
            mCropPictureFragment?.startCrop(picData, rotationDegree, isExample)
        }
        // Custom animations apply only to operations queued after this call, so they affect the
        // show below but not the add above.
        transaction.setCustomAnimations(R.anim.alpha_out, R.anim.alpha_in)
        // The camera fragment is hidden through its own hideFragment, not through this
        // transaction.
        if (mTakePictureFragment != null && mTakePictureFragment?.isVisible == true) {
            mTakePictureFragment?.hideFragment()
        }
        // The flash icon is reset to off whenever the crop page appears.
        setFlashLightOn(false)
        transaction.show(mCropPictureFragment!!)
        transaction.commit()
    }


    override fun showTakePictureFragment() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if (null == mTakePictureFragment) {
            mTakePictureFragment = HandWritingTakePicFragment.newInstance()
            transaction.add(R.id.fl_container, mTakePictureFragment!!)
        }

        if (null != mCropPictureFragment) {
            // Enter animation 0 means the camera page appears without animation, while alpha_in is
            // used as the exit animation for the hidden crop page.
            transaction.setCustomAnimations(0, R.anim.alpha_in)
            transaction.hide(mCropPictureFragment!!)
            mTakePictureFragment?.showFragment()
        }
        transaction.show(mTakePictureFragment!!)
        transaction.commit()
    }

}
