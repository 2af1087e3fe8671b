package com.evrovan.baseui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * Records the height it is measured with, so that an inner SentenceLayout
 * can compute the height left for its scrollable children.
 */
class SentenceFatherScrollView : ScrollView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Stays 0 until the first measure pass.
     */
    private var mSaveHeight = 0

    fun getSaveHeight(): Int {
        return mSaveHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This must be stored before super.onMeasure, because that call measures the inner
        // SentenceLayout, which reads the value. The size is taken whatever the spec mode is.
        mSaveHeight = MeasureSpec.getSize(heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
