/*
 * Runs a full-screen landscape preview with two fragments, source pages and translated pages, each
 * driven by its own presenter built from the launching intent. onCreate adds both fragments, then
 * on a later main-thread pass binds the translation presenter's listener and starts both
 * presenters. Progress arrives as DocStatusEvent posts on the main thread, and onDocState updates
 * the export button, both fragments' percentages and the page counts in PreviewDocRepository's
 * shared beans. The canExport flag, set by updateView and onDocState, decides whether tapping
 * export exports or shows a failure or still-translating message.
 */
package com.evrovan.translator.doctranslate_v2.preview.horizontal

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.util2.EventBusHelper
import app.doclist.action.DocumentListReporter
import app.util3.DensityUtils
import app.util2.NetworkUtils
import app.util2.ThreadUtils
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.evrovan.translator.doctranslate_v2.doclist.constrast.DocumentDownloadDialog
import com.evrovan.translator.doctranslate_v2.preview.DocPicturePreviewFragment
import com.evrovan.translator.doctranslate_v2.preview.ExportTipDialog
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewDocBean
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewDocRepository
import com.evrovan.translator.doctranslate_v2.web.DocQAActivity
import doc.preview.bottom.RenbeTecMainView
import doc.preview.bottom.RenbeTecPresenter as DocPreviewPresenter
import document.status.DocStatusEvent
import document.status.DocStatusEvent.EventType.REQUEST_FAIL
import document.status.DocStatusEvent.EventType.REQUEST_SUCCESS
import document.status.DocTaskInfo.TranslateStatus.TRANSLATE_SUCCESS
import document.status.DocTaskInfo.TranslateStatus.TRANSLATING
import document.status.QueryDocStatusManager
import renbetec.presenter.RenbeTecPresenterImpl
import kotlinx.android.synthetic.main.activity_doc_preview_horizontal.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import translator.report.TranslatorReporter

//横屏预览页面 仅提供原文和译文的原始格式预览 不包括对照预览 通过DocOriginPicturePreviewFragment预览原文 DocPicturePreviewFragment预览译文
class HorizontalRenbeTecActivity: BaseActivity(), RenbeTecMainView {

    /**
     * Presenter for the translated-page fragment; it also serves the whole screen for closing,
     * exporting and reporting export failure.
     */
    private lateinit var presenterDest: DocPreviewPresenter

    /**
     * Presenter for the source-page fragment; here it is only started, never bound to the bean
     * listener.
     */
    private lateinit var presenterOrigin: RenbeTecPresenterImpl

    /**
     * Both fragment fields are set in onCreate; being lateinit, reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var originPicFragment: DocOriginPicturePreviewFragment

    private lateinit var destPicFragment: DocPicturePreviewFragment

    /**
     * Read by clickPreviewExportH. updateView sets it from serverCode once a bean is finished, and
     * onDocState sets it true on success and false on other non-translating states.
     */
    private var canExport = false

    /**
     * Only restyles the export button: opaque background, white text and a hidden spinner when
     * enabled; translucent background, faded icon, partly transparent text and a visible spinner
     * otherwise. It neither changes canExport nor blocks taps.
     */
    private fun enableExport(enable: Boolean) {
        if (enable){
            llExport.setBackgroundResource(R.drawable.doc_preview_export_bg)
            pb_progress.visibility = View.GONE
            val drawable: Drawable? = getDrawable(R.drawable.icon_doc_preview_export)
            // Compound drawables need explicit bounds before setCompoundDrawables, here a 10dp
            // square, or they draw with no size.
            drawable?.setBounds(0, 0, DensityUtils.dp2px(this, 10f), DensityUtils.dp2px(this, 10f))
            previewExport.setCompoundDrawables(null, null, drawable, null)
            previewExport.setTextColor(Color.parseColor("#ffffff"))
        }else{
            llExport.setBackgroundResource(R.drawable.doc_preview_export_trans_bg)
            pb_progress.visibility = View.VISIBLE
            val drawable: Drawable? = getDrawable(R.drawable.icon_doc_preview_export_alpha50)
            drawable?.setBounds(0, 0, DensityUtils.dp2px(this, 10f), DensityUtils.dp2px(this, 10f))
            previewExport.setCompoundDrawables(null, null, drawable, null)
            previewExport.setTextColor(Color.parseColor("#b2ffffff"))
        }
    }

    private fun hideStatusBar(){
        // FLAG_FULLSCREEN hides the status bar, and the decor view is then asked to redraw.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.invalidate()
    }

