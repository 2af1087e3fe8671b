/*
 * Wraps bilingual subtitle entries, each with an English and a Chinese line, two language fields,
 * and a summary naming the source video, audio URL and picture URL.
 */
package com.evrovan.translator.texttranslate.data.bean

data class DictFilmBilingual(val list: MutableList<FilmBilingualBean>) : AbsDictDataBean() {
    override fun getTag(): String =
        "影视原声"

    data class FilmBilingualBean(val summary: SummaryBean) {
        var en: String? = null
        var fromLan: String? = null
        var toLan: String? = null
        var zh: String? = null

        data class SummaryBean(val video_name_zh: String, val video_name_en: String, val audio_url: String, val pic_url: String, val source_name: String)
    }
}
