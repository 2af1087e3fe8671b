/*
 * Holds synonym groups, each a part of speech with one word-list string.
 */
package com.evrovan.translator.texttranslate.data.bean

data class DictAynonym(
    val list: List<AynonymBean>
) {
    data class AynonymBean(
        val pos: String,
        val wordList: String
    )
}
