/*
 * Turns the "word_group" array of a JSON response into WordGroupBean pairs built from each
 * object's "k" and "v" strings, keeping at most ten.
 */
package com.evrovan.translator.texttranslate.data.parser

import com.evrovan.translator.texttranslate.data.bean.WordGroupBean
import data.convert.ResponseConverter
import org.json.JSONObject

class WordGroupConvert : ResponseConverter<List<WordGroupBean>>() {
    override fun convertInternal(data: ByteArray?): List<WordGroupBean> =
        convert(String(data!!))

    fun convert(content: String?): List<WordGroupBean> {
        val results = ArrayList<WordGroupBean>()
        // Malformed content makes this constructor throw JSONException, and nothing in this method
        // catches it.
        val robj = JSONObject(content)
        val groupArr = robj.optJSONArray("word_group")
        if (groupArr != null) {
            var i = 0
            val len = groupArr.length()
            while (i <= len) {
                val groupObj = groupArr.optJSONObject(i)
                // Non-object entries and indexes past the end give null from optJSONObject and are
                // skipped.
                if (groupObj != null) {
                    val first = groupObj.optString("k")
                    val second = groupObj.optString("v")
                    results.add(WordGroupBean(first, second))
                }
                // At most 10 word groups are kept
                if (results.size == 10) {
                    break
                }
                i++
            }
        }
        return results
    }
}
