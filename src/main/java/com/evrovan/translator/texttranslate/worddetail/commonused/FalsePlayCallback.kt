/*
 * Shared stateless callback whose interceptPlay answers false for any view, so one instance can
 * serve every AudioView that needs no extra play handling.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused

import android.view.View
import com.calravo.audio.player.view.AudioView

object FalsePlayCallback : AudioView.PlayCallback {
    override fun interceptPlay(view: View?): Boolean {
        return false
    }
}
