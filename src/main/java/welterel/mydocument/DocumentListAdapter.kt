/*
 * Turns each document record of a list into one row, showing its split name, upload time, a type
 * icon and a set of actions chosen by the record's string state. bindViewHolder fills the fixed
 * fields, then bindItemState hides every status view and shows only those that fit the current
 * state, and then the click handlers are attached. The save and open-with-other-app handlers
 * change item.state and toggle the row's views in place without rebinding. A later bind shows the
 * same state again from the item. Failed rows without a known status message are collapsed through
 * setItemVisible.
 */
package welterel.mydocument

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ItemViewBinder
import app.document.StatusMessages
import g.l.p.x.download.DownloadManager as DocumentDownloader
import com.evrovan.translator.R
import document.report.DocumentReporter
import app.feedback.FeedbackFactory
import download.DownloadInfo
import app.util2.NetworkUtils
import com.evrovan.baselib.STToastUtils
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.welterel.download.ChooseSaveFormatDialog
import com.evrovan.translator.welterel.preview.PreviewActivity
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The listener is a public var read when a long click happens, so replacing it also affects rows
 * that are already bound.
 */
class DocumentListAdapter(var listener: DocumentAdapter.ItemLongClickListener?) :
    ItemViewBinder<DocumentAdapter, DocumentListAdapter.DocumentViewHolder> {

    companion object {
        /**
         * All instances share this one formatter, which gives minute precision on a 24-hour clock.
         */
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    }

    override fun createViewHolder(parent: ViewGroup?): DocumentViewHolder {
        val view =
            LayoutInflater.from(parent?.context).inflate(R.layout.item_st_file_list, parent, false)
        return DocumentViewHolder(view)
    }

    override fun bindViewHolder(
        adapter: DocumentAdapter?,
        holder: DocumentViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // The first row hides its divider, so dividers appear only between rows.
        holder?.line?.visibility = if (position == 0) View.GONE else View.VISIBLE
        adapter?.items?.get(position)?.let { item ->
            holder?.name?.text = item.fileName
            // This overwrites the full name set just above with the part before the first dot.
            bindName(item.fileName, holder)
            // Holders are recycled, so the time is cleared first. Without this, a record with no
            // uploadTime would show the previous record's time.
            holder?.time?.text = ""
            item.uploadTime?.let {
                // uploadTime is taken as milliseconds since the epoch.
                holder?.time?.text = dateFormat.format(Date(it))
            }
            item.fileName?.let {
                // The check ignores case and needs no dot, so a name like "xpdf" also gets the PDF
                // icon. A null name leaves whatever icon the recycled holder already had.
                if (it.endsWith("pdf", true)) {
                    holder?.icon?.setImageResource(R.drawable.ic_file_pdf)
                } else
                    holder?.icon?.setImageResource(R.drawable.ic_file_word)
            }

            // This runs before the handlers are attached. It resets visibility and may promote
            // state "3" to "1001" on the item itself.
            bindItemState(item, holder)

            // 点击事件
            holder?.itemView?.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View): Boolean {
                    // States "0", "1" and "2" swallow the long click. Every other state, including
                    // null, reaches the listener with the position captured at bind time. Because
                    // the method returns true, the click is consumed in every case.
                    when (item.state) {
                        "0", "1", "2" -> {
                        }

                        else -> listener?.onItemLongClick(item, position)
                    }
                    return true
                }
            })
            holder?.preview?.setOnClickListener { view ->
                DocumentReporter.getInstance().reportOnlinePreviewClick()
                // Preview opens only from an Activity context. A null id or name is passed as an
                // empty string.
                if (view.context is Activity) {
                    PreviewActivity.startWithFlags(
                        view.context,
                        item.fileId ?: "",
                        item.fileName ?: "",
                        true
                    )
                }
            }
            holder?.save?.setOnClickListener {
                DocumentReporter.getInstance().reportRecordSaveClick()
                // When offline, a toast reports the download failure and the item state stays as
                // it was.
                if (!NetworkUtils.isNetworkConnected(SogouApplication.getApplication())) {
                    STToastUtils.show(
                        SogouApplication.getApplication(),
                        SogouApplication.getApplication().getResources()
                            .getString(R.string.document_download_failed)
                    )
                } else {
                    holder.itemView.context?.let { it ->
                        ChooseSaveFormatDialog(it, item.fileId ?: "",object :
                            ChooseSaveFormatDialog.FormatListener {
                            override fun onChosen(type: String, pdfToEditable: Boolean) {
                                // With a null fileId, choosing a format does nothing at all.
                                // Otherwise the fileId also becomes the download's taskKey.
                                item.fileId?.let { fileId ->
                                    val downloadInfo = DownloadInfo()
                                    downloadInfo.taskKey = fileId
                                    downloadInfo.url = DocumentDownloader.buildUrl(fileId, type,pdfToEditable)
                                    downloadInfo.fileName =
                                        DocumentDownloader.getFileName(item.fileName, item.fileId, type)
                                    downloadInfo.saveDir = DocumentDownloader.getDownloadDir().absolutePath
                                    DocumentDownloader.getInstance().start(downloadInfo)
                                    // The state and the two views change directly here. A later
                                    // rebind shows the same saving layout through the "1000"
                                    // branch.
                                    item.state = "1000"
                                    holder.save.visibility = View.GONE
                                    holder.saving.visibility = View.VISIBLE
                                }
                            }
                        }).show()
                    }
                }
            }
            holder?.otherApp?.setOnClickListener { view ->
                DocumentReporter.getInstance().reportOpenWithOtherAppClick()
                // When the local copy is gone, the item drops back to the unsaved state "3" and
                // the row swaps this button for save. When the copy is present, the file is opened
                // with the row's context.
                if (!DocumentDownloader.hasLocalFile(item.fileId, item.fileName)) {
                    item.state = "3"
                    holder.save.visibility = View.VISIBLE
                    view.visibility = View.GONE
                    STToastUtils.show(
                        SogouApplication.getApplication(),
                        SogouApplication.getApplication().getResources()
                            .getString(R.string.document_invalid)
                    )
                } else {
                    holder.itemView.context?.let { context ->
                        DocumentDownloader.openDocument(context, item.fileId, item.fileName)
                    }
                }
            }
        }
    }

    /**
     * The name is split at its first dot. For example, "report.v2.pdf" gives the name "report" and
     * the suffix ".v2.pdf". A name with no dot stays whole with an empty suffix, and a null or
     * empty name leaves both texts empty.
     */
    fun bindName(name: String?, holder: DocumentViewHolder?) {
        var fileName = name
        var suffix = ""
        if (!TextUtils.isEmpty(fileName)) {
            fileName?.let { name ->
                val index = name.indexOf(".")
                if (index >= 0) {
                    fileName = name.substring(0, index)
                    suffix = name.substring(index, name.length)
                }
            }
        } else
            fileName = ""
        holder?.nameSuffix?.text = suffix
        holder?.name?.text = fileName
    }

    /**
     * A GONE row is also shrunk to 0x0 so it takes no space in the list. Because holders are
     * reused, each bind must restore the size through show = true.
     */
    fun setItemVisible(view: View?, show: Boolean) {
        val param = view?.layoutParams as RecyclerView.LayoutParams
        if (show) {
            view?.visibility = View.VISIBLE
            param.width = LinearLayout.LayoutParams.MATCH_PARENT
            param.height = LinearLayout.LayoutParams.WRAP_CONTENT
        } else {
            view?.visibility = View.GONE
            param.width = 0
            param.height = 0
        }
        view?.layoutParams = param
    }

    /**
     * Every optional view is hidden first, so each branch below only has to show what its state
     * needs. This keeps views left over from a recycled row from leaking into the new one.
     */
    fun bindItemState(item: DocumentListData.DocumentItem, holder: DocumentViewHolder?) {
        setItemVisible(holder?.itemView, true)
        holder?.result?.visibility = View.VISIBLE
        holder?.preview?.visibility = View.GONE
        holder?.otherApp?.visibility = View.GONE
        holder?.save?.visibility = View.GONE
        holder?.saving?.visibility = View.GONE
        holder?.failReason?.visibility = View.GONE
        holder?.feedback?.visibility = View.GONE

        // An unsaved item whose file already exists locally is promoted to saved. The change is
        // written to the item, so it stays for later binds.
        if ("3" == item.state && DocumentDownloader.hasLocalFile(
                item.fileId,
                item.fileName
            )
        ) {
            item.state = "1001"
        }
        // States are compared as strings. A null or unlisted value falls into the failure branch.
        when (item.state) {
            // 上传中
            "0" -> {
                holder?.result?.text =
                    SogouApplication.getApplication().getResources()
                        .getString(R.string.document_status_uploading)
                holder?.result?.setTextColor(
                    SogouApplication.getApplication().getResources()
                        .getColor(R.color.color_1417B0A)
                )
            }
            // 翻译中
            "1" -> {
                holder?.result?.text =
                    SogouApplication.getApplication().getResources()
                        .getString(R.string.document_status_translating)
                holder?.result?.setTextColor(
                    SogouApplication.getApplication().getResources()
                        .getColor(R.color.color_1417B0A)
                )
            }
            // 翻译成功
            "2" -> {
                holder?.result?.text =
                    SogouApplication.getApplication().getResources()
                        .getString(R.string.document_status_translate_complete)
                holder?.result?.setTextColor(
                    SogouApplication.getApplication().getResources()
                        .getColor(R.color.color_1417B0A)
                )
                holder?.preview?.visibility = View.VISIBLE
            }
            // 未保存
            "3" -> {
                holder?.result?.text =
                    SogouApplication.getApplication().getResources()
                        .getString(R.string.document_status_translate_complete)
                holder?.result?.setTextColor(
                    SogouApplication.getApplication().getResources()
                        .getColor(R.color._E74C3C)
                )
                holder?.preview?.visibility = View.VISIBLE
                holder?.save?.visibility = View.VISIBLE
            }
            // 保存中
            "1000" -> {
                holder?.result?.text =
                    SogouApplication.getApplication().getResources()
                        .getString(R.string.document_status_translate_complete)
                holder?.result?.setTextColor(
                    SogouApplication.getApplication().getResources()
                        .getColor(R.color._E74C3C)
                )
                holder?.preview?.visibility = View.VISIBLE
                holder?.saving?.visibility = View.VISIBLE
            }
            // 保存成功
            "1001" -> {
                holder?.result?.text =
                    SogouApplication.getApplication().getResources()
                        .getString(R.string.document_status_translate_complete)
                holder?.result?.setTextColor(
                    SogouApplication.getApplication().getResources()
                        .getColor(R.color._E74C3C)
                )
                holder?.preview?.visibility = View.VISIBLE
                holder?.otherApp?.visibility = View.VISIBLE
            }
            else -> {  // 包括失败
                holder?.result?.text =
                    SogouApplication.getApplication().getResources()
                        .getString(R.string.document_failed)
                holder?.result?.setTextColor(
                    SogouApplication.getApplication().getResources()
                        .getColor(R.color._FE7471)
                )
                holder?.feedback?.visibility = View.VISIBLE
                holder?.feedback?.setOnClickListener {
                    DocumentReporter.getInstance().reportFeedbackClick("upload")
                    FeedbackFactory.startWithPositionPage(holder.feedback.context, 0)
                }

                val state = item.state
                // When the state has a non-empty status message, that message is shown as the
                // failure reason. Otherwise the whole row is collapsed, which also happens for a
                // null state.
                if (state != null && !TextUtils.isEmpty(StatusMessages.getStatusMessage(state))) {
                    holder?.failReason?.visibility = View.VISIBLE
                    holder?.failReason?.text = StatusMessages.getStatusMessage(state)
                } else {
                    // 无失败原因时隐藏该条目
                    setItemVisible(holder?.itemView, false)
                }
            }
        }
    }

    /**
     * All child views are looked up once, when the holder is created. The fields are non-null, so
     * a missing id in the layout fails at creation time rather than at bind time.
     */
    class DocumentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_mydocument_item)
        val name: TextView = itemView.findViewById(R.id.tv_mydocument_item_name)
        val time: TextView = itemView.findViewById(R.id.tv_mydocument_item_time)
        val result: TextView = itemView.findViewById(R.id.tv_mydocument_item_result)
        val preview: TextView = itemView.findViewById(R.id.tv_mydocument_item_preview)
        val feedback: TextView = itemView.findViewById(R.id.tv_mydocument_item_feedback)
        val save: TextView = itemView.findViewById(R.id.tv_mydocument_item_save)
        val failReason: TextView = itemView.findViewById(R.id.tv_mydocument_item_fail_reason)
        val saving: TextView = itemView.findViewById(R.id.tv_mydocument_item_saving)
        val otherApp: TextView = itemView.findViewById(R.id.tv_mydocument_item_other_app)
        val nameSuffix: TextView = itemView.findViewById(R.id.tv_mydocument_item_name_suffix)
        /**
         * This TextView serves only as the divider that bindViewHolder hides on the first row.
         */
        val line: TextView = itemView.findViewById(R.id.tv_mydocument_line)
    }

}
