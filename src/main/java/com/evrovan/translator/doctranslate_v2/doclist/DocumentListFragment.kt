/*
 * Shows the user's translated documents as a paged, refreshable list, driven by an activity-scoped
 * view model whose LiveData fields the layout binds to. Page 1 is fetched on view creation,
 * pull-to-refresh and retry, and it replaces the list with a header row plus the results. Later
 * pages are appended when the list scrolls to its end. The observer on the document list feeds
 * in-progress file ids to QueryDocStatusManager, and the status events it posts update those rows
 * in place. A long press asks for confirmation before deleting a file on the server.
 */
package com.evrovan.translator.doctranslate_v2.doclist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TranslateItemBaseBinding
import app.composite.CompositeBean
import app.doclist.action.DocumentDeleteResult
import app.doclist.action.DocumentInfo
import app.doclist.action.DocumentListActions
import app.doclist.action.DocumentListItem
import app.doclist.action.DocumentListReporter
import app.doclist.action.DocumentListResponse
import app.doclist.action.DocumentListViewModel
import document.status.DocStatusEvent
import document.status.QueryDocStatusManager
import g.l.p.x.download.DownloadManager
import app.network.CommonRequest
import app.network.ResponseCallback
import app.network.TranslateApi
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest
import app.util2.EventBusHelper
import com.evrovan.baseui.widgets.dlg.CommonAlertDialog
import com.evrovan.baseui.widgets.loadMore.LoadMoreRecyclerView
import com.evrovan.baseui.widgets.pulltorefresh.STSwipeRefreshLayout
import com.evrovan.translator.R
import org.greenrobot.eventbus.Subscribe

/**
 * Registers itself as the adapter's long-click listener, so long presses arrive in onLongClick
 * below.
 */
class DocumentListFragment : Fragment(), DocumentListAdapter.LongClickListener {

    companion object {

        fun newInstance() = DocumentListFragment()
    }

    /**
     * Stays null if the fragment has no activity in onCreate, and then every ?. call on it below
     * does nothing.
     */
    private var documentViewModel: DocumentListViewModel? = null

    /**
     * Holds the total reported by the last page-1 response; loadNextPage compares the loaded row
     * count against it to decide whether to fetch more.
     */
    private var totalItems = 0

    /**
     * Holds the number of the last page loaded: page 1 sets it to 1, and it goes up by one on each
     * successful next-page fetch.
     */
    @Volatile
    private var curPageIndex = 0

