/*
 * Download dialog callback whose start and finish hooks both do nothing; showPreviewExport passes
 * a new instance to the dialog.
 */
package com.evrovan.translator.doctranslate_v2.preview

import com.evrovan.translator.doctranslate_v2.doclist.constrast.DocumentDownloadDialog

class DocumentDownloadListener : DocumentDownloadDialog.DownloadCallback {
    override  fun onStart(){}

    override  fun onFinish() {}
}
