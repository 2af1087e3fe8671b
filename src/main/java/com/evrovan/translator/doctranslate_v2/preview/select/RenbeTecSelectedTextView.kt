/*
 * A selectable text view where a long press keeps the word selection of SelectableTextView, but a
 * single tap selects the whole sentence under the finger, using the ranges in sentenceBeans.
 * generateSelectEvent runs for each selection and records which gesture it was. It reports only
 * tap selections, with the language pair. getSelectWordIndexArray also leaves the chosen
 * sentence's invisibleWord in clickPopText for other code to read.
 */
package com.evrovan.translator.doctranslate_v2.preview.select

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import translator.contrast.ContrastSentenceBean
import translator.report.TranslatorReporter
import app.selection.popup.SelectionInfo
import app.selection.popup.TextLayoutUtils
import com.evrovan.translator.select.library.SelectableTextView
import kotlin.math.max

class RenbeTecSelectedTextView : SelectableTextView {
    /**
     * Rewritten by generateSelectEvent on every selection, so it always reflects the latest
     * gesture.
     */
    var isLongClick = false
    /**
     * Ordered sentence ranges used for tap selection; when null or empty a tap selects just the
     * one character at the tapped offset.
     */
    var sentenceBeans: MutableList<ContrastSentenceBean>? = null
    /**
     * Set only by a tap that walks at least one sentence bean; otherwise it keeps its previous
     * value.
     */
    var clickPopText: String? = null
    var isShowOrigin = true

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        setPosition("12")
    }

    override fun generateSelectEvent(
        isLongClick: Boolean,
        startOffset: Int,
        endOffset: Int,
        highLightText: String?
    ): SelectionInfo {
        this.isLongClick = isLongClick
        // Only taps are reported, under a key of the form from-to where a missing language becomes
        // empty, so two null languages give the key "-".
        if (!isLongClick) {
            TranslatorReporter.getInstance()
                .reportTextTranslate("${getFromLanguage() ?: ""}-${getToLanguage() ?: ""}", highLightText ?: "")
        }
        return super.generateSelectEvent(isLongClick, startOffset, endOffset, highLightText)
    }

    override fun getSelectWordIndexArray(isLongClick: Boolean, x: Int, y: Int): IntArray? {
        if (isLongClick) {//长按
            return super.getSelectWordIndexArray(isLongClick, x, y)
        } else {//单击
            //从TextView中获取text
            if (TextUtils.isEmpty(text)) {
                // No text means there is nothing to select, so no range is returned.
                return null
            }
            val sourceText = text.toString()
            val compatPOI = IntArray(2)
            // Padding is subtracted and the result clamped at 0, so a tap inside the padding maps
            // to the first column or row instead of a negative coordinate.
            val index = TextLayoutUtils.getOffsetAt(
                this, max(x - paddingLeft, 0),
                max(y - paddingTop, 0)
            )
            var startIndex = index
            var endIndex = startIndex + 1
            // An offset outside the text, for example a tap below the last line, yields no
            // selection.
            if (startIndex < 0 || startIndex >= sourceText.length) {
                return null
            }
            //取点击位置所在的句子，没有命中时取最后一句
            sentenceBeans?.let { beans ->
                for (bean in beans) {
                    startIndex = bean.startIndex
                    endIndex = bean.endIndex
                    clickPopText = bean.invisibleWord.toString()
                    if (bean.endIndex > index) {
                        break
                    }
                }
            }
            // Index 0 holds the start (inclusive) and index 1 the end of the selected range.
            compatPOI[0] = startIndex
            compatPOI[1] = endIndex
            return compatPOI
        }
    }
}
