/*
 * List item holding an image URL and an isOrigin flag, reported with view type 4.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

class HorizontalPreviewComplexImageItem(  val url: String?,currentPage: Int,val isOrigin:Boolean): PreviewListItem(currentPage){

    override val viewType: Int
        get() = 4
}
