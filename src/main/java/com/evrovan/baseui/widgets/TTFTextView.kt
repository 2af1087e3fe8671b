/*
 * A TextView that loads piqad.ttf for each instance and switches to it either directly or on every
 * setText when a fontCallback is set, following that callback's needChangeKlingonTypeface answer.
 */
package com.evrovan.baseui.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import ui.list.decor.TypefaceSwitchable

open class TTFTextView : TextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        customTypeFace = Typeface.createFromAsset(context.assets, "piqad.ttf")
    }

    var fontCallback: TypefaceSwitchable? = null
    private val customTypeFace: Typeface

    fun setPiqadTypeFace(yes: Boolean) {
        this.typeface = if (yes) customTypeFace else null
    }

    /**
     * The typeface is set before super.setText so the new text is laid out with it. With no
     * callback, the current typeface is kept.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        val fontCallback = this.fontCallback
        fontCallback?.let {
            val newTypeFace = if (it.needChangeKlingonTypeface()) customTypeFace else null
            this.typeface = newTypeFace
        }
        super.setText(text, type)
    }
}
