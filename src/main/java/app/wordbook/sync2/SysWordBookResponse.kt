package app.wordbook.sync2

/**
 * Reply of the recommended word-book list: the server code (-1 when the reply could not be read),
 * the books and the tabs they are grouped under.
 */
data class SysWordBookResponse(
    var code: Int,
    var bookList: List<SysWordBookBean>?,
    var typeList: List<SysWordBookType>?
)
