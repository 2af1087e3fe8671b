/*
 * Shows the sentence-by-sentence result of a photo translation, with each recognized original
 * paired with its translation in a RecyclerView driven by WordAdapter. onCreate sets the layout
 * and then calls initParams, which reads the word list, pictures, language pair and flags from the
 * intent before binding views through initView. Taps open the edit-all screen, keyword list,
 * feedback, picture comparison or a per-sentence translate screen. The edit and translate screens
 * reply through onActivityResult, which rewrites mWordList and pushes it back to the adapter. An
 * edit-all reply also reports the picture to the server.
 */
package com.evrovan.translator.cameratranslate.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.report.photo.CameraReporter
import app.report.photo.PhotoTranslateReporter
import app.config.AppConfig
import camera.translate.ui.WordAdapter
import camera.translate.ui.WordAdapter.OnWordEditListener
import collect.ui.CollectController
import app.display.SystemUtils
import app.feedback.FeedbackFactory
import app.floatball.FloatWindowManager
import app.language.picker.LanguageSupport
import app.login2.LoginSogouManager
import app.network.TranslateApi
import ocr.translate.Logger2
import com.evrovan.baseui.BaseActivity
import com.evrovan.baseui.widgets.dlg.CustomTrLoadingDialog
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.cameratranslate.data.bean.PicData
import com.evrovan.translator.home.EntryActivity
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo
import com.evrovan.translator.texttranslate.data.bean.WordBean
import app.ui.ClickThrottle
import app.voice.VoiceHelper

/*
 * 句子对比界面
 */
class ContrastSentenceActivity : BaseActivity(), OnClickListener, OnWordEditListener {

    /**
     * Shared with the adapter and rewritten in place by processNewData and onActivityResult; it
     * stays null without a "data" extra, and the edit action dereferences it with !!.
     */
    private var mWordList: MutableList<WordBean>? = null
    private val mCollectManager = CollectController()
    private var mIvBack: ImageView? = null
    private var mRvContent: RecyclerView? = null
    private var mIvFeedback: View? = null
    private var mTvEditSourceText: TextView? = null
    private var mFromLang: String? = null
    private var mToLang: String? = null
    private var mAdapter: WordAdapter? = null
    private var mLoadingDialog: CustomTrLoadingDialog? = null
    /**
     * True only when the original picture's fromEntry equals 3; selfFinish uses it to decide
     * whether to relaunch EntryActivity.
     */
    private var fromCapture = false
    private var fromPage = 0
    /**
     * Taken from the first word's id and sent with feedback and the OCR report; it keeps its
     * initial value when the list is absent or empty.
     */
    private var pictureId = ""
    private var mIsMenu = false
    private var originPic: PicData? = null
    private var transPic: PicData? = null

    /**
     * Joins every bean's original and translated text with a blank line between entries and
     * returns them trimmed as [original, translation]; beans "A"/"a" and "B"/"b" give "A\n\nB" and
     * "a\n\nb".
     */
    private fun assemblyString(list: List<WordBean>): Array<String> {
        val original = StringBuilder()
        val translate = StringBuilder()
        for (i in list.indices) {
            val bean = list[i]
            // The last entry gets no separator, so the result never ends in a blank line.
            if (i == list.size - 1) {
                original.append(bean.originalText)
                translate.append(bean.translateText)
            } else {
                original.append(bean.originalText)
                original.append("\n\n")
                translate.append(bean.translateText)
                translate.append("\n\n")
            }
        }
        Logger2.logDebugWithTag(TAG, "original string= $original")
        Logger2.logDebugWithTag(TAG, "translate string= $translate")
        return arrayOf(
            original.toString().trim(),
            translate.toString().trim()
        )
    }

    /**
     * The edit screen answers under EDIT_ALL_REQUEST_CODE, and onActivityResult turns that answer
     * into a new word list.
     */
    private fun executeEditText() {
        PhotoTranslateReporter.getInstance().reportTranslateUsage(fromPage)
        val intent = Intent(this, EditPicTextActivity::class.java)
        intent.putExtra("origin", assemblyString(mWordList!!)[0])
        intent.putExtra("isMenu", mIsMenu)
        intent.putExtra("from", mFromLang)
        intent.putExtra("fromPage", fromPage)
        intent.putExtra("to", mToLang)
        startActivityForResult(intent, EDIT_ALL_REQUEST_CODE)
    }

    /**
     * Either picture path is null when its PicData extra was missing.
     */
    private fun executeFeedback() {
        CameraReporter.getInstance().reportTranslateCount(fromPage)
        FeedbackFactory.startWithLanguages(
            pictureId,
            this,
            originPic?.path,
            transPic?.path,
            mFromLang,
            mToLang
        )
    }

