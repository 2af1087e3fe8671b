/*
 * Holds word-sense disambiguation groups, one per upstream dictionary, each listing the full
 * headword and its disambiguation text; getTag returns the fixed section label.
 */
package com.evrovan.translator.texttranslate.data.bean

/**
 *描述：《词义辨析》数据展示信息实体类
 */
class DictDisambiguation (
        val list: List<DisambiguationObj>
) : AbsDictDataBean() {
    override fun getTag(): String {
        return "词义辨析"
    }

    class DisambiguationObj{
        var dictName: String? = null // 上游字典词典名称
        var senseGroup: String? =  null // 词义组语言
        var originWord: String? =  null // 词头
        var list: List<Disambiguation>? = null
    }

    data class Disambiguation(
        val sense_disambiguation: String, // 词义辨析内容
        val word: String // 完整的词头
    )
}
