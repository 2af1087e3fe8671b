/*
 * Handles the server's reply to making a wordbook the default. The mapper applies the response to
 * the bean and reports whether that worked. On success, the UI thread first notifies the callback,
 * then sets the bean's default flag to 1 and passes the bean to the sync manager's deleteWordBook
 * with no callback. A failed mapping or a network error reports an error directly on the calling
 * thread.
 */
package app.wordbook.sync

import app.network.ResponseCallback
import app.util2.ThreadUtils
import app.wordbook.sync2.WordBookSyncResponse
import app.wordbook.sync3.WordBookSyncMapper
import com.evrovan.translator.wordbookv2.bean.WordBookBean
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

class SetDefaultBookCallback(
    private val bean: WordBookBean,
    private val callback: WordSyncManager.SyncCallback?
) : ResponseCallback<WordBookSyncResponse> {
    override fun onSuccess(
        result: WordBookSyncResponse,
        networkRequest: NetworkRequest?
    ) {
        val isSuccess = WordBookSyncMapper.applyCreateResponse(bean, result)
        if (isSuccess) {
            ThreadUtils.runOnUiThread {
                callback?.onSuccess()
                // 修改本地默认词书状态
                bean.defaultbook = 1
                val manager = WordSyncManager.getInstance()
                manager.deleteWordBook(bean, null)
            }
        } else {
            callback?.onError("")
        }
    }

    override fun onError(error: NetworkError?, networkRequest: NetworkRequest?) {
        callback?.onError("")
    }
}
