/*
 * Shows a non-cancelable dialog with four export choices for one translated file: Word and PDF,
 * each with and without contrast. It downloads the chosen file through DocumentDownloader. The
 * companion show() first fetches the file's contrast URLs and shows the dialog only if no newer
 * show() call has started since. Inside the dialog, updateItems rebuilds the rows from the view
 * model's selectedIndex, selectMode and pageCount and writes them to documents, whose observer
 * refreshes the adapter. Confirming either opens a cached copy or starts a download and registers
 * the dialog for progress and state callbacks until failure, success or dismissal.
 */
package com.evrovan.translator.doctranslate_v2.doclist.constrast

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.DialogHelper
import ocr.translate.Logger2
import app.util2.NetworkUtils
import app.util2.ThreadUtils
import ui.list.delegate.DelegateViewHolder
import ui.list.delegate.LambdaAdapterDelegate
import ui.list.delegate.ListDelegateAdapter
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest
import app.network.ResponseCallback
import app.network.TranslateApi
import app.ui.binding.ItemBinding
import app.ui.binding.ProgressItemBinding
import app.doclist.action.DocumentListReporter
import app.doclist.action.selection.FileInfo as ContrastResponse
import app.doclist.selection.DocumentItem
import app.doclist.selection.DocumentSelectionViewModel
import translator.report.TranslatorReporter
import g.l.p.x.download.DownloadManager as DocumentDownloader
import download.DownloadInfo
import com.evrovan.baselib.STToastUtils
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication

/**
 * The dialog is itself the download observer, so handleDownload registers it and onDismiss and
 * both terminal download states unregister it.
 */
class DocumentDownloadDialog : DialogFragment(), DocumentDownloader.DownloadObserver {
    /**
     * Every use goes through ?. or let, so when this is null the row building, selection and
     * download steps all silently do nothing.
     */
    private var importViewModel: DocumentSelectionViewModel? = null
    private val mAdapter = ItemAdapter()

    /**
     * Called from onDismiss after the observer is removed, and also set directly on the dialog in
     * initView.
     */
    var mDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * show() fills these two from its contrastPdf and contrastWord arguments; they enable the
     * non-contrast PDF row (index 3) and Word row (index 1).
     */
    var mTranslatePdfEnable = false
    var mTranslateWordEnable = false
    /**
     * Filled only when fetchFileInfo answers with code 0; an empty string leaves the matching
     * contrast row disabled.
     */
    var urlContrastWord = ""
    var urlContrastPdf = ""
    /**
     * Used as the download task key, so progress and state callbacks carrying any other key are
     * ignored; the cancel button also cancels by this key.
     */
    var fileId = ""
    var fileName = ""

