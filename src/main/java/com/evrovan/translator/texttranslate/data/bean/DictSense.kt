/*
 * Models a word's senses, each with English and Chinese text, a part of speech, related words as
 * strings, example pairs and dated exam sentences.
 */
package com.evrovan.translator.texttranslate.data.bean

class DictSense : AbsDictDataBean() {
    var senseList: List<Sense>? = null

    override fun getTag(): String =
        "考纲释义"

    class Sense {
        var originWord: String? = null
        var en: String? = null
        var zh: String? = null
        var pos: String? = null
        var antonyms: String? = null
        var synonyms: String? = null
        var dictName: String? = null
        var examList: List<Example>? = null
        var examinationList: List<ExaminationExample>? = null
    }

    data class Example(
        val en: String,
        val zh: String
    )

    data class ExaminationExample(
        val sentence: String,
        val coll: String,
        val sentence_trans: String,
        val year: Int,
        val month: Int,
        val day: Int,
        val source: String,
        val type: String,
    ) {
        /**
         * These lie outside the constructor, so data-class equals, hashCode, toString and copy
         * ignore them, and they must be set after creation.
         */
        var originWord: String? = null
        var dictName: String? = null
    }

}
