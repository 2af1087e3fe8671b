/*
 * Shows the network-failure toast. With no activity it still calls the toast helper, passing an
 * empty message.
 */
package com.evrovan.translator.cameratranslate.wordclick

import androidx.fragment.app.FragmentActivity
import com.evrovan.baselib.STToastUtils
import com.evrovan.translator.R

class ErrorToastTask(private val activity: FragmentActivity?) : Runnable {
    override fun run() {
        STToastUtils.show(
            activity,
            activity?.resources?.getString(R.string.network_request_failed) ?: ""
        )
    }
}
