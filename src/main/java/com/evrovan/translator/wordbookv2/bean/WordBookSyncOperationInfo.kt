/*
 * Mutable record of a word book's ids, name, type, counts, status and version.
 */
package com.evrovan.translator.wordbookv2.bean

data class WordBookSyncOperationInfo(
    var id: Int?, var systemId: Int?, var bookName: String?,
    var type: Int, var defaultBook: Int, var wordCount: Int, var wordFinishCount: Int, var status: Int, var version: Int
)
