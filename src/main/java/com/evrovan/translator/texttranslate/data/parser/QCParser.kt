package com.evrovan.translator.texttranslate.data.parser

import com.evrovan.translator.texttranslate.data.bean.QCBean
import data.convert.ResponseConverter
import java.nio.charset.Charset
import org.json.JSONObject

/**
 * Parses the quick-check (query correction) answer of translate/getQCV2. The request is a plain
 * form, and so is the answer: {"code":0,"data":[{"str":"...","query":"...","level":1}, ...]}.
 * str is the corrected text, query the text it corrects. A non-zero code or a body that is not
 * JSON gives null (reported as an error); no entries give an empty list.
 */
class QCParser : ResponseConverter<MutableList<QCBean>>() {
    override fun convertInternal(data: ByteArray?): MutableList<QCBean>? {
        try {
            val json = JSONObject(String(data!!, Charset.forName("UTF-8")))
            if (json.optInt("code") != 0) {
                return null
            }
            val list = ArrayList<QCBean>()
            val array = json.optJSONArray("data") ?: return list
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i) ?: continue
                val str = item.optString("str")
                if (str.isEmpty()) {
                    continue
                }
                list.add(QCBean(str, item.optString("query"), item.optInt("level")))
            }
            return list
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
