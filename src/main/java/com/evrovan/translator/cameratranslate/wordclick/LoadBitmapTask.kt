/*
 * Decodes the fragment's current bitmap file off the main thread, turns it upright by its EXIF
 * rotation and hands it to SetResultBitmapTask on the main thread. It does nothing while no path
 * is stored yet.
 */
package com.evrovan.translator.cameratranslate.wordclick

import android.graphics.BitmapFactory
import app.dict.popup.PunctuationUtils
import app.ui.BitmapUtils
import app.util2.ThreadUtils

// 加载bitmap
class LoadBitmapTask(val fragment: WordClickFragment) : Runnable {
        override fun run() {
            val bitmapPath = fragment.bitmapPath
            bitmapPath?.let {
                val rotation: Int = BitmapUtils.readExifRotation(bitmapPath)
                val bitmap = BitmapFactory.decodeFile(bitmapPath)
               val bitmapResult = PunctuationUtils.INSTANCE.rotateBitmap(bitmap, rotation.toFloat())
                ThreadUtils.runOnMainThread(SetResultBitmapTask(bitmapResult, this))
            }
        }
    }
