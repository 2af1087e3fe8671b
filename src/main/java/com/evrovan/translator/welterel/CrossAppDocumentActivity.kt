/*
 * A tutorial screen that shows a fixed layout; its only behavior is closing. The back icon and the
 * back key both finish it with the right-side animation. start opens it from a BaseActivity with
 * the matching entry animation.
 */
package com.evrovan.translator.welterel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

/**
 * 跨应用翻译教程
 */
class CrossAppDocumentActivity:BaseActivity() {
    companion object {
        /**
         * The context is cast to BaseActivity, so any other context type throws
         * ClassCastException.
         */
        fun start(context:Context) {
            (context as BaseActivity).startActivityFromRightAnim(Intent(context, CrossAppDocumentActivity::class.java))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cross_app_document)
        val ivGoBack = findViewById<ImageView>(R.id.iv_go_back)
        ivGoBack!!.setOnClickListener { finishWith2RightAnim() }
    }

    override fun onBackKeyDown(): Boolean {
        // Starts the animated finish before returning the superclass's result.
        finishWith2RightAnim()
        return super.onBackKeyDown()
    }

}
