/*
 * A text view that catches any Exception thrown by the base long-click handling, prints its stack
 * trace and reports the long click as not handled.
 */
package com.evrovan.translator.writeassistant.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class SafeLongClickTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Returning false on failure tells the caller that the long click was not consumed, so no
     * handled feedback follows.
     */
    override fun performLongClick(): Boolean {
        return try {
            super.performLongClick()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * This is the same guard as above, applied to long clicks that carry a touch position.
     */
    override fun performLongClick(x: Float, y: Float): Boolean {
        return try {
            super.performLongClick(x, y)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
