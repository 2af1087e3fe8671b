/*
 * Hosts UserInfoDownloadFragment: onCreate sets the layout, paints the status bar white, then adds
 * the fragment into fragment_content.
 */
package com.evrovan.translator.hegui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import app.ui.StatusBarUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

class UserInfoDownloadActivity : BaseActivity() {
    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK only for non-Activity contexts, where Android requires it to
         * start an activity.
         */
        fun start(context: Context) {
            val intent = Intent(context, UserInfoDownloadActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Built when the activity object is constructed, before onCreate runs; initView only attaches
     * it to the container.
     */
    private val mUserInfoDownloadFragment = UserInfoDownloadFragment.newInstance()

    private fun initView() {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.add(R.id.fragment_content, mUserInfoDownloadFragment)
        // Commits even if the activity state was already saved; in that case the transaction may
        // be lost on restore rather than throwing.
        transaction.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info_download)
        StatusBarUtils.setColor(this, Color.WHITE, 0)
        initView()
    }

    override fun needImmersive(): Boolean {
        return true
    }
}
