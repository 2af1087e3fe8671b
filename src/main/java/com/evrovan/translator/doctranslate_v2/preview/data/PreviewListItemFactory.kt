/*
 * Turns one page reply into list rows. It adds one row per usable result entry, in order, and then
 * one whole-page image row. Entries that have neither an image nor usable sentences are skipped.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

object PreviewListItemFactory {
    fun getPreviewListItem(pageData: RenbeTecPageData?, isHorizontal: Boolean, isOrigin: Boolean): List<PreviewListItem> {
        val listItems = ArrayList<PreviewListItem>()
        // A missing page number gives 0 for every row.
        val currentPage = pageData?.data?.currentPage ?: 0

        pageData?.data?.result?.forEach {
            val image = it.image
            // An image entry whose image is null falls through to the word handling below.
            if (it.isImage() && image != null) {
                listItems.add(PreviewSimpleImageItem(image, currentPage))
                return@forEach
            }
            val word = it.word ?: return@forEach
            // The sentence lists are read only after format(), so the checks below see the lists
            // as format() leaves them.
            word.format()
            if (word.originSentenceBeanList.isNullOrEmpty()) {
                return@forEach
            }
            if (word.dstSentenceBeanList.isNullOrEmpty()) {
                return@forEach
            }
            val oriWord: CharSequence =
                word.originSentenceBeanList?.get(0)?.visibleWord ?: ""
            val dstWord: CharSequence =
                word.dstSentenceBeanList?.get(0)?.visibleWord ?: ""
            // A row is blank only when there is exactly one origin sentence and both first texts
            // are whitespace. With two origin sentences and a blank first one, a PreviewTextItem
            // is still added.
            if (word.originSentenceBeanList?.size == 1
                && oriWord.trim().isEmpty() && dstWord.trim().isEmpty()) {
                listItems.add(PreviewBlankTextItem(word, currentPage))
                return@forEach
            }
            listItems.add(PreviewTextItem(word, currentPage))
        }

        // Whenever data is non-null, the whole-page image row is added last, even when result is
        // empty. Horizontal mode uses the horizontal type and passes isOrigin.
        pageData?.data?.let {
            if (isHorizontal) {
                listItems.add(HorizontalPreviewComplexImageItem(it.previewImage, currentPage, isOrigin))
                return@let
            }
            listItems.add(PreviewComplexImageItem(it.previewImage, currentPage))
        }

        return listItems
    }
}
