/*
 * Lets the user pick a local document from a list filtered by file type and by source, then either
 * returns the picked file's Uri to the calling activity or opens it in DocumentActivity. A
 * DocumentPresenter, given through setPresenter, is started once the views are bound. It reports
 * the type keys it found through showTypes, which resets both filters to all and loads the full
 * list. Each filter change records the choice in currentType or currentSource and asks the
 * presenter to reload, and filterCallback then ends the loading state and renders the result
 * through showDocList. These methods share the visibility of the list, loading, empty and filter
 * views, switching it in turn.
 */
package com.evrovan.translator.doctranslate_v2.selector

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
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R
import com.evrovan.translator.doctranslate_v2.home.DocumentActivity
import com.evrovan.translator.doctranslate_v2.web.DocQAActivity
import folder.cache.PreferenceManager
import app.ui.BasePresenter
import app.docs.finder.FileNameInfo
import translator.document.DocumentAdapter
import translator.document.DocumentListCallback
import translator.document.DocumentPresenter
import translator.document.DocumentView
import translator.report.TranslatorReporter
import document.report.DocumentReporter

class FileSelectorFragment: BaseFragment(), DocumentView, DocumentAdapter.ItemSelectListener {

    /**
     * When true, a selected file is handed back through setResult; when false, it is opened in
     * DocumentActivity. In both cases the host activity finishes.
     */
    var needResult = true
    /**
     * Must be assigned through setPresenter before createRootViewDone runs, because that method
     * calls start on it.
     */
    private lateinit var mPresenter: DocumentPresenter

    private lateinit var allTypeBtn: RadioButton  // 全部类型
    private lateinit var docTypeBtn: RadioButton // doc类型
    private lateinit var pdfTypeBtn: RadioButton // pdf类型
    private lateinit var allSourceBtn: RadioButton //全部来源
    private lateinit var weixinSourceBtn: RadioButton //微信来源
    private lateinit var qqSourceBtn: RadioButton //qq来源

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var emptyLayout: View //空布局
    private lateinit var loadingLayout: View //loading 布局
    private lateinit var mLoadingView: ImageView //loading 动画
    private lateinit var rlFilterEmpty: RelativeLayout
    private lateinit var rlBottomTips: RelativeLayout

    /**
     * True only while the fragment is both resumed and not hidden; onResume, onPause and
     * onHiddenChanged keep it current.
     */
    private var mIsRealVisible = false
    /**
     * Remembered so hideLoading restores the type group to the state showTypes chose, instead of
     * always showing it.
     */
    private var mShowTypeFilter = true


    private lateinit var sourceRadioGroup: RadioGroup //来源选择
    private lateinit var typeRadioGroup: RadioGroup //类型选择
    private lateinit var mAdapter: DocumentAdapter


