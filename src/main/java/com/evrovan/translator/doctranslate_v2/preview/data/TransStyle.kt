/*
 * Applies a parsed style to the given SpannableStringBuilder in place through SpanStyler and
 * returns that same builder, so the caller gets back the text it passed in, now styled.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

import android.graphics.Color
import android.text.SpannableStringBuilder

import ocr.translate.Logger2
import com.google.gson.annotations.SerializedName
import correct.span.SpanStyler
import doc.preview.bottom.RenbeTecTag

data class TransStyle(
    @SerializedName("color") val color: String?,
    @SerializedName("fontSize") val fontSize: Int,
    @SerializedName("bold") val bold: Boolean,
    @SerializedName("italic") val italic: Boolean
){
    fun getSpannableString(text: SpannableStringBuilder) : CharSequence{
        try {
            color?.let {
                SpanStyler.instance.setForeground(Color.parseColor(it), text)
            }
        }catch (e : Exception){
            // The catch is reached only with a non-null color here, so a color string that fails
            // to parse, or a failed styling call, gets the fixed gray instead.
            color?.let {
                SpanStyler.instance.setForeground(Color.parseColor("#333333"), text)
            }
            Logger2.logErrorWithTag(RenbeTecTag.getTag(), "error color: ${color ?: "is null"}")
            e.printStackTrace()
        }
        // Font size is reduced to two buckets: for example, 12 or 20 gives 16, and 21 or 30 gives
        // 20.
        SpanStyler.instance.setTextSize(if(fontSize <= 20) 16 else 20 , text)
        if(bold) SpanStyler.instance.setBold(text)
        if(italic) SpanStyler.instance.setItalic(text)
        return text
    }
}
