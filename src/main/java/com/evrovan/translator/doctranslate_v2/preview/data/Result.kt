/*
 * One parsed block that holds a word or an image; any non-null image makes it an image.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("word") val word: Word?,
    @SerializedName("image") val image : Image?
) {
    fun isImage(): Boolean {
        return image != null
    }
}
