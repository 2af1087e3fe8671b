/*
 * Hosts a word list screen. The companion openers pack book details into the intent, and onCreate
 * reads them back. It then puts either the standard list fragment or the online list fragment into
 * the container, trying id first and systemId second. Each resume reports the book, and each stop
 * reports the seconds spent since that resume.
 */
package com.evrovan.translator.wordbookv2.wordlist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import app.wordbook.operate.WordbookReporter
import app.report.wordbook.TranslateEventReporter
import app.ui.StatusBarUtils
import app.util2.NetworkUtils
import app.voice.VoiceHelper
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

class WordListActivity : BaseActivity() {
    /**
     * Set from DATA_KEY_ID, where ID_NONE means no standard book; changeToNormalBookList can
     * replace it later.
     */
    private var id: Int? = null
    private var systemId: Int? = null
    /**
     * 1 means user-built, 0 online and 2 history, as in the key comment; it picks the report
     * branch in onResume and onStop.
     */
    private var bookType: Int? = 1
    private var bookName: String? = null
    private var updateVersion: Int = -1
    private var bookGrade: String? = null
    private var wordCount: Int = 0
    private var enterTime:Long = 0

    private fun initParams() {
        // Missing extras fall back to ID_NONE, so these values are null only when intent itself is
        // null.
        id = intent?.getIntExtra(DATA_KEY_ID, ID_NONE)
        systemId = intent?.getIntExtra(DATA_KEY_SYSTEM_ID, ID_NONE)
        bookType = intent?.getIntExtra(DATA_KEY_BOOK_TYPE, 1)
        bookName = intent.getStringExtra(DATA_KEY_BOOK_NAME)
        updateVersion = intent.getIntExtra(DATA_KEY_UPDATE_VERSION, -1)
        bookGrade = intent.getStringExtra(DATA_KEY_BOOK_GRADE)
        wordCount = intent.getIntExtra(DATA_KEY_WORD_COUNT, 0)
    }

    private fun initView() {
        // A valid id wins even if systemId is also set; when neither is valid, no fragment is
        // added and the container stays empty.
        when {
            //标准词书,自建词书,历史记录
            id != null && id != ID_NONE -> showNormalWordBookList()
            //在线词书
            systemId != null && systemId != ID_NONE -> showListWithoutReview()
        }
    }

    private fun showListWithoutReview() {
        val transaction = supportFragmentManager.beginTransaction()
        // replace removes any fragment already in the container, so rerunning initView swaps the
        // list instead of stacking it.
        transaction.replace(
                R.id.mFlWordListFragment,
                WordListOnLineFragment.newInstance(
                        systemId ?: -1,
                        bookName ?: "",
                        bookGrade ?: ""
                )
        )
        transaction.commit()
    }

    private fun showNormalWordBookList() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
                R.id.mFlWordListFragment,
                WordListFragment.newInstance(id ?: ID_NONE, bookType ?: 1, updateVersion, bookName,wordCount)
        )
        transaction.commit()
    }

    /**
     * Rerunning initView with a valid id switches to the standard list; a null or ID_NONE id falls
     * back to the systemId branch.
     */
    fun changeToNormalBookList(id: Int?) {
        this.id = id
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, since the fragment transaction targets a
        // container inside it.
        setContentView(R.layout.word_list_activity_layout)
        initParams()
        initView()
        StatusBarUtils.setStatusBarColor(this,Color.WHITE,0)
    }

    override fun onDestroy() {
        super.onDestroy()
        VoiceHelper.release()
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, so a stop measures only the time since the last return to this
        // screen.
        enterTime = System.currentTimeMillis()
        WordbookReporter.instance.reportWordbookUnpin(
            bookName ?: "",
            when (bookType) {
                0 -> "3"
                1 -> "2"
                else -> "1"
            }
        )
    }

    override fun onStop() {
        super.onStop()
        // Whole seconds by integer division, e.g. 12500 ms gives 12.
        val time = (System.currentTimeMillis()-enterTime)/1000
        if(bookType==2){
            TranslateEventReporter.instance.reportEvent3127(time)
        }else if(bookType==0){//在线词书
            WordbookReporter.instance.reportTimedEvent(
                time,
                bookName ?: "",
                "3"
            )
        }else {//用户词书
            WordbookReporter.instance.reportTimedEvent(
                time,
                "",
                if (bookName=="全部词句") "1" else "2"
            )
        }
    }

    companion object {
        //标准词书
        private const val DATA_KEY_ID = "DATA_KEY_ID"
        //在线词书
        private const val DATA_KEY_SYSTEM_ID = "DATA_KEY_SYSTEM_ID"
        //1:自建 0:在线词书 2:历史记录
        private const val DATA_KEY_BOOK_TYPE = "DATA_KEY_BOOK_TYPE"
        //自建词书的版本标识
        private const val DATA_KEY_UPDATE_VERSION = "DATA_KEY_UPDATE_VERSION"
        //词书
        private const val DATA_KEY_BOOK_NAME = "DATA_KEY_BOOK_NAME"
        private const val DATA_KEY_BOOK_GRADE = "DATA_KEY_BOOK_GRADE"

        private const val DATA_KEY_WORD_COUNT = "DATA_KEY_WORD_COUNT"

        private const val ID_NONE = -1



        //获取历史记录的词书
        fun openHistoryList(context: Context, bookId: Int?) {
            val intent = Intent(context, WordListActivity::class.java)
            // Starting an activity from a context that is not an activity needs the new task flag.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(DATA_KEY_ID, bookId)
            intent.putExtra(DATA_KEY_BOOK_TYPE, 2)
            intent.putExtra(DATA_KEY_BOOK_NAME, "历史记录")
            context.startActivity(intent)
        }

        fun openSystemBookList(context: Context, bookId: Int?, bookName: String?, bookGrade: String?) {
            // Without a network the screen is not opened, and the toast is the only result.
            if(!NetworkUtils.isNetworkConnected(context)) {
                STToastUtils.showToast(context,"无网络")
                return
            }
            val intent = Intent(context, WordListActivity::class.java)
            // Null arguments are left out. A missing system id reads back as ID_NONE, and since no
            // id extra is set either, the screen then shows no list.
            if (bookId != null) intent.putExtra(DATA_KEY_SYSTEM_ID, bookId)
            if (bookName != null) intent.putExtra(DATA_KEY_BOOK_NAME, bookName)
            if (bookGrade != null) intent.putExtra(DATA_KEY_BOOK_GRADE, bookGrade)
            //0:在线,1:自建
            intent.putExtra(DATA_KEY_BOOK_TYPE, 0)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Puts no system id, so the standard list is shown whenever bookId is present and not
         * ID_NONE; isSystem only sets bookType.
         */
        fun openUserBookList(context: Context, bookId: Int?, isSystem:Boolean, updateVersion: Int, bookName: String?, bookGrade: String?,
                             wordCount: Int) {
            val intent = Intent(context, WordListActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        //自建
            if (bookId != null) intent.putExtra(DATA_KEY_ID, bookId)
        //0:在线,1:自建
            intent.putExtra(DATA_KEY_BOOK_TYPE, if (isSystem) 0 else 1)
            intent.putExtra(DATA_KEY_UPDATE_VERSION, updateVersion)
            intent.putExtra(DATA_KEY_BOOK_NAME, bookName)
            intent.putExtra(DATA_KEY_BOOK_GRADE, bookGrade)
            intent.putExtra(DATA_KEY_WORD_COUNT,wordCount)
            context.startActivity(intent)
        }
    }
}
