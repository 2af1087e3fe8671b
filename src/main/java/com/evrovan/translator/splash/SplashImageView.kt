/*
 * An image view for the splash screen that resets its padding to zero just before each draw,
 * whatever padding the layout or a style gave it.
 */
package com.evrovan.translator.splash

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class SplashImageView: AppCompatImageView {

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas?) {
        // 这里需要重置下padding
        setPadding(0,0,0,0)
        super.onDraw(canvas)
    }
}
