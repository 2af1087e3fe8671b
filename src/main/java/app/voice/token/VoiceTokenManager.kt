package app.voice.token

import app.login2.SogouLoginManager2
import app.network.ResponseCallback
import app.network.TranslateApi
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

/**
 * Fetches the speech-service token for the logged-in user through TranslateApi and keeps the
 * last one; the callback, if any, hears the result.
 */
object VoiceTokenManager {

    @Volatile
    var token: VoiceToken? = null
        private set

    fun fetchToken(callback: ResponseCallback<VoiceToken>?) {
        val uid = SogouLoginManager2.getInstance().userId
        TranslateApi.fetchVoiceToken(uid, object : ResponseCallback<VoiceToken> {
            override fun onSuccess(responseData: VoiceToken, networkRequest: NetworkRequest?) {
                token = responseData
                callback?.onSuccess(responseData, networkRequest)
            }

            override fun onError(error: NetworkError?, networkRequest: NetworkRequest?) {
                callback?.onError(error, networkRequest)
            }
        })
    }
}
