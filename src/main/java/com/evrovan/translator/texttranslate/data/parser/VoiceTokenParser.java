package com.evrovan.translator.texttranslate.data.parser;

import org.json.JSONObject;

import app.crypto.DecryptConverter;
import app.voice.token.VoiceToken;

/**
 * Parses the answer of translate/getTTSToken (encrypted envelope). The decrypted data is
 * {"token":"...","baseUrl":"...","appid":"...","appkey":"...","expireTime":<ms>}; the token is kept
 * for the uid it was asked for. A missing token gives null (reported as an error).
 */
public class VoiceTokenParser extends DecryptConverter<VoiceToken> {
    private final String uid;

    public VoiceTokenParser(String uid) {
        this.uid = uid;
    }

    @Override
    public VoiceToken parseDataJsonObject(String jsonObjectString) throws Exception {
        JSONObject json = new JSONObject(jsonObjectString);
        String token = json.optString("token");
        if (token.isEmpty()) {
            return null;
        }
        VoiceToken voiceToken = new VoiceToken();
        voiceToken.uuid = uid;
        voiceToken.token = token;
        voiceToken.baseUrl = json.optString("baseUrl");
        voiceToken.appid = json.optString("appid");
        voiceToken.appkey = json.optString("appkey");
        voiceToken.expireTime = json.optLong("expireTime");
        return voiceToken;
    }
}
