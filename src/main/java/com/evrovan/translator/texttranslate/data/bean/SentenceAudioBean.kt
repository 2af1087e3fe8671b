/*
 * Mutable holder whose corner mark and bilingual list both start as null.
 */
package com.evrovan.translator.texttranslate.data.bean

class SentenceAudioBean {
    var cornerMark :String? = null
    var bilingualList :List<BilingualBean>? = null
}
