/*
 * Delivers the reference cell's word list to the task's callback, if one is set.
 */
package app.wordbook.sync

import app.wordbook.sync2.WordBean
import kotlin.jvm.internal.Ref

class WordListNotifierB(
    val wordsRef: Ref.ObjectRef<*>,
    val task: LoadWordHistoryTask,
) : Runnable {
    override fun run() {
        // Copied to a local so the null check and the call see the same callback.
        val callback = task.callback
        if (callback != null) {
            callback.onWordList(this.wordsRef.element as MutableList<WordBean>?)
        }
    }
}
