/*
 * Pairs a synonym group and an antonym group under one section tag.
 */
package com.evrovan.translator.texttranslate.data.bean

class DictSAWord : AbsDictDataBean() {
    override fun getTag(): String =
        "近反义词"

    var synonym: DictSynonym? = null
    var antonym: DictAynonym? = null

    override fun isValid(): Boolean {
        // A null group counts as empty through the safe call, so either non-empty list makes this
        // valid.
        return !((synonym?.list.isNullOrEmpty() && antonym?.list.isNullOrEmpty()))
    }
}
