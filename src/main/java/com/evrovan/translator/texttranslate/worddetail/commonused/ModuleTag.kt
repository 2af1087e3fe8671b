/*
 * Declares a runtime-retained annotation with no parameters; its companion holds the Chinese
 * display names of the word-detail modules as string constants.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused

@Retention(AnnotationRetention.RUNTIME)
annotation class ModuleTag {
    /**
     * Because these are const val, their values are inlined wherever they are used, so code that
     * compares against them must be recompiled whenever a value changes.
     */
    companion object {
        const val MODULE_SYNONYMS_ANTONYMS = "近反义词"
        const val MODULE_EXAMINATION_SENSE = "考纲释义"
        const val MODULE_FREQUENCY = "考频分布"
        const val MODULE_WORD_FORM = "词形变化"
        const val MODULE_ENCYCLOPEDIA = "百科"
        const val MODULE_DERIVATIVE = "派生词"
        const val MODULE_DERIVATIVE_EXAM = "必考派生词"
        const val MODULE_MOVIE_SOUNDTRACK = "影视原声"
        const val MODULE_USAGE_DETAIL = "用法讲解"
        const val MODULE_EN_EN_DICT = "英英词典"
        const val MODULE_WORD_COLLOCATION = "短语搭配"
        const val MODULE_WORD_COLLOCATION_EXAM = "必考短语"
        const val MODULE_WORD_COLLOCATION_RELATIVE = "相关短语"
        const val MODULE_BILINGUAL = "双语例句"
        const val MODULE_SIMPLE_MEANING = "简明释义"
        const val MODULE_WORD_ROOT_AFFIX = "词根词缀"
        const val MODULE_WORD_MEANING_ANALYSIS = "词义辨析"
        const val MODULE_AI_DESCRIPTION = "AI计算说明"
        const val MODULE_ORDER = "调整板块顺序"
    }
}
