/*
 * Reuses DocumentBigPictureActivity with its own layout and a fullscreen window. Its createIntent
 * passes a URL plus the IMG_IS_ORIGIN flag, which the base class reads when the image is tapped.
 */
package com.evrovan.translator.doctranslate_v2.preview

import android.content.Context
import android.content.Intent
import com.evrovan.translator.R

class HorizontalDocumentBigPictureActivity : DocumentBigPictureActivity() {
    companion object {
        /**
         * No repository flag is set, so the image comes only from url.
         */
        fun createIntent(context: Context, url: String, isImgOrigin: Boolean): Intent {
            val intent = Intent()
            intent.setClass(context, HorizontalDocumentBigPictureActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(IMG_IS_ORIGIN, isImgOrigin)
            return intent
        }
    }

    override fun needHideStatusBar(): Boolean {
        return true
    }

    override fun getLayoutId() = R.layout.document_horizontal_big_picture_layout
}
