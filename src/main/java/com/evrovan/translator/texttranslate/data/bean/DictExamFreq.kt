package com.evrovan.translator.texttranslate.data.bean

/**
 * Until set, the scores are zero, the list is null and the total is -1 (no valid frequency).
 */
class DictExamFreq : AbsDictDataBean() {
    var important_score: Int = 0 // 重要程度
    var list: List<FreqInfo>? = null // 考频分布数据
    var ranges: Int = 0 // 释义范围大小
    var total_exam_freq: Int = -1 // 总体考频，>=0 有效
    // 描述
    var desp: String = ""

    data class FreqInfo(
        val sense_tier: Int, // 词性序号
        val sense_tier_ratio: Long, // 占比
        val pos: String, // 词性
        val chinese: String // 释义
    )

    override fun getTag(): String {
        return "考频分布"
    }
}