    /**
     * Opens KeywordActivity with the joined originals and expects no result back.
     */
    private fun executeShowKeyword() {
        val intent = Intent(this, KeywordActivity::class.java)
        intent.putExtra("origin", assemblyString(mWordList!!)[0])
        intent.putExtra("isMenu", mIsMenu)
        intent.putExtra("from", mFromLang)
        intent.putExtra("to", mToLang)
        startActivity(intent)
    }

    /**
     * Languages must be resolved before initView runs, because initView checks the language pair
     * and the adapter is built with it.
     */
    private fun initParams() {
        val intent = intent
        if (intent.extras != null) {
            if (intent.extras!!["data"] != null) {
                mWordList = intent.extras!!["data"] as MutableList<WordBean>
            }
        }
        originPic = intent.extras?.get("bundle_origin_pic_path") as PicData?
        transPic = intent.extras?.get("bundle_trans_pic_path") as PicData?
        fromCapture = originPic?.fromEntry == 3
        fromPage = intent.getIntExtra("fromPage", 0)
        mIsMenu = intent.getBooleanExtra("isMenu", false)
        mWordList?.let {
           if (it.isNotEmpty()) {
               pictureId = it[0].id
           }
        }
        // Menu mode fixes the pair to en → zh-CHS and ignores any "from" and "to" extras.
        if (mIsMenu) {
            mFromLang = "en"
            mToLang = "zh-CHS"
        } else {
            if (intent.extras != null) {
                mFromLang = intent.extras!!["from"] as String?
            }
            if (intent.extras != null) {
                mToLang = intent.extras!!["to"] as String?
            }
        }
        mLoadingDialog = CustomTrLoadingDialog(this)
        // initView runs here, once per creation; setOnClickListener keeps only the latest
        // listener, so rebinding replaces rather than stacks.
        initView()

        // The adapter is built here, so the same guarded block in onCreate finds it non-null and
        // skips.
        if (mAdapter == null) {
            mAdapter = WordAdapter(this, mFromLang, mToLang, fromPage)
            mRvContent!!.adapter = mAdapter
            mRvContent!!.setLayoutManager(LinearLayoutManager(this))
            mRvContent!!.setItemViewCacheSize(30)

            mAdapter!!.setEditListener(this)
            mAdapter!!.setWords(mWordList)
        }

        // Null languages are reported as empty strings.
        PhotoTranslateReporter.setSourceLang(mFromLang ?: "")
        PhotoTranslateReporter.setTargetLang(mToLang ?: "")
    }