    companion object {
        fun create(): FileSelectorFragment {
            return FileSelectorFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_file_selector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so it exists before the root view binds it; this fragment is the
        // selection listener, so item taps reach onSelect.
        mAdapter = DocumentAdapter(this)
    }


    override fun createRootViewDone(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        val view = mRootView
        mRecyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter

        // Must run before the presenter starts, since showTypes, hideLoading and the filter
        // listeners use the groups and buttons it assigns.
        initTypeView()

        this.emptyLayout = view.findViewById(R.id.document_empty_fl) // 空文件
        this.loadingLayout = view.findViewById(R.id.document_loading_fl)  // loading
        this.mLoadingView = view.findViewById(R.id.animation_view_img)
        this.rlFilterEmpty = view.findViewById(R.id.rl_filter_empty) // 筛选为空
        this.rlBottomTips = view.findViewById(R.id.rl_bottom_tips)

        // Opens a help page in DocQAActivity only while attached to an activity, but sends the
        // report event either way.
        this.rlBottomTips.setOnClickListener {
            activity?.let { act ->
                DocQAActivity.start(
                    act, "https://docs.example/app/explain/app", ""
                )
            }
            TranslatorReporter.getInstance().reportPronounceClick()
        }
        // The bar is shown on every view creation; closing it hides it and stores false under the
        // tips preference key.
        this.rlBottomTips.visibility = View.VISIBLE

        TranslatorReporter.getInstance().reportFavoriteClick()
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener {
            TranslatorReporter.getInstance().reportPronounceStop()

            rlBottomTips.visibility = View.GONE
            PreferenceManager.getInstance().putBoolean("DOCUMENT_TRANSLATE_BOTTOM_TIPS_SHOW", false)
        }
        // Started last so every view field is bound before the presenter can call back into the
        // view.
        mPresenter.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the loading animation and hides the loading views when the fragment is destroyed.
        hideLoading()
    }

    override fun getPresenter(): BasePresenter {
        return mPresenter
    }

    override fun setPresenter(presenter: DocumentPresenter) {
        mPresenter = presenter
    }

    /**
     * With hideFilterView true both filter groups are hidden during the load; with false they keep
     * their current visibility. The cast requires the loading image's drawable to be an
     * AnimationDrawable.
     */
    override fun showLoading(hideFilterView: Boolean) {
        mRecyclerView.visibility = View.GONE
        emptyLayout.visibility = View.GONE
        if (hideFilterView) {
            typeRadioGroup.visibility = View.GONE
            sourceRadioGroup.visibility = View.GONE
        }

        loadingLayout.visibility = View.VISIBLE
        mLoadingView.visibility = View.VISIBLE
        (mLoadingView.drawable as AnimationDrawable).start() // 显示loading
    }


    fun showError(errorCode: Int) {
        STToastUtils.show(context, R.string.doc_error_get_error)
    }

    /**
     * A null list returns with every view unchanged.
     */
    fun showDocList(data: List<FileNameInfo?>?) {

        if (null == data) {
            return
        }

        // An empty list with both filters at all means there are no documents, so the filters are
        // hidden too. Otherwise a filter matched nothing: for example, type ".pdf" with source
        // "all_source" shows rlFilterEmpty and leaves the groups visible, so the user can pick
        // another filter.
        if (data.isEmpty()) {
            if (currentSource == "all_source" && currentType == "all_type") {
                emptyLayout.visibility = View.VISIBLE //无文档
                rlFilterEmpty.visibility = View.GONE
                typeRadioGroup.visibility = View.GONE
                sourceRadioGroup.visibility = View.GONE
            } else { // 筛选后无文档
                emptyLayout.visibility = View.GONE
                rlFilterEmpty.visibility = View.VISIBLE //筛选为空

                TranslatorReporter.getInstance().reportCopyClick()
            }

            return
        }
        // For a non-empty list the adapter's items are replaced and the list is scrolled to its
        // first item; the type group's visibility is left to hideLoading.
        rlFilterEmpty.visibility = View.GONE
        mAdapter.setItems(data)
        mAdapter.notifyDataSetChanged()

        sourceRadioGroup.visibility = View.VISIBLE

        mRecyclerView.visibility = View.VISIBLE
        mRecyclerView.scrollToPosition(0)
        (mRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        emptyLayout.visibility = View.GONE
        loadingLayout.visibility = View.GONE
    }

    /**
     * Shows only the no-document view; both filter groups, the list and the loading layout are
     * hidden.
     */
    override fun showEmptyDocument() {
        TranslatorReporter.getInstance().reportShareWord()
        typeRadioGroup.visibility = View.GONE
        sourceRadioGroup.visibility = View.GONE
        loadingLayout.visibility = View.GONE
        mRecyclerView.visibility = View.GONE
        rlFilterEmpty.visibility = View.GONE
        emptyLayout.visibility = View.VISIBLE
    }

    fun isRealVisible(): Boolean {
        return mIsRealVisible
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // The isResumed check keeps a fragment that is shown but not resumed from counting as
        // visible.
        mIsRealVisible = !hidden && isResumed
    }

    override fun onPause() {
        super.onPause()
        mIsRealVisible = false
    }

    override fun onResume() {
        super.onResume()
        mIsRealVisible = !isHidden
    }

    private fun initTypeView() {
        val view = mRootView

        val btnBack = view.findViewById<View>(R.id.btn_cancel)
        // Finishes the host activity without setting a result.
        btnBack.setOnClickListener {
            DocumentReporter.getInstance().reportBackKeyClick()
            activity?.finish()
        }

        typeRadioGroup = view.findViewById(R.id.document_type_rg)
        typeRadioGroup.setOnCheckedChangeListener(onTypeCheckChangedListener)

        sourceRadioGroup = view.findViewById(R.id.document_source_rg)
        sourceRadioGroup.setOnCheckedChangeListener(onSourceCheckChangedListener)

        allTypeBtn = view.findViewById(R.id.document_all_type_btn) // 全部类型
        pdfTypeBtn = view.findViewById(R.id.document_pdf_type_btn) // pdf类型
        docTypeBtn = view.findViewById(R.id.document_doc_type_btn) // word类型
        allSourceBtn = view.findViewById(R.id.document_all_source_btn) // 全部来源
        weixinSourceBtn = view.findViewById(R.id.document_source_weixin_btn) //wx来源
        qqSourceBtn = view.findViewById(R.id.document_source_qq_btn) // qq来源
    }

    // 类型变化
    private val onTypeCheckChangedListener =
        RadioGroup.OnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Each branch stores the type key, then reloads with the current source so the two
                // filters combine. For example, choosing pdf while the qq source is selected loads
                // ".pdf" with "tencent/QQfile_recv". An id not listed does nothing.
                R.id.document_all_type_btn -> { // 全部
                    currentType = "all_type"
                    TranslatorReporter.getInstance().reportDocumentOpen()
                    mPresenter.loadDocuments("all_type", currentSource,
                        filterCallback)
                }
                R.id.document_doc_type_btn -> {
                    currentType = ".doc.docx"
                    TranslatorReporter.getInstance().reportDocumentClose()
                    mPresenter.loadDocuments(".doc.docx", currentSource, filterCallback)}
                R.id.document_pdf_type_btn -> {
                    currentType = ".pdf"
                    TranslatorReporter.getInstance().reportDocumentExport()
                    mPresenter.loadDocuments(".pdf", currentSource, filterCallback)}
            }
        }

