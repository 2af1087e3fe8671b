/*
 * Compresses the picture off the main thread and stores the new path on the fragment. Then, on the
 * main thread, it redraws the picture and starts the word request.
 */
package com.evrovan.translator.cameratranslate.wordclick

import app.util2.ThreadUtils

class BitmapCompressTask(private val path: String, private val fragment: WordClickFragment) : Runnable {
    override fun run() {
        fragment.bitmapPath = fragment.compressBitmap(path)

        ThreadUtils.runOnMainThread(Runnable {
            fragment.showDataContent()
            fragment.requestData()
        })
    }
}
