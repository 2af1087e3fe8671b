/*
 * Shows the preview of a translated document. A presenter built from the launching intent calls
 * back into this view to fill in the languages, install the page adapter and pick which tab is
 * shown. EventBus status events update progress, export availability and the page counts kept in
 * the shared PreviewDocRepository bean. Fragment updates reach the pages only through
 * pagerAdapter, so they have no effect until updateView has run. A side entry view is slid
 * sideways by translationX through ValueAnimator, with isPicEntryExpand and the two animator
 * fields keeping a collapse and an expand from overlapping; EventBus registration lasts from
 * onCreate to onDestroy.
 */
package com.evrovan.translator.doctranslate_v2.preview

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.doctranslate_v2.doclist.constrast.DocumentDownloadDialog
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewDocBean
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewDocRepository
import com.evrovan.translator.doctranslate_v2.web.DocQAActivity
import app.util2.EventBusHelper
import ocr.translate.Logger2
import app.util2.ScreenUtils
import app.util2.ThreadUtils
import app.ui.StatusBarUtils
import app.display.SystemUtils
import app.doclist.action.DocumentListReporter
import doc.preview.bottom.RenbeTecMainView
import doc.preview.bottom.RenbeTecPresenter as DocPreviewPresenter
import doc.preview.bottom.RenbeTecView as DocPreviewView
import doc.preview.bottom.PreviewLauncher
import doc.preview.bottom.PreviewPagerAdapter
import document.status.DocStatusEvent
import document.status.DocStatusEvent.EventType.REQUEST_FAIL
import document.status.DocStatusEvent.EventType.REQUEST_SUCCESS
import document.status.DocTaskInfo
import document.status.DocTaskInfo.TranslateStatus
import document.status.DocTaskInfo.TranslateStatus.TRANSLATE_SUCCESS
import document.status.DocTaskInfo.TranslateStatus.TRANSLATING
import document.status.QueryDocStatusManager
import translator.report.TranslatorReporter
import kotlinx.android.synthetic.main.activity_doc_preview.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class RenbeTecActivity : BaseActivity(), RenbeTecMainView {

    /** 是否可以导出 */
    var canExport = false

    /**
     * Assigned in onCreate; being lateinit, any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter : DocPreviewPresenter

    /**
     * Null until updateView runs; the fragment update helpers then see no matching itemCount and
     * do nothing.
     */
    private var pagerAdapter: PreviewPagerAdapter? = null

    /**
     * Each animation method cancels the other's running animator before starting its own, so at
     * most one drives translationX.
     */
    var valueCollapseAnimator: ValueAnimator? = null

    var valueExpandAnimator: ValueAnimator? = null

    // true 表示 右侧动画已展开
    var isPicEntryExpand = true

    /**
     * Travel distance in dp, converted to pixels on every animation start; it is the collapsed
     * translationX.
     */
    var picEntryInAnmationMaxOffSet = 58f

    /**
     * Kept as one instance so onDestroy and collapsePicEntryAnimation can remove the same pending
     * post from the view's handler.
     */
    val collapseRunnable = Runnable {
        collapsePicEntryAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because every synthetic view property used below resolves
        // against it.
        setContentView(R.layout.activity_doc_preview)
        EventBusHelper.register(this)
        presenter = DocPreviewPresenter(intent, this)
        presenter.start()

        // Whenever the marker view's bounds change, the pager height becomes screen height minus
        // the marker's top plus the status bar height; for example screen 2000, top 300 and status
        // bar 60 give 1760 px.
        docViewPagerHeightView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft,
                                                           oldTop, oldRight, oldBottom ->

            if (oldLeft != left || oldRight != right || oldBottom != bottom || oldTop != top) {
                Logger2.logDebugWithTag("testDoc", "height: ${docViewPagerHeightView.measuredHeight}, " +
                        "oldBottom: $oldBottom bottom:$bottom oldTop:$oldTop top:$top")
                previewViewPager.layoutParams.height = ScreenUtils.getScreenHeight(this@RenbeTecActivity) - top + StatusBarUtils.getStatusBarHeight(this@RenbeTecActivity)
                previewViewPager.requestLayout()
            }
        }
        // 初始化展开（自动收折）
        collapseHorizontalEntryAuto()

        // Both click listeners use safe calls, so a layout without these views just skips them.
        ivContrastClose?.setOnClickListener {
            TranslatorReporter.getInstance().reportSettingsClose()
            hideContrastGuide()
        }

        tvToContrast?.setOnClickListener {
            TranslatorReporter.getInstance().reportSettingsOpen()
            jumpHorizontalDoc(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also drops a pending auto-collapse post, so the runnable cannot animate after the
        // activity is destroyed.
        EventBusHelper.unregister(this)
        horizontal_doc_entry?.apply {
            handler?.removeCallbacks(collapseRunnable)
        }
        TranslatorReporter.getInstance().reportShareClick()
    }

    /** 隐藏引导并打点，然后跳转横向文档 */
    private fun jumpHorizontalDoc(isGuide : Boolean) {
        hideContrastGuide()
        // The source is 1 when the contrast tab container is visible; otherwise, including a
        // missing container, it is 2.
        val fromContrastSource = document_select_contrast_container?.visibility == View.VISIBLE
        var source  = if (fromContrastSource) {
            1
        } else {
            2
        }
         TranslatorReporter.getInstance().reportPlayback(isGuide ,source)
        val bean = PreviewDocRepository.getInstance().bean
        // Reads the shared repository bean; the !! on fromLang throws NullPointerException when
        // there is no bean or no source language.
        PreviewLauncher.instance.startPreview(this, bean?.fromLang!!, bean.toLang, bean.fileId, bean.fileName, bean.haveContrastPage, bean.transCompleted, bean.isHavePDF, bean.havePicturePage, bean.isHaveWord,"2",bean.serverCode, true)
    }

    /** 全局观察文件状态 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDocState(event : DocStatusEvent) {
        // Only REQUEST_SUCCESS and REQUEST_FAIL are handled; any other event type is ignored.
        if (event.status == REQUEST_SUCCESS) {
//            当前需要显示的文档状态信息
            var docTaskInfo : DocTaskInfo? = null

            // 查找当前显示页的文档信息，填充到 docTaskInfo 中
            for (info in event.documents) {
                // Matches by fileId against the bean currently in the repository; when no entry
                // matches, nothing changes, page counts included.
                if (info.fileId == PreviewDocRepository.getInstance().bean?.fileId) {
                    docTaskInfo = info
                    break
                }
            }
            if (docTaskInfo == null) {
                return
            }

            when (docTaskInfo.status) {
                TRANSLATING -> {
                    if (tv_percent.visibility != View.VISIBLE) {
                        tv_percent.visibility = View.VISIBLE
                    }
                    // At 10 or less the percent view is shown but neither its text nor the
                    // fragments change; 37.8 shows "37%", since toInt truncates.
                    if (docTaskInfo.percentage > 10) {
                        tv_percent.text = "${docTaskInfo.percentage.toInt()}%"

                        //刷新Fragment加载进度
                        updateFragmentPercent(docTaskInfo.percentage.toInt())
                    }
                }
                TRANSLATE_SUCCESS -> {
                    // Success enables export and pushes 100 so the fragments show full progress.
                    canExport = true
                    previewExport.setTextColor(Color.parseColor("#333333"))
                    ll_progressing.visibility = View.GONE
                    previewExport.visibility = View.VISIBLE
                    updateFragmentPercent(100)
                }
                else -> {
                    // Any other status disables export and sends each fragment a message chosen by
                    // statusCode: -2 and -3 each have their own text, and every other code shares
                    // one.
                    canExport = false
                    ll_progressing.visibility = View.GONE
                    previewExport.visibility = View.VISIBLE
                    //显示暂不支持(错误信息显示)
                    val showFail = when (docTaskInfo.statusCode) {
                        -2 -> "文档格式复杂，狗子未能全部翻译"
                        -3 -> "文档过大，狗子未能全部翻译"
                        else -> "文档格式复杂，狗子未能全部解析"
                    }

                    updateFragmentFailureMsg(showFail)
                }
            }
            //更新当前文档页数
            PreviewDocRepository.getInstance().bean?.contrastBean?.pageCount =  docTaskInfo.previewJsonSize
            PreviewDocRepository.getInstance().bean?.pictureBean?.pageCount =  docTaskInfo.previewImageSize
            PreviewDocRepository.getInstance().bean?.transCompleted =  docTaskInfo.status != TranslateStatus.TRANSLATING
            PreviewDocRepository.getInstance().bean?.serverCode =  docTaskInfo.statusCode
        } else if(event.status == REQUEST_FAIL) {
            // When the status request itself fails, progress is hidden and the fragments get 100,
            // with canExport and the bean left untouched.
            ll_progressing.visibility = View.GONE
            previewExport.visibility = View.VISIBLE
            updateFragmentPercent(100)

        }
    }

    /** 更新 Fragment 界面的错误信息 */
    private fun updateFragmentFailureMsg(failureMsg : String) {
        // Sends the message to the first one or two fragments according to itemCount; a null
        // adapter or any other count does nothing, and exceptions such as a null fragments list or
        // a missing index are swallowed.
        try {
            if (pagerAdapter?.itemCount == 1) {//仅有一页
                pagerAdapter?.fragments!![0].showFailureMsg(failureMsg)
            } else if (pagerAdapter?.itemCount == 2) {//对比+截图
                pagerAdapter?.fragments!![0].showFailureMsg(failureMsg)
                pagerAdapter?.fragments!![1].showFailureMsg(failureMsg)
            }
        } catch (e: Exception) {
        }
    }
    /**
     * Same dispatch as updateFragmentFailureMsg, but for the progress value.
     */
    private fun updateFragmentPercent(percent : Int) {
        try {

            if (pagerAdapter?.itemCount == 1) {//仅有一页
                pagerAdapter?.fragments!![0].updatePercent(percent)
            } else if (pagerAdapter?.itemCount == 2) {// 2个fragment
                pagerAdapter?.fragments!![0].updatePercent(percent)
                pagerAdapter?.fragments!![1].updatePercent(percent)
            }
        } catch (e: Exception) {
        }
    }

    override fun updateView(bean: PreviewDocBean) {
        previewToTV.text = bean.uiToLang
        previewFromTV.text = bean.uiFromLang
        // Swiping is off, so pages change only through showContractFragment and
        // showPicturesFragment setting currentItem.
        previewViewPager.isUserInputEnabled = false
        // A fresh adapter built from haveContrastPage replaces any earlier one on each call.
        pagerAdapter = PreviewPagerAdapter(this, bean.haveContrastPage, presenter)
        previewViewPager.adapter = pagerAdapter
        // The state check runs after 1000 ms. A finished document hides progress and sets
        // canExport (serverCode 2 gives false, 3 gives true). An unfinished one with no completed
        // task record shows the progress row; otherwise the export button shows.
        ThreadUtils.runDelayed(Runnable {
            if (bean.transCompleted) {
                canExport = bean.serverCode >= 3

                if (!canExport) {
                } else {
                }
                ll_progressing.visibility = View.GONE
                previewExport.visibility = View.VISIBLE
                return@Runnable
            } else  if (QueryDocStatusManager.getCompletedTaskInfo(bean.fileId) == null) {
                ll_progressing.visibility = View.VISIBLE
                previewExport.visibility = View.GONE
            } else {
                ll_progressing.visibility = View.GONE
                previewExport.visibility = View.VISIBLE
            }
        },1000)
    }

    override fun showContractFragment(bean: PreviewDocBean) {
        // The contrast page is always index 0.
        previewViewPager.currentItem = 0
        document_select_contrast_container.visibility = View.VISIBLE
        document_select_picture_container.visibility = View.GONE
        document_tab_disable_contrast_container.visibility = View.GONE
        previewViewPager.findCurrentFragment(supportFragmentManager) as? DocPreviewView
        TranslatorReporter.getInstance().reportMicState(true)
    }

    override fun showPicturesFragment(bean: PreviewDocBean) {
        // The picture page is at index 1 only when a contrast page comes before it.
        previewViewPager.currentItem = if (bean.haveContrastPage) 1 else 0
        document_select_contrast_container.visibility = View.GONE
        document_select_picture_container.visibility = View.VISIBLE
        document_tab_disable_contrast_container.visibility = View.GONE
        previewViewPager.findCurrentFragment(supportFragmentManager) as? DocPreviewView
        TranslatorReporter.getInstance().reportAutoSave(true)
    }

    /**
     * Leaves currentItem as it is and shows only the container for the contrast-disabled tab
     * state.
     */
    override fun showSinglePicturesFragment(bean: PreviewDocBean) {
        document_select_contrast_container.visibility = View.GONE
        document_select_picture_container.visibility = View.GONE
        document_tab_disable_contrast_container.visibility = View.VISIBLE
        previewViewPager.findCurrentFragment(supportFragmentManager) as? DocPreviewView
    }

    override fun showFeedback() {

    }

    override fun showToast(msg: String) {
        STToastUtils.show(this, msg)
    }

    override fun showPreviewExport(bean: PreviewDocBean) {
        DocumentListReporter.INSTANCE.reportEvent927()
        // A name whose only dot is its first character, such as ".docx", yields an empty name.
        val editableFileName = try {
            // Keeps the name before the last dot: "report.v2.docx" gives "report.v2". With no dot,
            // lastIndexOf is -1, substring throws, and the full name is used.
            val filedotIndex = bean.fileName.lastIndexOf(".")
            bean.fileName.substring(0, filedotIndex)
        } catch (e: Exception) {
            bean.fileName
        }
        DocumentDownloadDialog.show(1, this.supportFragmentManager,  editableFileName,
                bean.fileId, bean.isHaveWord, bean.isHavePDF, bean.fromLang, bean.toLang, DocumentDownloadListener())
    }

   /**
    * Like the click methods below it, this takes a View as android:onClick handlers must, and
    * never reads it.
    */
   fun clickPercent(view: View) {
       STToastUtils.show(this,"狗子仍在努力翻译中，\n请你先看看已翻译的部分哦")
   }

    fun clickBack(view: View) {
        presenter.closeActivity(this)
    }

    fun clickContrastButton(view: View) {
        presenter.switchTab(true)
    }

    fun clickPictureButton(view: View) {
        presenter.switchTab(false)
    }

    fun clickCommonQuestion(view: View) {
        DocQAActivity.start(this, "https://translator.example/app/explain/desc?tab=qa", "")
    }

    fun clickFeedback(view: View) {
        presenter.sendFeedback(this)
    }

    fun clickPreviewExport(view: View) {
        // When canExport is false, the presenter's failure handler runs instead of the export.
        if (canExport) {
            presenter.exportPreview()
        } else {
            presenter.onExportFailed()
        }
    }

    /**
     * The entry button reports as not coming from the guide, and the guide button as coming from
     * it; both hide the guide inside jumpHorizontalDoc.
     */
    fun jumpHorizontalDocFromEntryBtn(view: View) {
        jumpHorizontalDoc(false)
    }

    fun jumpHorizontalDocFromGuideBtn(view: View) {
        jumpHorizontalDoc(true)
    }

    /** 显示对比引导页，切换状态栏，自动打点 */
    override fun showContrastGuide() {
        TranslatorReporter.getInstance().reportLoginClick()
        clContrastGuide?.visibility = View.VISIBLE
        // hideContrastGuide undoes this by setting the status bar color to 0.
        StatusBarUtils.setStatusBarColor(this, resources.getColor(R.color.colorPrimary), 0)
    }

    /** 隐藏对比引导页，切换状态栏 */
    override fun hideContrastGuide() {
        clContrastGuide?.visibility = View.GONE
        // 恢复状态栏
        StatusBarUtils.setStatusBarColor(this, 0, 0)
    }

    override fun showExportFailTip(failType: Int) {
        ExportTipDialog.show(failType, supportFragmentManager)
    }

    override fun onStop() {
        super.onStop()
        TranslatorReporter.getInstance().reportDurationSeconds()
    }

    override fun onResume() {
        super.onResume()
        // The presenter's bean listener is bound again on every resume; isResume stays true only
        // between onResume and onPause.
        presenter.bindBeanListener()
        PreviewDocRepository.getInstance().bean?.isResume = true
        // startTime is a shared static stamp reset on every resume.
        TranslatorReporter.startTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        PreviewDocRepository.getInstance().bean?.isResume = false
    }

    /** 固定时长后自动收缩入口 */
    fun collapseHorizontalEntryAuto() {
        // Posted on the entry view, so nothing is scheduled if that view is absent; after 1800 ms
        // collapseRunnable collapses the entry unless it is already collapsed.
        horizontal_doc_entry?.postDelayed(collapseRunnable, 1800)
    }


    /**
     * Returns if the entry is already collapsed or a collapse is running; otherwise it clears the
     * pending auto-collapse, cancels a running expand and moves translationX from 0 to the offset
     * in pixels.
     */
    open fun collapsePicEntryAnimation() {
        try {
            if (!isPicEntryExpand){
                return
            }
            horizontal_doc_entry?.apply {
                handler?.removeCallbacks(collapseRunnable)
            }
            val collapseAnimator = valueCollapseAnimator
            if (collapseAnimator != null && collapseAnimator.isRunning) {
                return
            }
            val expandAnimator = valueExpandAnimator
            if (expandAnimator != null && expandAnimator.isRunning) {
                expandAnimator.cancel()
            }
            valueCollapseAnimator = ValueAnimator.ofFloat(
                    0f, SystemUtils.dpToPx(
                    SogouApplication.getInstance(),
                    picEntryInAnmationMaxOffSet
            ).toFloat()
            )
            valueCollapseAnimator?.addUpdateListener { animation ->
                horizontal_doc_entry?.translationX = animation.animatedValue as Float
            }
            // The anonymous listener overrides nothing, so its callbacks stay empty.
            valueCollapseAnimator?.addListener(object : CollapseAnimatorListener() {

            })
            isPicEntryExpand = false
            valueCollapseAnimator?.start()
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }

    /**
     * Mirror of the collapse: returns if expanded or if an expand is running, cancels a running
     * collapse and animates from the offset back to 0; it leaves any pending auto-collapse post in
     * place.
     */
    fun expandPicEntryAnimation() {
        try {
            if (isPicEntryExpand) {
                return
            }
            val expandAnimator = valueExpandAnimator
            if (expandAnimator != null && expandAnimator.isRunning) {
                return
            }
            val collapseAnimator = valueCollapseAnimator
            if (collapseAnimator != null && collapseAnimator.isRunning) {
                collapseAnimator.cancel()
            }
            valueExpandAnimator = ValueAnimator.ofFloat(
                SystemUtils.dpToPx(
                        SogouApplication.getInstance(),
                        picEntryInAnmationMaxOffSet
                ).toFloat(), 0f
            )
            valueExpandAnimator?.addUpdateListener { animation ->
                horizontal_doc_entry?.translationX = animation.animatedValue as Float
            }
            valueExpandAnimator?.addListener(object : ExpandAnimatorListener() {

            })
            isPicEntryExpand = true
            valueExpandAnimator?.start()
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }

    // FragmentStateAdapter 以 "f" + 位置 作为 Fragment 的 tag
    fun ViewPager2.findFragmentAtPosition(fragmentManager: FragmentManager, position: Int): Fragment? =
        fragmentManager.findFragmentByTag("f" + position)

    /**
     * Uses the current page index with the same tag rule; it returns null while no fragment with
     * that tag has been added.
     */
    fun ViewPager2.findCurrentFragment(fragmentManager: FragmentManager): Fragment? =
        fragmentManager.findFragmentByTag("f" + currentItem)

}
