/*
 * Lists documents for the user to pick, filtered by type, and hands the chosen file back either as
 * an activity result or by opening DocumentActivity. The presenter arrives through setPresenter
 * and has to be set before createRootViewDone, which binds the views and calls mPresenter.start().
 * The presenter then drives showLoading, showTypes and showEmptyDocument. The type keys ".pdf",
 * ".doc.docx" and "all_type" are shared by showTypes, the radio listener and forceUpdateToAllType,
 * and each of these fetches a list with getDocumentsByType and passes it to showDocList.
 */
package com.evrovan.translator.welterel.selector

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BasePresenter
import document.picker.DocumentAdapter
import document.picker.DocumentPresenter
import document.picker.DocumentView
import app.renbetec.file.FileItem
import document.report.DocumentReporter
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R
import com.evrovan.translator.doctranslate_v2.home.DocumentActivity

class FileSelectorFragment : BaseFragment(), DocumentView, DocumentAdapter.OnSelectListener {
    /**
     * This is assigned only in setPresenter, and any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: DocumentPresenter
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyLayout: View
    private lateinit var loadingLayout: View
    private lateinit var mLoadingView: ImageView

    private lateinit var mRecyclerView: RecyclerView
    /**
     * The adapter is created in onCreate, before createRootViewDone attaches it.
     */
    private lateinit var mAdapter: DocumentAdapter

    private var mIsRealVisible: Boolean = false

    /**
     * When true, onSelect returns the file through setResult; when false, it opens the file in
     * DocumentActivity. The host activity overwrites this default.
     */
    var needResult = true

    companion object {
        fun newInstance(): FileSelectorFragment = FileSelectorFragment()
    }

    override fun getPresenter(): BasePresenter = mPresenter

