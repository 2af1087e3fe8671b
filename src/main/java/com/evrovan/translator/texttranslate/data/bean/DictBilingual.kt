/*
 * Holds bilingual example sentences grouped into named tabs, each tab holding entries with a
 * source/target summary and its source info; getTag gives the fixed section label, and curTabIndex
 * records which tab is selected.
 */
package com.evrovan.translator.texttranslate.data.bean

/**
 *描述：《双语例句》数据展示信息实体类
 */
data class DictBilingual(
    val dataList: List<BilingualData>
) : AbsDictDataBean() {
    /**
     * 当前选中的tab
     */
    var curTabIndex = 0

    override fun getTag(): String {
        return "双语例句"
    }

    data class BilingualData(
        val data: List<BilingualBean>,
        val tabName: String  // 例句列表名称
    ) {
        data class BilingualBean(
            val summary: BilingualSummaryBean,
            val title: String,
            val key: String
        ) {
            //多tab场景时,tab名称
            var tabName: String? = null

            /**
             * These body vars are not constructor properties, so the data class equals, hashCode
             * and copy ignore them; by default the source language is English and the target is
             * Simplified Chinese.
             */
            var fromLan = "en" //原文语种
            var toLan = "zh-CHS" //目标语种

            var originWord: String? = "" // 源词

            data class BilingualSummaryBean(
                val urlZhName: String,
                val source: String,
                val target: String,
                val url: String,
                val source_Info: SourceInfoBean
            ) {
                data class SourceInfoBean(
                    val sub_tab_name_zh: String,
                    val tab_name: String,
                    val sub_tab_name_en: String
                )
            }
        }
    }

}