    var fromLan = "zh-CHS"//翻译源语言
    var toLan = "en"//翻译目标语言

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is scoped to this fragment, so selection and progress state live only as long
        // as the dialog.
        importViewModel = ViewModelProviders.of(this).get(DocumentSelectionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<ItemBinding>(
            inflater,
            R.layout.dialog_document_download,
            container,
            false
        )
        importViewModel?.let { binding.model = it }
        binding.lifecycleOwner = this
        // updateItems writes documents, and this observer turns each write into a full adapter
        // refresh.
        importViewModel?.documents?.observe(this, Observer {
            mAdapter.data = it
            mAdapter.notifyDataSetChanged()
        })
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Unregistering first stops further download callbacks from reaching a dialog that is
        // going away.
        DocumentDownloader.getInstance().unregisterObserver(this)
        super.onDismiss(dialog)
        mDismissListener?.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Builds a DownloadInfo for the selected row, or opens an existing copy instead, then switches
     * the model into busy mode.
     */
    private fun handleDownload(view: View) {
        importViewModel?.let {
            if (!it.canSelect()) {
                return
            }
            val docs = it.documents?.value
            // Nothing is built before initItems has filled the rows.
            if (docs == null || docs.isEmpty()) {
                return
            }
            // Returns here when no row is currently selected.
            val item = it.selectedDocument ?: return
            val downloadInfo = DownloadInfo()
            downloadInfo.taskKey = fileId
            downloadInfo.fileName = DocumentDownloader.buildExportName(fileName, item.title, item.isContrast(), fromLan, toLan)
            downloadInfo.saveDir = DocumentDownloader.getFileDir(fileId, fileName).absolutePath
            // A cached export found here is opened directly and the dialog closes without starting
            // a download.
            if (view.context != null && DocumentDownloader.openCachedFile(view.context!!, fileId, fileName, item.title, false, item.isContrast(), fromLan, toLan)) {
                dismiss()
                return
            }
            // Any fileType other than 0 is saved with the pdf extension.
            downloadInfo.fileExtension = if (item.fileType() == 0) "docx" else "pdf"
            if (item.isContrast()) {
                // Only contrast rows get a URL; a contrast PDF takes urlContrastPdf and a contrast
                // Word file takes urlContrastWord.
                downloadInfo.url = if (item.fileType() == 1) urlContrastPdf else urlContrastWord
                downloadInfo.extraFlags = 0
            } else {
                downloadInfo.extraFlags = 1
            }
            // The observer is registered after start, and stays registered until state 4, state 5
            // or dismissal.
            DocumentDownloader.getInstance().start(downloadInfo)
            DocumentDownloader.getInstance().registerObserver(this)
            // selectMode 1 marks every row busy, and pageCount 0 resets the shown progress before
            // the first callback arrives.
            it.selectMode.value = 1
            it.pageCount = 0
            updateItems()
        }
    }

    private fun initItems() {
        updateItems()
    }

    private fun initView() {
        activity?.let { activity ->
            (requireView().findViewById<RecyclerView>(R.id.rlImportList))?.layoutManager = LinearLayoutManager(activity)
            (requireView().findViewById<RecyclerView>(R.id.rlImportList))?.adapter = mAdapter
        }
        (requireView().findViewById<TextView>(R.id.tvDocumentImportSure))?.setOnClickListener {
            // A null view model returns from the listener without reporting an event.
            if (importViewModel?.canSelect()?:return@setOnClickListener) {
                DocumentListReporter.INSTANCE.reportEvent950()
                handleDownload(it)
            }
        }
        (requireView().findViewById<TextView>(R.id.tvDocumentExportCancel))?.setOnClickListener {
            DocumentListReporter.INSTANCE.reportEvent951()
            // selectMode 1 is set only by handleDownload and the progress states, so the task is
            // cancelled only while a download may be running.
            if (importViewModel?.selectMode?.value == 1) {
                DocumentDownloader.cancel(fileId)
            }
            dismiss()
        }
        // Touching outside or pressing back cannot dismiss the dialog; only the cancel button or
        // the download flow closes it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDismissListener?.let {
            dialog?.setOnDismissListener(it)
        }
        initItems()
    }

    /**
     * Rebuilds four rows in fixed order: Word contrast, Word, PDF contrast, PDF. The constructor
     * argument is 0 for the first two and 1 for the last two. Row i is selected when selectedIndex
     * equals i, so selectedIndex 2 selects the PDF contrast row. A contrast row is enabled only
     * when its URL is non-empty, and every row copies the same busy flag and pageCount.
     */
    private fun updateItems() {
        importViewModel?.let { model ->
            val items = ArrayList<DocumentItem>()
            (DocumentItem(0)).let {
                it.setContrast(true)
                it.setEnabled(!TextUtils.isEmpty(urlContrastWord))
                it.setSelected(model.selectedIndex.value == 0)
                it.setBusy(model.selectMode.value == 1)
                it.setPageCount(model.pageCount)
                items.add(it)
            }
            (DocumentItem(0)).let {
                it.setContrast(false)
                it.setEnabled(mTranslateWordEnable)
                it.setSelected(model.selectedIndex.value == 1)
                it.setBusy(model.selectMode.value == 1)
                it.setPageCount(model.pageCount)
                items.add(it)
            }
            (DocumentItem(1)).let {
                it.setContrast(true)
                it.setEnabled(!TextUtils.isEmpty(urlContrastPdf))
                it.setSelected(model.selectedIndex.value == 2)
                it.setBusy(model.selectMode.value == 1)
                it.setPageCount(model.pageCount)
                items.add(it)
            }
            (DocumentItem(1)).let {
                it.setContrast(false)
                it.setEnabled(mTranslatePdfEnable)
                it.setSelected(model.selectedIndex.value == 3)
                it.setBusy(model.selectMode.value == 1)
                it.setPageCount(model.pageCount)
                items.add(it)
            }
            // Setting documents triggers the observer in onCreateView, which redraws the list.
            model.documents?.value = items
            model.updateButtonColor()
        }
    }

