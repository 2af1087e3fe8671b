/*
 * Runs the document translation home screen, where a signed-in user picks a file, checks it and
 * sends it with the stored language pair for translation. A file uri arrives either in the
 * launching intent's data or in a result with request code 201, and checkUri turns it into the
 * selection held in mUri, mFileName and mFileLength. setFileResult and clearSelect switch the
 * screen between its picked and empty states. Actions that need a login store a request code in
 * loginType before opening the login screen, and the login listener's success callback reads that
 * code to resume the same action.
 */
package com.evrovan.translator.doctranslate_v2.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.passportsdk.PassportConstant
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.doctranslate_v2.doclist.DocumentListActivity
import com.evrovan.translator.doctranslate_v2.home.lan.DocLanDialog
import com.evrovan.translator.doctranslate_v2.web.DocQAActivity
import com.evrovan.translator.login.SogouLoginEntryActivity
import app.ui.ClickThrottle
import app.login2.ResponseUIListenerAdapter
import app.login2.LoginSogouManager
import g.l.p.startup.StoragePaths
import com.taltevel.common.util.FileUtils
import folder.cache.PreferenceManager
import doc.translate.launch.DocumentLauncher
import doc.translate.launch.lang.DocLangPair
import translator.report.TranslatorReporter
import app.docs.finder.DocumentFinder
import app.display.SystemUtils as DimenUtil
import org.json.JSONObject
import java.io.File

