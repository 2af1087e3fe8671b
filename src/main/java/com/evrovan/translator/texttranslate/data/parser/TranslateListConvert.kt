package com.evrovan.translator.texttranslate.data.parser

import com.evrovan.translator.texttranslate.data.bean.AnagramWord
import com.evrovan.translator.texttranslate.data.bean.EnglishTranslateResult
import com.evrovan.translator.texttranslate.data.bean.RarelyWord
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Converts the entries of the Oxford English-Chinese dictionary. Each entry object maps onto
 * EnglishTranslateResult by field name; entries that carry rare characters add them to
 * [rarelyWord], so the detail pages can draw them as pictures. One instance serves one
 * query: AllDictsParser installs a fresh one before each parse.
 */
class TranslateListConvert {
    private val gson = Gson()
    var dictList: MutableList<EnglishTranslateResult> = ArrayList()
    val rarelyWord: MutableList<RarelyWord> = ArrayList()
    val anagramWords: MutableList<AnagramWord> = ArrayList()
    var isHaveRarelyWord = false
        private set

    /** A malformed entry gives null. */
    fun convert(json: String?): EnglishTranslateResult? {
        val result: EnglishTranslateResult?
        try {
            result = gson.fromJson(json, EnglishTranslateResult::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        if (result != null && result.isHaveRarelyWord && result.rarelyWordList != null) {
            isHaveRarelyWord = true
            rarelyWord.addAll(result.rarelyWordList)
        }
        return result
    }

    /** Collects the entry's "anagram" list of {anagram, word} pairs; entries without one add nothing. */
    fun covertAnagramWords(dictData: JSONObject) {
        val array = dictData.optJSONArray("anagram") ?: return
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i)
            if (item != null) {
                anagramWords.add(AnagramWord(item.optString("anagram"), item.optString("word")))
            }
        }
    }
}
