package app.wordbook.sync2

import com.evrovan.translator.wordbookv2.bean.WordBookBean

/**
 * Reply of the old-to-new data migration: the server code and the books and words as the server
 * now stores them.
 */
data class SyncOldDataBean(
    var code: Int = -1,
    var books: MutableList<WordBookBean>? = null,
    var words: MutableList<WordBean2>? = null
)
