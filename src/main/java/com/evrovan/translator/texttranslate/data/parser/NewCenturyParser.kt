/*
 * Copies Chinese dictionary entries into a DictDataHolder by taking the first element's "value"
 * array, then that array's first object, and handing its "context" array to ChineseDictConvert as
 * JSON text. The holder's chineseBeanList is left untouched when any step is missing or the
 * conversion yields nothing.
 */
package com.evrovan.translator.texttranslate.data.parser

import com.evrovan.translator.texttranslate.data.bean.ChineseBean
import app.translate.worddetail.DictDataHolder
import org.json.JSONArray
import org.json.JSONObject

object NewCenturyParser {
    fun parseDict(
        allDictBean: DictDataHolder,
        dictArr: JSONArray?
    ) {
        val finalValue = dictArr?.optJSONObject(0)?.optJSONArray("value")?.optJSONObject(0)
        if (finalValue != null) {
            val chineseDictConvert = ChineseDictConvert()
            val context = finalValue.optJSONArray("context")
            if (null != context && context.length() > 0) {
                val chineseBeanList = chineseDictConvert.convert(context.toString())
                if (chineseBeanList != null && chineseBeanList.size > 0) {
                    allDictBean.chineseBeanList = chineseBeanList
                }
            }
        }
    }
}
