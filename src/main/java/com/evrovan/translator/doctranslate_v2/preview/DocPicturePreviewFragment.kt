/*
 * Picture variant of the paged preview. After the base creates its views and attaches the
 * presenter, it clears the list's left and right margins, but only when the list's layout params
 * support margins.
 */
package com.evrovan.translator.doctranslate_v2.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import doc.preview.bottom.RenbeTecContentView

class DocPicturePreviewFragment : BaseRenbeTecFragment(), RenbeTecContentView {

    override fun createRootViewDone(inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?) {
        super.createRootViewDone(inflater, container, savedInstanceState)
        (loadMoreRecyclerView?.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            leftMargin = 0
            rightMargin = 0
        }
    }
}
