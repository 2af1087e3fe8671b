/*
 * On load, calls ErasePicReporter.reportOriginalSpeak; the adapter attaches it to the
 * translated-text player.
 */
package com.evrovan.translator.cameratranslate.fragment

import app.report.photo.ErasePicReporter
import com.calravo.audio.player.view.AudioView

object TranslatedAudioListener : AudioView.LoadListener {
    override fun onLoad() {
    ErasePicReporter.getInstance().reportOriginalSpeak()
}
}
