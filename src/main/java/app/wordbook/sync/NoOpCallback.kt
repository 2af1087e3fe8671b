/*
 * Accepts a word list response and ignores both success and error. It serves callers that must
 * pass a callback but act on neither outcome.
 */
package app.wordbook.sync

import app.network.ResponseCallback
import app.wordbook.sync2.WordBean
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

/**
 * 空回调
 */
class NoOpCallback : ResponseCallback<ArrayList<WordBean>> {
    override fun onSuccess(arrayList: ArrayList<WordBean>, networkRequest: NetworkRequest?) {}
    override fun onError(error: NetworkError?, networkRequest: NetworkRequest?) {}
}
