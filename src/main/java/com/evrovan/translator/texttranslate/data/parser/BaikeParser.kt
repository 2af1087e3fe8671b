/*
 * Turns one JSON encyclopedia response into an AllBaikeBean and tags each result with the query
 * text passed to the constructor. From the "encyclopediaYY" object, its "en_paraphrase" array
 * becomes a BaikeYY list, and its "en_baike" object becomes an English wiki entry. That wiki entry
 * is held in a local variable instead of being stored at once, because it is attached to whatever
 * BaikeSogou is built next. The YY block must therefore be parsed before the "encyclopediaSoGou"
 * array. When that array is absent or empty, a BaikeSogou holding only the wiki entry is created
 * instead.
 */
package com.evrovan.translator.texttranslate.data.parser

import com.evrovan.translator.texttranslate.data.bean.AllBaikeBean
import com.evrovan.translator.texttranslate.data.bean.BaikeSogou
import com.evrovan.translator.texttranslate.data.bean.BaikeWikiBean
import com.evrovan.translator.texttranslate.data.bean.BaikeYY
import app.crypto.DecryptConverter
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The text given here is copied into every YY item, the YY container and any Sogou container as
 * the original query.
 */
class BaikeParser(val text: String) : DecryptConverter<AllBaikeBean>() {
    /**
     * UnsupportedEncodingException can come from URLDecoder.decode, and JSONException from parsing
     * the root string, since that constructor is the only call here that is not an opt call.
     */
    @Throws(UnsupportedEncodingException::class, JSONException::class)
    public override fun parseDataJsonObject(jsonObjectString: String): AllBaikeBean? {
        val allBaikeBean = AllBaikeBean()
        // Stays null unless "encyclopediaYY" holds an "en_baike" object, and while it is null the
        // wiki-only fallback below does not run.
        var enBaikeBean: BaikeWikiBean? = null
        val obj = JSONObject(jsonObjectString)
        obj.optJSONObject("encyclopediaYY")?.let { jsonObject ->
            jsonObject.optJSONArray("en_paraphrase")?.let { jsonArray ->
                if (jsonArray.length() > 0) {
                    val list = ArrayList<BaikeYY.BaikeYYBean>()
                    for (j in 0 until jsonArray.length()) {
                        val opt = jsonArray.optJSONObject(j)
                        val summary = opt.optString("summary")
                        val sourceLogoUrl = opt.optString("source_logo_url")
                        val from = opt.optString("source")
                        // The category is URL-decoded, so "a%20b" or "a+b" becomes "a b", while a
                        // missing key gives an empty string from optString.
                        val category = URLDecoder.decode(opt.optString("name_ch"), "UTF-8")
                        val title = opt.optString("title")
                        val src = opt.optString("url")
                        val originText = text
                        list.add(BaikeYY.BaikeYYBean(summary, sourceLogoUrl, from, category, title, src, originText))
                    }
                    val baikeYY = BaikeYY(list)
                    baikeYY.originText = text
                    allBaikeBean.yyBaike = baikeYY
                }
            }
            jsonObject.optJSONObject("en_baike")?.let { enBaikeObj ->
                val summary = enBaikeObj.optString("summary")
                val image = enBaikeObj.optString("image")
                val subTitle = enBaikeObj.optString("subTitle")
                val source = enBaikeObj.optString("source")
                val title = enBaikeObj.optString("title")
                val url = enBaikeObj.optString("url")
                enBaikeBean = BaikeWikiBean(summary, image, subTitle, source, title, url)
            }
        }
        // A present but empty array sets nothing here; the fallback below then covers the wiki
        // entry.
        obj.optJSONArray("encyclopediaSoGou")?.let { jsonBaiKeArr ->
            if (jsonBaiKeArr.length() > 0) {
                val list = ArrayList<BaikeSogou.BaikeSogouBean>()
                for (i in 0 until jsonBaiKeArr.length()) {
                    val opt = jsonBaiKeArr.optJSONObject(i)
                    val wapUrl = opt.optString("wapUrl")
                    val pcUrl = opt.optString("pcUrl")
                    val summary = opt.optString("abstracts")
                    val lemmaTitle = opt.optString("lemmaTitle")
                    val image = opt.optString("pic")
                    list.add(BaikeSogou.BaikeSogouBean(wapUrl, pcUrl, summary, lemmaTitle, image))
                }
                val sogouBaike = BaikeSogou()
                sogouBaike.list = list
                // May be null when no "en_baike" object was found.
                sogouBaike.wikiBaike = enBaikeBean
                sogouBaike.originWord = text
                allBaikeBean.sogouBaike = sogouBaike
            }
        }
        // Without any Sogou entries, still expose the English wiki entry
        if ((obj.optJSONArray("encyclopediaSoGou")?.length() ?: 0) == 0 && enBaikeBean != null) {
            val sogouBaike = BaikeSogou()
            sogouBaike.wikiBaike = enBaikeBean
            sogouBaike.originWord = text
            allBaikeBean.sogouBaike = sogouBaike
        }
        return allBaikeBean
    }
}