    private val mBottomRenderErrorClickListener = BottomRenderErrorClickListener()
    /**
     * Is built once with the fragment instance, so it survives view recreation and is reattached
     * to each new RecyclerView in initView.
     */
    private val mDocumentListAdapter: DocumentListAdapter =
        DocumentListAdapter(mBottomRenderErrorClickListener).apply {
            longClickListener = this@DocumentListFragment
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the model is scoped to the activity, its LiveData outlives this fragment's views
        // and is shared with anything else that gets it from the same activity.
        activity?.let { act ->
            documentViewModel = ViewModelProviders.of(act).get(DocumentListViewModel::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val bind = DataBindingUtil.inflate<TranslateItemBaseBinding>(
            inflater, R.layout.fragment_document_list, container, false
        )
        bind.firstItem = documentViewModel
        documentViewModel?.let {
            bind.secondItem = DocumentListActions(it)
        }
        // Without a lifecycle owner, the binding would not react to changes in the view model's
        // LiveData fields.
        bind.lifecycleOwner = this
        return bind.root
    }

    override fun onDestroyView() {
        // Pairs with the register call in onViewCreated, so status events stop reaching the
        // fragment once its views are gone.
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    private fun checkShowHistory() {
        CommonRequest.INSTANCE.requestTreasureBook(
            46,
            object : ResponseCallback<CompositeBean> {

                override fun onSuccess(data: CompositeBean, request: NetworkRequest?) {
                    documentViewModel?.isEmpty?.setValue(data.isShowDocumentOldHistory)
                    if (data.isShowDocumentOldHistory) {
                        DocumentListReporter.INSTANCE.reportEvent965()
                    }
                }

                override fun onError(error: NetworkError?, request: NetworkRequest?) {
                    // no-op
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first so that the adapter and the documents observer are in place
        // before loadFirstPage's response arrives.
        initView()
        initData()
        EventBusHelper.register(this)
    }

    fun initData() {
        loadFirstPage()
        getView()?.findViewById<LoadMoreRecyclerView>(R.id.rlDocumentHistoryList)
            ?.setMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
                override fun startLoadMore() {
                    loadNextPage()
                }
            })
    }

    fun initView() {
        activity?.let { act ->
            getView()?.findViewById<RecyclerView>(R.id.rlDocumentHistoryList)?.run {
                layoutManager = LinearLayoutManager(act)
            }

            getView()?.findViewById<LoadMoreRecyclerView>(R.id.rlDocumentHistoryList)?.run {
                adapter = mDocumentListAdapter
            }
        }
        getView()?.findViewById<ImageView>(R.id.ivDocumentListBack)?.setOnClickListener {
            activity?.finish()
        }

        getView()?.findViewById<STSwipeRefreshLayout>(R.id.srlDocumentRefresh)
            ?.setOnRefreshListener(object : STSwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    loadFirstPage()
                }
            })

        getView()?.findViewById<TextView>(R.id.tvDocumentListNetErrorRetry)?.setOnClickListener(View.OnClickListener {
            documentViewModel?.let {
                it.selectedTab.setValue(3)
                loadFirstPage()
            }
        })
        // Each new list is pushed to the adapter, and its in-progress rows are queued for status
        // polling. For example, with in-progress rows whose file ids are "a" and empty, only "a"
        // is queued.
        documentViewModel?.documents?.observe(viewLifecycleOwner, Observer {
            it?.let { item ->
                mDocumentListAdapter.setItems(item)
                val list = mutableListOf<String>()
                item.forEach {
                    if (it.isInProgress && it.translation.fileId.isNotEmpty()) {
                        list.add(it.translation.fileId)
                    }
                }
                QueryDocStatusManager.addPendingTasks(list)
                getView()?.findViewById<RecyclerView>(R.id.rlDocumentHistoryList)?.requestLayout()
            }
        })
    }

    @Subscribe
    fun onStateChangeEvent(docStatusEvent: DocStatusEvent) {
        // Mutates the matching items in place, then republishes the same list so that the observer
        // and adapter redraw. Rows that are not in progress, and ids the event does not mention,
        // are left unchanged.
        documentViewModel?.documents?.run {
            value?.let {
            // Keyed by file id, so if two in-progress rows share an id, only the later one is
            // updated.
            val processingMap = linkedMapOf<String, DocumentListItem>()
            it.forEach {
                if (it.isInProgress) {
                    processingMap[it.translation.fileId] = it
                }
            }
            docStatusEvent.documents.forEach {
                if (processingMap.keys.contains(it.fileId)) {
                    processingMap[it.fileId]?.let { tar ->
                        tar.status = it.statusCode
                        // toInt truncates, so a percentage of 42.7 shows as 42.
                        tar.progress = it.percentage.toInt()
                        tar.chars = it.previewJsonSize
                        tar.pages = it.previewImageSize
                        tar.docx = it.docxAvailable
                        tar.pdf = it.pdfAvailable
                        tar.limited = it.preview
                    }
                }
            }
            documentViewModel?.documents?.setValue(documentViewModel?.documents?.value)
        }
        }
        documentViewModel?.refreshTabState()
    }

    private fun loadFirstPage() {
        documentViewModel?.selectedTab?.setValue(3)
        // Always asks for page 1; the page counter is set only once a non-empty page comes back.
        TranslateApi.fetchUserFileList(1, object : ResponseCallback<DocumentListResponse> {
            override fun onSuccess(data: DocumentListResponse, request: NetworkRequest?) {
                data.run {
                    totalItems = data.data.total
                    // return@run leaves only the run block, so refreshTabState below still runs,
                    // while the current documents and page counter stay as they were.
                    if (totalItems == 0 || data.data.items.isEmpty()) {
                        documentViewModel?.selectedTab?.setValue(2)
                        documentViewModel?.isRefreshing?.setValue(false)
                        return@run
                    }

                    synchronized(curPageIndex) {
                        curPageIndex = 1
                    }
                    documentViewModel?.let {
                        it.isRefreshing.setValue(false)

                        var items = repositoryDataToItemData(data.data.items)
                        // The header row is added only when there are real rows, so the list size
                        // is the row count plus one.
                        if (items.isNotEmpty()) {
                            items.add(0, DocumentListItem("header"))
                        }
                        it.documents.setValue(items)
                        if (it.documents.value.isNullOrEmpty()) {
                            it.selectedTab.setValue(2)
                        } else {
                            it.selectedTab.setValue(0)
                        }
                        it.selectedTab.setValue(0)
                    }
                }

                documentViewModel?.refreshTabState()
            }

            override fun onError(error: NetworkError?, request: NetworkRequest?) {
                documentViewModel?.selectedTab?.setValue(1)
                documentViewModel?.isRefreshing?.setValue(false)
                documentViewModel?.refreshTabState()
            }
        })
    }

    private fun loadNextPage() {
        synchronized(curPageIndex) {
            // The minus one discounts the header row. For example, with totalItems 25 and 21
            // adapter entries, 20 < 25, so page curPageIndex + 1 is requested.
            if (mDocumentListAdapter.items.size - 1 < totalItems) {
                TranslateApi.fetchUserFileList(curPageIndex + 1,
                    object : ResponseCallback<DocumentListResponse> {
                        override fun onSuccess(data: DocumentListResponse, request: NetworkRequest?) {
                            synchronized(curPageIndex) {
                                // The page counter is advanced only on success, so a failed page
                                // is asked for again under the same number when the bottom error
                                // row is clicked.
                                curPageIndex++
                            }
                            documentViewModel?.run {
                                // Copies the current list and appends the new rows, so setValue
                                // publishes a new list instead of altering the one the adapter
                                // holds.
                                val mutableList = mutableListOf<DocumentListItem>()
                                this.documents?.value?.run {
                                    mutableList.addAll(this)
                                }
                                mutableList.addAll(repositoryDataToItemData(data.data.items))
                                documents.setValue(mutableList)

                                val lmp = getView()?.findViewById<LoadMoreRecyclerView?>(R.id.rlDocumentHistoryList)
                                // Each outcome passes its own code to loadComplete: this call on
                                // success, 3 on error, and 2 when every item is already loaded.
                                lmp?.loadComplete(4)
                            }
                        }

                        override fun onError(error: NetworkError?, request: NetworkRequest?) {
                            val lmp = getView()?.findViewById<LoadMoreRecyclerView?>(R.id.rlDocumentHistoryList)
                            lmp?.loadComplete(3)
                        }
                    }
                )
            } else {
                val lmp = getView()?.findViewById<LoadMoreRecyclerView?>(R.id.rlDocumentHistoryList)
                lmp?.loadComplete(2)
            }
        }
    }

    /**
     * Deletion happens only after the dialog is confirmed. Returning true consumes the long press.
     */
    override fun onLongClick(item: DocumentListItem, position: Int): Boolean {
        val dialog = CommonAlertDialog.initDialog(activity)
        dialog.setClickCallback(object : CommonAlertDialog.ClickCallback {
            override fun onCancel() {
                dialog.dismiss()
            }

            override fun onConfirm() {
                deleteItem(item, position)
                dialog.dismiss()
            }
        })
        dialog.customShow(
            getString(R.string.doc_delete_one_hint),
            getString(R.string.dialog_cancel),
            getString(R.string.doc_delete_confirm)
        )
        return true
    }

    private fun deleteItem(item: DocumentListItem, position: Int) {
        TranslateApi.deleteFiles(item.translation.fileId, false,
            object : ResponseCallback<DocumentDeleteResult> {
                override fun onSuccess(data: DocumentDeleteResult, request: NetworkRequest?) {
                    // A response with a code other than 0 is handled the same as a network error,
                    // with selectedTab set to 1.
                    if (data.code == 0) {
                        documentViewModel?.run {
                            // Removes the item by equality from the list already held in LiveData,
                            // then republishes it so observers see the change.
                            val tar = this.documents.value as MutableList<DocumentListItem>?
                            tar?.remove(item)
                            this.documents.setValue(this.documents.value)

                            // The header row counts, so [header, doc] shrinks to size 1 after a
                            // delete and selectedTab goes to 2.
                            if (this.documents.value?.size ?: 0 > 1) {
                                selectedTab.setValue(0)
                            } else {
                                selectedTab.setValue(2)
                            }
                        }
                        // The local download cache is cleared only after the server has accepted
                        // the delete.
                        DownloadManager.deleteCache(item.translation.fileId, item.translation.fileName)
                    } else {
                        documentViewModel?.selectedTab?.setValue(1)
                    }
                    documentViewModel?.refreshTabState()
                }

                override fun onError(error: NetworkError?, request: NetworkRequest?) {
                    documentViewModel?.selectedTab?.setValue(1)

                    documentViewModel?.refreshTabState()
                }
            })
    }

    /**
     * Maps each DocumentInfo to a row titled with its file name, keeping the order. It adds no
     * header row, so page 1 adds that itself.
     */
    private fun repositoryDataToItemData(data: List<DocumentInfo>): MutableList<DocumentListItem> {
        val listResult = mutableListOf<DocumentListItem>()
        data.forEach {
            var fileName = it.fileName
            try {
                // This cuts at the last dot, so "report.v2.pdf" becomes "report.v2". With no dot,
                // lastIndexOf gives -1 and substring throws, so the full name is kept.
                val nameIndex = it.fileName.lastIndexOf(".")
                fileName = it.fileName.substring(0, nameIndex)
            } catch (e: Exception) {
                // no extension: keep the full file name
            }

            val item = DocumentListItem(fileName)
            item.translation = it
            listResult.add(item)
        }
        return listResult
    }

    /**
     * An inner class, so it can reach the fragment's paging state. The adapter calls it to retry
     * the next-page fetch that failed.
     */
    inner class BottomRenderErrorClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            loadNextPage()
        }
    }

}
