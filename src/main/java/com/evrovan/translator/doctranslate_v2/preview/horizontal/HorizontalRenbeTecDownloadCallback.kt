/*
 * Fulfils the download dialog's callback with empty start and finish hooks, so downloads trigger
 * nothing on this screen.
 */
package com.evrovan.translator.doctranslate_v2.preview.horizontal

import com.evrovan.translator.doctranslate_v2.doclist.constrast.DocumentDownloadDialog

class HorizontalRenbeTecDownloadCallback: DocumentDownloadDialog.DownloadCallback {

    override fun onStart() {
    }

    override fun onFinish() {

    }
}