    /**
     * The position comes from the adapter binding, so it matches the row order built in
     * updateItems.
     */
    val mItemClickListener = object: ItemClickListener {
        override fun onItemClick(position: Int, item: DocumentItem) {
            when (item.type()) {
                // Type 0 selects the tapped row and type 3 clears the selection to -1; any other
                // type leaves the selection as it was but still rebuilds the rows.
                0 -> importViewModel?.selectedIndex?.value = position
                3 -> importViewModel?.selectedIndex?.value = -1
            }
            updateItems()
        }
    }

    interface ItemClickListener {
        fun onItemClick(position: Int, item: DocumentItem)
    }

    /**
     * Uses a single delegate whose predicate accepts every position, so all four rows share one
     * layout and binder.
     */
    inner class ItemAdapter : ListDelegateAdapter<List<DocumentItem>>() {
        init {
            delegatesManager.addDelegate(LambdaAdapterDelegate<List<DocumentItem>>({ _, _ -> true },
                { parent: ViewGroup? -> ItemViewHolder(DataBindingUtil.inflate<ProgressItemBinding>(LayoutInflater.from(parent?.context), R.layout.item_dialog_document_download, parent, false)) },
                { items, position, holder: DelegateViewHolder?, _ ->
                    if (holder is ItemViewHolder && items != null) {
                        // setDocument marks the row for rebinding; "binding.document =" would
                        // only write the binding's public field.
                        holder.binding.setDocument(items[position])
                        // The event is reported on every bind of a disabled row, so each refresh
                        // reports it again.
                        if (!items[position].isEnabled()) {
                            DocumentListReporter.INSTANCE.reportEvent952()
                        }
                        holder.binding.executePendingBindings()
                        // The listener captures this position and item, and each rebuild replaces
                        // both because documents gets new items.
                        holder.binding.root.setOnClickListener {
                            mItemClickListener.onItemClick(position, items[position])
                        }
                    }
                }))
        }
    }

    class ItemViewHolder(val binding: ProgressItemBinding): DelegateViewHolder(binding.root)

    /**
     * The progress value is truncated into pageCount, so a progress of 42.7 shows as 42.
     */
    override fun onDownloadProgressChanged(downloadInfo: DownloadInfo?) {
        if (downloadInfo == null || downloadInfo.taskKey != fileId) return
        importViewModel?.pageCount = downloadInfo.progress.toInt()
        updateItems()
    }

    override fun onDownloadStateChanged(downloadInfo: DownloadInfo?) {
        // Also returns once the dialog is no longer showing, so state changes after dismissal
        // leave the model untouched.
        if (downloadInfo == null || downloadInfo.taskKey != fileId || dialog?.isShowing != true) return
        importViewModel?.let {
            when (downloadInfo.state) {
                // State 4 takes the failure path: it stops observing, clears busy mode and
                // progress, and shows the download_failed string.
                4 -> {
                    DocumentDownloader.getInstance().unregisterObserver(this)
                    it.selectMode.value = 0
                    it.pageCount = 0
                    updateItems()
                    activity?.let {
                        STToastUtils.show(it, context?.resources?.getString(R.string.download_failed) ?: "")
                    }
                }
                // State 5 takes the success path: it shows 100 and keeps the rows busy. After 100
                // ms it closes the dialog, reports one of four events chosen by file type and
                // contrast, and opens the cached file.
                5 -> {
                    DocumentDownloader.getInstance().unregisterObserver(this)
                    it.pageCount = 100
                    it.selectMode.value = 1
                    updateItems()
                    ThreadUtils.postDelayed({
                        // dismissAllowingStateLoss is used because this delayed task can run after
                        // the host state is saved.
                        dismissAllowingStateLoss()
                        activity?.let { activity ->
                            it.selectedDocument?.let { doc ->
                                if (doc.fileType() == 0) {
                                    if (doc.isContrast()) {
                                        DocumentListReporter.INSTANCE.reportEvent946()
                                    } else {
                                        DocumentListReporter.INSTANCE.reportEvent947()
                                    }
                                } else if (doc.fileType() == 1) {
                                    if (doc.isContrast()) {
                                        DocumentListReporter.INSTANCE.reportEvent948()
                                    } else {
                                        DocumentListReporter.INSTANCE.reportEvent949()
                                    }
                                }
                                DocumentDownloader.openCachedFile(activity, fileId, fileName, doc.title, true, doc.isContrast(), fromLan, toLan)
                            }
                        }
                    }, 100)
                }
                else -> {
                    // Any other state keeps the rows busy and mirrors the current progress.
                    it.pageCount = downloadInfo.progress.toInt()
                    it.selectMode.value = 1
                    updateItems()
                }
            }
        }
    }

