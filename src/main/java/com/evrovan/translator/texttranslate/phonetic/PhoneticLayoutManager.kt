/*
 * Shows up to two phonetic entries, each on a card with a play button, a repeat-play button and a
 * text line, filled from a list of PhoneticBean. init must run first: it finds the views, routes
 * card taps to onClick and starts hidden. update shows or hides the whole layout and the second
 * card, builds an English audio request from each bean, and installs callbacks that report taps.
 * Tapping a card calls play on that card's AudioView and then calls its callback by hand.
 */
package com.evrovan.translator.texttranslate.phonetic

import android.view.View
import android.widget.TextView
import app.report.photo.CameraReporter
import app.translate.request.TranslateRequestFactory
import app.phonetic.PhoneticBean
import com.evrovan.translator.R
import com.calravo.audio.player.view.AudioView

/**
 * 音标布局管理器
 * 负责音标展示和点击播放
 */
class PhoneticLayoutManager : View.OnClickListener {

    var rootLayout: View? = null

    // 音标视图组件
    var container1: View? = null
    var container2: View? = null
    var audiView1: AudioView? = null           // 第一个音标播放按钮
    var audioView2: AudioView? = null           // 第二个音标播放按钮
    var audioRepeatView1: AudioView? = null     // 第一个音标重复播放按钮
    var audioRepeatView2: AudioView? = null     // 第二个音标重复播放按钮
    var audioText1: TextView? = null            // 第一个音标显示文本
    var audioText2: TextView? = null            // 第二个音标显示文本

    /**
     * 初始化音标布局
     */
    fun init(view: View) {
        // hideAll and update change only this view's visibility, so if the id is missing the whole
        // layout is never hidden or shown.
        rootLayout = view.findViewById(R.id.ll_translate_phonetic_layout)
        audiView1 = view.findViewById(R.id.audio_view1)
        audioRepeatView1 = view.findViewById(R.id.audio_repeat_view1)
        audioText1 = view.findViewById(R.id.tv_translate_phonetic_text1)
        container1 = view.findViewById(R.id.card_translate_phonetic_backgroud1)

        audioView2 = view.findViewById(R.id.audio_view2)
        audioRepeatView2 = view.findViewById(R.id.audio_repeat_view2)
        audioText2 = view.findViewById(R.id.tv_translate_phonetic_text2)
        container2 = view.findViewById(R.id.card_translate_phonetic_backgroud2)

        // 设置点击事件
        container1?.setOnClickListener(this)
        container2?.setOnClickListener(this)

        // 初始状态：隐藏
        hideAll()
    }

    /**
     * 隐藏音标布局
     */
    fun hideAll() {
        rootLayout?.visibility = View.GONE
    }

