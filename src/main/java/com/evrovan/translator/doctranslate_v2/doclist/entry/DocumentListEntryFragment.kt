/*
 * Shows the first document of the user's translated-file list on a data-bound result_list layout.
 * A shared view model's viewMode number selects what the screen shows. Each onResume calls
 * refresh: when logged out it reports a show event and sets mode 4; otherwise it sets mode 1 and
 * fetches the file list. The callback then sets 2 on error, 3 on a non-zero code or empty list, or
 * 0 after publishing the first item. The fragment listens on the event bus between onCreateView
 * and onDestroyView, and status events patch the shown item in place.
 */
package com.evrovan.translator.doctranslate_v2.doclist.entry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.evrovan.baseui.IntervalClickListener
import com.evrovan.translator.R
import com.evrovan.translator.login.SogouLoginEntryActivity
import app.login2.LoginSogouManager
import app.network.ResponseCallback
import app.network.TranslateApi
import app.ui.binding.ResultListBinding
import app.doclist.action.DocumentActions
import app.doclist.action.DocumentListItem
import app.doclist.action.DocumentListReporter
import app.doclist.action.DocumentListResponse
import app.doclist.state.DocumentViewModel
import app.util2.EventBusHelper
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest
import document.status.DocStatusEvent
import document.status.QueryDocStatusManager
import org.greenrobot.eventbus.Subscribe

class DocumentListEntryFragment : Fragment() {
    /**
     * Stays null if the lookup in onCreate throws, which is why every use below goes through safe
     * calls and then silently does nothing.
     */
    var documentListViewModel: DocumentViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Scoped to this fragment, so the same view model outlives configuration changes; any
            // exception is swallowed and leaves the field null.
            documentListViewModel = ViewModelProviders.of(this).get(DocumentViewModel::class.java)
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate(inflater, R.layout.result_list, container, false) as ResultListBinding
        documentListViewModel?.let {
            binding.viewModel = it
        }
        // Needed so LiveData expressions in the layout observe viewMode and document and redraw
        // when they change.
        binding.setLifecycleOwner(this)
        // Paired with the unregister in onDestroyView, so status events reach onStateChangeEvent
        // only while a view exists.
        EventBusHelper.register(this)
        return binding.root
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // The non-null assertion holds because initView runs only from onViewCreated; the retry
        // label reruns the login check and load.
        view!!.findViewById<TextView>(R.id.tvDocumentListEntryNetErrorRetry)?.apply {
            setOnClickListener {
                refresh()
            }
        }
        view!!.findViewById<ConstraintLayout>(R.id.clRoot)?.apply {
            setOnClickListener(object : IntervalClickListener() {
                override fun onSingleClick(v: View) {
                    val mode = documentListViewModel?.viewMode?.value
                    // Mode 4 is set only when the user is not logged in, so the root acts as a
                    // login prompt just then; the click is reported before the login screen opens.
                    if (mode != null && mode == 4) {
                        DocumentListReporter.INSTANCE.reportEventClick961()
                        activity?.let {
                            SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(it, 3)
                        }
                    }
                }
            })
        }
        view!!.findViewById<TextView>(R.id.tvDocumentListItemExport)?.apply {
            setOnClickListener(object : IntervalClickListener() {
                override fun onSingleClick(v: View) {
                    // Uses the actions published with the current item; before any item loads the
                    // value is null and the click does nothing.
                    documentListViewModel?.documentActions?.value?.showDownloadDialog(v)
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * 载入第一个文档
     */
    private fun loadFirstItem() {
        // refresh has already set mode 1 before calling here, so this assignment only repeats it.
        documentListViewModel?.viewMode?.setValue(1)

        // Passes 1 to the list request; only the first entry of the returned items is ever used.
        TranslateApi.fetchUserFileList(1, object : ResponseCallback<DocumentListResponse> {
            override fun onError(error: NetworkError?, request: NetworkRequest?) {
                documentListViewModel?.viewMode?.setValue(2)
            }

            override fun onSuccess(data: DocumentListResponse, request: NetworkRequest?) {
                // A zero code with at least one item is the only success path; a failing code and
                // an empty list both end in mode 3.
                if (data.code == 0 && data.data.items.isNotEmpty()) {
                    val firstItem = data.data.items[0]
                    documentListViewModel?.apply {
                        // File name without extension; falls back to the full name
                        val fileName = try {
                            // lastIndexOf returns -1 when the name has no dot, so substring throws and
                            // the catch keeps the full name; "report.pdf" gives "report" and
                            // "a.b.pdf" gives "a.b", since the cut is at the last dot.
                            val index = firstItem.fileName.lastIndexOf(".")
                            firstItem.fileName.substring(0, index)
                        } catch (ex: Exception) {
                            firstItem.fileName
                        }
                        // The item carries the trimmed name and keeps the whole response entry as
                        // translation, whose fileId later matches status events.
                        document.setValue(DocumentListItem(fileName).apply {
                            translation = firstItem
                            visible = false
                        })
                        viewMode.setValue(0)
                        document.value?.apply {
                            // The export click reads these actions, built around the item just
                            // published, with 0 as the second argument.
                            documentActions?.setValue(DocumentActions(this, 0))
                        }
                        document?.value?.apply {
                            // Only a document still in progress has its single file id queued with
                            // the status query manager; finished ones are not queued.
                            if (this.isInProgress) {
                                val fileIdList = mutableListOf<String>().apply {
                                    add(firstItem.fileId)
                                }
                                QueryDocStatusManager.addPendingTasks(fileIdList)
                            }
                        }
                    }
                } else {
                    documentListViewModel?.viewMode?.setValue(3)
                }
            }
        })
    }

    /**
     * 刷新数据
     */
    private fun refresh() {
        if(LoginSogouManager.getInstance().isWeixinLogin) {
            documentListViewModel?.apply {
                viewMode.setValue(1)
                loadFirstItem()
            }
        } else {
            DocumentListReporter.INSTANCE.reportEventShow()
            documentListViewModel?.viewMode?.setValue(4)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so coming back from the login screen rechecks login and fetches
        // again.
        refresh()
    }

    @Subscribe
    fun onStateChangeEvent(docStatusEvent: DocStatusEvent) {
        //未登录处理
        if (!LoginSogouManager.getInstance().isWeixinLogin) {
            //未登录上报
            DocumentListReporter.INSTANCE.reportEventShow()
            // Same logged-out handling as refresh, so a show event is reported for every status
            // event received while logged out.
            documentListViewModel?.viewMode?.setValue(4)
            return
        }

        documentListViewModel?.apply {
            // Events are ignored until an item with a non-empty file id is shown, such as before
            // the first load succeeds.
            if (document?.value?.translation?.fileId?.isNotEmpty() == true) {
                docStatusEvent.documents.forEach { doc ->
                    if (this@apply.document.value?.translation?.fileId == doc.fileId) {
                        document.value?.progress = doc.percentage.toInt()
                        document.value?.status = doc.statusCode
                        document.value?.chars = doc.previewJsonSize
                        document.value?.pages = doc.previewImageSize
                        document.value?.limited = doc.preview
                        // The fields were changed on the same object, so reassigning it is what
                        // notifies LiveData observers; without it the layout keeps the old
                        // progress.
                        document.setValue(document.value)
                        // Non-local return from onStateChangeEvent: only the first matching
                        // document in an event is applied, and later entries with the same id are
                        // skipped.
                        return
                    }
                }
            }
        }
    }
}
