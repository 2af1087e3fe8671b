/*
 * Builds a JSON request body from a WebsiteTextData and sends it to the given URL. HttpManager
 * parses the reply with WebsiteTextConverter and hands it to the callback.
 */
package translate.api

import app.network.HttpManager
import app.network.ResponseCallback
import app.website.model.WebsiteTextConverter
import app.website.model.WebsiteTextData
import net.rentarex.NetworkRequest
import org.json.JSONObject

object TranslateApi {
    fun send(url: String, websiteData: WebsiteTextData, callback: ResponseCallback<String>) {
        val requestBuilder = NetworkRequest.RequestBuilder()
        requestBuilder.setUrl(url)
        requestBuilder.setMethod(24)
        var jsonObject = JSONObject()
        jsonObject.put("appid", "YOUR_APP_ID")
        jsonObject.put("uuid", websiteData.uuid)
        jsonObject.put("from_lang", websiteData.fromLang)
        jsonObject.put("to_lang", websiteData.toLang)
        jsonObject.put("sendback", websiteData.sendback)
        // The fragment list is put into the JSON object as it is, without conversion.
        jsonObject.put("trans_frag", websiteData.fragDataList)
        val text = jsonObject.toString()
        try {
            requestBuilder.setBody(text.toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            return
        }
        val converter = WebsiteTextConverter()
        HttpManager.getInstance().sendRequest(requestBuilder, converter, callback)
    }
}