    /**
     * 更新音标展示
     * @param beans 音标列表
     */
    fun update(beans: List<PhoneticBean>?) {
        // A null or empty list hides the layout but leaves the old beans and callbacks on the
        // views.
        if (beans == null || beans.isEmpty()) {
            hideAll()
            return
        }

        rootLayout?.visibility = View.VISIBLE

        // 处理显示逻辑：只有一个音标时隐藏第二个容器
        if (beans.size < 2) {
            // One bean leaves card 2 hidden; with two or more it is shown here, but the index 1
            // branch below may hide it again.
            container2?.visibility = View.GONE
        } else {
            container2?.visibility = View.VISIBLE
        }

        // Requests are built for every bean, but only indices 0 and 1 are bound, so a third bean
        // has no effect. The play and repeat views each get their own request built from the same
        // file name, word and "en"; a null name or word is passed as an empty string.
        beans.forEachIndexed { index, bean ->
            val requester = TranslateRequestFactory.instance
            val requestAudioBean = requester.buildTextRequest(bean.fileName ?: "", bean.word ?: "", "en")
            val repeatRequestAudioBean = requester.buildTextRequest(bean.fileName ?: "", bean.word ?: "", "en")
            when (index) {
                0 -> {
                    audiView1?.setAudioBean(requestAudioBean)
                    audioRepeatView1?.setAudioBean(repeatRequestAudioBean)
                    audioText1?.text = bean.displayText
                    // An empty displayText hides only the text, so the card still offers both play
                    // buttons.
                    audioText1?.visibility = if (bean.displayText.isEmpty()) View.GONE else View.VISIBLE
                    audiView1?.setPlayCallback(FirstAudioPlayCallback(bean))
                    audioRepeatView1?.setPlayCallback(FirstRepeatPlayCallback(bean))
                }

                1 -> {
                    // Example: two beans where the second word is null show card 2 above and hide
                    // it here, and its views keep whatever beans they had before.
                    if (bean.word.isNullOrEmpty()) {
                        container2?.visibility = View.GONE
                    } else {
                        container2?.visibility = View.VISIBLE
                        audioView2?.setAudioBean(requestAudioBean)
                        audioRepeatView2?.setAudioBean(repeatRequestAudioBean)
                        audioText2?.text = bean.displayText
                        audioText2?.visibility = if (bean.displayText.isEmpty()) View.GONE else View.VISIBLE

                        // 设置回调
                        audioView2?.setPlayCallback(SecondAudioPlayCallback(bean))
                        audioRepeatView2?.setPlayCallback(SecondRepeatPlayCallback(bean))
                    }
                }
            }
        }
    }

    /**
     * 处理点击事件：主要用于非AudioView的点击区域
     */
    override fun onClick(v: View) {
        // Views with any other id are ignored.
        when (v.id) {
            R.id.card_translate_phonetic_backgroud1 -> {
                // play runs before interceptPlay, and its Boolean result is dropped here, so a
                // callback cannot stop this card-tap playback.
                audiView1?.play()
                audiView1?.playCallback?.interceptPlay(v)
            }
            R.id.card_translate_phonetic_backgroud2 -> {
                audioView2?.play()
                audioView2?.playCallback?.interceptPlay(v)
            }
        }
    }

    /**
     * 第一个音标播放回调
     */
    private class FirstAudioPlayCallback(private val phoneticBean: PhoneticBean) : AudioView.PlayCallback {
        /**
         * Reports a tap with the word, or an empty string if it is null, and always returns false.
         */
        override fun interceptPlay(v: View): Boolean {
            val reporter = CameraReporter.getInstance()
            reporter.reportQueryTap(phoneticBean.word ?: "")
            return false
        }
    }

    /**
     * 第一个音标重复播放回调
     */
    private class FirstRepeatPlayCallback(private val phoneticBean: PhoneticBean) : AudioView.PlayCallback {
        /**
         * The repeat button reports through reportQueryClear instead of reportQueryTap.
         */
        override fun interceptPlay(v: View): Boolean {
            val reporter = CameraReporter.getInstance()
            reporter.reportQueryClear(phoneticBean.word ?: "")
            return false
        }
    }

    /**
     * 第二个音标播放回调
     */
    private class SecondAudioPlayCallback(private val phoneticBean: PhoneticBean) : AudioView.PlayCallback {
        /**
         * Same report as the first play button, bound to the second bean.
         */
        override fun interceptPlay(v: View): Boolean {
            val reporter = CameraReporter.getInstance()
            reporter.reportQueryTap(phoneticBean.word ?: "")
            return false
        }
    }

    /**
     * 第二个音标重复播放回调
     */
    private class SecondRepeatPlayCallback(private val phoneticBean: PhoneticBean) : AudioView.PlayCallback {
        /**
         * Same report as the first repeat button, bound to the second bean.
         */
        override fun interceptPlay(v: View): Boolean {
            val reporter = CameraReporter.getInstance()
            reporter.reportQueryClear(phoneticBean.word ?: "")
            return false
        }
    }
}
