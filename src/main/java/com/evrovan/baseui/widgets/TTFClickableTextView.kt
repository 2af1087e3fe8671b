/*
 * A ClickableTextView that can switch between the piqad.ttf asset font and no typeface: before
 * each text change it asks fontCallback whether the Klingon typeface is needed and applies the
 * answer, then sets the text.
 */
package com.evrovan.baseui.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

import com.evrovan.translator.offline.view.ClickableTextView

import ui.list.decor.TypefaceSwitchable as FontCallback

public open class TTFClickableTextView : ClickableTextView {

    private val customTypeFace: Typeface = Typeface.createFromAsset(context.assets, "piqad.ttf")

    var fontCallback: FontCallback? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    public fun setPiqadTypeFace(yes: Boolean) {
        // Null drops the custom face so the default one is used.
        typeface = if (yes) customTypeFace else null
    }

    /**
     * Without a fontCallback the current typeface is kept.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        fontCallback?.run {
            if (needChangeKlingonTypeface()) {
                setPiqadTypeFace(true)
            } else {
                setPiqadTypeFace(false)
            }
        }
        super.setText(text, type)
    }
}
