/*
 * Writes the erased-area bitmap to an image file in the background and gives its path to the host
 * activity as the feedback image.
 */
package com.evrovan.translator.cameratranslate.fragment

import android.graphics.Bitmap

import com.evrovan.translator.app.SogouApplication

import camera.image.ImageRepository

internal class SaveBitmapRunnable(private val mSaveBitmap: Bitmap, private val mFragment: ErasePicFragment, from: String?, to: String?) : Runnable {

    override fun run() {
        val bitmapPath = ImageRepository.getInstance().getImagePath(SogouApplication.getInstance(), mSaveBitmap, 100)
        if (mFragment.realAct != null) {
            mFragment.realAct!!.setFeedBackErasePicturePath(bitmapPath)
        }
        // Recycled once the file is written; the bitmap cannot be drawn after this.
        mSaveBitmap.recycle()
    }
}
