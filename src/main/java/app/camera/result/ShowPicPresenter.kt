/*
 * Translates a photo taken with the camera. loadPicture decodes the image on a background executor
 * and shows it. processPictureData then sends it to the online engine, either as raw file bytes or
 * as a bitmap. Online results arrive through engineCallback and offline results through
 * ocrCallback; both append to mWordBeans, which readTextStrings and openContrastPage later read.
 * Failures go to handleError, which asks the offline ImageTranslator about the stored language
 * pair and then offers a dialog or falls back to offline translation of the bitmap saved by
 * storeImageState. taskHolder is scheduled before an online request and cancelled when a result or
 * error arrives, and its onTimeout cancels loadTask.
 */
package app.camera.result

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import ocr.translate.Logger2 as LogUtil
import app.report.photo.CameraReporter
import app.report.photo.PhotoTranslateReporter
import app.translate.ocr.ImageTranslator
import app.translate.ocr.OcrReporter
import app.translate.offline.ResultCallback
import app.offline.OfflinePackageManager
import app.core.translator.profile2.setting.SettingReporter
import app.ui.BasePresenter
import app.ui.BitmapUtils
import app.ui.source.FileBitmapSource
import app.graphics.util.ListUtils
import ocr.translate.Logger2
import app.util2.NetworkUtils
import app.util2.OcrConfig
import app.util2.StreamUtils
import app.util2.ThreadUtils
import thread.pool.BackgroundExecutor
import com.evrovan.translator.app.SogouPreference
import camera.translate.model.ImageData
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.widgets.dlg.AlertDialogWithCheckbox
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.cameratranslate.data.bean.PicData
import com.evrovan.translator.online.OnlineEngine
import com.evrovan.translator.texttranslate.data.bean.WordBean
import ocr.graphic.GraphicResult
import ocr.graphic.OcrCallback
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.ArrayList
import java.util.concurrent.Future

/**
 * Holds the state of one picture at a time (bitmap, language pair, image type and angle) between a
 * load and its error handling; each storeImageState call overwrites the previous picture's state.
 */
class ShowPicPresenter(private val view: CameraResultView) : BasePresenter {
    private val engine = OnlineEngine.getInstance()
    /**
     * Word pairs collected for the current picture; both callbacks append to it, and only
     * loadPicture and clearWordBeans empty it, so results stay until the next load.
     */
    val mWordBeans: MutableList<WordBean> = ArrayList()
    /**
     * These defaults are used only until storeImageState runs; handleError reads these stored
     * values rather than its caller's arguments, and may overwrite them with the en to zh-CHS
     * pair.
     */
    private var fromLanguage = "zh-CHS"
    private var toLanguage = "en"

    private val offlineHelper = ImageTranslator()
    private val modelManager = OcrReporter()

    /**
     * processPictureData schedules it before any request, and engineCallback.onError,
     * ocrCallback.onResult and the stream exception path cancel it; its onTimeout cancels
     * loadTask.
     */
    private val taskHolder = FutureCanceller()
    /**
     * Future of the decode-and-send job submitted by loadPicture, kept so FutureCanceller can
     * cancel it.
     */
    private var loadTask: Future<*>? = null

    /**
     * Bitmap from the last load, kept for the offline fallback in handleError's
     * onEngineUnavailable branch.
     */
    private var bitmap: Bitmap? = null

    private var imageType = 0
    private var imageAngle = 0

    /**
     * Joins the original and translated texts of all beans with a newline between entries and none
     * after the last, returning [originals, translations]. Example: beans (a, A) and (b, B) give
     * "a" newline "b" and "A" newline "B"; an empty list gives two empty strings.
     */
    fun readTextStrings(): Array<String> {
        val orStringBuilder = StringBuilder()
        val traStringBuilder = StringBuilder()
        for (i in mWordBeans.indices) {
            val word = mWordBeans[i]
            if (i == mWordBeans.size - 1) {
                orStringBuilder.append(word.originalText)
                traStringBuilder.append(word.translateText)
            } else {
                orStringBuilder.append(word.originalText).append("\n")
                traStringBuilder.append(word.translateText).append("\n")
            }
        }
        Logger2.logDebugWithTag(TAG, "original string= $orStringBuilder")
        Logger2.logDebugWithTag(TAG, "translate string= $traStringBuilder")
        return arrayOf(orStringBuilder.toString(), traStringBuilder.toString())
    }


