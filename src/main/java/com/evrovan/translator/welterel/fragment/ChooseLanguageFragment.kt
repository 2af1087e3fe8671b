/*
 * Shows the name, size and type icon of a document passed in through the arguments, and lets the
 * user pick a translation direction from tabbed language pages before starting translation.
 * createRootViewDone reads the arguments first, then binds and fills the views, then builds the
 * pager and tabs. initView depends on the file fields that parseBundle has already filled. The
 * host context, cast to DocumentNavigator in onAttach, handles navigation: choosing another file,
 * closing, or showing the translating screen. Pages report a chosen direction through
 * onLanguageSelected, which stores it and clears the selection on every other page.
 */
package com.evrovan.translator.welterel.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.ui.BasePresenter
import app.document.DocumentNavigator
import translate.language2.LanguagePagerAdapter
import translate.language2.LanguageSelectListener
import translate.language.state.SelectStateClearer
import document.report.DocumentReporter
import app.stats2.UmengDataReporter
import app.util2.ThreadUtils
import com.evrovan.baseui.BaseFragment
import com.evrovan.baseui.widgets.tab.SogouTabLayout
import com.google.android.material.tabs.TabLayout
import com.evrovan.translator.R
import com.evrovan.translator.welterel.fragment.selectlanguage.ZhEnFragment
import com.evrovan.translator.welterel.fragment.selectlanguage.ZhJaFragment
import com.evrovan.translator.welterel.fragment.selectlanguage.ZhKoFragment

public class ChooseLanguageFragment : BaseFragment(), View.OnClickListener, LanguageSelectListener {
    private var mDocumentInterface: DocumentNavigator? = null
    private var mFileName: String? = null
    private var mFileSize: String? = null
    private var mFileUri: Uri? = null
    /**
     * Set only by onLanguageSelected and read on a translate click; translateDocument asserts it
     * is non-null.
     */
    private var mSelectedOrientation: String? = null
    private var mTvFileName: TextView? = null
    private var mTvFileSize: TextView? = null
    private var mTvRechoose: TextView? = null
    private var mTvTranslate: TextView? = null
    private var mIvFile: ImageView? = null
    private var mIvClose: ImageView? = null
    private var mLanguageTab: SogouTabLayout? = null
    private var mLanguageViewPager: ViewPager? = null
    private var mPageAdapter: LanguagePagerAdapter? = null
    /**
     * Position of the page last selected in the pager, starting at the first page;
     * onLanguageSelected skips this index when clearing the other pages.
     */
    private var mCurrentTabIndex = 0

