/*
 * Holds the state of one document preview: the language pair, the file identity, which tabs exist
 * and the paging progress of each tab in its own FragmentBean (contrast and picture). A
 * FragmentBean's counters only grow. When its pageCount rises while the parent's isResume is true,
 * onChange is told on a background thread. release() drops the listener, so later page-count
 * changes reach no one.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

import thread.pool.BackgroundExecutor

data class PreviewDocBean(
    val fromLang: String, val toLang: String, val fileId: String, val fileName: String,
    val haveContrastPage: Boolean, var transCompleted: Boolean, val havePicturePage: Boolean) {

    companion object {
        const val TAB_CONTRAST = 0
        const val TAB_PICTURE = 1

        // 语言代码到界面显示文字的映射
        val LanguageToUiMap = mapOf(
            ("en" to "英"),
            ("zh-CHS" to "中"), ("zh-CHT" to "中"),
            ("ja" to "日"),
            ("ko" to "韩"),("" to "UnKnow"))
    }

    var selectTab = TAB_CONTRAST;
    var isResume: Boolean = false
    var onChange: OnChange? = null
    var serverCode: Int = 0
    var source: String? = ""
    var isHaveWord = true
    var isHavePDF = true

    interface OnChange {
        fun onPageCountChange(newPageCount: Int, oldPageCount: Int, fragmentBean: FragmentBean)
    }

    class FragmentBean(private val parentBean: PreviewDocBean) {
        //只保留更大的值
        var currentLoadedPage = 0
            set(value) {
                // Values not above the current one are ignored, so setting 3 after 5 keeps 5.
                if (value > field) field = value
            }

        var isLoading = false

        var pageCount = 0
            set(value) {
                // The old value is kept before assignment so the listener gets both, e.g. (8, 5)
                // when raised from 5 to 8.
                val old = field
                if (value > old) {
                    field = value
                    if(parentBean.isResume) {
                        BackgroundExecutor.getInstance().execute(Runnable {
                            // The listener runs later on BackgroundExecutor, so isResume is
                            // checked again there in case it changed meanwhile.
                            if (parentBean.isResume) {
                                parentBean.onChange?.onPageCountChange(value, old, this)
                            }
                        })
                    }
                }
            }
    }

    val contrastBean = FragmentBean(this)
    val pictureBean = FragmentBean(this)
    val uiFromLang: String
        get() {
            // Codes missing from the map give "" instead of null.
            return LanguageToUiMap[fromLang] ?: ""
        }

    val uiToLang: String
        get() {
            return LanguageToUiMap[toLang] ?: ""
        }

    fun release() {
        onChange = null
    }
}