    /**
     * Packs a request for the online engine: the two callers here set either imageBytes or bitmap
     * and pass null for the other; the language pair goes into text and url, and label and tag
     * come from OcrConfig.
     */
    private fun buildRequest(imageBytes: ByteArray?, bitmap: Bitmap?, fromLan: String, toLan: String, imageType: Int, imageAngle: Int): ImageData {
        val data = ImageData()
        data.imageBytes = imageBytes
        data.bitmap = bitmap
        data.text = fromLan
        data.url = toLan
        data.label = OcrConfig.getKeyOne()
        data.tag = OcrConfig.getNameOne()
        return data
    }

    /**
     * Pairs originals and translations by index, trimming each. Returns null unless both lists are
     * non-empty and of equal length, so 3 originals with 2 translations drop the whole result.
     * Every bean takes its languages from result.getText() and result.getLanguage().
     */
    private fun parseWordBeans(result: GraphicResult): List<WordBean>? {
        val translateStrings = result.destStrings
        val originalStrings = result.originalStrings
        if (ListUtils.isNotEmpty(translateStrings) && ListUtils.isNotEmpty(originalStrings) && translateStrings!!.size == originalStrings!!.size) {
            val wordBeans: MutableList<WordBean> = ArrayList()
            for (i in translateStrings.indices) {
                val wordBean = WordBean()
                wordBean.originalText = originalStrings[i].trim()
                wordBean.translateText = translateStrings[i].trim()
                wordBean.fromLanguage = result.getText()
                wordBean.toLanguage = result.getLanguage()
                wordBeans.add(wordBean)
            }
            return wordBeans
        }
        return null
    }

    override fun start() {}
    /**
     * Runs releaseResources first, then destroys the offline helper; releaseResources on its own
     * only calls release on that helper.
     */
    override fun destroy() {
        releaseResources()
        offlineHelper.destroy()
    }

    /**
     * Cancels the online engine, releases the offline helper and dismisses the loading dialog;
     * loadPicture calls resume on the engine before the next request.
     */
    fun releaseResources() {
        OnlineEngine.getInstance().cancel()
        offlineHelper.release()
        view.dismissLoadingDialog()
    }

    /**
     * onImageResult appends and shows data only when both the sharpened bitmap and the list are
     * non-null, while onSuccess only appends to mWordBeans without updating the view.
     */
    private val engineCallback: OnlineEngine.TranslateCallback = object : OnlineEngine.TranslateCallback {
        override fun onImageResult(sharpenedBitmap: Bitmap?, wordBeanList: List<WordBean>?) {
            if (wordBeanList != null && sharpenedBitmap != null) {
                mWordBeans.addAll(wordBeanList)
                view.showResolveData(sharpenedBitmap, wordBeanList, true)
            }
        }

        override fun onSuccess(wordBeanList: List<WordBean>?) {
            if (wordBeanList != null) {
                mWordBeans.addAll(wordBeanList)
            }
        }

        override fun onError(errorCode: Int) {
            // Cancels taskHolder before mapping the code: 8 and 9 go straight to the view, 10
            // becomes the timeout type and any other code the unknown type, and both of those go
            // through handleError and its offline check.
            taskHolder.cancel()
            when (errorCode) {
                8, 9 -> view.showResolveError(errorCode)
                10 -> handleError(CAMERA_RECOGNIZE_ERROR_TIME_OUT_TYPE)
                else -> handleError(CAMERA_RECOGNIZE_ERROR_UNKNOWN_TYPE)
            }
        }
    }

