/*
 * Holds the color, font size, bold and italic settings of a text run as parsed by Gson, and
 * applies them to a SpannableStringBuilder through SpanStyler.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

import android.graphics.Color
import android.text.SpannableStringBuilder
import ocr.translate.Logger2
import com.google.gson.annotations.SerializedName
import correct.span.SpanStyler
import doc.preview.bottom.RenbeTecTag

data class OriStyle(

    @SerializedName("color")
    val color: String?,
    @SerializedName("fontSize")
    val fontSize: Int,
    @SerializedName("bold")
    val bold: Boolean,
    @SerializedName("italic")
    val italic: Boolean
) {
    /**
     * Changes the given builder and returns that same builder. If the color string cannot be
     * parsed, such as "red-ish", Color.parseColor throws, so gray #999999 is applied and the error
     * is logged. A null color adds no foreground.
     */
    fun getSpannableString(text: SpannableStringBuilder): CharSequence {
        try {
            if (color != null) {
                SpanStyler.instance.setForeground(Color.parseColor(color), text)
            }
        } catch (e: Exception) {
            if (color != null) {
                SpanStyler.instance.setForeground(Color.parseColor("#999999"), text)
            }
            Logger2.logErrorWithTag(
                RenbeTecTag.TAG,
                "error color: " + if (color != null) color else "is null"
            )
            e.printStackTrace()
        }

        // fontSize only chooses between two sizes: a value above 20 gives 20, and any other value,
        // including 0 or 12, gives 16.
        var fs: Int = 16
        if (fontSize > 20) {
            fs = 20
        }
        SpanStyler.instance.setTextSize(fs, text)

        if (bold) {
            SpanStyler.instance.setBold(text)
        }
        if (italic) {
            SpanStyler.instance.setItalic(text)
        }
        return text
    }
}
