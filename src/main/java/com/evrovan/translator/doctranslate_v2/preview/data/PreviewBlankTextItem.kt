/*
 * List item wrapping a mutable Word for a page, with view type 3.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

class PreviewBlankTextItem(
     var word: Word,
    currentPage: Int
) : PreviewListItem(currentPage) {
    override val viewType: Int
        get() = 3
}
