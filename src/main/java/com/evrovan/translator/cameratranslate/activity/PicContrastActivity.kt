/*
 * Shows an original photo next to its translated image, lets the user zoom either one, and shares
 * images composed from them. onCreate reads the two PicData extras put by start and decodes each
 * file into an array whose element 1 is the Bitmap, then shows both. onShareClicked composes share
 * images from those same bitmaps, and onDestroy recycles them. onResume and onStop measure how
 * long the screen, and any open share dialog, stay visible, and report those times.
 */
package com.evrovan.translator.cameratranslate.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.evrovan.baseui.BaseActivity
import com.evrovan.baseui.widgets.FitWidthScaleImageView
import com.evrovan.baseui.widgets.TouchScaleImageView
import com.evrovan.translator.R
import com.evrovan.translator.cameratranslate.data.bean.PicData

import app.report.photo.CameraReporter
import app.report.photo.PhotoTranslateReporter
import app.takepic.image.ShareImageComposer
import app.translate.share.ShareController
import app.ui.BitmapUtils
import app.ui.source.FileBitmapSource
import app.util2.ThreadUtils

import java.io.File

/**
 * 原图与译图对比页，可分享
 */
class PicContrastActivity : BaseActivity(), View.OnClickListener {

    /**
     * Image metadata from the intent; width, height and path must all be non-null, or decoding
     * fails.
     */
    private var transPic: PicData? = null
    private var originPic: PicData? = null
    /**
     * Arrays returned by decodeStreamWithInfo, of which only element 1, the Bitmap, is read; they
     * stay null if decoding in onCreate throws.
     */
    private var originBitmap: Array<Any>? = null
    private var transBitmap: Array<Any>? = null
    private val shareManager = ShareController()

    /**
     * Created at the end of onCreate even when decoding failed, and released in onDestroy.
     */
    private var mShareBitmapProducer: ShareImageComposer? = null


