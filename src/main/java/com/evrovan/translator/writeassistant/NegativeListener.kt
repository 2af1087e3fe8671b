/*
 * Reports the user's cancel tap on the dialog asking to clear the recent writing record.
 */
package com.evrovan.translator.writeassistant

import writing.assistant.WritingCorrectReporter

/**
 * 清除历史记录 Dialog 的回调，用于埋点统计
 */
class NegativeListener : CommonDialogFragment.OnResultListener {
    override fun onResult(result: Boolean) {
        WritingCorrectReporter.getInstance().reportHomeRecentCloseCancelTap()
    }
}
