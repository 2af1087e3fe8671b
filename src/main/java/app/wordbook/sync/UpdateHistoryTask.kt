/*
 * Converts each returned word to a history entry and writes it to the history table twice, once
 * with each of two arguments, in list order.
 */
package app.wordbook.sync

import app.wordbook.sync2.WordBean
import app.wordbook.sync2.WordBookJsonMapper
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable

/**
 * 单词更新
 */
class UpdateHistoryTask(private val list: ArrayList<WordBean>) : Runnable {
    override fun run() {
        for (bean in list) {
            val entry = WordBookJsonMapper.toHistory(bean)
            WordHistoryTable.update(entry, 13000)
            WordHistoryTable.update(entry, 3000)
        }
    }
}
