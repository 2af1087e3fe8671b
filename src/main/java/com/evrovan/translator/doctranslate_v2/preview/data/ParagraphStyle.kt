/*
 * Gson-mapped paragraph style that carries only a text indent.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

import com.google.gson.annotations.SerializedName

data class ParagraphStyle(
    @SerializedName("textIndent")
    val textIndent: Int
)
