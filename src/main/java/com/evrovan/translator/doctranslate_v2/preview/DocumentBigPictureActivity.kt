/*
 * Shows one document image full-size, with the window tinted by big_picture_background, and closes
 * on tap. The image comes either from a URL loaded by Glide or from bytes in
 * PreviewDocRepository.directZoomBitmap, decoded down to screen size before Glide shows them. The
 * intent from createIntent or createUrlIntent decides which source is used. initView postpones the
 * enter transition, and onImgReady resumes it once. Every load outcome ends in onImgReady:
 * success, failure, missing or undecodable bytes, or an exception. Subclasses change the layout
 * and the status bar through getLayoutId and needHideStatusBar, which onCreate reads first.
 */
package com.evrovan.translator.doctranslate_v2.preview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.display.SystemUtils
import translator.report.TranslatorReporter
import app.ui.BitmapUtils
import app.util3.DensityUtils
import app.util2.ThreadUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.baseui.widgets.FitWidthScaleImageView
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewDocRepository

open class DocumentBigPictureActivity : BaseActivity() {

    /**
     * Read by onCreate before setContentView, so an override swaps the whole layout.
     */
    open fun getLayoutId(): Int {
        return R.layout.document_big_picture_layout
    }

    /**
     * When true, onCreate makes the window fullscreen right after setting the content view.
     */
    open fun needHideStatusBar(): Boolean {
        return false
    }

    /**
     * Filled from the KEY_URL extra. When it is non-empty, initView loads it and ignores
     * useRepository.
     */
    var url: String? = null
    var useRepository = false

    /**
     * Only read on an image tap, where true reports value 1 and false reports value 2 to
     * reportFontSize.
     */
    var isImgOrigin = false
    /**
     * Set by the first onImgReady call, so later Glide callbacks do not restart the transition.
     */
    var isFirst = false

    private fun hideStatusBar() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        window.decorView.invalidate()
    }

    /**
     * initData must run before initView, because initView reads url, useRepository and
     * isImgOrigin.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        if (needHideStatusBar()) {
            hideStatusBar()
        }
        initData()
        initView()
    }

    companion object {
        const val KEY_URL = "key_url"
        const val KEY_DIRECT_USE_REPOSITORY_DATA = "key_direct_repository"

        const val IMG_IS_ORIGIN = "img_isOrigin"

        fun createIntent(context: Context): Intent {
            val intent = Intent()
            intent.setClass(context, DocumentBigPictureActivity::class.java)
            intent.putExtra(KEY_DIRECT_USE_REPOSITORY_DATA, true)
            return intent
        }

        fun createUrlIntent(context: Context, url: String): Intent {
            val intent = Intent()
            intent.setClass(context, DocumentBigPictureActivity::class.java)
            intent.putExtra(KEY_URL, url)
            return intent
        }
    }

    /**
     * Missing extras leave url null and both flags false.
     */
    private fun initData() {
        url = intent.getStringExtra(KEY_URL)
        useRepository = intent.getBooleanExtra(KEY_DIRECT_USE_REPOSITORY_DATA, false)
        isImgOrigin = intent.getBooleanExtra(IMG_IS_ORIGIN, false)

    }

    private fun initView() {
        // Resumed by onImgReady. Each loading branch below eventually calls it, whether or not the
        // image appears.
        supportPostponeEnterTransition()
        window.setBackgroundDrawableResource(R.color.big_picture_background)
        val bigPictureImg = findViewById<FitWidthScaleImageView>(R.id.bigPictureImg)
        bigPictureImg.needBlackBg(true)
        // Reports two events, then closes through the overridden finish and its exit animation.
        bigPictureImg.setOnClickListener {
            TranslatorReporter.getInstance().reportSpeakStart()
            TranslatorReporter.getInstance().reportFontSize(if (isImgOrigin) 1 else 2)
            finish()
        }
        if (!url.isNullOrEmpty()) {
            Glide.with(this).asBitmap().load(url)
                .listener(glideListener)
                .into(bigPictureImg)
        } else if (useRepository) {
            // Any exception while reading or decoding the repository bytes still reaches
            // onImgReady in the catch block.
            try {
                PreviewDocRepository.getInstance().directZoomBitmap?.let { data ->
                    // Decode a bitmap sampled to the screen width minus a 40dp margin
                    val windowSize = SystemUtils.getScreenSize(SogouApplication.getApplication())
                    // For example, on a 1080-pixel-wide screen where 40dp comes to 120px, the
                    // decode targets 960 pixels wide and the full screen height.
                    val sampleWidth = windowSize[0] - DensityUtils.dp2px(SogouApplication.getApplication(), 40f)
                    val sampleHeight = windowSize[1]
                    val sampledBytesToBitmap =
                        BitmapUtils.decodeSampledBytes(data, 0, data.size, sampleWidth, sampleHeight)
                            ?: return onImgReady()
                    Glide.with(this).asBitmap().load(sampledBytesToBitmap)
                        .listener(glideListener)
                        .into(bigPictureImg)
                } ?: onImgReady()
            } catch (e: Exception) {
                onImgReady()
                e.printStackTrace()
            }
        }
    }

    fun onImgReady() {
        if (!isFirst) {
            isFirst = true
            // The 50 ms delay is posted through ThreadUtils. It gives the view a moment after the
            // image arrives before the transition runs.
            ThreadUtils.postDelayed(Runnable { supportStartPostponedEnterTransition() }, 50);
        }

    }

    /**
     * Both callbacks return false, so Glide still handles the result on the image view. The
     * listener only resumes the transition.
     */
    var glideListener: RequestListener<Bitmap> = object : RequestListener<Bitmap> {
        override fun onResourceReady(
            resource: Bitmap?,
            model: Any,
            target: Target<Bitmap>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            onImgReady()
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            onImgReady()
            return false
        }

    }

    override fun finish() {
        super.finish()
        // Uses no enter animation for the screen being revealed and activity_textsrc for this one
        // leaving.
        overridePendingTransition(0, R.anim.activity_textsrc)
    }

    /**
     * Takes a View, which fits a layout onClick handler. It reports the same first event as an
     * image tap, but not the font size event.
     */
    fun clickBack(view: View) {
        TranslatorReporter.getInstance().reportSpeakStart()
        finish()
    }


}
