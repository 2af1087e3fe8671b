package com.evrovan.translator.texttranslate.data.parser

import app.crypto.DecryptConverter
import com.evrovan.translator.texttranslate.data.bean.TranslateBean
import org.json.JSONObject

/**
 * Reads the machine translation of a textTranslationV3 answer (the "machineTrans" object of the
 * decrypted data, the same block AllDictsParser reads) into a TranslateBean. An answer with a
 * non-zero code or without "machineTrans" gives null (reported as an error). An empty orig_text
 * falls back to text, as in AllDictsParser.
 */
class TranslateParser : DecryptConverter<TranslateBean>() {
    @Throws(Exception::class)
    override fun parseDataJsonObject(jsonObjectString: String?): TranslateBean? {
        val json = JSONObject(jsonObjectString)
        if (json.optInt("code") != 0) {
            return null
        }
        val mt = json.optJSONObject("machineTrans") ?: return null
        val bean = TranslateBean()
        bean.errorCode = mt.optString("errorCode")
        bean.from = mt.optString("from")
        bean.to = mt.optString("to")
        bean.source = mt.optString("source")
        bean.text = mt.optString("text")
        bean.dit = mt.optString("dit")
        val origText = mt.optString("orig_text")
        bean.orig_text = if (origText.isEmpty()) mt.optString("text") else origText
        bean.md5 = mt.optString("md5")
        bean.qc_type = mt.optString("qc_type")
        bean.qc_text = mt.optString("qc_text")
        bean.diff_text = mt.optString("diff_text")
        bean.id = mt.optString("id")
        bean.index = mt.optString("index")
        bean.zly = mt.optString("zly")
        return bean
    }
}
