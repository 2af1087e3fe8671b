/*
 * A desktop-version tutorial screen whose copy button puts a fixed address string on the clipboard
 * and then shows a confirmation toast. The back icon and the back key both finish it with the
 * right-side animation. start must be called with a BaseActivity, which opens it with the matching
 * entry animation.
 */
package com.evrovan.translator.welterel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util2.ClipboardUtils
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

/**
 * 电脑版使用教程
 */
class PCDocumentActivity : BaseActivity() {
    companion object {
        /**
         * The cast throws ClassCastException for any context that is not a BaseActivity.
         */
        fun start(context: Context) {
            (context as BaseActivity).startActivityFromRightAnim(Intent(context, PCDocumentActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pc_document)
        (findViewById<View>(R.id.iv_go_back) as ImageView?)!!.setOnClickListener { finishWith2RightAnim() }
        (findViewById<View>(R.id.tv_copy_url) as TextView?)!!.setOnClickListener {
            ClipboardUtils.copyText(
                this@PCDocumentActivity,
                "desktop-app.example"
            )
            // The toast follows the copy call unconditionally, since nothing from it is checked.
            STToastUtils.showToast(this@PCDocumentActivity, "复制成功")
        }
    }

    override fun onBackKeyDown(): Boolean {
        // Starts the animated finish before returning the superclass's result.
        finishWith2RightAnim()
        return super.onBackKeyDown()
    }
}
