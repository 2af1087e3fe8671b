/*
 * Builds English dictionary results from the first element of a dictionary array, using the
 * converter held by the DictDataHolder. Each object in that element's "value" array is converted,
 * and every non-null result is appended and its source passed to covertAnagramWords. The list is
 * stored on the converter and returned, and the element's "key" becomes the machine translation's
 * orig_text.
 */
package com.evrovan.translator.texttranslate.data.parser

import com.evrovan.translator.texttranslate.data.bean.EnglishTranslateResult
import com.evrovan.translator.texttranslate.data.bean.MachineTrans
import app.translate.worddetail.DictDataHolder
import org.json.JSONArray
import org.json.JSONObject

object OxfordParser {
    private fun processEnglishData(
        listConvert: TranslateListConvert,
        dictData: JSONObject
    ): EnglishTranslateResult? {
        return listConvert.convert(dictData.toString())
    }

    fun parseDict(
        machineTrans: MachineTrans?,
        allDictBean: DictDataHolder,
        dictArr: JSONArray?
    ): List<EnglishTranslateResult>? {
        val oxfordConvert = allDictBean.oxfordConvert
        val dictList = ArrayList<EnglishTranslateResult>()
        if (machineTrans != null) {
            val key = dictArr?.optJSONObject(0)?.optString("key")
            machineTrans.orig_text = key
        }
        val info = dictArr?.optJSONObject(0)?.optJSONArray("value")
        info?.let {
            for (i in 0 until info.length()) {
                val dictData = info.optJSONObject(i)
                if (dictData != null) {
                    val result =
                        processEnglishData(oxfordConvert, dictData)
                    if (result != null) {
                        dictList.add(result)
                        oxfordConvert.covertAnagramWords(dictData)
                    }
                }
            }
            // Only reached when "value" exists; otherwise an empty list is returned and the
            // converter's list is left as it was.
            oxfordConvert.dictList = dictList
        }
        return dictList
    }
}
