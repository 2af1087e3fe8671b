/*
 * Holds the phrase-collocation list for one dictionary section.
 */
package com.evrovan.translator.texttranslate.data.bean

/**
 * 短语搭配
 */
data class DictWordGroup(
    val list: List<WordGroupPhraseBean>
) : AbsDictDataBean() {

    /**
     * A from of 0 with zh-CHS to en gives related phrases; any nonzero from gives must-know.
     */
    override fun getTag() =
        if (from == 0) if (fromLan == "zh-CHS" && toLan == "en") "相关短语" else "短语搭配" else "必考短语"
}
