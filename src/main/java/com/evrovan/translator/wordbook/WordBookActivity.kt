/*
 * Hosts the word book screen, whose list lives in the layout's content_fragment. When the user is
 * logged in, onCreate starts a sync of the word books and routes the result to that fragment
 * through WordBookLoadCallback: refresh on success, stopLoading on failure. An activity launched
 * through start() carries the collect action extra, and parseIntent sends a user who is not logged
 * in to the login entry.
 */
package com.evrovan.translator.wordbook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.collect.PushHelper
import app.login2.LoginSogouManager
import app.wordbook.WordBookDataManager
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.evrovan.translator.login.SogouLoginEntryActivity

class WordBookActivity : BaseActivity() {

    companion object {
        fun start(context: Context?) {
            val intent = Intent(context, WordBookActivity::class.java)
                .apply {
                    putExtra(PushHelper.jumpInfoKey, PushHelper.collectAction)
                }
            context?.startActivity(intent)
        }
    }

    private fun parseIntent() {
        if (PushHelper.collectAction == intent.getStringExtra(PushHelper.jumpInfoKey)) {
            val isLogin = LoginSogouManager.getInstance().isWeixinLogin
            if (!isLogin) {
                SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(this, 5)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wordbook)

        parseIntent()

        findViewById<TextView>(R.id.tv_title).apply {
            text = "单词本"
        }

        findViewById<ImageView>(R.id.iv_btn_back).setOnClickListener {
            finish()
        }
        // The cast is non-nullable, so the layout must hold a WordbookFragment under this id or
        // onCreate throws.
        val fragment = this.supportFragmentManager.findFragmentById(R.id.content_fragment) as WordbookFragment
        val isLogin = LoginSogouManager.getInstance().isWeixinLogin
        if (isLogin) {
            // stopLoading is called before the sync starts; without a login no sync is started and
            // the fragment gets no call from here.
            fragment.stopLoading()
            WordBookDataManager.INSTANCE.syncWordBooks(WordBookLoadCallback((fragment)))
        }
    }

    class WordBookLoadCallback(private val fragment: WordbookFragment) :
        WordBookDataManager.SaveCallback {
        override fun onSuccess() {
            fragment.refresh()
        }

        override fun onFailure() {
            fragment.stopLoading()
        }
    }

}
