/*
 * Base type for preview list rows: each row keeps the page it came from and reports one of the
 * viewType constants below.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

abstract class PreviewListItem(val currentPage: Int) {

    abstract val viewType: Int

    companion object {
        const val VIEW_TYPE_TEXT = 0
        const val VIEW_TYPE_SIMPLE_IMG = 1
        const val VIEW_TYPE_COMPLEX_IMG = 2
        const val VIEW_TYPE_BLANK_TEXT = 3
        const val VIEW_TYPE_HORIZONTAL_IMG = 4
    }
}
