/*
 * Supplies a host callback for the recommend fragment whose loading show and hide do nothing.
 */
package com.evrovan.translator.wordbookv2.wordlist

import com.evrovan.translator.wordbookv2.recommend.RecommendBookFragment

class RecommendListener : RecommendBookFragment.HostCallback {

    override fun showHostLoading() {

    }

    override fun hideHostLoading() {

    }

}
