/*
 * A static privacy guide screen whose only behavior is a back button.
 */
package com.evrovan.translator.hegui

import android.os.Bundle
import android.widget.ImageView
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

class PrivacyInfoGuideActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_info_guide)
        initView()

    }

    private fun initView() {
        // Goes through onBackPressed rather than finish, so any back handling the activity defines
        // also applies here.
        findViewById<ImageView>(R.id.iv_btn_back)?.setOnClickListener { onBackPressed() }
    }
}
