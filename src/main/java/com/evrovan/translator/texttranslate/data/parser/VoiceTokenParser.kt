package com.evrovan.translator.texttranslate.data.parser

import app.crypto.DecryptConverter
import app.voice.token.VoiceToken
import org.json.JSONObject

/**
 * Parses the answer of translate/getTTSToken (encrypted envelope). The decrypted data is
 * {"token":"...","baseUrl":"...","appid":"...","appkey":"...","expireTime":<ms>}; the token is kept
 * for the uid it was asked for. A missing token gives null (reported as an error).
 */
class VoiceTokenParser(private val uid: String?) : DecryptConverter<VoiceToken>() {

    @Throws(Exception::class)
    override fun parseDataJsonObject(jsonObjectString: String?): VoiceToken? {
        val json = JSONObject(jsonObjectString)
        val token = json.optString("token")
        if (token.isEmpty()) {
            return null
        }
        val voiceToken = VoiceToken()
        voiceToken.uuid = uid
        voiceToken.token = token
        voiceToken.baseUrl = json.optString("baseUrl")
        voiceToken.appid = json.optString("appid")
        voiceToken.appkey = json.optString("appkey")
        voiceToken.expireTime = json.optLong("expireTime")
        return voiceToken
    }
}
