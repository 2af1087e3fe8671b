/*
 * Pairs an integer ranges value with a description text.
 */
package com.evrovan.translator.texttranslate.data.bean

data class DirectionInfo(
    val ranges: Int,
    val description: String
)
