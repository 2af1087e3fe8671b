package app.wordbook.sync

import app.network.ResponseCallback
import app.wordbook.sync2.WordBean2
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

/**
 * 空回调
 */
class NoOpCallback : ResponseCallback<ArrayList<WordBean2>> {
    /**
     * Both outcomes are ignored. Use this where the request result is not needed.
     */
    override fun onSuccess(arrayList: ArrayList<WordBean2>, networkRequest: NetworkRequest?) {}
    override fun onError(error: NetworkError?, networkRequest: NetworkRequest?) {}
}
