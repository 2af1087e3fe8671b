package app.wordbook.sync

import app.db.reviewword.WordBookTable

class GetDefaultBookTask(private val callback: WordSyncManager.WordBookListCallback?) : Runnable {
    override fun run() {
        // Wraps the single default book in a list. Neither callback is posted to the UI thread.
        val bean = WordBookTable.Companion.findDefaultBook()
        if (bean != null) {
            callback?.onWordBooks(mutableListOf(bean))
        } else {
            callback?.onError("没有找到默认词书")
        }
    }
}
