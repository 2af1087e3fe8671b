/*
 * Handles the server's reply to a wordbook update. When the mapper accepts the response, success
 * is posted to the UI thread. The bean is then passed to the sync manager's renameWordBook with no
 * callback, on the calling thread, since that call sits outside the UI post. A failed mapping or a
 * network error posts the same error message to the UI thread.
 */
package app.wordbook.sync

import app.network.ResponseCallback
import app.util2.ThreadUtils
import app.wordbook.sync2.WordBookSyncResponse
import app.wordbook.sync3.WordBookSyncMapper
import com.evrovan.translator.wordbookv2.bean.WordBookBean
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

/**
 * 更新回调
 */
class UpdateBookCallback(
    private val bean: WordBookBean,
    private val callback: WordSyncManager.SyncCallback?
) :
    ResponseCallback<WordBookSyncResponse> {
    override fun onSuccess(
        result: WordBookSyncResponse,
        networkRequest: NetworkRequest?
    ) {
        val isSuccess = WordBookSyncMapper.applyCreateResponse(bean, result)
        if (isSuccess) {
            ThreadUtils.runOnUiThread {
                callback?.onSuccess()
            }
            val manager = WordSyncManager.getInstance()
            manager.renameWordBook(bean, 100, null)
        } else {
            ThreadUtils.runOnUiThread {
                callback?.onError("更新词书失败")
            }
        }
    }

    override fun onError(error: NetworkError?, networkRequest: NetworkRequest?) {
        ThreadUtils.runOnUiThread { callback?.onError("更新词书失败") }
    }
}
