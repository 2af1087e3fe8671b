/*
 * Turns the "sentence" array under "sentenceAudio" in a JSON response into BilingualBean items.
 * Each item maps original and translated text, speaker name, image and video links, language
 * directions and the query, and every bean is marked type 1.
 */
package com.evrovan.translator.texttranslate.data.parser

import com.evrovan.translator.texttranslate.data.bean.BilingualBean
import data.convert.ResponseConverter
import org.json.JSONObject

class SentenceAudioConvert : ResponseConverter<List<BilingualBean>>() {
    /**
     * Bytes are decoded as UTF-8, and a null array throws at the non-null assertion.
     */
    override fun convertInternal(data: ByteArray?): List<BilingualBean> =
        convert(String(data!!))

    fun convert(content: String): List<BilingualBean> {
        // 20 is only an initial capacity, and the list grows past it.
        val results = ArrayList<BilingualBean>(20)
        // Any exception, including malformed JSON, ends parsing quietly and the items built so far
        // are still returned, so an empty list can mean no data or a bad response.
        try {
            val robj = JSONObject(content)
            robj.optJSONObject("sentenceAudio")?.let { audio ->
                audio.optJSONArray("sentence")?.let { sentences ->
                    for (j in 0 until sentences.length()) {
                        val opt = sentences.optJSONObject(j)
                        val bean = BilingualBean().apply {
                            title = opt.optString("originalText")
                            this.content = opt.optString("translateText")
                            starName = opt.optString("starName")
                            imgUrl = opt.optString("imgSrc")
                            playUrl = opt.optString("videoSrc")
                            directionFrom = opt.optString("directionFrom")
                            directionTo = opt.optString("directionTo")
                            query = opt.optString("query")
                            type = 1
                        }
                        results.add(bean)
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        return results
    }
}