    /**
     * 构建各语言分类页面
     */
    private fun buildPages() {
        mPageAdapter = LanguagePagerAdapter(childFragmentManager, this)
        mPageAdapter!!.setupFragments()
        mLanguageViewPager!!.adapter = mPageAdapter
        mLanguageTab!!.setupWithViewPager(mLanguageViewPager)
        // A limit equal to the page count keeps every page retained by the pager instead of
        // destroyed when it is scrolled away.
        mLanguageViewPager!!.offscreenPageLimit = mPageAdapter!!.count
        mLanguageViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                mCurrentTabIndex = position
                // The cases assume the adapter orders its pages English, Korean, Japanese; the
                // newly shown page applies its foreign-to-Chinese direction. Any other position
                // does nothing.
                when (position) {
                    0 -> (mPageAdapter!!.getItem(position) as ZhEnFragment).onEn2ZhClicked()
                    1 -> (mPageAdapter!!.getItem(position) as ZhKoFragment).onKo2ZhClicked()
                    2 -> (mPageAdapter!!.getItem(position) as ZhJaFragment).onJa2ZhClicked()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        mLanguageTab!!.addOnTabSelectedListener(TabSelectionListener())
    }

    /**
     * 初始化View
     */
    private fun initView() {
        mTvFileName = mRootView.findViewById<TextView>(R.id.tv_chooseLanguage_fileName)
        mTvFileSize = mRootView.findViewById<TextView>(R.id.tv_chooseLanguage_fileSize)
        mTvRechoose = mRootView.findViewById<TextView>(R.id.tv_chooseLanguage_rechoose)
        mLanguageTab = mRootView.findViewById<SogouTabLayout>(R.id.language_tab)
        mLanguageViewPager = mRootView.findViewById<ViewPager>(R.id.language_view_pager)
        mTvTranslate = mRootView.findViewById<TextView>(R.id.tv_chooseLanguage_translate)
        mIvClose = mRootView.findViewById<ImageView>(R.id.fragment_chooseLanguage_iv_close)
        mIvFile = mRootView.findViewById<ImageView>(R.id.iv_chooseLanguage_file)
        mTvRechoose!!.setOnClickListener(this)
        mTvTranslate!!.setOnClickListener(this)
        mIvClose!!.setOnClickListener(this)
        // Relies on parseBundle having filled all three fields; the non-null assertions throw if
        // the arguments were missing or incomplete.
        setFileInfo(mFileName!!, mFileSize!!, mFileUri!!)
    }

    /**
     * 解析Bundle中的信息
     */
    private fun parseBundle() {
        val bundle = arguments
        if (bundle == null) {
            return
        }
        mFileName = bundle.getString(BUNDLE_FILE_NAME)
        mFileSize = bundle.getString(BUNDLE_FILE_SIZE)
        mFileUri = bundle.getParcelable(BUNDLE_FILE_URI)
    }

    /**
     * 设置文件信息
     * @param fileName 带后缀的文件名
     * @param fileSize 文件大小信息
     * @param fileUri 文件的uri
     */
    fun setFileInfo(fileName: String?, fileSize: String?, fileUri: Uri?) {
        // The fields are stored even before the views are bound; the ?. calls then skip the view
        // updates.
        mFileName = fileName
        mFileSize = fileSize
        mFileUri = fileUri
        mTvFileName?.text = fileName
        mTvFileSize?.text = mFileSize
        // Matching ignores case, so "Report.DOCX" gets the Word icon. Other extensions leave the
        // icon unchanged.
        if (mFileName != null) {
            if (mFileName?.endsWith(".pdf", ignoreCase = true) == true) {
                mIvFile?.setImageResource(R.mipmap.translate_ic_pdf)
            } else if (mFileName?.endsWith(".doc", ignoreCase = true) == true || mFileName?.endsWith(".docx", ignoreCase = true) == true) {
                mIvFile?.setImageResource(R.mipmap.translate_ic_word)
            }
        }
    }

    /**
     * 翻译文件
     * @param orientation  翻译方向
     */
    private fun translateDocument(orientation: String?) {
        // The click is reported before navigation. Both steps need a non-null direction and the
        // file fields set.
        DocumentReporter.getInstance().reportStartTranslateClick(orientation!!)
        mDocumentInterface!!.showTranslatingFragment(mFileName!!, mFileSize!!, mFileUri!!, orientation)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chooselanguage
    }

    override fun createRootViewDone(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        parseBundle()
        initView()
        buildPages()
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement DocumentNavigator makes this cast throw
        // ClassCastException during attach.
        mDocumentInterface = context as DocumentNavigator
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_chooseLanguage_rechoose -> mDocumentInterface!!.chooseFile(2)
            R.id.tv_chooseLanguage_translate -> {
                translateDocument(mSelectedOrientation)
                UmengDataReporter.INSTANCE.reportDocTrans()
            }
            // Closing asks the host to show the file-choosing screen with an empty Intent.
            R.id.fragment_chooseLanguage_iv_close -> mDocumentInterface!!.showChooseFileFragment(Intent())
        }
    }

    fun showDefaultState() {//恢复到默认状态
        // Jumps to the first page without smooth scrolling. If the pager was elsewhere,
        // onPageSelected(0) then applies the English default.
        ThreadUtils.post {
            mLanguageViewPager!!.setCurrentItem(0, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Registered in buildPages. Every callback is empty, so page changes are handled only by the
     * pager listener.
     */
    private class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

        }

        override fun onTabReselected(tab: TabLayout.Tab) {

        }
    }

    override fun onLanguageSelected(selectedOrientation: String) {
        mSelectedOrientation = selectedOrientation
        val count = mPageAdapter!!.count
        // Example: with three pages and mCurrentTabIndex 1, pages 0 and 2 are cleared. Every page
        // must implement SelectStateClearer or the cast throws.
        for (i in 0 until count) {
            if (i == mCurrentTabIndex) {
                continue
            }
            (mPageAdapter?.getItem(i) as SelectStateClearer).clearSelectState()
        }
    }

    companion object {
        /**
         * These keys are shared by newInstance, which writes them, and parseBundle, which reads
         * them.
         */
        private val BUNDLE_FILE_NAME = "bundle_file_name"
        private val BUNDLE_FILE_SIZE = "bundle_file_size"
        private val BUNDLE_FILE_URI = "bundle_file_uri"

        /**
         * 使用这种方法获取实例
         * @param fileName 文件名
         * @param fileSize 文件大小
         * @param fileUri  文件的uri
         * @return ChooseLanguageFragment实例
         */
        fun newInstance(fileName: String?, fileSize: String?, fileUri: Uri?): ChooseLanguageFragment {
            val fragment = ChooseLanguageFragment()
            val bundle = Bundle()
            bundle.putString(BUNDLE_FILE_NAME, fileName)
            bundle.putString(BUNDLE_FILE_SIZE, fileSize)
            bundle.putParcelable(BUNDLE_FILE_URI, fileUri)
            // Passing the values as fragment arguments, rather than setting fields, lets them
            // survive when the system recreates the fragment.
            fragment.arguments = bundle
            return fragment
        }
    }
}
