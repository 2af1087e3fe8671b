package app.wordbook.sync2

/**
 * A system (recommended) word book as the recommend list reply gives it; SysWordListParser fills
 * every field from the JSON, missing keys giving 0 or "".
 */
data class SysWordBookBean(
    var id: Int = 0,
    var createTime: String? = "",
    var updateTime: String? = "",
    var bookName: String? = "",
    var wordCount: Int = 0,
    var type: String = "",
    var typeSort: Int = 0,
    var from: String = "",
    var to: String = "",
    var grade: String = "",
    var coverUrl: String = "",
    var nameSort: Int = 0,
    var tabId: Int = 0
)
