/*
 * Holds a word's inflected forms as eight nullable string lists and reports them as one dictionary
 * section with its own tag.
 */
package com.evrovan.translator.texttranslate.data.bean

class DictExchangeInfo : AbsDictDataBean() {

    var wordDone: MutableList<String>? = null // 过去分词
    var wordEr: MutableList<String>? = null
    var wordEst: MutableList<String>? = null
    var wordIng: MutableList<String>? = null // 现在分词
    var wordPast: MutableList<String>? = null // 过去式
    var wordPl: MutableList<String>? = null
    var wordProto: MutableList<String>? = null
    var wordThird: MutableList<String>? = null // 第三人称单数

    override fun getTag(): String =
        "词形变化"

    override fun isValid(): Boolean {
        // Returns true once any of the eight lists has an entry; if all are null or empty, such as
        // only wordPl = [] being set, it returns false.
        return !(wordDone.isNullOrEmpty() && wordEr.isNullOrEmpty() && wordEst.isNullOrEmpty() && wordPl.isNullOrEmpty() && wordThird.isNullOrEmpty() && wordIng.isNullOrEmpty() && wordPast.isNullOrEmpty() && wordProto.isNullOrEmpty())
    }
}
