package com.evrovan.translator.texttranslate.data.bean

//翻译后的关键词
data class KeyWord (
    val key :String ,
    val info :String ,
    val pos :String
)
