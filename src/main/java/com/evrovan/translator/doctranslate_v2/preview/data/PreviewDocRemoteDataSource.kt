/*
 * Sends preview-page requests to TranslateApi and turns the replies into LoadTasksCallback calls.
 * Each request method first calls onBeforeLoad and then starts the request. A successful reply is
 * passed on unchanged as RenbeTecPageData. A failure becomes a plain int code: 3 when the error
 * code is 5000 and 1 for anything else. getOriginPicPreviewPage uses the variant fetch with two
 * extra true flags, while getPreviewPage uses the plain fetch. The two release methods cancel
 * pending work by fixed request ids, two ids each.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

import app.network.ResponseCallback
import app.network.TranslateApi
import ocr.translate.Logger2
import doc.preview.bottom.RenbeTecTag
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

class PreviewDocRemoteDataSource : IPreviewDocDataSource {
    override fun getOriginPicPreviewPage(
        fileId: String, page: String, isContrastPage: Boolean,
        callback: IPreviewDocDataSource.LoadTasksCallback
    ) {
        Logger2.logDebugWithTag(RenbeTecTag.TAG, "getOriginPicPreviewPage: $page isContrastPage: $isContrastPage")
        // onBeforeLoad runs on the caller's thread before the request starts, so it always comes
        // before onError or onSuccess.
        callback.onBeforeLoad()
        TranslateApi.fetchRenbeTecPageVariant(
            fileId, page, isContrastPage, true, true,
            object : ResponseCallback<RenbeTecPageData> {
                override fun onError(
                    error: NetworkError?,
                    connectionItem: NetworkRequest?
                ) {
                    Logger2.logDebugWithTag(RenbeTecTag.TAG, "getOriginPicPreviewPage: failure isContrastPage: $isContrastPage")
                    // A null error also maps to 1, because null never equals 5000.
                    callback.onError(if (error?.errorCode == 5000) 3 else 1)
                }

                override fun onSuccess(
                    data: RenbeTecPageData,
                    connectionItem: NetworkRequest?
                ) {
                    Logger2.logDebugWithTag(RenbeTecTag.TAG, "getOriginPicPreviewPage: success isContrastPage: $isContrastPage")
                    callback.onSuccess(data)
                }
            }
        )
    }

    override fun getPreviewPage(
        fileId: String, page: String, isContrastPage: Boolean,
        callback: IPreviewDocDataSource.LoadTasksCallback
    ) {
        Logger2.logDebugWithTag(RenbeTecTag.TAG, "getPreviewPage: $page isContrastPage: $isContrastPage")
        callback.onBeforeLoad()
        // Unlike getOriginPicPreviewPage, this uses fetchRenbeTecPage without the two extra true
        // flags.
        TranslateApi.fetchRenbeTecPage(
            fileId, page, isContrastPage,
            object : ResponseCallback<RenbeTecPageData> {
                override fun onError(
                    error: NetworkError?,
                    connectionItem: NetworkRequest?
                ) {
                    Logger2.logDebugWithTag(RenbeTecTag.TAG, "getPreviewPage: failure isContrastPage: $isContrastPage")
                    // Same error mapping as the original-picture request, so callers handle both
                    // paths alike.
                    callback.onError(if (error?.errorCode == 5000) 3 else 1)
                }

                override fun onSuccess(
                    data: RenbeTecPageData,
                    connectionItem: NetworkRequest?
                ) {
                    Logger2.logDebugWithTag(RenbeTecTag.TAG, "getPreviewPage: success isContrastPage: $isContrastPage")
                    // data.data may be null; the log then prints null, and the reply is still
                    // forwarded.
                    Logger2.logDebugWithTag(RenbeTecTag.TAG, "getPreviewPage: success page: $page , url: ${data.data?.previewImage}")
                    callback.onSuccess(data)
                }
            }
        )
    }

    override fun release() {
        // Cancels a different pair of ids from releaseOriginPicRequest, so each release leaves the
        // other's requests running.
        TranslateApi.cancelRequest(57)
        TranslateApi.cancelRequest(58)
    }

    override fun releaseOriginPicRequest() {
        TranslateApi.cancelRequest(59)
        TranslateApi.cancelRequest(60)
    }
}
