package app.wordbook.sync

import app.wordbook.sync2.WordBean2

class NotifyListTask(
    private val list: List<WordBean2>,
    private val task: LoadWordHistoryTask
) : Runnable {

    override fun run() {
        // Hands the list to the owning task's callback on whichever thread runs this.
        task.callback?.onWordList(list.toMutableList())
    }
}
