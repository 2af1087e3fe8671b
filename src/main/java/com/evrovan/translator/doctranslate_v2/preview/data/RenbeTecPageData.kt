/*
 * Top-level Gson response: a status code, an optional message and an optional Data payload, any of
 * which may be absent.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

import com.google.gson.annotations.SerializedName

data class RenbeTecPageData(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val `data`: Data?
)
