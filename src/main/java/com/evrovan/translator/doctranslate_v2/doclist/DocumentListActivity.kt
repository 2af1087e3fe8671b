/*
 * Opens a screen that hosts one document list fragment. The companion's start builds the launch
 * intent, reports the given origin through the reporter, and then starts the activity. onCreate
 * then inflates the layout and places a new fragment into its container.
 */
package com.evrovan.translator.doctranslate_v2.doclist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.doclist.action.DocumentListReporter
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

class DocumentListActivity : BaseActivity() {

    companion object {
        const val FROM_DOCUMENT_HOME: String = "1"
        const val FROM_DOCUMENT_PROFILE: String = "2"
        fun start(context: Context, from: String = FROM_DOCUMENT_HOME) {
            val intent = Intent(context, DocumentListActivity::class.java)
            // Starting an activity from a context that is not an Activity needs the new-task flag,
            // or Android rejects the launch.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            DocumentListReporter.INSTANCE.reportFromLanguage(from)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_list)
        initView()
    }

    fun initView() {
        supportFragmentManager.beginTransaction().replace(R.id.container, DocumentListFragment.newInstance()).commitAllowingStateLoss();
    }


}
