/*
 * Shows one Japanese token with its furigana reading above its surface form, and plays the reading
 * when tapped. setData stores the bean that the audio listeners and click handling read later. The
 * first tap on a token with a reading plays the audio, highlights the token and sets sel; later
 * taps only replay the audio. Playback completion calls deactive, which clears sel and restores
 * the white style. The stop listener restores the same style but leaves sel set. Completion and
 * errors are reported with the reading.
 */
package com.evrovan.translator.texttranslate.view.janame

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.display.SystemUtils
import app.language.picker.LanguageLookup
import app.translate.report2.ExtraTranslateReporter
import app.media.audio.player.bean.AudioBean
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.FuriganaBean
import com.calravo.audio.player.view.AudioView

class JaNameChildView : FrameLayout, View.OnClickListener {
    /**
     * True while the token is highlighted; it is set on the first tap that has a non-empty reading
     * and cleared only in deactive.
     */
    private var sel: Boolean = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    var selectCallback: SelectCallback? = null
    var curBean: FuriganaBean? = null

    /**
     * Inflates the layout into this frame and wires the audio view's listeners. The listeners read
     * curBean when they fire, so they use whichever bean setData stored last.
     */
    private fun initView() {
        inflate(context, R.layout.layout_ja_name_child, this)
        setOnClickListener(this)
        findViewById<AudioView>(R.id.avJa)?.setCompleteListener(object : AudioView.CompleteListener {
            override fun onComplete() {
                // Completion is reported only while the shown reading equals curBean's reading;
                // the token is unhighlighted either way.
                if (findViewById<TextView>(R.id.tvJaName).text == curBean?.furigana) {
                    ExtraTranslateReporter.getInstance().reportEvent3006(curBean?.furigana ?: "")
                }
                deactive()
            }
        })
        findViewById<AudioView>(R.id.avJa)?.setStopListener(object : AudioView.StopListener {
            override fun onStop() {
                // Same reset as deactive but sel stays true, so the next tap takes the replay-only
                // path and does not highlight again.
                findViewById<AudioView>(R.id.avJa)?.visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.llJaName)?.setBackgroundColor(context.resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tvOriginName)?.setBackgroundColor(context.resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tvOriginName)?.setTextColor(context.resources.getColor(R.color.dict_popup_tab_text))
            }
        })
        findViewById<AudioView>(R.id.avJa)?.setAudioViewListener(object : AudioView.LoadListener {
            override fun onLoad() {
                findViewById<AudioView>(R.id.avJa)?.visibility = View.VISIBLE
            }
        })
        findViewById<AudioView>(R.id.avJa)?.setErrorListener(object : AudioView.ErrorListener {
            override fun onError() {
                ExtraTranslateReporter.getInstance().reportEvent3007(curBean?.furigana ?: "")
            }
        })
    }

    fun deactive() {
        // On an unselected token this has no effect, so it can be called freely.
        if (sel) {
            sel = false
            // 浮动的消失
            findViewById<AudioView>(R.id.avJa)?.visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.llJaName)?.setBackgroundColor(context.resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tvOriginName)?.setBackgroundColor(context.resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tvOriginName)?.setTextColor(context.resources.getColor(R.color.dict_popup_tab_text))
        }
    }

    override fun onClick(v: View?) {
        // Runs on every tap before the empty-reading check, so a token with no reading still
        // notifies the callback.
        selectCallback?.onSelect()
        // token级别注音
        val furigana = curBean?.furigana
        if (furigana == null || furigana.isEmpty()) return
        // 已经选中,仅仅是朗读
        if (sel) {
            findViewById<AudioView>(R.id.avJa)?.visibility = View.VISIBLE
            findViewById<AudioView>(R.id.avJa)?.play()
            return
        }
        sel = true

        // 浮动的显示
        findViewById<AudioView>(R.id.avJa)?.visibility = View.VISIBLE
        findViewById<AudioView>(R.id.avJa)?.play()

        // 下面的文字高亮显示
        findViewById<LinearLayout>(R.id.llJaName)?.setBackgroundColor(context.resources.getColor(R.color.color_ja_bkg))
        findViewById<TextView>(R.id.tvOriginName)?.setTextColor(context.resources.getColor(R.color.main_style_color))
        findViewById<TextView>(R.id.tvOriginName)?.setBackgroundColor(context.resources.getColor(R.color.color_ja_bkg))
    }

    /**
     * isFirst affects only padding. Padding and the audio bean are set only for a non-empty
     * reading, so a token without one keeps its previous padding and audio bean.
     */
    fun setData(bean: FuriganaBean?, isFirst: Boolean) {
        curBean = bean
        findViewById<TextView>(R.id.tvJaName)?.text = bean?.furigana
        val furigana = bean?.furigana
        // INVISIBLE keeps the reading's space in the layout, while the surface text is still shown
        // below.
        if (furigana == null || furigana.isEmpty()) {
            findViewById<TextView>(R.id.tvJaName)?.visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.tvJaName)?.visibility = View.VISIBLE
            // The Japanese speech locale is looked up for the reading text itself.
            findViewById<AudioView>(R.id.avJa)?.setAudioBean(AudioBean(null, bean?.furigana, true, LanguageLookup.findSpeechLocale("ja")))
            // The first token gets only right padding; every other token gets 5 dp, converted to
            // pixels, on both sides.
            if (isFirst) {
                // 第一个
                setPadding(0, 0, SystemUtils.dpToPx(context, RIGHT_PADDING_IN_DP), 0)
            } else {
                setPadding(SystemUtils.dpToPx(context, RIGHT_PADDING_IN_DP), 0, SystemUtils.dpToPx(context, RIGHT_PADDING_IN_DP), 0)
            }
        }
        findViewById<TextView>(R.id.tvOriginName)?.text = bean?.surface
    }

    interface SelectCallback {
        fun onSelect()
    }

    companion object {
        /**
         * Used for left padding as well, in dp.
         */
        const val RIGHT_PADDING_IN_DP = 5f
    }
}
