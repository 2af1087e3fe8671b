/*
 * Network callback for a word list whose success and error handlers are both empty, so every
 * response is ignored.
 */
package app.wordbook.sync

import app.network.ResponseCallback
import app.wordbook.sync2.WordBean
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

class ReviewLoadCallback : ResponseCallback<ArrayList<WordBean>> {

    override fun onSuccess(data: ArrayList<WordBean>, request: NetworkRequest?) {
    }

    override fun onError(error: NetworkError?, request: NetworkRequest?) {

    }
}
