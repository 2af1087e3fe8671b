/*
 * Opens a search page over a word list that is handed in through static companion fields rather
 * than the intent. launch stores the list, book name and type before starting the activity.
 * onCreate builds a WordListSearchView and gives it the stored list, and the view's cancel
 * callback closes the page. onDestroy clears the stored list only when the activity is finishing.
 */
package com.evrovan.translator.wordbookv2.wordlist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import app.wordbook.sync2.WordReviewState
import app.ui.StatusBarUtils
import app.voice.VoiceHelper
import com.evrovan.baseui.BaseActivity

/**
 * 单词列表搜索
 */
class WordListSearchActivity : BaseActivity() {
    companion object {
        /**
         * Static state set by launch and read in initView; a second launch replaces it before any
         * earlier page reads it.
         */
        var dataList: List<WordReviewState>? = null
        var mBookName: String = ""
        var mBookType: Int = 1

        fun launch(
            context: Context,
            list: List<WordReviewState>,
            bookName: String,
            bookType: Int
        ) {
            dataList = list
            mBookName = bookName
            mBookType = bookType
            val intent = Intent(context, WordListSearchActivity::class.java)
            // Starting an activity from a non-activity context needs a new task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    // 搜索页面
    private var mSearchView: WordListSearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mSearchView = WordListSearchView(this)
        // -1 is MATCH_PARENT, so the search view fills the window.
        setContentView(mSearchView, ViewGroup.LayoutParams(-1, -1))

        initView()
        StatusBarUtils.setStatusBarColor(this, Color.WHITE, 0)
    }

    private fun initView() {
        dataList?.let {
            mSearchView?.setAllData(it)
        }
        mSearchView?.mOnCancelImpl = (object : WordListSearchView.OnCancelListener {

            override fun onCancel() {
                finish()
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Kept while the activity is only being recreated, so the new instance can still read the
        // list. VoiceHelper is released on every destroy.
        if (isFinishing) {
            dataList = null
        }
        VoiceHelper.release()
    }
}
