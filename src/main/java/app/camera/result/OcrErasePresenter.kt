/*
 * Runs an erase-and-translate request for a bitmap, trying an online engine first and an on-device
 * engine second. startErase shows the loading dialog and sends the request online. Online words go
 * straight to the view's result window, while most online errors are kept in errorCode and start a
 * language check on the offline engine. Only the onEngineUnavailable outcome of that check
 * continues offline, through checkModelAndErase; its results come back to this presenter as an
 * OcrCallback and become WordBean lists in toWordBeans. Every failure on the offline path reports
 * the stored online error code.
 */
package app.camera.result

import android.graphics.Bitmap
import app.translate.offline.ResultCallback
import app.translate.ocr.ImageTranslator
import app.ui.BasePresenter
import app.graphics.util.ListUtils
import ocr.translate.Logger2
import app.util2.OcrConfig
import camera.translate.model.ImageData
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.online.OnlineEngine
import com.evrovan.translator.texttranslate.data.bean.WordBean
import ocr.graphic.GraphicResult
import ocr.graphic.OcrCallback

class OcrErasePresenter(private val eraseView: TranslateView) : BasePresenter, OcrCallback {
    private val ocrEngine = ImageTranslator()
    /**
     * Holds the last online error other than 8, and every failure on the offline path shows it. It
     * is assigned before that path starts, and it stays 8 until an online error replaces it.
     */
    private var errorCode = 8
    override fun destroy() {

    }

    override fun start() {}

    private var stopped = false
    /**
     * Cancels the online request, releases the offline engine and closes the dialog. Only the next
     * startErase clears the flag again, and callers read it through isStopped.
     */
    fun stop() {
        stopped = true
        OnlineEngine.getInstance().cancel()
        ocrEngine.release()
        eraseView.dismissLoadingDialog()
    }

    fun isStopped(): Boolean {
        return stopped
    }

    fun startErase(bitmap: Bitmap, fromLan: String, toLan: String, type: Int, operation: Int) {
        stopped = false
        eraseView.showLoadingDialog()
        OnlineEngine.getInstance().selectType(1001)
        val imageData = buildRequest(null, bitmap, fromLan, toLan, type, operation)
        OnlineEngine.getInstance().startTranslate(SogouApplication.getApplication(), imageData, object : OnlineEngine.TranslateCallback {
            override fun onError(errorCode: Int) {
                // Error code 8 ends handling here: no offline attempt is made and no error is
                // shown.
                if (errorCode == 8) {
                    return
                }
                this@OcrErasePresenter.errorCode = errorCode
                // Four of the five outcomes of this check show the stored online error; only
                // onEngineUnavailable goes on to erase offline.
                ocrEngine.checkLanguage(fromLan, toLan, object : ImageTranslator.ImageTranslateCallback {
                    override fun onDeviceUnsupported() {
                        Logger2.logDebug("onUnSupportOfflineDevice")
                        eraseView.showError(this@OcrErasePresenter.errorCode)
                    }

                    override fun onModelMissing(flag: Boolean, languageType: String) {
                        Logger2.logDebug("onSupportButNotDownload")
                        eraseView.showError(this@OcrErasePresenter.errorCode)
                    }

                    override fun onEngineUnavailable() {
                        Logger2.logDebug("onValidate")
                        // The offline path uses the view's erased bitmap: the one sent online is
                        // recycled by the fragment's saver once it is stored. If the view has
                        // none, the online error is shown, so the loading dialog is closed.
                        val erasedBitmap = eraseView.getErasedBitmap()
                        if (erasedBitmap != null) {
                            checkModelAndErase(erasedBitmap, fromLan, toLan)
                        } else {
                            eraseView.showError(this@OcrErasePresenter.errorCode)
                        }
                    }

                    override fun onModelReady(flag: Boolean, languageType: String) {
                        Logger2.logDebug("onSupportDownloadedButNoOcrModel")
                        eraseView.showError(this@OcrErasePresenter.errorCode)
                    }

                    override fun onLanguageUnsupported(flag: Boolean, languageType: String) {
                        Logger2.logDebug("onLanguageOutOfSupport")
                        eraseView.showError(this@OcrErasePresenter.errorCode)
                    }
                })
            }

            override fun onSuccess(wordBeans: List<WordBean?>?) {
                eraseView.showResultWindow(wordBeans)
            }

            override fun onImageResult(bitmap: Bitmap?, wordBeans: List<WordBean?>?) {
                eraseView.showResultWindow(wordBeans)
            }
        })
    }

    /**
     * Translates at once when the offline engine is already ready. Otherwise it initializes the
     * engine first, translates only if initialization reports true, and shows the stored online
     * error if it reports false. Either way, results arrive at this presenter's onResult or
     * onError.
     */
    fun checkModelAndErase(bitmap: Bitmap, fromLan: String, toLan: String) {
        if (ocrEngine.isReady) {
            ocrEngine.translateBitmap(fromLan, toLan, bitmap, this)
        } else {
            ocrEngine.startTranslate(fromLan, toLan, object : ResultCallback {
                override fun onResult(result: Boolean) {
                    if (result) {
                        ocrEngine.translateBitmap(fromLan, toLan, bitmap, this@OcrErasePresenter)
                    } else {
                        eraseView.showError(errorCode)
                    }
                }
            })
        }
    }

    fun buildRequest(imageData: ByteArray?, iBitmap: Bitmap, fromLan: String, toLan: String, type: Int, flag: Int): ImageData {
        // The languages travel in general-purpose fields: fromLan goes in text and toLan in url.
        // Label and tag come from OcrConfig, and the request is marked ready.
        val request = ImageData()
        request.imageBytes = imageData
        request.bitmap = iBitmap
        request.text = fromLan
        request.url = toLan
        request.label = OcrConfig.keyThree
        request.tag = OcrConfig.nameThree
        request.ready = true
        return request
    }

    override fun onResult(result: GraphicResult?) {
        // A null result throws NullPointerException rather than reaching the view.
        if (result == null) throw NullPointerException()
        val wordBeans = toWordBeans(result)
        eraseView.showResultWindow(wordBeans)
    }

    override fun onError(error: Int) {
        // The offline error code is ignored; the view receives the online error stored in
        // errorCode.
        eraseView.showError(errorCode)
    }

    fun toWordBeans(result: GraphicResult): List<WordBean>? {
        val values = result.destStrings
        val keys = result.originalStrings
        // Strings are paired by index, so both lists must be non-empty and the same size, or null
        // is returned. For example, originals [" hello", "cat "] with translations ["hola",
        // "gato"] give two trimmed beans, (hello, hola) and (cat, gato). Three translations
        // against two originals give null.
        if (ListUtils.isNotEmpty(values) && ListUtils.isNotEmpty(keys) && values.size == keys.size) {
            val wordBeanList: MutableList<WordBean> = ArrayList()
            for (i in values.indices) {
                val wordBean = WordBean()
                wordBean.setOriginalText(keys[i].trim())
                wordBean.setTranslateText(values[i].trim())
                wordBean.setFromLanguage(result.text)
                wordBean.setToLanguage(result.language)
                wordBeanList.add(wordBean)
            }
            return wordBeanList
        }
        return null
    }
}
