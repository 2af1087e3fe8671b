/*
 * Builds one sentence pair as a list of two items, original first and translation second, which is
 * the order Word.format indexes. It returns null when both sentences are null or empty. A missing
 * side becomes an empty string, and a missing style leaves that side plain.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

import android.text.SpannableStringBuilder

import com.google.gson.annotations.SerializedName

data class WordResult(
    @SerializedName("oriStyle") val oriStyle: OriStyle?,
    @SerializedName("transStyle") val transStyle: TransStyle?,
    @SerializedName("oriSen") val oriSen: String?,
    @SerializedName("transSen") val transSen: String?
) {
    fun getSpannableArray(): List<CharSequence>? {
        if (oriSen.isNullOrEmpty() && transSen.isNullOrEmpty()) {
            return null
        }
        var oriSenCs: CharSequence = oriSen ?: ""
        var transSenCs: CharSequence = transSen ?: ""
        if (oriSen != null) {
            oriStyle?.let {
                oriSenCs = it.getSpannableString(SpannableStringBuilder(oriSen))
            }
        }
        if (transSen != null) {
            transStyle?.let {
                transSenCs = it.getSpannableString(SpannableStringBuilder(transSen))
            }
        }
        return listOf(oriSenCs, transSenCs)
    }
}
