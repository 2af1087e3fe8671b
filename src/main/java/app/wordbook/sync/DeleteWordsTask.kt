/*
 * For each word, adds it to WordListCache under its wordbook id, deletes it from the review table
 * and runs a word-table lookup. The result of each of these calls is ignored.
 */
package app.wordbook.sync

import app.db.reviewword.ReviewWordTable
import app.db.reviewword.WordTable
import app.util2.ThreadUtils
import app.wordbook.sync2.WordBean

/**
 * 删除
 */
class DeleteWordsTask(private val words: List<WordBean>, private val callback: WordSyncManager.SyncCallback?) : Runnable {
    override fun run() {
        for (word in words) {
            WordListCache.INSTANCE.addWord(word.wordbookId, word)
            ReviewWordTable.companion.deleteWord(word)
            WordTable.Companion.hasWordInBook(word)
        }
        // Success is posted once after the loop, whatever the per-word results were. An empty list
        // posts success at once.
        ThreadUtils.runOnUiThread { callback?.onSuccess() }
    }
}
