package com.evrovan.translator.texttranslate.data.bean

/**
 * 百科数据bean
 */
data class BaikeWikiBean(
        var summary: String,
        var image: String,
        var subTitle: String,
        var source: String,
        var title: String,
        var url: String
)
