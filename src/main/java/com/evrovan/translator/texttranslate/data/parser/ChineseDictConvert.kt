/*
 * convert walks the outer array and fills one ChineseBean per object, then one ChineseSubentry per
 * object of its "subentry" array. Both hand their "category" array to parseCategories, so entries
 * and subentries share one reader for categories, senses and examples. At every level an element
 * that is not a JSON object is skipped instead of ending the parse. The class keeps no state, so
 * one instance can serve any number of calls.
 */
package com.evrovan.translator.texttranslate.data.parser

import com.evrovan.translator.texttranslate.data.bean.ChineseBean
import com.evrovan.translator.texttranslate.data.bean.ChineseCategory
import com.evrovan.translator.texttranslate.data.bean.ChineseExample
import com.evrovan.translator.texttranslate.data.bean.ChineseSense
import com.evrovan.translator.texttranslate.data.bean.ChineseSubentry
import org.json.JSONArray

/**
 * Reads the "context" array of a Chinese (New Century) dictionary entry into ChineseBean items:
 * [{word, phonetic, category:[{style, sense:[{cat, description, ref, field, style,
 * example:[{source, target}]}]}], subentry:[{word, phonetic, category}]}]. Missing keys leave the
 * bean defaults; an unreadable array gives an empty list.
 */
class ChineseDictConvert {

    /**
     * Example:
     * [{"word":"a","category":[{"style":"n","sense":[{"example":[{"source":"s","target":"t"},5]}]}]}]
     * gives one bean with one category and one sense. That sense holds one example, because the 5
     * is skipped, and the bean's subentry list is empty.
     */
    fun convert(jsonArray: String?): MutableList<ChineseBean> {
        val result = ArrayList<ChineseBean>()
        try {
            // A string that is not a JSON array makes this constructor throw, and the catch below
            // then returns the list still empty.
            val array = JSONArray(jsonArray)
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i) ?: continue
                val bean = ChineseBean()
                // optString gives an empty string for a missing key, so every text field is
                // assigned even when its key is absent.
                bean.word = item.optString("word")
                bean.phonetic = item.optString("phonetic")
                bean.categoryList = parseCategories(item.optJSONArray("category"))
                val subentries = item.optJSONArray("subentry")
                val subentryList = ArrayList<ChineseSubentry>()
                if (subentries != null) {
                    for (j in 0 until subentries.length()) {
                        val sub = subentries.optJSONObject(j) ?: continue
                        val subentry = ChineseSubentry()
                        subentry.word = sub.optString("word")
                        subentry.phonetic = sub.optString("phonetic")
                        subentry.category = parseCategories(sub.optJSONArray("category"))
                        subentryList.add(subentry)
                    }
                }
                // Set even when "subentry" is missing, so callers get an empty list rather than
                // none.
                bean.subentryList = subentryList
                result.add(bean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun parseCategories(categories: JSONArray?): MutableList<ChineseCategory> {
        val list = ArrayList<ChineseCategory>()
        // A missing "category" array gives an empty list, not null.
        if (categories == null) {
            return list
        }
        for (i in 0 until categories.length()) {
            val item = categories.optJSONObject(i) ?: continue
            val category = ChineseCategory()
            category.style = item.optString("style")
            val senses = ArrayList<ChineseSense>()
            val senseArray = item.optJSONArray("sense")
            if (senseArray != null) {
                for (j in 0 until senseArray.length()) {
                    val s = senseArray.optJSONObject(j) ?: continue
                    val sense = ChineseSense()
                    sense.cat = s.optString("cat")
                    sense.description = s.optString("description")
                    sense.ref = s.optString("ref")
                    sense.field = s.optString("field")
                    sense.style = s.optString("style")
                    val examples = ArrayList<ChineseExample>()
                    val exampleArray = s.optJSONArray("example")
                    if (exampleArray != null) {
                        for (k in 0 until exampleArray.length()) {
                            val e = exampleArray.optJSONObject(k)
                            if (e != null) {
                                examples.add(ChineseExample(e.optString("source"), e.optString("target")))
                            }
                        }
                    }
                    // Assigned on every sense, and empty when "example" is absent.
                    sense.example = examples
                    senses.add(sense)
                }
            }
            category.senseList = senses
            list.add(category)
        }
        return list
    }
}