    /**
     * Its only caller is the loadPicture worker thread. A rotated image (nonzero EXIF degree) or
     * engine type 1002 sends the decoded bitmap. Otherwise the file bytes are sent as they are
     * when the stream reports fewer than 307200 bytes (300 * 1024), and larger files send the
     * bitmap. Example: an unrotated 200 KB file is uploaded raw with its sample size.
     */
    private fun processPictureData(samplePic: Int, picData: PicData, imageType: Int, imageAngle: Int, bitmap: Bitmap?, fromLan: String, toLan: String) {
        // Saved before the network check so handleError's offline fallback has the bitmap and
        // languages even on the no-network path.
        storeImageState(imageType, imageAngle, bitmap, fromLan, toLan)
        if (!NetworkUtils.isNetworkConnected(SogouApplication.getAppContext())) {
            handleError(CAMERA_RECOGNIZE_ERROR_NETWORK_UNAVAILABLE_TYPE)
            return
        } else {
            val fileName = picData.path
            // 读取图片的旋转角度
            val degree = BitmapUtils.readExifRotation(fileName)
            // Scheduled only after the network check, so the no-network path never schedules it.
            taskHolder.schedule()
            if (degree != 0 || engine.currentType == 1002) {
                //传输整张图片至服务器文字识别
                translateOnline(bitmap, fromLan, toLan, imageType, imageAngle)
            } else {
                try {
                    // Opening or reading the file can throw; the catch below then cancels
                    // taskHolder and reports the unknown error type.
                    val fin = FileBitmapSource.forPath(picData.path).openStream()
                    fin.use {
                    val available = fin.available()
                    // available() serves as the file size for the 300K limit.
                    if (available < maxFileSize) {
                        //文件大小没有超过300K, 直接上传
                        translateFromStream(samplePic, fin, fromLan, toLan)
                        fin.close()
                        return
                    }
                    //传输整张图片至服务器文字识别
                    translateOnline(bitmap, fromLan, toLan, imageType, imageAngle)
                    fin.close()
                    return
                    }
                } catch (ignore: Exception) {
                    // Any exception in this block, including one raised while the request is being
                    // sent, ends in the unknown error type.
                    Logger2.logErrorWithTag(TAG, "没有权限")
                    taskHolder.cancel()
                    handleError(CAMERA_RECOGNIZE_ERROR_UNKNOWN_TYPE)
                }
            }
        }
    }

    // translate bitmap offline
    private fun translateBitmapOffline(bitmap: Bitmap, fromLan: String, toLan: String, imageType: Int, imageAngle: Int) {
        // A recycled bitmap cannot be copied, so this returns quietly and no error is shown.
        if (bitmap.isRecycled) {
            return
        }
        // When the helper is ready the copy is translated at once; otherwise startTranslate
        // prepares it, the same copy-and-translate step runs in its callback, and failure goes to
        // ocrCallback.postError. copy with isMutable false gives the helper a separate immutable
        // bitmap.
        if (offlineHelper.isReady) {
            CameraReporter.getInstance().reportHomeTap()
            //拷贝图片备用
            val bm = bitmap.copy(bitmap.config, false)
            offlineHelper.translateBitmap(fromLan, toLan, bm, ocrCallback)
        } else {
            offlineHelper.startTranslate(fromLan, toLan, object : ResultCallback {
                override fun onResult(isSuccess: Boolean) {
                    // Checked again because the bitmap can be recycled while startTranslate is
                    // pending.
                    if (bitmap.isRecycled) {
                        return
                    }
                    if (isSuccess) {
                        CameraReporter.getInstance().reportHomeTap()
                        //拷贝图片备用
                        val bm = bitmap.copy(bitmap.config, false)
                        offlineHelper.translateBitmap(fromLan, toLan, bm, ocrCallback)
                    } else {
                        ocrCallback.postError()
                    }
                }
            })
        }
    }

