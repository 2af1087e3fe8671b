/*
 * List row for one image entry of a page, shown as VIEW_TYPE_SIMPLE_IMG.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

class PreviewSimpleImageItem(val image: Image, currentPage: Int) : PreviewListItem(currentPage) {

    override val viewType: Int
        get() = VIEW_TYPE_SIMPLE_IMG
}
