/*
 * Entry point that turns wordbook WordItems into WordBeans and opens WordCardV2Activity with them.
 * The activity class itself adds no behavior.
 */
package com.evrovan.translator.wordstudy

import android.app.Activity
import app.wordbook.sync2.WordBean
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.wordbook.bean.WordBookItem
import com.evrovan.translator.wordbook.bean.WordItem

class WordCardActivity : BaseActivity() {
    companion object {
        private var list  : List<WordItem>? = null
        const val DATA_KEY = "DATA_KEY"
        private const val AUTO_PLAY_TIP_TIME = 2000L

        /** The old book's words study in the card pages (WordCardV2Activity); no book is all words. */
        fun start(context: Activity, data: List<WordItem>, book : WordBookItem?) {
            // Each WordItem's dic text becomes the bean's example, and the cards keep the order of
            // the input list.
            val cards = data.map { item ->
                WordBean().apply {
                    word = item.text
                    transFrom = item.transFrom
                    transTo = item.transTo
                    example = item.dic
                    wordId = item.id
                    wordbookId = item.wordbookId.toInt()
                }
            }
            // The book id defaults to 0. The remote flag is 1 only for a book whose isLocal is
            // false, so a null book gives 0 there and true for the last argument.
            WordCardV2Activity.launch(context, cards, book?.bookname ?: "全部词句", book?.id?.toInt() ?: 0,
                if (book?.isLocal == false) 1 else 0, book == null)
        }
    }
}
