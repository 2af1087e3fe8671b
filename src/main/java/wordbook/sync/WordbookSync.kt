/*
 * Sends a wordbook sync request. The passport, last sync time and wordbook array are packed into a
 * JSON object, encrypted by CipherUtils with ApiKeys.WORDBOOK_DATA_KEY, and sent as cipherText
 * inside a JSON body. The body goes to the sync URL using the HTTP method the caller supplies, and
 * the reply is read as a string.
 */
package wordbook.sync

import app.network.ApiUrls
import app.network.HttpManager
import app.network.RequestSigner
import app.network.ResponseCallback
import security.crypto.ApiKeys
import security.crypto.CipherUtils
import data.convert.StringConverter
import net.rentarex.NetworkRequest
import org.json.JSONArray
import org.json.JSONObject

class WordbookSync : RequestSigner() {

    companion object {

        /**
         * 同步单词本
         * @param passport 唯一标识
         * @param lastGetTime 最后一次同步时间
         * @param wordbooks 单词本JSONArray
         * @param method 请求方式
         * @param responseCallback 回调
         */
        fun syncWordbooks(passport:String, lastGetTime : Long, wordbooks: JSONArray, method: Int, responseCallback: ResponseCallback<String>) {
            try {
                val builder = NetworkRequest.RequestBuilder()
                //数据加密
                val data = JSONObject()
                // The sync time is sent as a string, not as a number.
                data.put("lastGetTime", lastGetTime.toString())
                data.put("wordbooks", wordbooks)
                data.put("passport",passport)

                val jsonData = JSONObject()
                jsonData.put("cipherText",CipherUtils.encrypt(ApiKeys.WORDBOOK_DATA_KEY, data.toString()))
                jsonData.put("debug", "0")
                // Kotlin's toByteArray defaults to UTF-8, which matches the charset declared in
                // the Content-Type header.
                builder.setBody(jsonData.toString().toByteArray())
                // The single header is set through an anonymous HashMap subclass that fills itself
                // in its init block.
                builder.setHeaders(object : HashMap<String, String>(1) {
                    init {
                        put("Content-Type", "application/json;charset=UTF-8")
                    }
                })

                builder.setUrl(ApiUrls.syncWordbookV2Url())
                builder.setMethod(method)
                HttpManager.getInstance().sendRequestWithConverter(builder, StringConverter(), responseCallback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
