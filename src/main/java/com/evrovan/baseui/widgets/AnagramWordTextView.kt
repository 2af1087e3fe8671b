/*
 * Lays out anagram words as wrapped, coloured, tappable text. setListText waits for a measured
 * width, keeps it as the wrap width and calls makeData, which appends each entry's string, breaks
 * lines by measured width and gives each comma-separated piece of the word a click span reporting
 * that piece to textClickListener.
 */
package com.evrovan.baseui.widgets

import android.content.Context
import android.graphics.Canvas
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.texttranslate.data.bean.AnagramWord

import app.util3.DensityUtils

class AnagramWordTextView : AppCompatTextView {

    private val topLineHeight = DensityUtils.dpToPx(SogouApplication.getAppContext(), 0.5f)
    /**
     * Assigned only in setListText, which has to run before makeData reads it.
     */
    private lateinit var anagramWordList: List<AnagramWord>
    var textClickListener: OnAnagramWordClickListener? = null
    /**
     * Wrap width for makeData, copied from measuredWidth in setListText.
     */
    private var tempWidth: Int = 0
    private val spanColor = resources.getColor(R.color.color_anagram_word_text)

    private val linePaint = TextPaint()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // LinkMovementMethod is what routes taps to the ClickableSpans set in makeData.
        movementMethod = LinkMovementMethod.getInstance()
        linePaint.isAntiAlias = true
        linePaint.color = resources.getColor(R.color.backgroundGray)
    }

    private fun makeData() {
        anagramWordList.run {
            val ssb = SpannableStringBuilder()
            var textTotalWidth = 0f
            for (i in 0 until this.size) {
                val anagramWord = this[i].toString()
                val text = this[i].word.split(", ")
                val width = paint.measureText(anagramWord)
                textTotalWidth += width
                // E.g. wrap width 300 and entries 120 wide: the third brings the total to 360, so
                // a newline precedes it and the total restarts at 120.
                if (textTotalWidth > tempWidth) {
                    ssb.append("\n")
                    textTotalWidth = width
                }
                ssb.append(anagramWord)

                //起始位置：总长度 - 词长度 - 间隔长度
                var start = ssb.length - this[i].word.length - this[i].spaceLength
                // Pieces are spanned left to right, each one starting spaceLength characters after
                // the previous piece ends.
                for (j in text.indices) {
                    ssb.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            textClickListener?.run {
                                onAnagramWordClick(widget, text[j])
                            }
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }

                    }, if (start < 0) 0 else start, start + text[j].length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    ssb.setSpan(ForegroundColorSpan(spanColor), start, start + text[j].length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    start += text[j].length + this[i].spaceLength
                }
            }
            text = ssb
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // Drawn before super so the text is painted over the line, which runs from the top-left
        // corner to the right edge at 0.5 dp down.
        canvas!!.drawLine(0f, 0f, width.toFloat(), topLineHeight.toFloat(), linePaint)
        super.onDraw(canvas)
    }

    fun setListText(list: List<AnagramWord>) {
        // Before the first layout both widths are 0, so the call is retried on the view's message
        // queue until measuredWidth is non-zero.
        if (measuredWidth == 0 && tempWidth == 0) {
            post {
                setListText(list)
            }
        } else {
            anagramWordList = list
            tempWidth = measuredWidth
            makeData()
        }
    }

    interface OnAnagramWordClickListener {
        fun onAnagramWordClick(view: View, text: String)
    }
}
