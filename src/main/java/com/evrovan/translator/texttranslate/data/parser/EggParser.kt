package com.evrovan.translator.texttranslate.data.parser

import com.evrovan.translator.texttranslate.data.bean.EggBean
import org.json.JSONObject

/**
 * Reads the "caidan" (easter egg) object of a dictionary answer, {"direction":"1","image":"..."},
 * into an EggBean; setDirection decides whether the egg can be shown. Text that is not a JSON
 * object gives null.
 */
class EggParser {
    fun convertFromString(json: String?): EggBean? {
        return try {
            val obj = JSONObject(json)
            val egg = EggBean()
            egg.setDirection(obj.optString("direction"))
            egg.setImage(obj.optString("image"))
            egg
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
