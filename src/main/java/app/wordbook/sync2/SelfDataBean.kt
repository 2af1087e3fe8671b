package app.wordbook.sync2

/**
 * One of the user's own word books as the self word-book list reply gives it.
 */
data class SelfDataBean(
    var id: Int? = null,
    var bookName: String? = null,
    var defaultBook: Int = 0,
    var createTime: Long? = null,
    var updateTime: Long? = null,
    var wordCount: Int = 0,
    var type: Int = 0,
    var version: Int = 0,
    var wordFinishCount: Int = 0,
    var coverUrl: String? = null,
    var passport: String? = null
)
