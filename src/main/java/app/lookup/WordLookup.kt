/*
 * Counts how often short English-to-Chinese queries are made and reads those counts back, with all
 * table access run on BackgroundExecutor.
 */
package app.lookup

import app.util2.StringUtils
import app.util2.ThreadUtils
import thread.pool.BackgroundExecutor
import java.util.Locale

object WordLookup {
    interface LookupCallback
    {
        fun onResult(results: Int)
    }
    fun lookupWord(text: String,callback: LookupCallback?)
    {
        // The count is delivered on the UI thread; with a null callback the query still runs but
        // nothing is delivered.
        BackgroundExecutor.getInstance().execute(LookupTask(text,callback))
    }

    // Only short English-to-Chinese queries are counted
    fun cacheShortEnglishWord(text: String, fromLan: String, toLan: String) {
        if (fromLan != "en" || toLan != "zh-CHS") {
            return
        }

        // More than 6 words are not stored, so a 6-word text passes and a 7-word text is dropped.
        if (StringUtils.countWords(text) > 6)
        {
            return
        }

        BackgroundExecutor.getInstance().execute(StoreTask(text))
    }

    private class LookupTask(val text: String,val callback: LookupCallback?):Runnable{
        override fun run() {
            // Both tasks lowercase with the default locale, so a lookup matches the key that
            // StoreTask incremented.
            val count = QueryCountTable.helper.queryCountOf(text.lowercase(Locale.getDefault()))
            ThreadUtils.runOnUiThread(Runnable {  callback?.onResult(count) })
        }
    }

    private class StoreTask(val text: String):Runnable{
        override fun run() {
            QueryCountTable.helper.incrementQueryCount(text.lowercase(Locale.getDefault()))
        }
    }
}
