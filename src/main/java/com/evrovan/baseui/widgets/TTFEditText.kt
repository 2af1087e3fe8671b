/*
 * Provides an edit field, built on MenuEditText, that loads the piqad.ttf asset when it is
 * constructed and can switch between that typeface and the default one. Touch handling wraps
 * super.onTouchEvent so that an exception clears focus instead of propagating.
 */
package com.evrovan.baseui.widgets

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import ui.list.decor.TypefaceSwitchable

class TTFEditText : MenuEditText {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.editTextStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Each instance loads its own Typeface from assets. The constructor fails if the asset
        // cannot be loaded.
        customTypeFace = Typeface.createFromAsset(context.assets, "piqad.ttf")
    }

    var fontCallback: TypefaceSwitchable? = null
    /**
     * A val assigned in a constructor body is allowed here because both shorter constructors
     * delegate to the three-argument one.
     */
    private val customTypeFace: Typeface

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Defaults to true, so an event whose super handling threw is still reported as consumed.
        var result = true
        // On API level 23 the event is split on ACTION_UP. Each branch, like the path for other
        // versions, calls super and clears focus on any exception.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.M){
            // super.onTouchEvent may throw; drop focus instead of crashing
            if(event.actionMasked == MotionEvent.ACTION_UP){
                try {
                    result = super.onTouchEvent(event)
                }catch (e: Exception){
                    clearFocus()
                }
            }else{
                try {
                    result = super.onTouchEvent(event)
                }catch (e: Exception){
                    clearFocus()
                }
            }
        }else{
            try {
                result = super.onTouchEvent(event)
            }catch (e: Exception){
                clearFocus()
            }
        }
        return result
    }


    fun setPiqadTypeFace(yes: Boolean) {
        try {
            // Passing null restores the default typeface. Any exception is printed and swallowed.
            this.setTypeface(if (yes) customTypeFace else null)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
