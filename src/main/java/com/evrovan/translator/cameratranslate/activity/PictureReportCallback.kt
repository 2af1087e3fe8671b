/*
 * Receives the reply to the edited-picture OCR report, builds a status message from the response
 * code on success, and does nothing on error.
 */
package com.evrovan.translator.cameratranslate.activity

import camera.translate.model.OcrResponse
import app.network.ResponseCallback
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

class PictureReportCallback : ResponseCallback<OcrResponse> {

    override fun onSuccess(response: OcrResponse, request: NetworkRequest?) {
        val message = "response:" + response.code
    }

    override fun onError(error: NetworkError?, request: NetworkRequest?) {

    }
}
