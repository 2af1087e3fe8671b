/*
 * Holds one surface text with its furigana reading and romanization.
 */
package com.evrovan.translator.texttranslate.data.bean

data class FuriganaBean(
    val surface: String,
    val furigana: String,
    val roman: String
)