    /**
     * Requires the content view to be set and mFromLang and mToLang to be resolved already.
     */
    private fun initView() {
        mRvContent = findViewById<RecyclerView?>(R.id.content_rv)
        mTvEditSourceText = findViewById<TextView?>(R.id.edit_text)

        mIvBack = findViewById<ImageView?>(R.id.iv_sentence_back)
        mIvFeedback = findViewById<View?>(R.id.iv_feedback)

        mTvEditSourceText!!.setOnClickListener(this)
        mIvBack!!.setOnClickListener(this)
        mIvFeedback!!.setOnClickListener(this)

        // This joins originals with a single newline after each entry, so "A" and "B" give
        // "A\nB\n", not the blank-line form of assemblyString; both languages must be non-null
        // here.
        val keyWordsView = findViewById<TextView?>(R.id.jump_keywords)
        keyWordsView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                mWordList?.also {
                    val tmpBuilder = java.lang.StringBuilder()
                    for (i in 0 until it.size) {
                        tmpBuilder.append(it[i].originalText)
                    tmpBuilder.append("\n")
                    }
                    CameraReporter.getInstance()
                        .reportPairTap(mFromLang ?: "", mToLang ?: "")
                    KeyWordListActivity.start(
                        this@ContrastSentenceActivity,
                        mFromLang!!,
                        mToLang!!,
                        tmpBuilder.toString()
                    )
                }
            }
        })

        // Both pictures are passed as they are, and either may be null.
        val mContrastPicView = findViewById<TextView?>(R.id.contrast_pic_contrast_view)
        mContrastPicView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CameraReporter.getInstance().reportResultCopy()
                PicContrastActivity.start(this@ContrastSentenceActivity, originPic, transPic)
            }
        })

        // An unsupported pair hides the keyword button; a supported pair is reported instead.
        if (LanguageSupport.isUnsupportedPair(mFromLang, mToLang, true)) {
            findViewById<TextView>(R.id.jump_keywords).visibility = View.GONE
        } else {
            CameraReporter.getInstance().reportPairSwap(mFromLang ?: "", mToLang ?: "")
        }
    }

    /**
     * setContentView must come before initParams, because initView looks views up by id.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recognize_result)

        initParams()
        mLoadingDialog = CustomTrLoadingDialog(this)

        if (mAdapter == null) {
            mAdapter = WordAdapter(this, mFromLang, mToLang, fromPage)
            mRvContent!!.adapter = mAdapter
            mRvContent!!.setLayoutManager(LinearLayoutManager(this))
            mRvContent!!.setItemViewCacheSize(30)

            mAdapter!!.setEditListener(this)
            mAdapter!!.setWords(mWordList)
        }
    }

    override fun onClick(v: View?) {
        // Clicks are dropped whenever ClickThrottle.checkInterval(1500L) returns false.
        if (!ClickThrottle.checkInterval(1500L)) {
            return
        }
        when (v!!.id) {
            R.id.iv_sentence_back -> selfFinish()
            R.id.iv_feedback -> executeFeedback()
            R.id.edit_text -> executeEditText()
        }
    }

    /**
     * The two lists are matched by index over resultList's range, so originList must be at least
     * as long. Pairs whose original is empty are dropped: origin ["A","","C"] with result
     * ["a","","c"] yields two beans. New beans carry the current language pair.
     */
    private fun processNewData(originList: List<String>, resultList: List<String>) {
        mWordList!!.clear()
        for (i in resultList.indices) {
            if (originList[i].isNotEmpty()) {
                val word = WordBean()
                word.setOriginalText(originList[i])
                word.setTranslateText(resultList[i])
                word.setFromLanguage(mFromLang)
                word.setToLanguage(mToLang)
                mWordList!!.add(word)
            }
        }
        mAdapter!!.setWords(mWordList)
        // The edited picture is reported after the adapter is refreshed.
        reportEditedPicture()
    }

    override fun onBackKeyDown(): Boolean {
        selfFinish()
        return super.onBackKeyDown()
    }

    /**
     * When the screen came from capture and the float-window entry is not alive, EntryActivity is
     * started before finishing so the user lands on the home screen.
     */
    private fun selfFinish() {
        if (fromCapture && !FloatWindowManager.isEntryAlive) {
            EntryActivity.startEntry(this, Intent())
        }
        finishWith2RightAnim()
    }

    /**
     * Called from onStop, so voice playback is released whenever the screen leaves view.
     */
    private fun stopPlayer() {
        VoiceHelper.release()
    }

    /**
     * The report is sent even when bean is null; only a non-null bean opens the translate screen,
     * which answers under EDIT_ITEM_REQUEST_CODE.
     */
    override fun onEdit(bean:WordBean?, position: Int) {
        PhotoTranslateReporter.getInstance().reportSaveTranslate(fromPage)
        bean?.apply {
            jumpTranslate(mFromLang, mToLang, fromLanguage, toLanguage, originalText)
        }
    }

    override fun onStop() {
        super.onStop()
        stopPlayer()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == EDIT_ALL_REQUEST_CODE) {//编辑所有原文的返回结果
            // A result code of 1 is treated as success; any other code leaves the list unchanged.
            if (resultCode == 1) {
                data?.extras?.let {
                    // Both extras are cast to string lists without checks and passed to
                    // processNewData.
                    val originList = it["origin_list"] as MutableList<String>
                    val resultList = it["result_list"] as MutableList<String>
                    processNewData(originList, resultList)
                }
            }
        } else if (requestCode == EDIT_ITEM_REQUEST_CODE) {
            if (resultCode == 1) {
                val result = data?.getParcelableExtra<WordBean>("word_bean")
                // A missing position becomes 0; the replacement happens only when the index is
                // below the list size.
                val position = data?.getIntExtra("pos", 0) ?: 0
                mWordList?.let {
                    if (result != null && position < it.size) {
                        it[position] = result
                        mAdapter?.setWords(it)
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * resolveLanguagePair combines the screen's pair with the sentence's own pair; its first two
     * entries become the source and target for the translate screen.
     */
    fun jumpTranslate(groupFrom: String?, groupTo:String?, subFrom: String, subTo: String, origin:String) {
        var strings = NormalStackTranslateActivity.resolveLanguagePair(groupFrom, groupTo, subFrom, subTo)
        NormalStackTranslateActivity.startTranslateForResult(this, EDIT_ITEM_REQUEST_CODE, JumpTranslateInfo(strings[0], strings[1], 14, origin, "", false), 14)
    }

    /**
     * Sends the picture id, language pair, app and device identifiers and the login union id;
     * PictureReportCallback receives the reply.
     */
    private fun reportEditedPicture() {
        TranslateApi.requestOcrResult(
            pictureId,
            "",
            AppConfig.version,
            mFromLang,
            mToLang,
            SystemUtils.getVersionName(
                SogouApplication.getAppInstance()
            ),
            SystemUtils.getImei(SogouApplication.getAppInstance()),
            LoginSogouManager.getInstance().unionId,
            PictureReportCallback()
        )
    }

    /**
     * Each request code tells onActivityResult which of the two screens is answering.
     */
    companion object {
        private const val EDIT_ALL_REQUEST_CODE = 100
        private const val EDIT_ITEM_REQUEST_CODE = 200
    }
}
