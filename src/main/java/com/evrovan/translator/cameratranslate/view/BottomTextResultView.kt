/*
 * Shows a translation result at the bottom of the screen in one of two child views from the same
 * inflated layout. The sentence view is used when there are no dictionary entries, and the
 * dictionary view otherwise. A loading strip with a sliding image covers the wait. Callers are
 * expected to call startLoadingAnim first: it shows the strip and hides both result views.
 * showResult then stops the slide, hides the strip, shows the chosen view and reports an event
 * carrying the word count of the original text.
 */
package com.evrovan.translator.cameratranslate.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean

import app.dict.popup.SearchEventReporter
import app.util2.StringUtils
import app.util2.ThreadUtils

import kotlinx.android.synthetic.main.view_bottom_text_result.view.*

/**
 * description  ：  底部文本结果展示，无词典数据时显示句子结果，否则显示词典结果
 */
class BottomTextResultView : FrameLayout {
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_bottom_text_result, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_bottom_text_result, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        inflate(context, R.layout.view_bottom_text_result, this)
    }

    // A null allDict, or null or empty dicts, takes the sentence branch. With null, the sentence
    // view still receives null and no event is reported, because orig_text cannot be reached.
    fun showResult(allDict: AllDictsBean?) {
        stopLoadingAnim()
        bottom_loading?.visibility = View.INVISIBLE
        val hasDict = allDict != null && allDict.dicts?.isNotEmpty() == true
        if (!hasDict) {
            fl_dict_result?.visibility = View.GONE
            fl_sentence_result?.showResult(allDict)
            fl_sentence_result?.scrollToStart()
            fl_sentence_result?.visibility = View.VISIBLE
            // The event is reported only when the original text is present; event 2018 marks the
            // sentence branch and 2019 marks the dictionary branch.
            allDict?.machineTrans?.orig_text?.let {
                SearchEventReporter.INSTANCE.reportEvent2018(
                        StringUtils.countWords(allDict.machineTrans?.orig_text),
                        it
                )
            }
        } else {
            fl_sentence_result?.visibility = View.GONE
            fl_dict_result?.showResult(allDict)
            fl_dict_result?.scrollToStart()
            fl_dict_result?.visibility = View.VISIBLE
            allDict?.machineTrans?.orig_text?.let {
                SearchEventReporter.INSTANCE.reportEvent2019(
                        StringUtils.countWords(allDict.machineTrans?.orig_text),
                        it
                )
            }
        }
    }

    fun startLoadingAnim() {
        bottom_loading?.visibility = View.VISIBLE
        fl_dict_result?.visibility = View.GONE
        fl_sentence_result?.visibility = View.GONE
        // The widths are read inside this block; if either view is absent, no animation starts.
        ThreadUtils.runOnMainThread {
            val width = bottom_loading?.measuredWidth
            val animWidth = ivTextLoadingAnim?.width
            if (width != null && animWidth != null) {
                // The image slides from fully off the left edge to the strip's right edge. For
                // example, a 100px image on a 1080px strip moves from x=-100 to x=1080 every 1.5 s
                // and repeats until stopLoadingAnim runs.
                var translateAnimation = TranslateAnimation(
                        (0 - animWidth).toFloat(),
                        width.toFloat(), 0f, 0f
                )
                translateAnimation.duration = 1500L
                translateAnimation.repeatCount =
                        Animation.INFINITE
                ivTextLoadingAnim?.startAnimation(translateAnimation)
            }
        }
    }

    // Cancels and clears the repeating animation on the main thread. It does nothing if the image
    // view is absent.
    fun stopLoadingAnim() {
        ThreadUtils.runOnMainThread {
            if (ivTextLoadingAnim != null) {
                if (ivTextLoadingAnim?.animation != null) {
                    ivTextLoadingAnim?.animation?.cancel()
                }
                ivTextLoadingAnim?.clearAnimation()
            }
        }
    }
}
