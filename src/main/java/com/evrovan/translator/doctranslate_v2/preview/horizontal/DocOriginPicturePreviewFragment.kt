/*
 * Shows the source document's page images in the landscape preview, reusing the base fragment and
 * content-view behavior while removing the list's side margins.
 */
package com.evrovan.translator.doctranslate_v2.preview.horizontal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evrovan.translator.doctranslate_v2.preview.BaseRenbeTecFragment
import doc.preview.bottom.RenbeTecContentView

class DocOriginPicturePreviewFragment : BaseRenbeTecFragment(), RenbeTecContentView {

    override fun createRootViewDone(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.createRootViewDone(inflater, container, savedInstanceState)
        (loadMoreRecyclerView?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            leftMargin = 0
            rightMargin = 0
        }
    }
}
