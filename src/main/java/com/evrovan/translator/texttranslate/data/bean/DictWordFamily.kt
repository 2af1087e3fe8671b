/*
 * Models a derived-word entry with recursively nested FamilyInfo items; getTag returns the plain
 * label when from is 0, otherwise the must-know label.
 */
package com.evrovan.translator.texttranslate.data.bean

/**
 * 派生词
 */
data class DictWordFamily(
    val infoList: List<FamilyInfo>?,
    val mean: String,
    val word: String
) : AbsDictDataBean() {

    data class FamilyInfo(
        val infoList: List<FamilyInfo>?,
        val mean: String,
        val word: String
    )

    override fun getTag(): String {
        return if (from == 0) "派生词" else "必考派生词"
    }
}
