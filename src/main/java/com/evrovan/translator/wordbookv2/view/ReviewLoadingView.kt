/*
 * Shows a looping loading animation on the review page. Once a runnable has run on the main
 * thread, an image is slid horizontally across the container from left to right without end.
 */
package com.evrovan.translator.wordbookv2.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import app.util2.ThreadUtils
import com.evrovan.translator.R

/**
 * 复习页的加载动画
 */

class ReviewLoadingView : FrameLayout {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.layout_wordbook_v2_review_loading, this)
        initView()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.layout_wordbook_v2_review_loading, this)
        initView()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_wordbook_v2_review_loading, this)
        initView()
    }

    private fun initView() {
        ThreadUtils.runOnMainThread(Runnable {
            val parentWidth = measuredWidth
            val selfWidth = findViewById<ImageView>(R.id.ivTextLoadingAnim)?.width
            if (selfWidth != null) {
                // The start is offset left by the image's own width and the end is the container's
                // width. A 100 px image in a 1080 px container therefore travels 1180 px every 1.5
                // s and then restarts.
                val animation = TranslateAnimation((-selfWidth).toFloat(), parentWidth.toFloat(), 0f, 0f)
                animation.duration = 1500
                animation.repeatCount = Animation.INFINITE
                findViewById<ImageView>(R.id.ivTextLoadingAnim)?.startAnimation(animation)
            }
        })
    }
}
