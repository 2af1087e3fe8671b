/*
 * Gives a mutable copy of the list to the history task's list callback, if one is set.
 */
package app.wordbook.sync

import app.wordbook.sync2.WordBean

class NotifyListTask(
    private val list: List<WordBean>,
    private val task: LoadWordHistoryTask
) : Runnable {

    override fun run() {
        task.callback?.onWordList(list.toMutableList())
    }
}
