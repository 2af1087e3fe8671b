/*
 * Shows a handwriting photo in a crop view so the user can rotate it, retake it or confirm it, and
 * on confirm sends the cropped image for OCR. startCrop loads the bitmap from an asset or decodes
 * it from a file, and onClick sends each button to rotate, retake, confirm or cancel. doRequest
 * crops and compresses on a background executor, then uploads from the main thread. When text
 * comes back it opens WritingEditActivity and finishes the host. mRequestId is shared by doRequest
 * and cancelRequest, so a crop that finishes after a cancel or a newer confirm never uploads.
 */
package com.evrovan.translator.handwritingocr.croppicture

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R
import com.evrovan.translator.cameratranslate.data.bean.PicData
import com.evrovan.translator.cameratranslate.fragment.CommonDialogFragment
import com.evrovan.translator.cameratranslate.view.LoadingLayout
import com.evrovan.translator.handwritingocr.HandWritingOcrActivity
import com.evrovan.translator.handwritingocr.cropimage.CropImageView
import com.evrovan.translator.writeassistant.writingedit.WritingEditActivity

import app.core.translate.camera.CameraCallback as HandWritingInterface
import app.core.translate.camera.ocr.OcrUploader
import app.report2.ReportLogger
import app.util2.NetworkUtils
import app.util2.ThreadUtils
import thread.pool.BackgroundExecutor
import app.ui.BasePresenter
import app.ui.BitmapUtils
import app.ui.ImageAnimator
import app.ui.source.FileBitmapSource
import app.net.client.HttpClient2
import app.display.FileUtils2

import java.io.File

/**
 * Acts as the click listener for all four buttons wired in onViewCreated.
 */
class HandWritingCropPicFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set in onAttach from the host activity; the retake button uses it to switch back to the
     * camera screen.
     */
    private var mHandWritingInterface: HandWritingInterface? = null
    private var mPicData: PicData? = null
    private var mRotation: Int = 0
    private var mIsExample: Boolean = false
    private var mBitmap: Bitmap? = null
    private var mCroppedBitmap: Bitmap? = null
    private var loadingContainer: LoadingLayout? = null
    /**
     * Counter for the newest OCR request: doRequest captures its incremented value and
     * cancelRequest bumps it, so the value a crop job holds only matches while that request is
     * still current.
     */
    private var mRequestId: Int = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is not a HandWritingOcrActivity.
        mHandWritingInterface = context as HandWritingOcrActivity?
    }

    override fun getLayoutId(): Int {
        return R.layout.hand_writing_crop_picture_fragment_layout
    }

    override fun createRootViewDone(LayoutInflater: LayoutInflater?, viewGroup: ViewGroup?, bundle: Bundle?) {
        // Fills mPicData, mRotation and mIsExample from the arguments written by newInstance;
        // without arguments mPicData stays null.
        parseBundle()
        loadingContainer = findViewById<LoadingLayout>(R.id.loadingContainer)
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    private fun parseBundle() {
        val bundle = arguments
        if (bundle != null) {
            mPicData = bundle.getParcelable(BUNDLE_PIC_DATA)
            mRotation = bundle.getInt(BUNDLE_PIC_ROTATION)
            mIsExample = bundle.getBoolean(BUNDLE_PIC_EXAMPLE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.ll_retake)?.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_rotation)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_confirm)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_loading_cancel)?.setOnClickListener(this)
        // Loads the picture as soon as the view exists; mPicData must be non-null here or the !!
        // throws.
        startCrop(mPicData!!, mRotation, mIsExample)
    }

    private fun doRequest() {
        // With no connection it only shows a toast, so no loading overlay appears and mRequestId
        // is not bumped.
        if (!NetworkUtils.isNetworkConnected(mActivity)) {
            STToastUtils.show(mActivity, "检测到无网络连接", R.drawable.toast_network)
            return
        }
        showLoading()
        // Pre-increment: if mRequestId is 3, this request becomes 4; a cancel before the
        // main-thread block runs raises it to 5 and the block returns without uploading.
        val requestId = ++mRequestId
        val cropView = requireView().findViewById<CropImageView>(R.id.civ_image)
        BackgroundExecutor.getInstance().execute {
            // Cropping and compression run off the main thread; the cropped bitmap is kept in the
            // field so retake can recycle it.
            mCroppedBitmap = cropView?.getCroppedImage()
            val bytes = BitmapUtils.compressToLimit(500, mCroppedBitmap, Bitmap.CompressFormat.JPEG)
            ThreadUtils.runOnMainThread {
                // Drops the result of a request that was cancelled or replaced while cropping.
                if (requestId != mRequestId) return@runOnMainThread
                // The timer starts just before upload, so the reported duration leaves out
                // cropping and compression.
                val startTime = System.currentTimeMillis()
                val ocrCallback = object : OcrUploader.OcrCallback {
                    override fun onOcrSuccess(result: String?, rid: Long) {
                        ReportLogger.getInstance().reportDuration(System.currentTimeMillis() - startTime)
                        hideLoading()
                        // A null or empty result keeps the user on this screen with a toast; any
                        // text is handed to WritingEditActivity and the host activity is finished.
                        if (result.isNullOrEmpty()) {
                            STToastUtils.show(mActivity, "未检测到文字", R.drawable.toast_warning)
                        } else {
                            WritingEditActivity.launch(mActivity, 2, result)
                            activity?.finish()
                        }
                    }

                    // On failure the overlay is removed, the buttons return, and the error text is
                    // reported and shown as a toast.
                    override fun onFail(type: Int, err: String?) {
                        hideLoading()
                        ReportLogger.getInstance().reportErrorMessage(err)
                        STToastUtils.show(mActivity, err!!, R.drawable.toast_warning)
                    }

                }
                // cancelRequest passes the same value 34 to cancelByTag.
                OcrUploader.uploadImage("en", bytes, 34, ocrCallback)
            }
        }
    }

    private fun showErrorDialog(title: String, content: String){
        // Returns when the fragment is hidden or the host activity is destroyed, so the dialog is
        // only shown on a live activity.
        if (isHidden) return
        mActivity?.let {
            if (!it.isDestroyed) {
                val dialog = CommonDialogFragment.newInstance(activity, title, content, "确定")!!
                dialog.setOnConfirmListener(mConfirmL)
                // Pressing back on the dialog closes the host activity, while confirm goes to
                // mConfirmL, which does nothing.
                dialog.setOnBackListener( object : CommonDialogFragment.BackPressListener{
                    override fun onBack() {
                        if (mActivity != null){
                            mActivity!!.finish()
                        }
                    }
                })
                dialog.show(childFragmentManager, "HandWritingOcr")
            }
        }
    }

    /**
     * A singleton object with an empty onConfirm; it holds no reference to the fragment.
     */
    private object mConfirmL : CommonDialogFragment.ConfirmListener {
        override fun onConfirm(dialogInterface: DialogInterface, view: View) {
        }
    }

    /**
     * Besides showing the animated overlay, it makes retake, rotate and confirm invisible, so they
     * can't be pressed while a request runs.
     */
    public fun showLoading() {
        loadingContainer!!.visibility = View.VISIBLE
        ImageAnimator.startAnimation(requireView().findViewById<ImageView>(R.id.iv_loading),
                R.array.loading_intro_frames, R.array.loading_loop_frames)
        hideButtons()
    }

    /**
     * Reverses showLoading; called on OCR success, on failure and on cancel.
     */
    private fun hideLoading() {
        ImageAnimator.stopAnimation(requireView().findViewById<ImageView>(R.id.iv_loading))
        loadingContainer!!.visibility = View.GONE
        showButtons()
    }

    private fun hideButtons() {
        requireView().findViewById<LinearLayout>(R.id.ll_retake)?.visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_rotation)?.visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.iv_confirm)?.visibility = View.INVISIBLE
    }

    private fun showButtons() {
        requireView().findViewById<LinearLayout>(R.id.ll_retake)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_rotation)?.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_confirm)?.visibility = View.VISIBLE
    }

    private fun cancelRequest() {
        // Raising the counter stops a crop job that hasn't reached its main-thread block;
        // cancelByTag asks HttpClient2 to cancel requests tagged 34.
        mRequestId++
        HttpClient2.getInstance().cancelByTag(34)
        hideLoading()
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.ll_retake -> {
                ReportLogger.getInstance().reportEvent511()
                // Only the cropped bitmap is recycled before going back to the camera; mBitmap is
                // left as is.
                mCroppedBitmap?.let {
                    if (!it.isRecycled) {
                        it.recycle()
                    }
                }
                mHandWritingInterface!!.showTakePictureFragment()
            }

            R.id.ll_rotation -> {
                ReportLogger.getInstance().reportEvent510()
                requireView().findViewById<CropImageView>(R.id.civ_image)?.rotate()
            }
            R.id.iv_confirm -> {
                ReportLogger.getInstance().reportEvent509()
                doRequest()
            }
            R.id.tv_loading_cancel -> cancelRequest()
        }
    }

    /**
     * Example pictures load from assets on the main thread. File pictures are decoded in the
     * background at the crop view's measured size, then set on the view back on the main thread.
     */
    public fun startCrop(pic: PicData, rotationDegree: Int, isExample: Boolean = false) {
        mPicData = pic
        mRotation = rotationDegree
        mIsExample = isExample
        if (isExample) {
            mBitmap = mActivity?.let { FileUtils2.loadAssetBitmap(it, pic.path) }
            mBitmap?.let {
                requireView().findViewById<CropImageView>(R.id.civ_image)?.isNew = true
                requireView().findViewById<CropImageView>(R.id.civ_image)?.setImageBitmap(it)
            }
        } else {
            // post runs after the view is laid out, so measuredWidth and measuredHeight hold real
            // sizes for the decode.
            requireView().findViewById<CropImageView>(R.id.civ_image)?.post {
                BackgroundExecutor.getInstance().execute {
                    mBitmap = BitmapUtils.decodeStreamImage(
                            requireView().findViewById<CropImageView>(R.id.civ_image)?.measuredWidth!!,
                            requireView().findViewById<CropImageView>(R.id.civ_image)?.measuredHeight!!,
                            pic.path, true, FileBitmapSource(File(pic.path)))
                    // Only pictures with fromEntry 2 are turned; for example, a rotation of 90
                    // rotates the bitmap by -90.
                    if (pic.fromEntry == 2) {
                        mBitmap = BitmapUtils.rotateBitmap(-mRotation, mBitmap)
                    }
                    ThreadUtils.runOnMainThread {
                        requireView().findViewById<CropImageView>(R.id.civ_image)?.isNew = true
                        // The bitmap is set only when decoding gave a bitmap that has not been
                        // recycled.
                        if (mBitmap != null && mBitmap!!.isRecycled.not()) {
                            requireView().findViewById<CropImageView>(R.id.civ_image)?.setImageBitmap(mBitmap)
                        }
                    }
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val BUNDLE_PIC_EXAMPLE = "bundle_is_example" // Boolean
        private const val BUNDLE_PIC_DATA = "bundle_pic_path" // PicData
        private const val BUNDLE_PIC_ROTATION = "bundle_pic_rotation" // Int
        const val TAG = "HandWritingCropPicFragment"

        /**
         * Writes the three values under the same keys that parseBundle reads back.
         */
        fun newInstance(pic: PicData, rotation: Int, isExample: Boolean): HandWritingCropPicFragment {
            val fragment = HandWritingCropPicFragment()

            val bundle = Bundle()
            bundle.putParcelable(BUNDLE_PIC_DATA, pic)
            bundle.putInt(BUNDLE_PIC_ROTATION, rotation)
            bundle.putBoolean(BUNDLE_PIC_EXAMPLE, isExample)
            fragment.arguments = bundle

            return fragment
        }

    }
}
