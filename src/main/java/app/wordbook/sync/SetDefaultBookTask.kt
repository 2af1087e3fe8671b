/*
 * Moves the default flag in the local wordbook table. If the current default is a different book,
 * it clears that book's flag and saves both rows. It posts success only when each update returns a
 * value above 0. If the book is already the default, an error is posted. If no default book
 * exists, nothing happens and the callback is never called.
 */
package app.wordbook.sync

import app.db.reviewword.WordBookTable
import app.util2.ThreadUtils
import com.evrovan.translator.wordbookv2.bean.WordBookBean

class SetDefaultBookTask(
    private val bean: WordBookBean,
    private val callback: WordSyncManager.SyncCallback?
) : Runnable {
    override fun run() {
        val defaultBook = WordBookTable.Companion.findDefaultBook()
        if (defaultBook != null) {
            if (defaultBook.id == bean.id) {
                ThreadUtils.runOnUiThread { callback?.onError("已经是默认词书") }
            } else {
                defaultBook.defaultbook = 0
                val res1 = WordBookTable.Companion.update(defaultBook, 300)

                val res2 = WordBookTable.Companion.update(bean, 300)
                val result = (res1 > 0 && res2 > 0)
                if (result) {
                    ThreadUtils.runOnUiThread { callback?.onSuccess() }
                } else {
                    ThreadUtils.runOnUiThread { callback?.onError("设置默认词书失败") }
                }
            }
        }
    }
}
