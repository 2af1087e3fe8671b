/*
 * Holds usage-explanation entries under a fixed usage-explanation section label.
 */
package com.evrovan.translator.texttranslate.data.bean

/**
 * 用法讲解
 */
data class DictWordUsage(
    val list: List<DictWordUsageBean>
) : AbsDictDataBean() {

    override fun getTag(): String {
        return "用法讲解"
    }
}
