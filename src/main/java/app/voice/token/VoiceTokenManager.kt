package app.voice.token

import app.login2.LoginSogouManager
import app.network.ResponseCallback
import app.network.TranslateApi
import app.speech.TtsInitializer
import com.evrovan.translator.app.SogouApplication
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest
import speech.online.OnlineRecEngine

/**
 * Fetches the speech-service token for the logged-in user through TranslateApi and keeps the
 * last one, handing it on to the synthesis SDK (TtsInitializer.initialize) and the recognition
 * SDK (OnlineRecEngine.initSpeechInfo); the callback, if any, hears the result.
 */
object VoiceTokenManager {

    @Volatile
    var token: VoiceToken? = null
        private set

    fun fetchToken(callback: ResponseCallback<VoiceToken>?) {
        val uid = LoginSogouManager.getInstance().userId
        TranslateApi.fetchVoiceToken(uid, object : ResponseCallback<VoiceToken> {
            override fun onSuccess(responseData: VoiceToken, networkRequest: NetworkRequest?) {
                token = responseData
                val context = SogouApplication.getApplication()
                TtsInitializer.initialize(context, responseData.uuid ?: "", responseData.token,
                    responseData.baseUrl, responseData.appid, responseData.appkey, null)
                OnlineRecEngine.initSpeechInfo(context, responseData.uuid, responseData.token,
                    responseData.baseUrl, responseData.appid, responseData.appkey)
                callback?.onSuccess(responseData, networkRequest)
            }

            override fun onError(error: NetworkError?, networkRequest: NetworkRequest?) {
                callback?.onError(error, networkRequest)
            }
        })
    }
}
