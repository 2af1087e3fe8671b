/*
 * Turns a paragraph's parsed sentence pairs into two parallel lists of ContrastSentenceBean, one
 * for the source text and one for the translation. Each bean holds its character range in the
 * joined text of its own language, its styled sentence and the sentence from the other language.
 * PreviewTextItem reads these lists, so format must run before the item is shown.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

import android.text.SpannableStringBuilder

import com.google.gson.annotations.SerializedName

import translator.contrast.ContrastSentenceBean

data class Word(
    @SerializedName("paragraphStyle") val paragraphStyle: ParagraphStyle?,
    @SerializedName("result") val WordResults: List<WordResult>?
) {
    var originSentenceBeanList: MutableList<ContrastSentenceBean>? = null
    var dstSentenceBeanList: MutableList<ContrastSentenceBean>? = null

    fun format() {
        var nTextIndent = false
        paragraphStyle?.textIndent?.let {
            if (it > 0) {
                nTextIndent = true
            }
        }
        // Both lists are created together only when the origin list is null, so a second call
        // appends another full set of beans to the existing lists.
        if (originSentenceBeanList == null) {
            originSentenceBeanList = mutableListOf<ContrastSentenceBean>()
            dstSentenceBeanList = mutableListOf<ContrastSentenceBean>()
        }

        // Each bean spans from its start to start plus its length; for example, sentences of
        // length 5 and 3 give ranges 0–5 and 5–8.
        var currentOriginalOffset = 0
        var currentDstOffset = 0
        //把WordResult的内容转换成ContrastSentenceBean数组
        WordResults?.forEachIndexed { index, wordResult ->
            //textIndent大于0时只有第一句缩进2个字符
            val realTextIndent = nTextIndent && index == 0
            // A pair whose two sentences are both null or empty yields null and is skipped, adding
            // no bean and moving no offset.
            wordResult.getSpannableArray()?.let {
                try {
                    // The two-space indent lengthens only the first bean's range by 2, while the
                    // paired counterpart text (it[1] or it[0]) stays unindented.
                    val oSpanString: CharSequence =
                        if (realTextIndent) SpannableStringBuilder("  ").append(
                            it[0]
                        ) else it[0]
                    val dSpanString: CharSequence =
                        if (realTextIndent) SpannableStringBuilder("  ").append(
                            it[1]
                        ) else it[1]

                    val originContrastSentenceBean =
                        ContrastSentenceBean(
                            currentOriginalOffset,
                            currentOriginalOffset + oSpanString.length,
                            oSpanString,
                            it[1], false
                        )
                    val dstContrastSentenceBean = ContrastSentenceBean(
                        currentDstOffset,
                        currentDstOffset + dSpanString.length,
                        dSpanString,
                        it[0], false
                    )
                    currentOriginalOffset += oSpanString.length
                    currentDstOffset += dSpanString.length
                    originSentenceBeanList?.add(originContrastSentenceBean)
                    dstSentenceBeanList?.add(dstContrastSentenceBean)
                }catch (e : Exception){
                    e.printStackTrace()
                }
            }
        }
    }
}
