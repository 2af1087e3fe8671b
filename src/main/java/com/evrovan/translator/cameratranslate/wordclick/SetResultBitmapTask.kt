/*
 * Runs on the main thread and gives the word view the loaded bitmap with the fragment's current
 * reply data, which is null until a reply is stored.
 */
package com.evrovan.translator.cameratranslate.wordclick

import android.graphics.Bitmap
import com.evrovan.translator.R

class SetResultBitmapTask(private val bitmap: Bitmap, private val task: LoadBitmapTask) : Runnable {
    override fun run() {
        task.fragment.requireView().findViewById<WordClickView>(R.id.wcvWordClickView)
            ?.setData(bitmap, task.fragment.dataBean?.wordsDataRep)
    }
}