    // 阅读时间打点上报
    private var createTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pic_compare)
        hideStatusBar()
        originPic = intent.getParcelableExtra(BUNDLE_ORIGIN_PIC_DATA)
        transPic = intent.getParcelableExtra(BUNDLE_TRANS_PIC_DATA)
        findViewById<TextView>(R.id.tv_share).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        // A null field hit by a !! operator, or a decode failure, lands in the catch; the views
        // are then left empty and the bitmap arrays may stay null.
        try {
            originBitmap = BitmapUtils.decodeStreamWithInfo(
                originPic?.width!!,
                originPic?.height!!,
                originPic?.path,
                true,
                FileBitmapSource.forPath(originPic?.path!!)
            )
            transBitmap = BitmapUtils.decodeStreamWithInfo(
                transPic?.width!!,
                transPic?.height!!,
                transPic?.path,
                true,
                FileBitmapSource(File(transPic?.path!!))
            )


            findViewById<FitWidthScaleImageView>(R.id.iv_origin).setImageBitmap(originBitmap!![1] as Bitmap)
            findViewById<FitWidthScaleImageView>(R.id.iv_translated).setImageBitmap(transBitmap!![1] as Bitmap)
            findViewById<FitWidthScaleImageView>(R.id.iv_origin).setScaleCallback(OriginScaleCallback())
            findViewById<FitWidthScaleImageView>(R.id.iv_translated).setScaleCallback(TranslatedScaleCallback())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mShareBitmapProducer = ShareImageComposer(this)
    }

    /**
     * Reports a toggle with true when a pinch-zoom starts on the original image; scale end reports
     * nothing.
     */
    class OriginScaleCallback : TouchScaleImageView.ScaleCallback {

        override fun onScaleStart() {
            CameraReporter.getInstance().reportToggle(true)
        }

        override fun onScaleEnd() {
        }

    }

    /**
     * Same as OriginScaleCallback, but reports false, for the translated image.
     */
    class TranslatedScaleCallback : TouchScaleImageView.ScaleCallback {

        override fun onScaleStart() {
            CameraReporter.getInstance().reportToggle(false)
        }

        override fun onScaleEnd() {
        }

    }


    /**
     * FLAG_FULLSCREEN is passed as both flags and mask, so only that bit changes; the decor view
     * is then invalidated so it redraws.
     */
    private fun hideStatusBar() {
        val flag = WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flag, flag)
        window.decorView.invalidate()

    }

    /**
     * Requests portrait orientation, then builds the share images 200 ms later on ThreadUtils;
     * onFinished switches back to landscape 50 ms after the dialog finishes.
     */
    private fun onShareClicked() {
        CameraReporter.getInstance().reportResultShare()
        PhotoTranslateReporter.getInstance().reportResultExport(3)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        shareManager.originalSelected = true
        ThreadUtils.postDelayed({
            try {
                // Two images are offered: one composed from both bitmaps and one from the
                // translated bitmap alone.
                var fullBitmap =
                    mShareBitmapProducer?.compose(originBitmap!![1] as Bitmap, transBitmap!![1] as Bitmap, "", false)
                var transShareBitmap =
                    mShareBitmapProducer?.compose(transBitmap!![1] as Bitmap, null, "", false)
                // If a bitmap array is null after a failed decode, the !! throws before this call
                // and the catch swallows it, so no dialog appears.
                shareManager.showShareDialog(
                    arrayOf(
                        fullBitmap,
                        transShareBitmap
                    ), this, 3, false, object : ShareController.ShareCallback {
                        override fun onFinished() {
                            ThreadUtils.postDelayed({
                                // Once sharing finishes, the blur background is hidden and
                                // landscape orientation is restored.
                                val ivBlurBkg: ImageView = findViewById(R.id.iv_blur_bkg)
                                ivBlurBkg.visibility = View.GONE
                                requestedOrientation =
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            }, 50)
                        }

                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }, 200)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_share -> {
                onShareClicked()
            }
            R.id.iv_back -> {
                finish()
            }
        }
    }

    companion object {
        const val BUNDLE_ORIGIN_PIC_DATA = "bundle_origin_pic_path"
        const val BUNDLE_TRANS_PIC_DATA = "bundle_trans_pic_path"

        /**
         * Both PicData values travel as parcelable extras; nulls are accepted here but make
         * decoding in onCreate fail.
         */
        fun start(context: Context, originPic: PicData?, transPic: PicData?) {
            Intent(context, PicContrastActivity::class.java).apply {
                putExtra(BUNDLE_ORIGIN_PIC_DATA, originPic)
                putExtra(BUNDLE_TRANS_PIC_DATA, transPic)
                context.startActivity(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CameraReporter.getInstance().reportScanHistory()
        shareManager.release()
        mShareBitmapProducer?.release()
        try {
            // Element 1 is recycled only when the array exists and holds a Bitmap not yet
            // recycled, so a null array from a failed decode is skipped.
            if (originBitmap is Array<*>) {
                val bitmap = (originBitmap as Array<*>)[1]
                if (bitmap is Bitmap && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
            if (transBitmap is Array<*>) {
                val bitmap = (transBitmap as Array<*>)[1]
                if (bitmap is Bitmap && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume restarts the timer, so onStop reports only the latest visible stretch; a
        // share dialog still showing also gets its start time reset.
        createTime = System.currentTimeMillis()
        if (shareManager.isShowing2) {
            shareManager.startTime = createTime
        }
    }

    override fun onStop() {
        super.onStop()
        // Whole seconds by integer division, for example 4999 ms gives 4.
        val timeSpend = (System.currentTimeMillis() - createTime) / 1000
        CameraReporter.getInstance().reportTimeSpent(timeSpend)

        // Share time is reported only while the dialog is still showing at stop.
        if (shareManager.isShowing2) {
            val shareTimeSpend = (System.currentTimeMillis() - shareManager.startTime) / 1000
            CameraReporter.getInstance().reportTimeCount(shareTimeSpend, 3)
        }

    }
}
