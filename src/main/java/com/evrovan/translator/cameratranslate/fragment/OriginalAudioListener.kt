/*
 * On load, reports an original-speak event through ErasePicReporter; the adapter attaches it to
 * the origin-text player.
 */
package com.evrovan.translator.cameratranslate.fragment

import app.report.photo.ErasePicReporter
import com.calravo.audio.player.view.AudioView

object OriginalAudioListener : AudioView.LoadListener {
    override fun onLoad() {
    ErasePicReporter.getInstance().reportOriginalSpeak()
}
}
