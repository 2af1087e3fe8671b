package com.evrovan.translator.texttranslate.data.bean

//词组
data class WordGroupBean (
    val key: String,
    val value: String
)