    /**
     * Only a result with both an image and parsed beans reaches showResolveData; a result that
     * lacks either shows its own error code, and a null result shows 20000.
     */
    private val ocrCallback = object : OcrCallback {
        override fun onResult(result: GraphicResult?) {
            // taskHolder is cancelled on every result, including null, before the view is touched.
            taskHolder.cancel()
            if (result != null) {
                val wordBeans = parseWordBeans(result)
                if (wordBeans != null) {
                    mWordBeans.addAll(wordBeans)
                }
                if (result.getImage() != null && wordBeans != null) {
                    CameraReporter.getInstance().reportSearchOpen()
                    view.showResolveData(result.getImage()!!, wordBeans, false)
                } else {
                    view.showOfflineError(result.getErrorCode())

                    if (wordBeans != null && wordBeans.isEmpty()) {
                        //本地图像完全没有识别出内容
                    }
                }
            } else {
                view.showOfflineError(20000)
            }
        }

        // Code 4 sends a report and then falls through to the 20002 error; code 11 returns without
        // showing anything; every other code shows 20002.
        override fun onError(id: Int) {
            when (id) {
                4 -> modelManager.reportOcrEvent()
                11 -> return
            }
            view.showOfflineError(20002)
        }

        // Lets translateBitmapOffline report failure from any thread: on the main looper onError
        // runs directly, otherwise it is posted through ThreadUtils.post. It passes 20001, which
        // matches no case in onError and so is shown as 20002.
        fun postError() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onError(20001)
            } else {
                ThreadUtils.post(object : Runnable {
                    override fun run() {
                        onError(20001)
                    }
                })
            }
        }
    }

    /**
     * handleError's offline fallback reads these fields, so this must run before it;
     * processPictureData calls it first.
     */
    fun storeImageState(imageType: Int, imageAngle: Int, bitmap: Bitmap?, fromLan: String, toLan: String) {
        this.bitmap = bitmap
        this.fromLanguage = fromLan
        this.toLanguage = toLan
        this.imageType = imageType
        this.imageAngle = imageAngle
    }

    /**
     * Puts a copy of mWordBeans, the language pair and both picture paths into the intent for the
     * contrast screen. With no beans it shows a toast instead, and the text depends on
     * isOpenFromMenu.
     */
    fun openContrastPage(isOpenFromMenu: Boolean, fromLan: String, toLan: String, pathOriginal: PicData?, pathTrans: PicData?) {
        if (mWordBeans.isNotEmpty()) {
            val textStrings = readTextStrings()
            PhotoTranslateReporter.getInstance().reportContrastClick(1)
            val intent = Intent()
            // A new ArrayList copy, so appends or clears to mWordBeans after this call do not
            // change the extra.
            intent.putExtra("data", ArrayList(mWordBeans))
            intent.putExtra("isMenu", isOpenFromMenu)
            intent.putExtra("from", fromLan)
            intent.putExtra("to", toLan)
            intent.putExtra("bundle_origin_pic_path", pathOriginal)
            intent.putExtra("bundle_trans_pic_path", pathTrans)
            view.startContrastActivity(intent)
        } else if (isOpenFromMenu) {
            STToastUtils.showToast(SogouApplication.getAppContext(), "对不起，没有菜单相关文字数据，无法进行逐句对照")
        } else {
            STToastUtils.showToast(SogouApplication.getAppContext(), "对不起，没有图片相关文字数据，无法进行逐句对照")
        }
    }

    //error processor
    private fun handleError(errorType: Int) {
        // For engine type 1002 the stored pair is forced to en to zh-CHS before the offline check,
        // overwriting what storeImageState saved.
        if (engine.currentType == 1002) {
            fromLanguage = "en"
            toLanguage = "zh-CHS"
        }
        val message: String
        // The message used by every dialog below: one for no network, one for timeout, and a
        // generic one for any other type.
        message = when (errorType) {
            CAMERA_RECOGNIZE_ERROR_NETWORK_UNAVAILABLE_TYPE -> "检测到无网络连接"
            CAMERA_RECOGNIZE_ERROR_TIME_OUT_TYPE -> "服务请求超时"
            else -> "呀~服务器开小差了"
        }
        // Asks the offline helper whether the stored pair can be handled locally; each callback
        // branch then picks a dialog, a toast or offline translation.
        offlineHelper.checkLanguage(fromLanguage, toLanguage, object : ImageTranslator.ImageTranslateCallback {
            // Each dialog branch posts through ThreadUtils.post, sends a report chosen by
            // errorType, then offers retry (view.retryTranslate) or a return to the camera
            // (resumeToTakePicFragment).
            override fun onDeviceUnsupported() {
                ThreadUtils.post {
                    when (errorType) {
                        CAMERA_RECOGNIZE_ERROR_NETWORK_UNAVAILABLE_TYPE -> CameraReporter.getInstance().reportHistoryTap()
                        CAMERA_RECOGNIZE_ERROR_TIME_OUT_TYPE -> CameraReporter.getInstance().reportArShow()
                        else -> CameraReporter.getInstance().reportSpeakTap()
                    }
                    view.showRetryDialog(message, object : AlertDialogWithCheckbox.ButtonClickCallback {
                        override fun onConfirmClicked(checked: Boolean) {
                            view.retryTranslate()
                        }

                        override fun onCancelClicked(checked: Boolean) {
                            view.resumeToTakePicFragment()
                        }
                    })
                }
            }

            override fun onModelMissing(url: Boolean, lang: String) {
                ThreadUtils.post {
                    // getString returns an empty string both when the key
                    // CAMERA_AUTO_DOWNLOAD_LANG plus lang is absent and when it is stored empty.
                    // Example: lang "ja" reads auto_download_language_ja. Empty shows the checkbox
                    // dialog; any other value shows the plain retry dialog.
                    val lastLangs =
                            SogouPreference.getInstance().getString(CAMERA_AUTO_DOWNLOAD_LANG + lang, "")
                    if (lastLangs.isEmpty()) {
                        when (errorType) {
                            CAMERA_RECOGNIZE_ERROR_NETWORK_UNAVAILABLE_TYPE -> CameraReporter.getInstance().reportHistoryTap()
                            CAMERA_RECOGNIZE_ERROR_TIME_OUT_TYPE -> CameraReporter.getInstance().reportArShow()
                            else -> CameraReporter.getInstance().reportSpeakTap()
                        }
                        view.showCheckboxDialog(message, lang, true, object : AlertDialogWithCheckbox.ButtonClickCallback {
                            override fun onConfirmClicked(checked: Boolean) {
                                // A ticked checkbox calls setAutoDownloadLanguage and
                                // reportDialogButton whichever button is pressed; the per-language
                                // reports follow only for the network and timeout types.
                                if (checked) {
                                    //用户选择不再提醒。
                                    OfflinePackageManager.instance.setAutoDownloadLanguage(lang)
                                    SettingReporter.getInstance().reportDialogButton()

                                    if (errorType == CAMERA_RECOGNIZE_ERROR_NETWORK_UNAVAILABLE_TYPE) {
                                        CameraReporter.getInstance().reportZhLanguage(lang)
                                    } else if (errorType == CAMERA_RECOGNIZE_ERROR_TIME_OUT_TYPE) {
                                        CameraReporter.getInstance().reportZhSpeak(lang)
                                    }
                                }
                                // Retry starts before the follow-up report; the unknown type sends
                                // no follow-up report.
                                view.retryTranslate()
                                if (errorType == CAMERA_RECOGNIZE_ERROR_NETWORK_UNAVAILABLE_TYPE) {
                                    CameraReporter.getInstance().reportHistoryClear()
                                } else if (errorType == CAMERA_RECOGNIZE_ERROR_TIME_OUT_TYPE) {
                                    CameraReporter.getInstance().reportArPanelOpen()
                                }
                            }

                            override fun onCancelClicked(checked: Boolean) {
                                if (checked) {
                                    //用户选择不再提醒。
                                    OfflinePackageManager.instance.setAutoDownloadLanguage(lang)
                                    SettingReporter.getInstance().reportDialogButton()

                                    if (errorType == CAMERA_RECOGNIZE_ERROR_NETWORK_UNAVAILABLE_TYPE) {
                                        CameraReporter.getInstance().reportZhLanguage(lang)
                                    } else if (errorType == CAMERA_RECOGNIZE_ERROR_TIME_OUT_TYPE) {
                                        CameraReporter.getInstance().reportZhSpeak(lang)
                                    }
                                }
                                view.resumeToTakePicFragment()
                                if (errorType == CAMERA_RECOGNIZE_ERROR_NETWORK_UNAVAILABLE_TYPE) {
                                    CameraReporter.getInstance().reportHistoryOpen()
                                } else if (errorType == CAMERA_RECOGNIZE_ERROR_TIME_OUT_TYPE) {
                                    CameraReporter.getInstance().reportZhTap()
                                }
                            }
                        })
                    } else {
                        when (errorType) {
                            CAMERA_RECOGNIZE_ERROR_NETWORK_UNAVAILABLE_TYPE -> CameraReporter.getInstance().reportHistoryTap()
                            CAMERA_RECOGNIZE_ERROR_TIME_OUT_TYPE -> CameraReporter.getInstance().reportArShow()
                            else -> CameraReporter.getInstance().reportSpeakTap()
                        }
                        view.showRetryDialog(message, object : AlertDialogWithCheckbox.ButtonClickCallback {
                            override fun onConfirmClicked(checked: Boolean) {
                                view.retryTranslate()
                            }

                            override fun onCancelClicked(checked: Boolean) {
                                view.resumeToTakePicFragment()
                            }
                        })
                        //用户已选择不再提醒
                    }
                }
            }

            override fun onLanguageUnsupported(url: Boolean, lang: String) {
                ThreadUtils.post {
                    when (errorType) {
                        CAMERA_RECOGNIZE_ERROR_NETWORK_UNAVAILABLE_TYPE -> CameraReporter.getInstance().reportHistoryTap()
                        CAMERA_RECOGNIZE_ERROR_TIME_OUT_TYPE -> CameraReporter.getInstance().reportArShow()
                        else -> CameraReporter.getInstance().reportSpeakTap()
                    }
                    view.showRetryDialog(message, object : AlertDialogWithCheckbox.ButtonClickCallback {
                        override fun onConfirmClicked(checked: Boolean) {
                            view.retryTranslate()
                        }

                        override fun onCancelClicked(checked: Boolean) {
                            view.resumeToTakePicFragment()
                        }
                    })
                }
            }

            // Not posted: offline translation starts on whatever thread checkLanguage calls back
            // on, using the stored bitmap and pair, and is skipped with a log when no bitmap was
            // stored.
            override fun onEngineUnavailable() {
                if (bitmap != null) {
                    translateBitmapOffline(bitmap!!, fromLanguage, toLanguage, imageType, imageAngle)
                } else {
                    LogUtil.debug(TAG, "can't Offline Request mBitmap is null")
                }
            }

            // A ready model only shows a toast, and no translation is started here.
            override fun onModelReady(url: Boolean, model: String) {
                ThreadUtils.post { view.showLackOcrModelToast() }
            }
        })
    }

    /**
     * 图片解析
     *
     * @param picData
     */
    fun loadPicture(picData: PicData, fromLan: String, toLan: String, imageType: Int, imageAngle: Int) {
        // Clears old results and resumes the engine, then decodes on BackgroundExecutor so the
        // file reading stays off the caller's thread.
        mWordBeans.clear()
        PhotoTranslateReporter.getInstance().reportLanguagePair(fromLan, toLan)
        OnlineEngine.getInstance().resume()
        loadTask = BackgroundExecutor.getInstance().submit(object : Runnable {
            override fun run() {
                //打开图片文件，并转换为位图
                val source = FileBitmapSource.forPath(picData.path)
                // Index 0 of the returned array is read as the sample size and index 1 as the
                // bitmap. A missing or non-Int sample size becomes 1, and a missing bitmap ends in
                // the unknown error.
                val bitmapInfo = BitmapUtils.decodeStreamWithInfo(imageType, imageAngle, picData.path, true, source)
                var originBitmap: Bitmap? = null
                if (bitmapInfo != null && bitmapInfo[1] != null) originBitmap = bitmapInfo[1] as? Bitmap
                val samplePic = if (bitmapInfo != null && bitmapInfo[0] != null) (bitmapInfo[0] as? Int) ?: 1 else 1
                if (originBitmap == null) {
                    ThreadUtils.post { view.showResolveError(CAMERA_RECOGNIZE_ERROR_UNKNOWN_TYPE) }
                } else {
                    // Display of the original is posted while processPictureData goes on running
                    // on this worker thread.
                    ThreadUtils.post { originBitmap?.let { view.showOriginalBitmap(it) } }
                    //进入翻译过程
                    originBitmap?.let { processPictureData(samplePic, picData, imageType, imageAngle, it, fromLan, toLan) }
                }
            }
        })
    }


    /**
     * After this, openContrastPage shows its no-data toast until new results are appended.
     */
    fun clearWordBeans() {
        if (mWordBeans.isNotEmpty()) mWordBeans.clear()
    }


    /**
     * 300 * 1024 = 307200 bytes; a file reporting this many or more is sent as a bitmap instead of
     * raw bytes.
     */
    private val maxFileSize = 300 * 1024 // 300K

    /**
     * Timeout handler for taskHolder: calls cancel with mayInterruptIfRunning true on loadTask, if
     * one was submitted.
     */
    private inner class FutureCanceller : DelayedAction() {
        override fun onTimeout() {
            if (loadTask != null) {
                loadTask!!.cancel(true)
            }
        }
    }

    /**
     * Reads the whole stream into memory and sends it with no bitmap, attaching the decode sample
     * size as sampleSize.
     */
    private fun translateFromStream(samplePic: Int, picData: InputStream, fromLan: String, toLan: String) {
        val data = StreamUtils.readStreamToBytes(picData)
        val imageData = buildRequest(data, null, fromLan, toLan, 0, 0)
        imageData.sampleSize = samplePic
        engine.startTranslate(SogouApplication.getAppContext(), imageData, engineCallback)
    }

    /**
     * Sends the decoded bitmap instead of file bytes; used for rotated images, engine type 1002
     * and files at or over the size limit.
     */
    private fun translateOnline(bitmap: Bitmap?, fromLan: String, toLan: String, imageType: Int, imageAngle: Int) {
        val data = buildRequest(null, bitmap, fromLan, toLan, imageType, imageAngle)
        engine.startTranslate(SogouApplication.getAppContext(), data, engineCallback)
    }

    companion object {
        /**
         * Preference key prefix; handleError's onModelMissing branch appends the language code to
         * it.
         */
        const val CAMERA_AUTO_DOWNLOAD_LANG = "auto_download_language_"
        /**
         * Error types that handleError uses to pick the message and reports; any value other than
         * 2 or 3 is handled like the unknown type.
         */
        private const val CAMERA_RECOGNIZE_ERROR_TIME_OUT_TYPE = 3
        private const val CAMERA_RECOGNIZE_ERROR_NETWORK_UNAVAILABLE_TYPE = 2
        private const val CAMERA_RECOGNIZE_ERROR_UNKNOWN_TYPE = 1
        private const val TAG = "ShowPicPresenter"
    }
}