class DocumentActivity : BaseActivity() {
    /**
     * Created on first use in chooseDocLan and reused after that.
     */
    private var mLanDialog: DocLanDialog? = null
    private var mUri: Uri? = null
    private var mFileName: String? = null
    /**
     * Holds the size text from DocumentLauncher.formatFileSize, not the byte count; it is set and
     * cleared together with mUri and mFileName.
     */
    private var mFileLength: String? = null
    private var loginListener: ResponseUIListenerAdapter? = null
    /**
     * Starts at 205, which matches no branch in the login success callback, so a login that was
     * not started through jumpLogin resumes nothing.
     */
    private var loginType: Int?=205

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen()
        setContentView(R.layout.activity_doc_home)
        // The listener has to exist before any jumpLogin call, because that call passes the
        // current reference to the login screen.
        initLoginListener()
        DocumentLauncher.instance.updateLanguageLabels(findViewById(R.id.doc_home_lan_from), findViewById(R.id.doc_home_lan_to))
        checkOldFileFail()
        checkIfHasThirdData(intent)
        // Runs last, after the layout is set, because it waits for the views to be measured.
        makeChooseAeraCenter()
    }

    override fun onDestroy() {
        // Drops this activity's reference to the login callback object.
        loginListener = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        checkOldFileFail()
        checkIfHasThirdData(intent)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, with a null argument.
        DocumentFinder.INSTANCE.startFind(null)
    }

    fun setFullScreen() {
        val decorView = window.decorView
        // The layout flags let content extend under the system bars with stable insets, and sticky
        // immersive mode lets bars shown by a swipe hide again.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    fun makeChooseAeraCenter() {
        val chooseAera: LinearLayout? = findViewById(R.id.doc_home_choose_area)
        // Posting delays the work until after layout, when top and height hold measured values
        // instead of zero.
        chooseAera?.post {
            try {
                val chooseAeraTop = findViewById<View?>(R.id.doc_home_fake_choose_aera)?.top
                val chooseAreaTopTmp = findViewById<LinearLayout>(R.id.doc_home_choose_area)?.top
                // A missing view throws here or at the image height below; the catch logs the
                // error and leaves the margin unchanged.
                val chooseAreaTop = chooseAreaTopTmp!!
                val centerTop = DimenUtil.dpToPx(SogouApplication.getInstance(), 50f)
                val topImg = findViewById<ImageView?>(R.id.doc_home_top_img)
                val topImgHeight = topImg?.height!!
                // Place the language row in the space left below the top image, at least 50dp down
                if (chooseAeraTop != null && chooseAeraTop - (topImgHeight + chooseAreaTop) > centerTop) {
                    val layMargin = (findViewById<LinearLayout>(R.id.doc_home_lan)?.layoutParams as ViewGroup.MarginLayoutParams)
                    layMargin.topMargin = chooseAeraTop - (topImgHeight + chooseAreaTop)
                } else {
                    val layMargin = findViewById<LinearLayout>(R.id.doc_home_lan)?.layoutParams as ViewGroup.MarginLayoutParams
                    layMargin.topMargin = centerTop
                }
                // Changing the layout params alone does not apply them; the layout request does.
                findViewById<LinearLayout>(R.id.doc_home_lan)?.requestLayout()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun docHomeBack(v: View) {
        onBackPressed()
    }

    fun jumpIntroduce(v: View){
        if (!ClickThrottle.allowClick()) {
            return
        }
        TranslatorReporter.getInstance().reportNetworkState(LoginSogouManager.getInstance().isWeixinLogin)
        DocQAActivity.start(this,"https://fanyi.evrovan.com/app/explain/desc?tab=intro", "")

    }

    fun chooseDocLan(v: View) {
        if (!ClickThrottle.allowClick()) {
            return
        }
        TranslatorReporter.getInstance().reportOfflineMode(LoginSogouManager.getInstance().isWeixinLogin)
        // Reusing the dialog keeps its state between openings.
        if (mLanDialog == null) {
            mLanDialog = DocLanDialog(this, R.style.language_choose_dialog)
        }
        // The listener is set again before each show. The labels are refreshed only while the
        // activity is alive, because the dialog can be dismissed during teardown.
        mLanDialog?.setOnDismissListener {
            if (!isFinishing && !isDestroyed) {
                DocumentLauncher.instance.updateLanguageLabels(findViewById(R.id.doc_home_lan_from), findViewById(R.id.doc_home_lan_to))
            }
        }
        mLanDialog?.show()
        mLanDialog?.window?.setWindowAnimations(R.style.ShowAnimation)
    }

    fun jumpDocHistory(v: View) {
        TranslatorReporter.getInstance().reportHistoryOpen()
        if (LoginSogouManager.getInstance().isWeixinLogin) {
            realJumpHistory()
        } else {
            // Code 202 resumes the history screen after a login succeeds.
            jumpLogin(202)
        }
    }

    fun realJumpHistory() {
        DocumentListActivity.start(this)
    }

    fun uploadDoc(v: View) {
        TranslatorReporter.getInstance().reportAutoDetect(LoginSogouManager.getInstance().isWeixinLogin)
        if (LoginSogouManager.getInstance().isWeixinLogin) {
            chooseFile()
        } else {
            // Code 204 resumes file selection after a login succeeds; reSelectDoc uses the same
            // code.
            jumpLogin(204)
        }
    }

    fun reSelectDoc(v: View) {
        TranslatorReporter.getInstance().reportFileRetry()
        if (LoginSogouManager.getInstance().isWeixinLogin) {
            chooseFile()
        } else {
            jumpLogin(204)
        }
    }

    private fun chooseFile() {
        DocumentLauncher.instance.openFileSelector(this)
    }

    fun transalteDoc(v: View) {
        var from = ""
        var to = ""
        // The stored int is compared with the DocLangPair ordinals. Example: the CH2EN ordinal
        // gives from "zh-CHS" and to "en". A value that matches no pair leaves both strings empty.
        val langType = PreferenceManager.getInstance().getInt("doc_lan_type", 0)
        if (langType == DocLangPair.EN2CH.ordinal) {
            from = "en"
            to = "zh-CHS"
        } else if (langType == DocLangPair.CH2EN.ordinal) {
            from = "zh-CHS"
            to = "en"
        } else if (langType == DocLangPair.JA2CH.ordinal) {
            from = "ja"
            to = "zh-CHS"
        } else if (langType == DocLangPair.CH2JA.ordinal) {
            from = "zh-CHS"
            to = "ja"
        } else if (langType == DocLangPair.KO2CH.ordinal) {
            from = "ko"
            to = "zh-CHS"
        } else if (langType == DocLangPair.CH2KO.ordinal) {
            from = "zh-CHS"
            to = "ko"
        }
        // The pair goes only to the report call; the translation itself is started without from or
        // to.
        TranslatorReporter.getInstance().reportLanguagePair(from, to)
        if (LoginSogouManager.getInstance().isWeixinLogin) {
            // Without a selection, a signed-in tap does nothing.
            if (mUri != null) {
                jumpUploadPage()
                clearSelect()
            }
        } else {
            // Code 203 resumes jumpUploadPage after login, which shows the error toast if no file
            // is selected by then.
            jumpLogin(203)
        }
    }

    fun jumpUploadPage() {
        if (!ClickThrottle.allowClick()) {
            return
        }
        // The field is copied to a local so the null check holds for the call that follows.
        val tempUri = mUri
        if (tempUri != null) {
            DocumentLauncher.instance.startTranslation(this.mFileName, this.mFileLength, tempUri, this)
        } else {
            STToastUtils.showToast(this, R.string.choose_file_error_hint)
            clearSelect()
        }
    }

    fun checkIfHasThirdData(intent: Intent?) {
        if (null == intent) {
            return
        }
        val data = intent.data
        // A uri carried in the intent's data goes through the same checks as a picked file.
        if (null != data) {
            checkUri(data)
        }
    }

    fun checkOldFileFail() {
        // Any non-empty message under this extra is shown once as a text toast.
        val errMsg = this.intent.getStringExtra("OldFilefailMsg")
        if (!TextUtils.isEmpty(errMsg)) {
            STToastUtils.showTextToast(this, errMsg)
        }
    }

    /**
     * mUri is kept only with an accepted file, so a rejected one is never uploaded. A null uri,
     * empty path, missing file, empty name or zero length clears the selection and shows the
     * error toast.
     */
    fun checkUri(uri: Uri?) {
        if (uri != null) {
            val absolutePath = FileUtils.getFilePathFromUri(SogouApplication.getInstance(), uri, StoragePaths.getInstance().cacheDir)
            if (!TextUtils.isEmpty(absolutePath)) {
                val file = File(absolutePath)
                if (file.exists()) {
                    val fileName = file.name
                    val fileLengh = file.length()
                    // A named, non-empty file returns here whether or not validateFile accepts it.
                    // Only an accepted file becomes the selection and updates the name, size and
                    // file views; a rejected one leaves the earlier selection as it was.
                    if (!TextUtils.isEmpty(fileName) && fileLengh > 0) {
                        if (DocumentLauncher.instance.validateFile(fileName, fileLengh)) {
                            val formatFileSize = DocumentLauncher.instance.formatFileSize(fileLengh)
                            mUri = uri
                            mFileName = fileName
                            mFileLength = formatFileSize
                            setFileResult(fileName, formatFileSize)
                        }
                        return
                    }
                }
            }
        }
        clearSelect()
        STToastUtils.showToast(this, R.string.choose_file_error_hint)
    }

    fun setFileResult(fileName: String, fileSizeStr : String) {
        // Shows the file details and translate button and hides the upload button and hint, the
        // reverse of clearSelect.
        findViewById<RelativeLayout>(R.id.doc_home_file_info_wrapper)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.doc_home_file_name)?.text = fileName
        findViewById<TextView>(R.id.doc_home_file_size)?.text = fileSizeStr
        findViewById<Button>(R.id.doc_home_file_upload)?.visibility = View.GONE
        findViewById<TextView>(R.id.doc_home_hint)?.visibility = View.GONE
        findViewById<Button>(R.id.doc_home_file_translate)?.visibility = View.VISIBLE
    }

    fun clearSelect() {
        // All three selection fields are cleared together, so a later translate tap finds no uri
        // and does nothing.
        mUri = null
        mFileLength = null
        mFileName = null
        findViewById<RelativeLayout>(R.id.doc_home_file_info_wrapper)?.visibility = View.GONE
        findViewById<Button>(R.id.doc_home_file_upload)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.doc_home_hint)?.visibility = View.VISIBLE
        findViewById<Button>(R.id.doc_home_file_translate)?.visibility = View.GONE
    }

    private fun jumpLogin(requestCode: Int) {
        // Every login path goes through this throttle, including the history and upload taps,
        // which are not throttled themselves.
        if (!ClickThrottle.allowClick()) {
            return
        }
        // This must be set before the login screen opens, because onSuccess reads it to choose the
        // action to resume.
        loginType = requestCode
        SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(this, 7, loginListener)

    }

    fun initLoginListener() {
        loginListener = object : ResponseUIListenerAdapter() {
            override fun onFail(errorCode: Int, msg: String?) {
                super.onFail(errorCode, msg)
                // A cancelled login returns silently; any other error code shows a fixed text
                // toast.
                if (errorCode == PassportConstant.ERR_CODE_LOGIN_CANCEL) {
                    return
                }
                STToastUtils.showTextToast(this@DocumentActivity, "登录失败，请重新登录")
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                super.onSuccess(jsonObject)
                // Each code matches the one passed to jumpLogin: 202 for history, 203 for upload
                // and 204 for file selection.
                when (loginType) {
                    202 -> realJumpHistory()
                    203 -> jumpUploadPage()
                    204 -> chooseFile()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data is ignored and leaves the current selection in place.
        if (requestCode == 201 && data != null) {
            val uri = data.data
            checkUri(uri)
        }
    }

}