    companion object {
        /**
         * Holds the start time of the latest show() call so that responses from older calls can be
         * recognised.
         */
        var curRequestTime: Long = 0

        /**
         * Steps: check the network, create and configure the dialog, fetch the file info, then
         * show the dialog on the main thread from either callback.
         */
        fun show(
            pageIndex: Int = 1,
            manager: FragmentManager,
            fileNameWithoutSuffix: String,
            fileId: String,
            contrastWord: Boolean = false,
            contrastPdf: Boolean = false,
            fromLan: String,
            toLan: String,
            downloadCallback: DownloadCallback? = null,
            listener: DialogInterface.OnDismissListener? = null
        ) {
            // With no connection, show() shows a toast and returns before onStart, so the callback
            // pair is never started.
            if (!NetworkUtils.isNetworkConnected(SogouApplication.application)) {
                STToastUtils.show(SogouApplication.application, "请检查网络")
                return
            }
            if (TextUtils.isEmpty(fileId)) return
            // Suppose call A stamps 1000 and call B stamps 1200. When A's response arrives, 1200
            // does not equal 1000, so A's dialog is never shown.
            curRequestTime = System.currentTimeMillis()
            val showTime = curRequestTime
            Logger2.logDebugWithTag("TestRequestTime","start,$showTime")
            val dialog = DocumentDownloadDialog()
            dialog.fileId = fileId
            dialog.mTranslatePdfEnable = contrastPdf
            dialog.mTranslateWordEnable = contrastWord
            dialog.fileName = fileNameWithoutSuffix
            dialog.setCancelable(false)
            dialog.fromLan = fromLan
            dialog.toLan = toLan
            dialog.mDismissListener = listener
            downloadCallback?.onStart()
            // Runs unconditionally three seconds after the fetch begins; nothing here removes the
            // posted task when a response arrives first.
            ThreadUtils.postDelayed({
                TranslateApi.cancelRequest(56)
            }, 3000)
            TranslateApi.fetchFileInfo(fileId, object: ResponseCallback<ContrastResponse> {
                override fun onSuccess(data: ContrastResponse, request: NetworkRequest?) {
                    Logger2.logDebugWithTag("TestRequestTime","end,showtime:${showTime},curtime:${curRequestTime}")
                    data.run {
                        // With a non-zero code, both URLs stay empty and both contrast rows stay
                        // disabled.
                        if (code() == 0) {
                            dialog.urlContrastWord = urls().wordUrl()
                            dialog.urlContrastPdf = urls().pdfUrl()
                        }
                    }
                    downloadCallback?.onFinish()
                    ThreadUtils.post {
                        // Shows nothing once the manager has saved its state or a newer show()
                        // call has overwritten curRequestTime.
                        if (!manager.isStateSaved && curRequestTime == showTime) {
                            try {
                                (manager.findFragmentByTag(TAG) as? DialogFragment)?.run { dismiss() }
                                DialogHelper.showDialogDelayedQuietly(
                                    TAG,
                                    manager,
                                    100,
                                    object : DialogHelper.DialogProvider {
                                        override fun provide(): DocumentDownloadDialog {
                                            return dialog
                                        }
                                    })
                                // The page turn is reported only on success; the error path shows
                                // the dialog without reporting it.
                                TranslatorReporter.getInstance().reportPageTurn(pageIndex)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }

                // A failed fetch still shows the dialog, but with empty URLs, so only the
                // non-contrast rows can be enabled.
                override fun onError(error: NetworkError?, request: NetworkRequest?) {
                    Logger2.logDebugWithTag("TestRequestTime","end,showtime:${showTime},curtime:${curRequestTime}")
                    downloadCallback?.onFinish()
                    ThreadUtils.post {
                        if (!manager.isStateSaved && curRequestTime == showTime) {
                            try {
                                (manager.findFragmentByTag(TAG) as? DialogFragment)?.run { dismiss() }
                                DialogHelper.showDialogDelayedQuietly(
                                    TAG,
                                    manager,
                                    100,
                                    object : DialogHelper.DialogProvider {
                                        override fun provide(): DocumentDownloadDialog {
                                            return dialog
                                        }
                                    })
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            })
        }

        /**
         * The tag used both to find an earlier dialog and to show the new one.
         */
        const val TAG = "export"
    }

    /**
     * onStart fires before the file-info request, and onFinish fires once from whichever of
     * onSuccess or onError runs.
     */
    interface DownloadCallback {
        fun onStart()
        fun onFinish()
    }
}
