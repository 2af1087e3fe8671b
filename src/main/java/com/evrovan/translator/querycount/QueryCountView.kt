/*
 * Shows a looked-up count next to an eye icon, and hides the whole view unless the lookup reports
 * at least two. Each constructor first inflates view_query_count into this FrameLayout, which
 * creates the rlParent, tvCount and ivEye children that the later lookups expect. Every lookup
 * uses a safe call, so a layout that lacks one of those children just skips that change.
 * setQueryText controls the number and the visibility through the WordLookup callback, while
 * setStyle only restyles the same three children, so the two calls can come in either order.
 */
package com.evrovan.translator.querycount

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evrovan.translator.R

import app.lookup.WordLookup

class QueryCountView : FrameLayout {

    /**
     * These are the style codes that setStyle accepts.
     */
    companion object {
        const val STYLE_RESULT_PAGE : Int = 0;
        const val STYLE_HISTORY : Int = 1;
        const val STYLE_POPUP_WINDOW : Int = 2;
    }

    constructor(context: Context) : super(context) {
        FrameLayout.inflate(getContext(), R.layout.view_query_count, this)
        initView();
    }

    fun setQueryText(text: String) {
        // The count arrives through the callback instead of as a return value, so the number and
        // the visibility change when lookupWord calls onResult, not when setQueryText returns.
        WordLookup.lookupWord(text, object : WordLookup.LookupCallback {
            override fun onResult(result: Int) {
                // A result of 0 or 1 hides the view with GONE, which also frees its layout space:
                // a result of 1 hides it, while 2 shows "2".
                if (result >= 2) {
                    // Concatenating with an empty string turns the Int into text. Passing the Int
                    // straight to setText would be read as a string resource id.
                    findViewById<TextView>(R.id.tvCount)?.setText("" + result)
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
            }
        });
    }

    fun setStyle(style: Int) {
        when(style) {
            // The result page differs from the popup look only in its background drawable. History
            // uses its own background, text color and eye icon.
            STYLE_RESULT_PAGE -> {
                // 结果页面
                findViewById<RelativeLayout>(R.id.rlParent)?.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_query_count_result))
                findViewById<TextView>(R.id.tvCount)?.setTextColor(Color.parseColor("#06BA68"))
                findViewById<ImageView>(R.id.ivEye)?.setImageResource(R.drawable.query_count_eye)
            }
            STYLE_HISTORY -> {
                findViewById<RelativeLayout>(R.id.rlParent)?.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_query_count_history))
                findViewById<TextView>(R.id.tvCount)?.setTextColor(Color.parseColor("#A0A0A0"))
                findViewById<ImageView>(R.id.ivEye)?.setImageResource(R.drawable.query_count_eye_history)
            }
            STYLE_POPUP_WINDOW -> {
                findViewById<RelativeLayout>(R.id.rlParent)?.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_query_count))
                findViewById<TextView>(R.id.tvCount)?.setTextColor(Color.parseColor("#06BA68"))
                findViewById<ImageView>(R.id.ivEye)?.setImageResource(R.drawable.query_count_eye)
            }
            else -> {
                findViewById<RelativeLayout>(R.id.rlParent)?.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_query_count))
                findViewById<TextView>(R.id.tvCount)?.setTextColor(Color.parseColor("#06BA68"))
                findViewById<ImageView>(R.id.ivEye)?.setImageResource(R.drawable.query_count_eye)
            }
        }
    }


    private fun initView() {

    }

    /**
     * Each of the three constructors inflates and initialises on its own instead of delegating, so
     * any change to that setup must be repeated in all three.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        FrameLayout.inflate(getContext(), R.layout.view_query_count, this)
        initView();
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        FrameLayout.inflate(getContext(), R.layout.view_query_count, this)
        initView();
    }

}
