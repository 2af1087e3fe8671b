package com.evrovan.translator.texttranslate.data.parser

import app.crypto.DecryptConverter
import com.evrovan.translator.texttranslate.data.bean.SuggestionItem
import org.json.JSONObject

/**
 * Parses the answer of translate/getSuggV2 (the request goes out as {"cipherText": ...}, the answer
 * comes back in the encrypted envelope). The decrypted data is {"sugg":[{"word":"...","info":"..."}, ...]}:
 * each entry becomes a SuggestionItem whose id is its place in the list. Entries without a word are
 * skipped.
 */
class SuggestParser : DecryptConverter<MutableList<SuggestionItem>>() {
    @Throws(Exception::class)
    override fun parseDataJsonObject(jsonObjectString: String?): MutableList<SuggestionItem> {
        val json = JSONObject(jsonObjectString)
        val list = ArrayList<SuggestionItem>()
        val array = json.optJSONArray("sugg") ?: return list
        for (i in 0 until array.length()) {
            val entry = array.optJSONObject(i)
            if (entry == null || entry.optString("word").isEmpty()) {
                continue
            }
            val item = SuggestionItem()
            item.id = list.size.toLong()
            item.word = entry.optString("word")
            item.info = entry.optString("info")
            list.add(item)
        }
        return list
    }
}
