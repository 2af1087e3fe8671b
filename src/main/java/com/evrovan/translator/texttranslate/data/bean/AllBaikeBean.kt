/*
 * Holds two optional results, BaikeSogou and BaikeYY, each null until set.
 */
package com.evrovan.translator.texttranslate.data.bean

class AllBaikeBean {

    var sogouBaike: BaikeSogou? = null

    var yyBaike: BaikeYY? = null

}
