/*
 * Holds synonym groups, each a part of speech with one word-list string.
 */
package com.evrovan.translator.texttranslate.data.bean

/**
 *
 * 同义词实体类
 *
 */
data class DictSynonym(val list: List<SynonymBean>) {
    data class SynonymBean(val pos: String, val wordList: String)
}
