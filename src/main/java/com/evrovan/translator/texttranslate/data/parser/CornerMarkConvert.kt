/*
 * Reads the "cornerMark" string from the "sentenceAudio" object of a JSON response and returns an
 * empty string when that object is missing.
 */
package com.evrovan.translator.texttranslate.data.parser

import data.convert.ResponseConverter
import org.json.JSONObject

class CornerMarkConvert : ResponseConverter<String>() {

    override fun convertInternal(data: ByteArray?): String = convert(String(data!!))

    fun convert(content: String): String {
        var cornerMark = ""
        JSONObject(content).optJSONObject("sentenceAudio")?.let {
            cornerMark = it.optString("cornerMark")
        }
        return cornerMark
    }
}
