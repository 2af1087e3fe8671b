package com.evrovan.translator.texttranslate.data.parser

import app.crypto.DecryptConverter
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean
import org.json.JSONObject

/**
 * Reads a translate-with-pronunciation answer: the machine translation as TranslateParser reads it,
 * plus the "phoneticFrom" / "phoneticTo" arrays ({text, filename, type}). The first entry of each
 * array fills the first slot and a later one the second; type "usa" is shown as 美[..], "uk" as
 * 英[..], any other type as [..] (as AllDictsParser formats them). No machine translation gives null.
 */
class TranslateWithSpeakParser(flag: Boolean?) : DecryptConverter<TranslateSpeakBean>() {

    private val translateParser = TranslateParser()

    @Throws(Exception::class)
    override fun parseDataJsonObject(jsonObjectString: String?): TranslateSpeakBean? {
        val translateBean = translateParser.parseDataJsonObject(jsonObjectString) ?: return null
        val json = JSONObject(jsonObjectString)
        val speakBean = TranslateSpeakBean()
        speakBean.translateBean = translateBean
        val froms = json.optJSONArray("phoneticFrom")
        if (froms != null) {
            var i = 0
            while (i < froms.length() && i < 2) {
                val p = froms.optJSONObject(i)
                if (p != null) {
                    val text = format(p.optString("type"), p.optString("text"))
                    if (i == 0) {
                        speakBean.fromFirstPhonetic = text
                        speakBean.fromFirstSource = p.optString("filename")
                        speakBean.fromFirstType = p.optString("type")
                    } else {
                        speakBean.fromSecondPhonetic = text
                        speakBean.fromSecondSource = p.optString("filename")
                        speakBean.fromSecondType = p.optString("type")
                    }
                }
                i++
            }
        }
        val tos = json.optJSONArray("phoneticTo")
        if (tos != null) {
            var i = 0
            while (i < tos.length() && i < 2) {
                val p = tos.optJSONObject(i)
                if (p != null) {
                    val text = format(p.optString("type"), p.optString("text"))
                    if (i == 0) {
                        speakBean.toFirstPhonetic = text
                        speakBean.toFirstSource = p.optString("filename")
                        speakBean.toFirstType = p.optString("type")
                    } else {
                        speakBean.toSecondPhonetic = text
                        speakBean.toSecondSource = p.optString("filename")
                        speakBean.toSecondType = p.optString("type")
                    }
                }
                i++
            }
        }
        return speakBean
    }

    private fun format(type: String?, text: String?): String {
        if (text.isNullOrEmpty()) {
            return ""
        }
        if ("usa" == type) {
            return "美[$text]"
        }
        if ("uk" == type) {
            return "英[$text]"
        }
        return "[$text]"
    }
}
