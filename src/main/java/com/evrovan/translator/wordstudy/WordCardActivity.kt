package com.evrovan.translator.wordstudy

import android.app.Activity
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.wordbook.bean.WordBookItem
import com.evrovan.translator.wordbook.bean.WordItem

class WordCardActivity : BaseActivity() {
    companion object {
        /**
         * Kept in the companion, so it is shared by all instances and outlives any one activity.
         */
        private var list  : List<WordItem>? = null
        const val DATA_KEY = "DATA_KEY"
        private const val AUTO_PLAY_TIP_TIME = 2000L

        fun start(context: Activity, data: List<WordItem>, book : WordBookItem?) {
        }
    }
}
