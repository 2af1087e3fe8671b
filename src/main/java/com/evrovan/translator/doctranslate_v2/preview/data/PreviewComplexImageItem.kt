/*
 * List item holding a nullable image URL for a page, with view type 2.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

class PreviewComplexImageItem(
  val url: String?,
    currentPage: Int
) : PreviewListItem(currentPage) {

    override val viewType: Int
        get() = 2
}
