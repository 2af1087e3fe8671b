/*
 * Lays out a list of anagram entries as one spanned text in which each word is its own clickable,
 * colored span. setListText must run first: it reposts itself until the view has a measured width,
 * keeps that width in tempWidth and then builds the text in makeData. makeData moves whole entries
 * to a new line by their measured width. LinkMovementMethod routes taps to a span, and the span
 * passes its single word to textClickListener. onDraw paints a thin top line under the text.
 */
package com.evrovan.translator.texttranslate.view

import com.evrovan.translator.R
import android.content.Context
import android.graphics.Canvas
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.display.SystemUtils
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.texttranslate.data.bean.AnagramWord

class AnagramWordTextView : AppCompatTextView{
    private lateinit var anagramWordList: List<AnagramWord>
    /**
     * Width captured in setListText and used as the line limit in makeData; it stays 0 until the
     * view has been measured.
     */
    private var tempWidth : Int = 0
    private var spanColor : Int

    constructor(context : Context) : this(context, null)
    constructor(context : Context, attrs : AttributeSet?) : this(context, attrs, 0)
    constructor(context : Context, attrs : AttributeSet?, defStyle : Int) : super(context, attrs, defStyle) {
        spanColor = context.resources.getColor(R.color.text_a90e2)
        // Without this movement method the ClickableSpans would not receive taps.
        movementMethod = LinkMovementMethod.getInstance()

        linePaint.isAntiAlias = true
        linePaint.color = context.resources.getColor(R.color.background_eeeeee)
    }

    private fun makeData() {
        val spannableString = SpannableStringBuilder()
        var lineWidth = 0F
        anagramWordList.forEach {
            val anagramWordStr = it.toString()
            val originalWordStr = it.word
            // Each word split out on ", " gets its own click and color span.
            val originalWordArray = originalWordStr.split(", ")
            val textLenght = paint.measureText(anagramWordStr)
            lineWidth += textLenght

            // If this entry would overflow the line, a newline goes in first and the running width
            // restarts at the entry's width. Because index is computed from the builder's end, the
            // newline does not shift the spans.
            if (lineWidth > tempWidth.toFloat()) {
                spannableString.append("\n")
                lineWidth = textLenght
            }

            spannableString.append(anagramWordStr)
            // Start of the entry's first word inside the builder
            var index: Int = spannableString.length - originalWordStr.length - it.spaceLength
            for (s in originalWordArray) {
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        textClickListener?.onAnagramWordClick(widget, s)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }, if (index < 0) 0 else index, index+s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                spannableString.setSpan (ForegroundColorSpan(spanColor), index, index+s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                index += s.length + it.spaceLength
            }
        }
        text = spannableString
    }


    /**
     * Property initializers run before any secondary constructor body, so the constructor can
     * already set this paint's color.
     */
    private val linePaint: TextPaint = TextPaint()
    private val topLineHeight: Int = SystemUtils.dpToPx(SogouApplication.getAppContext(), 0.5F)

    override fun onDraw(canvas: Canvas?) {
        // The line is drawn before super.onDraw, so the text is painted over it.
        canvas!!.drawLine(0F, 0F, width.toFloat(), topLineHeight.toFloat(), linePaint)
        super.onDraw(canvas)
    }


    fun setListText(list : List<AnagramWord>) {
        // Until the first measure there is no width to wrap against, so the call is retried from
        // the view's message queue. Once tempWidth is nonzero, later calls go straight through.
        if (measuredWidth == 0 && tempWidth == 0) {
            post {
                setListText(list)
            }
            return
        }
        anagramWordList = list
        tempWidth = measuredWidth
        makeData()
    }

    interface TextClickListener {
        fun onAnagramWordClick(view : View, word : String)
    }

    /**
     * Receives the single tapped word; while it is null, taps do nothing.
     */
    var textClickListener : TextClickListener? = null
}
