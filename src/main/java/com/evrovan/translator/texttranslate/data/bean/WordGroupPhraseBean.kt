/*
 * Phrase entry; the source word, language and dictionary fields sit in the body, so equality and
 * copy ignore them.
 */
package com.evrovan.translator.texttranslate.data.bean

/**
 * 词组
 */
data class WordGroupPhraseBean (
        val phrase: String,
        val pos: String,
        val brief_definition: String
) {
    //自己加的字段
    var originWord: String? = null
    var fromLan: String? = null
    var toLan: String? = null
    var dictName: String? = null
}