    /**
     * The view callbacks with empty bodies are deliberate no-ops, since this screen only shows its
     * two fixed fragments.
     */
    override fun hideContrastGuide() {
    }

    override fun showContractFragment(bean: PreviewDocBean) {}

    override fun showSinglePicturesFragment(bean: PreviewDocBean) {}

    override fun showExportFailTip(failType: Int) {
        ExportTipDialog.show(failType, supportFragmentManager)
    }

    override fun showContrastGuide() {}

    override fun showPicturesFragment(bean: PreviewDocBean) {}

    override fun showFeedback() {}

    /**
     * Closing is left to the translation presenter rather than finishing the activity here.
     */
    fun clickBack(view: View) {
        presenterDest.closeActivity(this)
    }

    /**
     * Requests portrait before anything else, reports the event, then shows the download dialog on
     * the main thread 200 ms later.
     */
    override fun showPreviewExport(bean: PreviewDocBean) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        DocumentListReporter.INSTANCE.reportEvent927()

        // Keeps the text before the last dot, so "a.b.docx" becomes "a.b". With no dot, lastIndexOf
        // returns -1, substring throws, and the full name is kept.
        var fileName = bean.fileName
        try {
            val index = fileName.lastIndexOf(".")
            fileName = fileName.substring(0, index)
        } catch (ignored: Exception) {
        }

