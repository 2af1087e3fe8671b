/*
 * Holds a word's root and affix breakdown: each AffixInfo pairs an affix with senses listing
 * sample words, and may nest another DictWordAffix, so entries can form a tree.
 */
package com.evrovan.translator.texttranslate.data.bean

class DictWordAffix : AbsDictDataBean() {

    var affixList: List<AffixInfo>? = null
    var word: String? = null
    var wordMean: String? = null
    override fun getTag(): String = "词根词缀"

    data class AffixInfo(
        val affixMean: String,
        val affix: String,
        val senseList: List<AffixSenseInfo>?,
        val subObj: DictWordAffix?
    ) {
        var originWord: String? = null

        /**
         * Unlike the nullable fields here, this starts with a fixed label and can be overwritten.
         */
        var dictName = "常用"
    }

    data class AffixSenseInfo(
        val derivatives: String,
        val affix_sense_chinese: String,
        val affix_type: String,
        val sampleList: List<SampleBean>
    )

    data class SampleBean(val mean: String, val word: String) {
        var dictName: String? = null
        var originWord: String? = null
        /**
         * Each sample starts as TYPE_ROOT and is only TYPE_AFFIX or TYPE_SUFFIX if reassigned
         * after construction.
         */
        var type = TYPE_ROOT

        companion object {
            const val TYPE_ROOT = "root"
            const val TYPE_AFFIX = "affix"
            const val TYPE_SUFFIX = "suffix"
        }
    }
}
