/*
 * Hosts AppPermissionListFragment in the discover_fragment container. onCreate sets the layout,
 * adds the fragment and colours the status bar white.
 */
package com.evrovan.translator.hegui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

import app.ui.StatusBarUtils

class AppPermissionListActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AppPermissionListActivity::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val mAppPermissionFragment = AppPermissionListFragment.newInstance()

    private fun initView() {
        val t = supportFragmentManager.beginTransaction()
        t.add(R.id.discover_fragment, mAppPermissionFragment)
        // Allowing state loss keeps the commit from throwing if the activity's state has already
        // been saved.
        t.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appstore)
        initView()
        StatusBarUtils.setStatusBarColor(this, Color.WHITE, 0)
    }
}
