/*
 * Gson-mapped image with an image string and an optional width and height; fields absent from the
 * JSON stay null.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("image")
    val image: String?,
    @SerializedName("width")
    val width: Float?,
    @SerializedName("height")
    val height: Float?
)
