/*
 * Subclass of TranslateBean adding two flags, both false until set.
 */
package com.evrovan.translator.texttranslate.data.bean

class MachineTrans: TranslateBean() {
    var containMachineTrans = false
    var isOfflineResult = false
}
