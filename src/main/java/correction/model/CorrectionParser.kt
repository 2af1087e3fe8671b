/*
 * Parses a JSON array of checked sentences into a CorrectBean, with one CorrectSentence per object
 * entry holding its correction details and polished rewrites. The raw JSON string is kept in the
 * bean. Input that is not a JSON array makes the JSONArray constructor throw JSONException.
 */
package correction.model

import app.crypto.DecryptConverter
import correct.span.SpanStyler
import org.json.JSONArray
import org.json.JSONObject

/**
 * 纠错数据解析类
 */
class CorrectionParser : DecryptConverter<CorrectBean>() {
    override fun parseDataJsonObject(jsonObjectString: String): CorrectBean? {
        val rootJsonArray = JSONArray(jsonObjectString)
        val count = rootJsonArray.length()
        // An empty array gives null rather than an empty bean.
        if (count <= 0) {
            return null
        }
        val virtualSentList = ArrayList<CorrectSentence>()
        val sentencesList = ArrayList<CorrectSentence>()
        val length = rootJsonArray.length()
        for (i in 0 until length) {
            // Non-object entries are skipped, but each sentence keeps its raw array index, so
            // [obj, 5, obj] yields sentences with indices 0 and 2. A missing articleId becomes 0
            // and a missing markedQuery becomes an empty string.
            val sentence = rootJsonArray.optJSONObject(i) ?: continue
            val infoList = this.parseCorrectInfo(sentence)
            val polishedSentences = this.parsePolishedSents(sentence)
            val articleId = sentence.optInt("articleId")
            val markedQuery = sentence.optString("markedQuery")
            val s = CorrectSentence(articleId, markedQuery, infoList, polishedSentences, i)
            sentencesList.add(s)
        }
        return CorrectBean(sentencesList, jsonObjectString, "")
    }


    /**
     * 解析correctInfo
     */
    private fun parseCorrectInfo(jsonObject: JSONObject): List<CorrectInfo> {
        val correctInfoList = jsonObject.optJSONArray("correctInfo")
        val correctInfos = ArrayList<CorrectInfo>()
        if (correctInfoList == null) {
            return correctInfos
        }
        for (j in 0 until correctInfoList.length()) {
            // Non-object entries are skipped and missing fields become empty strings; when there
            // is no correctInfo array, the result is an empty list.
            correctInfoList.optJSONObject(j)?.let {
                val id = it.optString("id")
                val origWord = it.optString("origWord")
                val correctWord = it.optString("correctWord")
                val errorWriting = it.optString("errorWriting")
                val correctInfo = CorrectInfo(id, origWord, correctWord, errorWriting)
                correctInfos.add(correctInfo)
            }
        }
        return correctInfos
    }

    /**
     * 解析polishedSents
     */
    private fun parsePolishedSents(jsonObject: JSONObject): List<String> {
        val polished = jsonObject.optJSONArray("polishedSents")
        val polishedSentences = ArrayList<String>()
        polished?.let {
            for (z in 0 until it.length()) {
                val polishedSentenceOrigin = it.optString(z)
                if (polishedSentenceOrigin == "") {
                    continue
                }
                // The highlighted text only decides whether an entry is kept: entries whose
                // highlighted form is blank are dropped, and the unhighlighted original is what
                // gets stored.
                val polishedSentence = SpanStyler.instance.highlightMarked(polishedSentenceOrigin).toString()
                if (polishedSentence.trim().isNotEmpty()) {
                    polishedSentences.add(polishedSentenceOrigin)
                }
            }
        }
        return polishedSentences
    }
}
