/*
 * Contrast variant of the paged preview. The base class builds its adapter in contrast mode only
 * for this class. After the base sets up its views and presenter, it reports the mic state as
 * false.
 */
package com.evrovan.translator.doctranslate_v2.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import doc.preview.bottom.RenbeTecPageView
import translator.report.TranslatorReporter

class DocContrastPreviewFragment : com.evrovan.translator.doctranslate_v2.preview.BaseRenbeTecFragment(), RenbeTecPageView {

    override fun createRootViewDone(inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?) {
        super.createRootViewDone(inflater, container, savedInstanceState)
        TranslatorReporter.getInstance().reportMicState(false)
    }

}
