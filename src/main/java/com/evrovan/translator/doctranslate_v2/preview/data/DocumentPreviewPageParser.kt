/*
 * Turns a page-preview JSON string into RenbeTecPageData with Gson, after logging the raw JSON
 * under the RenbeTecTag tag.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

import app.crypto.InPlaceDecryptConverter
import ocr.translate.Logger2
import com.google.gson.Gson
import doc.preview.bottom.RenbeTecTag

class DocumentPreviewPageParser :
    InPlaceDecryptConverter<RenbeTecPageData?>() {
    override fun parseDataJsonObject(jsonObjectString: String): RenbeTecPageData? {
        Logger2.logDebugWithTag(RenbeTecTag.TAG,"json: " + jsonObjectString)
        var data: RenbeTecPageData? = null
        val gson = Gson()
        // A Gson failure, such as malformed JSON, is printed and then swallowed, so this returns
        // null; callers must treat null as a failed parse.
        try {
            data = gson.fromJson(
                jsonObjectString, RenbeTecPageData::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }
}
