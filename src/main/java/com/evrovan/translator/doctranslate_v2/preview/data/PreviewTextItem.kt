/*
 * Wraps a Word as a list item of view type 0 and joins its origin or destination sentence beans
 * into one styled text for display. Both lists are filled by Word.format, so before that call each
 * method returns an empty builder, never null.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

import android.text.SpannableStringBuilder

/**
 * @description: 文本框填充数据
 */
class PreviewTextItem(var word: Word, currentPage: Int) : PreviewListItem(currentPage) {

    override val viewType: Int
        get() = 0

    fun getDestUiText(): SpannableStringBuilder? {
        val stringBuilder = SpannableStringBuilder()
        word.dstSentenceBeanList?.let { list ->
            list.forEach { bean ->
                stringBuilder.append(bean.visibleWord)
            }
        }
        return stringBuilder
    }

    fun getOriginalUiText(): SpannableStringBuilder? {
        val stringBuilder = SpannableStringBuilder()
        word.originSentenceBeanList?.let { list ->
            list.forEach { bean ->
                stringBuilder.append(bean.visibleWord)
            }
        }
        return stringBuilder
    }
}
