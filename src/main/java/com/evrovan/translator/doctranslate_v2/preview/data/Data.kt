/*
 * Gson-mapped page payload: a nullable result list and preview image string, plus the page count
 * and the current page number.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("result")
    val result: List<Result>?,
    @SerializedName("pageCount")
    val pageCount: Int,
    @SerializedName("currentPage")
    val currentPage: Int,
    @SerializedName("previewImage")
    val previewImage: String?
)
