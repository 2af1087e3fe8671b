/*
 * A text view that switches between a typeface loaded from the piqad.ttf asset and the default
 * one. The font is loaded once in the three-argument constructor, which the other two delegate to.
 * Before each text change, setText asks fontCallback, when it is set, which typeface to use.
 * setPiqadTypeFace lets callers force the choice directly.
 */
package com.evrovan.translator.select.library

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

import com.evrovan.translator.offline.view.ClickableTextView

import ui.list.decor.TypefaceSwitchable

open class TTFClickableTextView : ClickableTextView {
    /**
     * While this is null, setText leaves the current typeface alone.
     */
    var fontCallback : TypefaceSwitchable? = null
    private var customTypeFace : Typeface? = null

    fun setPiqadTypeFace(yes : Boolean) {
        this.typeface = if (yes) customTypeFace else null
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        fontCallback?.apply {
            // The typeface is decided again on every setText call, so a change in the callback's
            // answer takes effect on the next text update.
            typeface = if (needChangeKlingonTypeface()) {
                customTypeFace
            } else {
                null
            }
        }

        super.setText(text, type)
    }

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // If the asset cannot be loaded, customTypeFace stays null, and choosing it gives the same
        // null typeface as choosing the default.
        try {
            customTypeFace = Typeface.createFromAsset(
                context.assets,
                "piqad.ttf")
        } catch (e: Exception) {

        }
    }
}
