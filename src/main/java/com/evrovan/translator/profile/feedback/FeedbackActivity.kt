/*
 * Opens the feedback screen from intent extras. It reads the source id, text, dictionary entry,
 * picture and document ids, languages and picture file list, passes them into a new
 * FeedbackFragment, and builds a FeedbackPresenter over that fragment. It also wires the close
 * button, reports a help event, and clears Glide's memory cache when destroyed.
 */
package com.evrovan.translator.profile.feedback

import android.os.Bundle
import android.view.View
import app.feedback.FeedbackPresenter
import app.core.translator.profile2.setting.SettingReporter
import app.ui.FragmentHelper
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.bumptech.glide.Glide

class FeedbackActivity : BaseActivity() {
    var fromId: Int = 0
    private lateinit var text: String
    private lateinit var dic: String
    private lateinit var pictureId: String

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // A missing source id falls back to 10, and missing string extras become empty strings, so
        // the lateinit fields are always set once onCreate has run.
        fromId = intent.getIntExtra("intent_key_from", 10)
        text = intent.getStringExtra("intent_key_text") ?:""
        dic = intent.getStringExtra("intent_key_dict")?:""
        pictureId = intent.getStringExtra("intent_key_id")?:""
        fromLan = intent.getStringExtra("intent_key_from_lan") ?: ""
        toLan = intent.getStringExtra("intent_key_to_lan") ?: ""
        extraFiles = intent.getStringArrayListExtra("intent_key_extra_picture_files")// 有序的文件列表
        subListSelectPosition = intent.getIntExtra("intent_key_sub_list_position", -1)// 文档翻译/文档翻译结果有序列表所选取位置
        documentFileId = intent.getStringExtra("intent_key_document_file_id") ?: "" // 文档翻译文档id
        isAuto = intent.getBooleanExtra("intent_key_from_lan_is_auto", false)
        wordClickStr = intent.getStringExtra("INTENT_KEY_WORD_CLICK") ?: ""
        // On recreation the restored fragment is reused and its arguments are not rebuilt; only a
        // freshly created fragment is placed into the container.
        val historyFeedbackFragment = supportFragmentManager.findFragmentById(R.id.container)
                ?: FeedbackFragment.newInstance(fromId, pictureId, text, dic, documentFileId, extraFiles, fromLan, toLan, isAuto, wordClickStr)
                .also {
            FragmentHelper.replaceFragment(supportFragmentManager, it, R.id.container)
        }
        // The container is expected to hold a FeedbackFragment, and anything else throws here.
        val feedbackFragment = historyFeedbackFragment as FeedbackFragment
        FeedbackPresenter(fromId, feedbackFragment)

        findViewById<View>(R.id.em_dlg_iv_close).setOnClickListener { finish() }
        SettingReporter.getInstance().reportHelp()
    }

    override fun getCancelTag(): Int {
        return 6
    }

    override fun onDestroy() {
        super.onDestroy()
        Glide.get(this).clearMemory()
    }

    /**
     * These initializers run at construction, before onCreate overwrites them with the extras.
     */
    private var fromLan: String = ""
    private var toLan: String = ""
    var subListSelectPosition: Int = -1
    private var isAuto: Boolean = false
    private var wordClickStr: String = ""
    private var documentFileId: String = ""
    private var extraFiles: ArrayList<String>? = null
}
