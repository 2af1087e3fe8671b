/*
 * A tap-to-dismiss overlay: tapping it sets it to GONE and then notifies the registered
 * OnHideClickListener, so the host can react to the reveal of whatever it covered. setType chooses
 * the prompt text shown on it.
 */
package com.evrovan.translator.wordstudy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evrovan.translator.R

class ShowContentHideView : FrameLayout {

    private fun initView() {
        // Visibility changes before the listener runs, so the callback sees the overlay already
        // hidden; with no listener set, the tap only hides it.
        setOnClickListener {
            visibility = View.GONE
            onClickEvent?.onHidden()
        }
    }

    private var onClickEvent: OnHideClickListener? = null

    fun setOnClickEvent(listener: OnHideClickListener?) {
        onClickEvent = listener
    }

    interface OnHideClickListener {
        fun onHidden()
    }
    fun setType(type: Int) {
        // Type 1 labels it "show original text"; any other value labels it "show definition".
        if (type == 1) {
            findViewById<TextView>(R.id.tvShowType)?.text = "显示原文"
        } else {
            findViewById<TextView>(R.id.tvShowType)?.text = "显示释义"
        }
    }
    //region 整理代码为写xml注册
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.layout_show_content_hide, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.layout_show_content_hide, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_show_content_hide, this)
        initView()
    }
    //endregion
}
