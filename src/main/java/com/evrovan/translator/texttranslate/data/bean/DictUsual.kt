/*
 * Holds brief meanings per part of speech, and counts the entry as valid only when some meaning
 * has text.
 */
package com.evrovan.translator.texttranslate.data.bean

data class DictUsual(var usualList: List<UsualBean>) : AbsDictDataBean() {

    /**
     * Gives true once any value is non-empty; an empty list or all-empty values give false.
     */
    override fun isValid(): Boolean{
        var result = false
        usualList.forEach {
            if (it.value.isNotEmpty()) {
                result = true
                return@forEach
            }
        }
        return result
    }

    override fun getTag() = "简明释义"

    data class UsualBean(val pos: String, val value: String) {
        var originWord: String? = null

        // 低频词
        var rarely: String? = null
        var rarelyWord : String? = null
        var rarelyValue : String? = null

        var word = ""
        var phonetic = ""
    }
}
