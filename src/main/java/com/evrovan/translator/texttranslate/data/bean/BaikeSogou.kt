/*
 * Holds encyclopedia results for the dictionary view: a nullable list of Sogou entries plus an
 * optional wiki entry, both null until assigned.
 */
package com.evrovan.translator.texttranslate.data.bean

/**
 * 百科数据bean
 */
class BaikeSogou : AbsDictDataBean() {

    var list: List<BaikeSogouBean>? = null
    var wikiBaike: BaikeWikiBean? = null

    override fun getTag(): String {
        return "百科"
    }

    data class BaikeSogouBean(
            var wapUrl: String,
            var pcUrl: String,
            var abstracts: String,
            var lemmaTitle: String,
            var pic: String
    )
}