    /**
     * 来源筛选变化
     */
    private val onSourceCheckChangedListener =
        RadioGroup.OnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Source branches mirror the type listener: they keep currentType and replace only
                // the source key.
                R.id.document_all_source_btn -> {
                    currentSource = "all_source"
                    mPresenter.loadDocuments(currentType, "all_source", filterCallback)}
                R.id.document_source_weixin_btn -> {
                    // The whole string is stored and passed to the presenter unchanged as one
                    // source key.
                    currentSource = "com.tencent.mm/MicroMsg/Download**##**Download/Weixin/"
                    TranslatorReporter.getInstance().reportSentenceTap()
                    mPresenter.loadDocuments(currentType, "com.tencent.mm/MicroMsg/Download**##**Download/Weixin/", filterCallback)
                }
                R.id.document_source_qq_btn -> {
                    currentSource = "tencent/QQfile_recv"
                    TranslatorReporter.getInstance().reportWordTap()
                    mPresenter.loadDocuments(currentType, "tencent/QQfile_recv", filterCallback)
                }
            }
        }

    override fun showTypes(keys: MutableSet<String>) {

        // Posted to the UI thread through the host activity; if there is no activity, nothing
        // runs.
        activity?.runOnUiThread {

            val size = keys.size
            // Example: {"all_type", ".pdf"} has size 2 and contains all_type, so the type filter
            // is hidden. {"all_type", ".pdf", ".doc.docx"} has size 3, so the type filter is shown
            // with both buttons. {".pdf", ".doc.docx"} lacks all_type, so it also shows the
            // filter.
            if (size <= 0) {
                showEmptyDocument()
            } else if (size <= 2 && keys.contains("all_type")) { //只有all_type 或 无类型
                typeRadioGroup.visibility = View.GONE
                mShowTypeFilter = false
                // Both branches with keys reset the filters and reload the full list, whichever
                // filters were chosen before.
                forceUpdateToAllType()
            } else { // 带上类型筛选框
                typeRadioGroup.visibility = View.VISIBLE
                mShowTypeFilter = true
                forceUpdateToAllType()

                // Only types present in the keys get a visible button.
                docTypeBtn.visibility = if (keys.contains(".doc.docx")) View.VISIBLE else View.GONE
                pdfTypeBtn.visibility = if (keys.contains(".pdf")) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Filter keys shared by both listeners, showDocList and forceUpdateToAllType; showDocList
     * compares them with "all_type" and "all_source" to tell no documents from an empty filter.
     */
    var currentType = "all_type"
    var currentSource = "all_source"


    private val filterCallback = object : DocumentListCallback {
        // Runs for every load started by the listeners or by forceUpdateToAllType.
        override fun onResult(list: List<FileNameInfo?>?) {

            // hideLoading makes the filter groups visible, so it must run before showDocList.
            // This lets the empty-list branch hide them again.
            hideLoading()
            showDocList(list)
        }

    }

    override fun onSelect(file: FileNameInfo) {
        // The existence check comes first, since the list may name a file that is no longer on
        // disk.
        if (file.file.exists()) {
            val intent = Intent()
            // The Uri is built from the file path, whether it goes back as a result or starts
            // DocumentActivity.
            intent.data = Uri.fromFile(file.file)
            if (needResult) {
                activity?.setResult(Activity.RESULT_OK, intent) // 设置结果
            } else {
                activity?.let { at ->
                    intent.setClass(at, DocumentActivity::class.java)
                    at.startActivity(intent)
                }
            }

            activity?.finish() // 退出界面

        } else {
            // For a missing file, an error toast is shown and the presenter is stopped; the
            // activity stays open.
            showError(1)
            mPresenter.stop()
        }
    }

    private fun forceUpdateToAllType() {
        // Listeners are detached so the checks set below do not fire them and start extra loads;
        // only the single explicit load below runs, and then the listeners are attached again.
        typeRadioGroup.setOnCheckedChangeListener(null)
        sourceRadioGroup.setOnCheckedChangeListener(null)

        allTypeBtn.isChecked = true
        allSourceBtn.isChecked = true

        // This call uses "all_type" and "all_source", matching the buttons just set to all.
        currentType = "all_type"
        currentSource = "all_source"
        mPresenter.loadDocuments("all_type", currentSource,
            filterCallback)

        typeRadioGroup.setOnCheckedChangeListener(onTypeCheckChangedListener)
        sourceRadioGroup.setOnCheckedChangeListener(onSourceCheckChangedListener)
    }

    /**
     * Besides ending the loading state, restores the filters: the type group follows
     * mShowTypeFilter and the source group is always shown. The order in which filterCallback
     * calls this and showDocList relies on that.
     */
    fun hideLoading() {
        this.loadingLayout.visibility = View.GONE
        this.mLoadingView.visibility = View.GONE
        this.typeRadioGroup.visibility = if (mShowTypeFilter) View.VISIBLE else View.GONE
        this.sourceRadioGroup.visibility = View.VISIBLE
        (mLoadingView.drawable as AnimationDrawable).stop()
    }
}
