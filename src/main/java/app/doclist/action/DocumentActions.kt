/*
 * Binds click handlers to one document list entry and its list position: a download dialog, a
 * preview, and a feedback screen keyed by the entry's file id. The download and preview handlers
 * each return early unless a flag on the item is set, and report the position before opening
 * anything; copyText has no such guard.
 */
package app.doclist.action

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity
import doc.preview.bottom.PreviewLauncher
import app.feedback.FeedbackFactory
import com.evrovan.translator.utils.Logger
import com.evrovan.translator.doctranslate_v2.doclist.constrast.DocumentDownloadDialog

class DocumentActions(val item: DocumentListItem, val position: Int) {

    fun showDownloadDialog(view: View) {
        if (!item.isDone) return
        DocumentListReporter.INSTANCE.reportFileCountChange(position)
        // The dialog needs a FragmentManager, so with any other context the report is still sent
        // but nothing opens.
        if (view.context is FragmentActivity) {
            DocumentDownloadDialog.show(
                3,
                (view.context as FragmentActivity).supportFragmentManager,
                item.fileName, item.translation.fileId,
                item.isDocx, item.isPdf,item.fromCode,item.toCode,null,DialogDismissListener
            )
        }
    }

    fun openDocument(view: View) {
        if (!item.isLimited) return
        DocumentListReporter.INSTANCE.reportPageCountChange(position)
        view.context?.let {
            // chars > 0 and pages > 0 are passed as booleans, so an item with 0 pages passes
            // false, and the progress flag is negated.
            PreviewLauncher.instance.startPreview(
                it,item.fromCode,item.toCode,
                item.translation.fileId, item.translation.fileName,
                item.chars > 0, item.isInProgress.not(), item.isPdf, item.pages > 0, item.isDocx, "2",item.status
            )
        }
    }

    fun copyText(view: View) {
        view.context?.let {
            FeedbackFactory.startWithDocumentId(it,item.translation.fileId)
        }
    }

    private object DialogDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            Logger.logDebug("dismiss")
        }
    }
}
