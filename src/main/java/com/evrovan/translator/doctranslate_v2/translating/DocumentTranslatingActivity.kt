package com.evrovan.translator.doctranslate_v2.translating

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.login2.LoginSogouManager
import app.upload2.FileRequestBody
import app.upload2.FileUploader
import app.upload2.UploadBean
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.doctranslate_v2.home.DocumentActivity
import com.taltevel.common.util.FileUtils
import doc.preview.bottom.PreviewLauncher
import document.status.DocStatusEvent
import document.status.DocStatusMessages
import document.status.DocTaskInfo
import document.status.QueryDocStatusManager
import g.l.p.startup.StoragePaths
import ocr.translate.Logger2
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * Uploads the chosen document, then follows its translation through the status poll: the preview
 * opens when it is done; a failure goes back to DocumentActivity with the reason ("OldFilefailMsg").
 */
class DocumentTranslatingActivity : BaseActivity() {
    private var fromLanguage = ""
    private var toLanguage = ""
    private var fileName = ""
    private var fileSize = ""
    private var uri: Uri? = null
    private var fileId: String? = null
    private var fileLength = 0L
    private var statusView: TextView? = null
    private var percentView: TextView? = null
    private var progressBar: ProgressBar? = null

    override fun isNeedEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_translating)
        fromLanguage = intent.getStringExtra(KEY_FROM) ?: ""
        toLanguage = intent.getStringExtra(KEY_TO) ?: ""
        fileName = intent.getStringExtra(KEY_FILE_NAME) ?: ""
        fileSize = intent.getStringExtra(KEY_FILE_SIZE) ?: ""
        uri = intent.getParcelableExtra(KEY_URI)
        findViewById<View>(R.id.doc_translating_back)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.doc_translating_file_name)?.text = fileName
        findViewById<TextView>(R.id.doc_translating_file_size)?.text = fileSize
        statusView = findViewById(R.id.doc_translating_status)
        percentView = findViewById(R.id.doc_translating_percent)
        progressBar = findViewById(R.id.doc_translating_progress)
        upload()
    }

    private fun upload() {
        val tempUri = uri
        val path = if (tempUri == null) null else
            FileUtils.getFilePathFromUri(SogouApplication.getInstance(), tempUri, StoragePaths.getInstance().cacheDir)
        if (path.isNullOrEmpty() || !File(path).exists()) {
            fail(getString(R.string.choose_file_error_hint))
            return
        }
        fileLength = File(path).length()
        showProgress(R.string.document_status_uploading, 0)
        val bean = UploadBean(1, LoginSogouManager.getInstance().userId ?: "", "", File(path).name,
            fileLength.toString(), path, direction(), System.currentTimeMillis(), null, "android", "")
        FileUploader.upload(bean, FileRequestBody.ProgressListener { written ->
            // Upload progress fills the first tenth of the bar; the translation fills the rest.
            val percent = if (fileLength > 0) (written * 10 / fileLength).toInt() else 0
            runOnUiThread { showProgress(R.string.document_status_uploading, percent) }
        }, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger2.logError("upload failed: " + e.message)
                runOnUiThread { fail(getString(R.string.common_network_error)) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body()?.string()
                val id = parseFileId(body)
                runOnUiThread {
                    if (TextUtils.isEmpty(id)) {
                        fail(getString(R.string.document_failed))
                    } else {
                        fileId = id
                        showProgress(R.string.document_status_translating, 10)
                        QueryDocStatusManager.addPendingTasks(listOf(id!!))
                    }
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDocStatus(event: DocStatusEvent) {
        if (isFinishing || fileId == null || event.status != DocStatusEvent.EventType.REQUEST_SUCCESS) {
            return
        }
        val info = event.documents?.firstOrNull { it.fileId == fileId } ?: return
        when (info.status) {
            DocTaskInfo.TranslateStatus.TRANSLATING ->
                showProgress(R.string.document_status_translating, 10 + (info.percentage * 0.9f).toInt())
            DocTaskInfo.TranslateStatus.TRANSLATE_SUCCESS -> {
                showProgress(R.string.document_status_translate_complete, 100)
                PreviewLauncher.instance.startPreview(this, fromLanguage, toLanguage, fileId!!, fileName,
                    info.charsCount > 0, true, info.pdfAvailable, info.pagesCount > 0, info.docxAvailable,
                    "1", info.statusCode)
                finish()
            }
            else -> {
                val message = DocStatusMessages.Companion().getStatusMessage(info.statusCode.toString())
                fail(if (message.isEmpty()) getString(R.string.document_failed) else message)
            }
        }
    }

    private fun showProgress(statusRes: Int, percent: Int) {
        statusView?.setText(statusRes)
        percentView?.text = "$percent%"
        progressBar?.progress = percent
    }

    private fun fail(message: String) {
        if (isFinishing) {
            return
        }
        val intent = Intent(this, DocumentActivity::class.java)
        intent.putExtra("OldFilefailMsg", message)
        // CLEAR_TOP alone recreates the document page with this intent, whose onCreate shows the
        // message (onNewIntent would keep reading the old intent).
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /** "en" to "zh-CHS" gives "en2zh", as the language pickers name a direction. */
    private fun direction(): String {
        return shortCode(fromLanguage) + "2" + shortCode(toLanguage)
    }

    private fun shortCode(language: String): String {
        return if (language == "zh-CHS") "zh" else language
    }

    companion object {
        const val KEY_FROM = "key_from_language"
        const val KEY_TO = "key_to_language"
        const val KEY_FILE_NAME = "key_file_name"
        const val KEY_FILE_SIZE = "key_file_size"
        const val KEY_URI = "key_uri"

        /**
         * The upload answers {"code":0,"data":{"fileId":...}} (data may also be the id itself);
         * null for any other answer.
         */
        @JvmStatic
        fun parseFileId(body: String?): String? {
            if (body.isNullOrEmpty()) {
                return null
            }
            return try {
                val root = JSONObject(body)
                if (root.optInt("code", -1) != 0) {
                    null
                } else {
                    val data = root.optJSONObject("data")
                    val id = data?.optString("fileId") ?: root.optString("data")
                    if (id.isNullOrEmpty()) null else id
                }
            } catch (e: Exception) {
                null
            }
        }

        fun start(context: Context, from: String, to: String, fileName: String, fileSize: String, uri: Uri) {
            val intent = Intent(context, DocumentTranslatingActivity::class.java)
            intent.putExtra(KEY_FROM, from)
            intent.putExtra(KEY_TO, to)
            intent.putExtra(KEY_FILE_NAME, fileName)
            intent.putExtra(KEY_FILE_SIZE, fileSize)
            intent.putExtra(KEY_URI, uri)
            context.startActivity(intent)
        }
    }
}
