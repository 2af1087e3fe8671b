/*
 * Carries English-English dictionary entries passed to the constructor, with originText as a
 * separate mutable field that starts empty.
 */
package com.evrovan.translator.texttranslate.data.bean

class BaikeYY(var list: List<BaikeYYBean>?) : AbsDictDataBean() {

    override fun getTag(): String {
        return "英英词典"
    }

    var originText: String = ""

    data class BaikeYYBean(var summary: String, var source_logo_url: String, var source: String, var name_ch: String, var title: String, var url: String, var originTxt: String)
}
