/*
 * Groups the nullable parts of a concise-definition result (entry, pronunciation, explanation,
 * machine translation, word-form changes), each null until set.
 */
package com.evrovan.translator.texttranslate.data.bean

class CompositeDictUsual : AbsDictDataBean() {
    var dictUsual: DictUsual? = null
    var speakBean: TranslateSpeakBean? = null//发音
    var explanation: String? = null
    var machineTrans: MachineTrans? = null
    var dictExchangeInfo: DictExchangeInfo? = null//词性变换

    override fun getTag(): String {
        return "简明释义"
    }
}