    override fun getLayoutId(): Int {
        return R.layout.ex_fragment_document
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdapter = DocumentAdapter(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This must run before showTypes or forceUpdateToAllType, because both read the lateinit radio
     * fields set here.
     */
    private fun initTypeView() {
        mRootView.findViewById<View>(R.id.file_back).setOnClickListener {
            DocumentReporter.getInstance().reportBackKeyClick()
            activity?.finish()
        }
        typeBannerLayout = mRootView.findViewById(R.id.document_type_rg)
        typeRadioGroup = mRootView.findViewById(R.id.document_type_rg)
        typeRadioGroup.setOnCheckedChangeListener(onCheckChangedListener)
        allTypeBtn = mRootView.findViewById(R.id.document_all_type_btn)
        pdfTypeBtn = mRootView.findViewById(R.id.document_pdf_type_btn)
        docTypeBtn = mRootView.findViewById(R.id.document_doc_type_btn)
    }

    private lateinit var typeBannerLayout: View
    private lateinit var typeRadioGroup: RadioGroup
    private lateinit var allTypeBtn: RadioButton
    private lateinit var pdfTypeBtn: RadioButton
    private lateinit var docTypeBtn: RadioButton

    /**
     * The keys passed to getDocumentsByType must match the ones showTypes checks. An unknown id
     * yields null, which showDocList ignores.
     */
    private val onCheckChangedListener = RadioGroup.OnCheckedChangeListener { _, checkedId ->
        val result: List<FileItem?>? = when (checkedId) {
            R.id.document_pdf_type_btn -> {
                DocumentReporter.getInstance().reportFilterPdfClick()
                mPresenter.getDocumentsByType(".pdf")
            }
            R.id.document_doc_type_btn -> {
                DocumentReporter.getInstance().reportFilterWordClick()
                mPresenter.getDocumentsByType(".doc.docx")
            }
            R.id.document_all_type_btn -> {
                DocumentReporter.getInstance().reportFilterAllFilesClick()
                mPresenter.getDocumentsByType("all_type")
            }
            else -> null
        }
        showDocList(result)
    }

    /**
     * The adapter is attached and every view field is bound before start(), so presenter callbacks
     * find all views ready.
     */
    override fun createRootViewDone(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        mRecyclerView = mRootView.findViewById<View>(R.id.document_recycler_view) as RecyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter

        initTypeView()
        recyclerView = mRootView.findViewById(R.id.document_recycler_view)
        emptyLayout = mRootView.findViewById(R.id.document_empty_fl)
        loadingLayout = mRootView.findViewById(R.id.document_loading_fl)
        mLoadingView = mRootView.findViewById(R.id.animation_view_img)

        mPresenter.start()
    }

    /**
     * A null or empty list returns early and leaves all visibility as it was, so a loading or
     * empty state stays on screen.
     */
    fun showDocList(data: List<FileItem?>?) {
        if (data == null || data.isEmpty()) return
        mAdapter.setDocuments(data)
        mAdapter.notifyDataSetChanged()

        recyclerView.visibility = View.VISIBLE
        emptyLayout.visibility = View.GONE
        loadingLayout.visibility = View.GONE
    }

    /**
     * This also hides the type bar, which only showTypes shows again. The loading image's drawable
     * must be an AnimationDrawable, or the cast throws.
     */
    override fun showLoading() {
        typeBannerLayout.visibility = View.GONE
        recyclerView.visibility = View.GONE
        emptyLayout.visibility = View.GONE
        loadingLayout.visibility = View.VISIBLE
        mLoadingView.visibility = View.VISIBLE
        (mLoadingView.drawable as AnimationDrawable).start()
    }

    fun hideLoading() {
        loadingLayout.visibility = View.GONE
        mLoadingView.visibility = View.GONE
        (mLoadingView.drawable as AnimationDrawable).stop()

    }

    fun showError(errorCode: Int) {
        STToastUtils.showToast(context, R.string.ex_doc_unsupport_file)
    }

    /**
     * This also hides the type bar and the loading view.
     */
    override fun showEmptyDocument() {
        typeBannerLayout.visibility = View.GONE
        loadingLayout.visibility = View.GONE
        recyclerView.visibility = View.GONE
        emptyLayout.visibility = View.VISIBLE
    }

    /**
     * The body is posted to the UI thread because it changes views, and nothing happens when the
     * fragment has no activity. For example, keys {"all_type", ".pdf"} have size 2 and contain
     * "all_type", so the bar stays hidden and all files are shown. With keys {"all_type", ".pdf",
     * ".doc.docx"}, the bar is shown with both type buttons.
     */
    override fun showTypes(keys: Set<String>) {
        activity?.runOnUiThread {
            val size = keys.size
            if (size <= 0) {
                showEmptyDocument()
            } else {
                if (size <= 2 && keys.contains("all_type")) {
                    typeBannerLayout.visibility = View.GONE
                    forceUpdateToAllType()
                } else {
                    typeBannerLayout.visibility = View.VISIBLE
                    forceUpdateToAllType()
                    docTypeBtn.visibility = if (keys.contains(".doc.docx")) View.VISIBLE else View.GONE
                    pdfTypeBtn.visibility = if (keys.contains(".pdf")) View.VISIBLE else View.GONE
                }
            }
        }

    }

    /**
     * The listener is detached while the all button is checked, so the check neither reports a
     * filter click nor fetches twice. It is attached again at the end.
     */
    private fun forceUpdateToAllType() {
        typeRadioGroup.setOnCheckedChangeListener(null)
        allTypeBtn.isChecked = true
        showDocList(mPresenter.getDocumentsByType("all_type"))
        typeRadioGroup.setOnCheckedChangeListener(onCheckChangedListener)
    }


    override fun setPresenter(presenter: DocumentPresenter) {
        mPresenter = presenter
    }

    /**
     * If the file exists, its file Uri becomes the intent data and the activity finishes in either
     * mode. If it does not exist, a toast is shown, unregister is called, and the activity stays
     * open.
     */
    override fun onSelect(file: FileItem) {
        if (file.file.exists()) {
            val data = Intent()
            val uri = Uri.fromFile(file.file)
            data.data = uri
            if (needResult) {
                activity?.setResult(Activity.RESULT_OK, data)
            } else {
                activity?.let {
                    // setClass turns the result intent into an explicit launch of DocumentActivity
                    // that carries the Uri as data.
                    data.setClass(it, DocumentActivity::class.java)
                    it.startActivity(data)
                }
            }
            activity?.finish()
        } else {
            showError(1)
            mPresenter.unregister()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The flag is true only while the fragment is resumed and not hidden.
        mIsRealVisible = !hidden && isResumed
    }

    override fun onResume() {
        super.onResume()
        // At this point the fragment is resumed, so only the hidden state decides the flag.
        mIsRealVisible = !isHidden
    }

    override fun onPause() {
        super.onPause()
        // Once paused, the fragment no longer counts as visible, whatever its hidden state.
        mIsRealVisible = false
    }

    fun isRealVisible(): Boolean {
        return mIsRealVisible
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops the loading animation when the fragment is destroyed.
        hideLoading()
    }
}
