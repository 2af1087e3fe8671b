/*
 * Click handler that opens the translation screen for word with a fixed en to zh-CHS request and
 * the current domain, then logs the tap against originWord.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.simplemeaning

import android.view.View
import app.translate.report2.DictReporter
import app.ui.domain.DomainSwitcher
import com.evrovan.baseui.IntervalClickListener
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo

class EventHandler(val word: String, val originWord: String?) :
    IntervalClickListener() {
    override fun onSingleClick(v: View) {
        val translateInfo = JumpTranslateInfo("en", "zh-CHS", 6, word, "", false)
        NormalStackTranslateActivity.startTranslateWithDomain(
            v.context,
            translateInfo,
            DomainSwitcher.getDomain()
        )
        // Logging is skipped when originWord is null, but the translation screen still opens.
        originWord?.let {
            DictReporter.INSTANCE.logWordTapDetail(it, word)
        }
    }
}
