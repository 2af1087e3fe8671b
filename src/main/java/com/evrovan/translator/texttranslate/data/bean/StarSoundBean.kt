/*
 * Star entry; equals, hashCode and copy use only the four constructor strings, so the body fields
 * are ignored or reset.
 */
package com.evrovan.translator.texttranslate.data.bean

//明星
data class StarSoundBean(
    var playUrl : String,
    var imgUrl : String,
    var starName : String,
    var eggUrl : String
) {
    var machineTrans : MachineTrans? = null
    var translateBean : TranslateBean? = null
    var reported = false
}
