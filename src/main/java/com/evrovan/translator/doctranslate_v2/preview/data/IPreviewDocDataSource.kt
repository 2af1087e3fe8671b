/*
 * Contract for loading a preview page by file id and page string, either the normal preview or the
 * original picture, with outcomes reported through LoadTasksCallback.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

interface IPreviewDocDataSource {
    fun getPreviewPage(fileId: String, page: String, isContrastPage: Boolean, callback: LoadTasksCallback)

    fun getOriginPicPreviewPage(
        fileId: String,
        page: String,
        isContrastPage: Boolean,
        callback: LoadTasksCallback
    )

    fun releaseOriginPicRequest()

    fun release()

    interface LoadTasksCallback {
        fun onBeforeLoad()

        fun onSuccess(page: RenbeTecPageData)

        fun onError(errorCode: Int)

        // Codes passed to onError. Each has its own value, from 1 to 5, so a caller can tell
        // network, site, cancel, already-loading and bad-page-index failures apart.
        companion object {
            const val ERROR_CODE_NET: Int = 1
            const val ERROR_CODE_WEBSITE: Int = 2
            const val ERROR_CODE_USER_CANCEL: Int = 3
            const val ERROR_CODE_USER_ALREADY_LOADING: Int = 4
            const val ERROR_CODE_PAGE_INDEX_INVALID: Int = 5
        }
    }
}