        ThreadUtils.postOnMainDelayed(Runnable {
            // The dismiss listener requests landscape again 50 ms after the dialog closes, so
            // leaving the dialog returns this screen to its own orientation.
            DocumentDownloadDialog.show(
                2,
                supportFragmentManager,
                fileName,
                bean.fileId,
                bean.isHaveWord,
                bean.isHavePDF,
                bean.fromLang,
                bean.toLang,
                HorizontalRenbeTecDownloadCallback(),
                DialogInterface.OnDismissListener { ThreadUtils.postOnMainDelayed(Runnable { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }, 50L) }
            )
        }, 200L)
    }

    override fun showToast(msg: String) {
        STToastUtils.show(this, msg)
    }

    /**
     * Sets both header languages at once, then styles the export button one second later. An
     * unfinished bean still gets an enabled-looking button if QueryDocStatusManager already holds
     * completed task info for the file, and canExport stays untouched. A finished bean sets
     * canExport from serverCode, for example 3 gives true and 2 gives false.
     */
    override fun updateView(bean: PreviewDocBean) {
        originPicFragment.setHeaderLanguage(true, bean.fromLang)
        destPicFragment.setHeaderLanguage(false, bean.toLang)
        ThreadUtils.postOnMainDelayed(Runnable {
            if (!bean.transCompleted) {
                if (QueryDocStatusManager.getCompletedTaskInfo(bean.fileId) == null) {
                    enableExport(false)
                } else {
                    enableExport(true)
                }
            } else {
                canExport = bean.serverCode >= 3
                enableExport(true)
            }
        }, 1000)

    }

    fun clickCommonQuestionH(view: View) {
        DocQAActivity.start(this, "https://translate.example/app/explain/desc?tab=qa","")
    }

    /**
     * Shows a toast saying translation is still running and suggesting the translated part be read
     * first; clickPreviewExportH reuses it for taps during translation.
     */
    fun clickPercentH(view: View) {
        STToastUtils.show(this, "狗子仍在努力翻译中，\n请你先看看已翻译的部分哦")
    }

    /**
     * The report call runs on every tap, even offline. When offline, the method stops after a
     * toast. With canExport set, export goes to the presenter. Otherwise the horizontal bean
     * decides: if it is missing or already finished, export is refused through onExportFailed, and
     * if it is still translating, the in-progress toast shows.
     */
    fun clickPreviewExportH(view: View) {
        TranslatorReporter.getInstance().reportHistoryClear()
        //无网络提示
        if (!NetworkUtils.isNetworkConnected(this)) {
            STToastUtils.show(this, "请检查网络")
            return
        }

        if (canExport) {
            presenterDest.exportPreview()
        }else{
            val bean = PreviewDocRepository.getInstance().horizontalBean
            if (bean == null || bean.transCompleted){
                presenterDest.onExportFailed()
            }else{
                clickPercentH(view)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_preview_horizontal)
        // Registering before the presenters start lets status events reach onDocState; onDestroy
        // unregisters.
        EventBusHelper.register(this)

        hideStatusBar()

        presenterOrigin = RenbeTecPresenterImpl(intent, this)
        presenterDest = DocPreviewPresenter(intent, this)
        val beginTransaction = supportFragmentManager.beginTransaction()
        originPicFragment = DocOriginPicturePreviewFragment()
        destPicFragment = DocPicturePreviewFragment()
        // Each presenter is assigned before the transaction commits; commit is asynchronous, so
        // the fragments receive their presenters before their views are built.
        originPicFragment._presenter = presenterOrigin
        destPicFragment._presenter = presenterDest
        beginTransaction.add(R.id.inflate_origin, originPicFragment)
        beginTransaction.add(R.id.inflate_dest, destPicFragment)
        beginTransaction.commit()

        // Posting queues this behind the pending commit on the main thread, so both fragments are
        // attached before the presenters start, with bindBeanListener called first.
        ThreadUtils.postOnMain(object : Runnable{
            override fun run() {
                presenterDest.bindBeanListener()
                presenterOrigin.start()
                presenterDest.start()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        TranslatorReporter.getInstance().reportHistoryOpen()
    }

    /**
     * On REQUEST_SUCCESS, scans for the task whose fileId matches the horizontal bean and handles
     * only that first match before returning. If the horizontal bean is null, nothing matches and
     * nothing changes. On REQUEST_FAIL, progress display ends: the label is reset, the button
     * looks enabled and both fragments get 100, while canExport keeps its value. Other event
     * statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDocState(event: DocStatusEvent){
        if (event.status == REQUEST_SUCCESS){
            for (task in event.documents) {
                if (task.fileId == PreviewDocRepository.getInstance().horizontalBean?.fileId) {
                    // While translating, the spinner always shows, but the label, style and
                    // fragment percentages change only above 10. For example, 8.5 leaves them as
                    // they were, while 42.7 shows "42%" because toInt truncates.
                    if (task.status == TRANSLATING) {
                        pb_progress.visibility = View.VISIBLE
                        if (task.percentage > 10){
                            enableExport(false)
                            previewExport.text = "${task.percentage.toInt()}%"
                            originPicFragment.updatePercent(task.percentage.toInt())
                            destPicFragment.updatePercent(task.percentage.toInt())
                        }
                    } else if (task.status == TRANSLATE_SUCCESS) {
                        canExport = true
                        previewExport.text = "导出"
                        enableExport(true)
                        originPicFragment.updatePercent(100)
                        destPicFragment.updatePercent(100)
                    } else {
                        canExport = false
                        previewExport.text = "导出"
                        enableExport(true)
                        originPicFragment.updatePercent(100)
                        destPicFragment.updatePercent(100)
                        val msg = when (task.statusCode) {
                            -3 -> "文档过大，狗子未能全部翻译"
                            -2 -> "文档格式复杂，狗子未能全部翻译"
                            else -> "文档格式复杂，狗子未能全部解析"
                        }
                        originPicFragment.showFailureMsg(msg)
                        destPicFragment.showFailureMsg(msg)
                    }
                    // The main bean takes the translated page counts, while the horizontal bean
                    // takes the source image count. Both take the finished flag and statusCode,
                    // and clickPreviewExportH reads that flag from the horizontal bean.
                    val previewDocBean = PreviewDocRepository.getInstance().bean
                    previewDocBean?.contrastBean?.pageCount = task.previewJsonSize
                    previewDocBean?.pictureBean?.pageCount = task.previewImageSize
                    previewDocBean?.transCompleted = task.status != TRANSLATING
                    previewDocBean?.serverCode = task.statusCode

                    val previewDocH = PreviewDocRepository.getInstance().horizontalBean
                    previewDocH?.pictureBean?.pageCount = task.originalImageSize
                    previewDocH?.transCompleted = task.status != TRANSLATING
                    previewDocH?.serverCode = task.statusCode
                    return
                }
            }
        }else if (event.status == REQUEST_FAIL){
            previewExport.text = "导出"
            enableExport(true)
            originPicFragment.updatePercent(100)
            destPicFragment.updatePercent(100)
        }
    }

    override fun onPause() {
        super.onPause()
        // isResume on the shared main bean follows this screen's foreground state, cleared on
        // pause and set on resume.
        PreviewDocRepository.getInstance().bean?.isResume = false
    }

    override fun onResume() {
        super.onResume()
        PreviewDocRepository.getInstance().bean?.isResume = true
        // Recording the start time on each resume pairs with reportDurationSeconds in onStop.
        TranslatorReporter.setStartTime(System.currentTimeMillis())
    }

    override fun onStop() {
        super.onStop()
        TranslatorReporter.getInstance().reportDurationSeconds()
    }
}
