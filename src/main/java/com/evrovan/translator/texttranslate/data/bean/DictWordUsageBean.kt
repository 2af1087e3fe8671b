/*
 * One usage text, itself a dictionary bean with the same label.
 */
package com.evrovan.translator.texttranslate.data.bean

data class DictWordUsageBean(
    val usage: String
) : AbsDictDataBean() {

    override fun getTag(): String {
        return "用法讲解"
    }
}
