/*
 * Shows one word as a study card in the wordbook. The caller builds the card through newInstance,
 * which stores the word in the arguments. onViewCreated reads the word back and initView picks an
 * English-to-Chinese or Chinese-to-English layout in showType, then asks the presenter to look the
 * word up. The presenter answers through the LookupView callbacks showWord or showEmptyResult, and
 * showWord uses the showType set earlier to choose which container to fill. Audio started from the
 * card is stopped when the fragment pauses or the pager marks it hidden.
 */
package com.evrovan.translator.wordbook.study

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo
import com.evrovan.translator.wordbook.bean.WordItem
import com.calravo.audio.player.view.AudioView
import app.ui.BasePresenter
import app.util3.DensityUtils
import app.core.ui.shadow.ViewShadow
import g.l.p.d1.report.WordBookReporter
import app.translator.wordbook.lookup.LookupView
import app.translator.wordbook.lookup.WordPresenter
import app.translator.wordbook.lookup.WordPresenterImpl
import app.dict.offline.bean.OfflineDictBean
import app.media.audio.player.bean.AudioBean

class SimpleCardContentFragment : BaseFragment(), LookupView {
    /**
     * Set only in onViewCreated from the arguments; it stays null when newInstance got a null
     * word, and then the card root is made invisible and no lookup runs.
     */
    private var wordItem: WordItem? = null
    /**
     * Starts as LAN_ERROR and is set in initView before the lookup. A pair such as "ja" to "en"
     * leaves it at LAN_ERROR, so showWord changes neither container.
     */
    private var showType: Int = LAN_ERROR
    override fun getLayoutId(): Int {
        return R.layout.dialog_word_book_study_simple_fragment_item_layout
    }

    override fun createRootViewDone(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
    }

    override fun getPresenter(): BasePresenter {
        return mPresenter
    }

    /**
     * Built with this fragment as its LookupView, so lookup results come back to showWord or
     * showEmptyResult; getPresenter hands this same instance to the base class.
     */
    private val mPresenter: WordPresenter = WordPresenterImpl(this)

    /**
     * Needs the fragment view to exist, because every lookup uses view!!; it is called only from
     * onViewCreated.
     */
    fun initView() {
        view!!.findViewById<ImageView>(R.id.ivBkg)?.apply {
            styleBackground(this)
        }

        if (null != wordItem) {
            // The root is shown only when a word is present; otherwise it stays INVISIBLE, keeping
            // its space in the layout.
            view!!.findViewById<ConstraintLayout>(R.id.rootView)?.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvWord)?.text = wordItem?.text
            // Pick the card layout from the translation direction of the word
            if (wordItem?.transFrom == "en" && (wordItem?.transTo == "zh-CHS" || wordItem?.transTo == "zh-CHT")) {
                // For example "en" to "zh-CHT" gives LAN_EN_TO_ZH, and "zh-CHS" to "en" gives
                // LAN_ZH_TO_EN; both Chinese variants map to the same layout.
                showType = LAN_EN_TO_ZH
            } else if (wordItem?.transTo == "en") {
                if (wordItem?.transFrom == "zh-CHS") {
                    showType = LAN_ZH_TO_EN
                } else if (wordItem?.transFrom == "zh-CHT") {
                    showType = LAN_ZH_TO_EN
                }
            }
            // Runs after showType is chosen, because showWord reads showType to decide what to
            // display.
            wordItem?.let { mPresenter.lookupWord(it) }
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.rootView)?.visibility = View.INVISIBLE
        }
        // Opens the full translator for this card's word; the listener does nothing while the word
        // or its text is null.
        view!!.findViewById<TextView>(R.id.tvToCompleteValue)?.setOnClickListener {
            wordItem?.text?.apply {
                // Missing languages, text or dictionary fall back to empty strings, and a missing
                // collect flag falls back to false.
                val jumpTranslateInfo = JumpTranslateInfo(wordItem?.transFrom ?: "",
                        wordItem?.transTo ?: "", 5,
                        wordItem?.text ?: "",
                        wordItem?.dic ?: "", wordItem?.isCollect() ?: false)
                jumpTranslateInfo.wordbookId = wordItem?.wordbookId!!
                // Inside apply, this is the word text, so the report carries the word itself.
                WordBookReporter.getInstance().reportJumpTranslate(this)
                NormalStackTranslateActivity.jumpToTranslator(activity, jumpTranslateInfo)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops any pronunciation still playing when the fragment leaves the foreground.
        stopAudios()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The word must be read before initView, because initView decides visibility and the
        // layout from it.
        wordItem = arguments?.getParcelable(DATA_KEY)
        initView()
    }

    /**
     * Only hiding stops audio; becoming visible starts nothing by itself.
     */
    fun onVisibleHint(visible: Boolean) {
        if (!visible) {
            stopAudios()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        onVisibleHint(isVisibleToUser)
    }

    /**
     * Hides both result containers, so a word with no dictionary entry shows only its headword.
     */
    override fun showEmptyResult() {
        view ?: return // a card the pager has already let go
        view!!.findViewById<ConstraintLayout>(R.id.clEn2ZhContainer)?.visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.clZh2EnContainer)?.visibility = View.GONE
    }

    /**
     * Fills just the container that matches showType and hides the other one.
     */
    override fun showWord(offLineDictBean: OfflineDictBean) {
        view ?: return // a card the pager has already let go
        if (showType == LAN_EN_TO_ZH) {
            view!!.findViewById<ConstraintLayout>(R.id.clEn2ZhContainer)?.visibility = View.VISIBLE
            view!!.findViewById<ConstraintLayout>(R.id.clZh2EnContainer)?.visibility = View.GONE
            showEnWordContent(offLineDictBean)
        } else if (showType == LAN_ZH_TO_EN) {
            view!!.findViewById<ConstraintLayout>(R.id.clEn2ZhContainer)?.visibility = View.GONE
            view!!.findViewById<ConstraintLayout>(R.id.clZh2EnContainer)?.visibility = View.VISIBLE
            showZhWordContent(offLineDictBean)
        }
    }

    /**
     * Joins the meanings of every usual entry with ";" and offers the whole string for speech.
     */
    private fun showZhWordContent(offLineDictBean: OfflineDictBean) {
        val usual = offLineDictBean?.usual
        if (!usual.isNullOrEmpty()) {
            // For example, entries joining to "a,b" and "c" build "a,b;c;", and dropping the
            // trailing ";" gives "a,b;c".
            var values = ""
            usual.forEach { usual ->
                values = values.plus(usual.joinValues()).plus(";")
            }
            if (values.endsWith(";"))
                values = values.substring(0, values.length - 1)
            view!!.findViewById<TextView>(R.id.tvZhValues)?.text = values
            if (values?.isEmpty()!!) {
                view!!.findViewById<AudioView>(R.id.avZhValues)?.visibility = View.INVISIBLE
            } else {
                view!!.findViewById<AudioView>(R.id.avZhValues)?.visibility = View.VISIBLE
                // This callback returns true after starting its own playback sequence, while the
                // phonetic callbacks below return false after reporting.
                view!!.findViewById<AudioView>(R.id.avZhValues)?.setPlayCallback(object : AudioView.PlayCallback {
                    override fun interceptPlay(v: View?): Boolean {
                        WordBookReporter.getInstance().reportAudioPlay("TTS")
                        view!!.findViewById<AudioView>(R.id.avZhValues)?.stop()
                        // Splitting "a,b;c" gives ["a,b", "c"], which are played in that order
                        // starting at index 0.
                        val words = values.split(";").toTypedArray()
                        playWordsAudio(view!!.findViewById(R.id.avZhValues), words, 0)
                        return true
                    }

                })
            }
        } else {
            view!!.findViewById<AudioView>(R.id.avZhValues)?.visibility = View.INVISIBLE
        }
    }


    /**
     * Shows UK and US phonetics with their audio when the dictionary has them; otherwise it shows
     * a single speech button for the word. It then fills up to three meaning rows.
     */
    private fun showEnWordContent(offLineDictBean: OfflineDictBean) {
        val phoneticObj = offLineDictBean?.phonetic
        if (!phoneticObj.isNullOrEmpty()) {
            view!!.findViewById<AudioView>(R.id.avEntts)?.visibility = View.GONE
            var ukPhoneticObj: OfflineDictBean.Phonetic? = null
            var usaPhoneticObj: OfflineDictBean.Phonetic? = null
            // If several entries match the same accent, the last one wins; entries that are
            // neither UK nor US are ignored.
            phoneticObj.forEach {
                if (it.isUk()) {
                    ukPhoneticObj = it
                } else if (it.isUsa()) {
                    usaPhoneticObj = it
                }
            }
            if (ukPhoneticObj == null) {
                view!!.findViewById<Group>(R.id.gpUkPhonetic)?.visibility = View.GONE
            } else {
                view!!.findViewById<Group>(R.id.gpUkPhonetic)?.visibility = View.VISIBLE
                // The audio comes from the phonetic's filename, with the query word also passed
                // into the bean.
                view!!.findViewById<AudioView>(R.id.avUk)?.setAudioBean(AudioBean(ukPhoneticObj!!.filename, offLineDictBean.queryWord))
                view!!.findViewById<AudioView>(R.id.avUk)?.setPlayCallback(object : AudioView.PlayCallback {
                    override fun interceptPlay(v: View?): Boolean {
                        view!!.findViewById<AudioView>(R.id.avUk)?.stop()
                        WordBookReporter.getInstance().reportAudioPlay("EN")
                        return false
                    }

                })
                view!!.findViewById<TextView>(R.id.tvUkPhonetic)?.text = ukPhoneticObj?.formatBracket()
                // Tapping the phonetic text stops the UK audio, then replays it, and reports the
                // tap the same way the audio button does.
                view!!.findViewById<TextView>(R.id.tvUkPhonetic)?.setOnClickListener {
                    WordBookReporter.getInstance().reportAudioPlay("EN")
                    view!!.findViewById<AudioView>(R.id.avUk)?.stop()
                    view!!.findViewById<AudioView>(R.id.avUk)?.play()
                }
            }

            if (usaPhoneticObj == null) {
                view!!.findViewById<Group>(R.id.gpUsaPhonetic)?.visibility = View.GONE
            } else {
                view!!.findViewById<Group>(R.id.gpUsaPhonetic)?.visibility = View.VISIBLE
                view!!.findViewById<AudioView>(R.id.avUsa)?.setAudioBean(AudioBean(usaPhoneticObj!!.filename, offLineDictBean.queryWord))
                view!!.findViewById<AudioView>(R.id.avUsa)?.setPlayCallback(object : AudioView.PlayCallback {
                    override fun interceptPlay(v: View?): Boolean {
                        view!!.findViewById<AudioView>(R.id.avUsa)?.stop()
                        WordBookReporter.getInstance().reportAudioPlay("US")
                        return false
                    }

                })
                // Same layout for the US accent, using its own group, audio view and text.
                view!!.findViewById<TextView>(R.id.tvUsaPhonetic)?.text = usaPhoneticObj?.formatBracket()
                view!!.findViewById<TextView>(R.id.tvUsaPhonetic)?.setOnClickListener {
                    WordBookReporter.getInstance().reportAudioPlay("US")
                    view!!.findViewById<AudioView>(R.id.avUsa)?.stop()
                    view!!.findViewById<AudioView>(R.id.avUsa)?.play()
                }
            }
        } else {
            view!!.findViewById<Group>(R.id.gpUkPhonetic)?.visibility = View.GONE
            view!!.findViewById<Group>(R.id.gpUsaPhonetic)?.visibility = View.GONE
            // With no phonetics at all, both accent groups are hidden and the word is played
            // through a bean with no filename.
            view!!.findViewById<AudioView>(R.id.avEntts)?.visibility = View.VISIBLE
            view!!.findViewById<AudioView>(R.id.avEntts)?.setAudioBean(AudioBean("", offLineDictBean.queryWord))
            view!!.findViewById<AudioView>(R.id.avEntts)?.setPlayCallback(object : AudioView.PlayCallback {
                override fun interceptPlay(v: View?): Boolean {
                    view!!.findViewById<AudioView>(R.id.avEntts)?.stop()
                    WordBookReporter.getInstance().reportAudioPlay("TTS")
                    return false
                }

            })
        }

        // Only the first three usual meanings are shown
        val usuals = offLineDictBean.usual
        if (!usuals.isNullOrEmpty()) {
            // All indices are walked, but only 0, 1 and 2 have rows. Rows beyond the number of
            // entries keep whatever visibility the layout already had.
            for (i in usuals.indices) {
                if (i == 0) {
                    // A row is hidden only when both its part of speech and its joined meanings
                    // are empty; the texts are set either way.
                    if (usuals[i].pos.isNullOrEmpty() && usuals[i].joinValues().isNullOrEmpty()) {
                        view!!.findViewById<TextView>(R.id.tvEnPos1)?.visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tvEnValue1)?.visibility = View.GONE
                    } else {
                        view!!.findViewById<TextView>(R.id.tvEnPos1)?.visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tvEnValue1)?.visibility = View.VISIBLE
                    }
                    view!!.findViewById<TextView>(R.id.tvEnPos1)?.text = usuals[i].pos
                    view!!.findViewById<TextView>(R.id.tvEnValue1)?.text = usuals[i].joinValues()
                }

                if (i == 1) {
                    if (usuals[i].pos.isNullOrEmpty() && usuals[i].joinValues().isNullOrEmpty()) {
                        view!!.findViewById<TextView>(R.id.tvEnPos2)?.visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tvEnValue2)?.visibility = View.GONE
                    } else {
                        view!!.findViewById<TextView>(R.id.tvEnPos2)?.visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tvEnValue2)?.visibility = View.VISIBLE
                    }
                    view!!.findViewById<TextView>(R.id.tvEnPos2)?.text = usuals[i].pos
                    view!!.findViewById<TextView>(R.id.tvEnValue2)?.text = usuals[i].joinValues()
                }
                if (i == 2) {
                    if (usuals[i].pos.isNullOrEmpty() && usuals[i].joinValues().isNullOrEmpty()) {
                        view!!.findViewById<TextView>(R.id.tvEnPos3)?.visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tvEnValue3)?.visibility = View.GONE
                    } else {
                        view!!.findViewById<TextView>(R.id.tvEnPos3)?.visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tvEnValue3)?.visibility = View.VISIBLE
                    }
                    view!!.findViewById<TextView>(R.id.tvEnPos3)?.text = usuals[i].pos
                    view!!.findViewById<TextView>(R.id.tvEnValue3)?.text = usuals[i].joinValues()
                }
            }
        }
    }

    /**
     * Stops all four audio views; those missing from the current layout are skipped by the safe
     * calls.
     */
    private fun stopAudios() {
        view ?: return // the pager hides a new card (setUserVisibleHint(false)) before its view is made
        view!!.findViewById<AudioView>(R.id.avZhValues)?.stop()
        view!!.findViewById<AudioView>(R.id.avEntts)?.stop()
        view!!.findViewById<AudioView>(R.id.avUk)?.stop()
        view!!.findViewById<AudioView>(R.id.avUsa)?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Plays the words one after another, then shows the stop state
    private fun playWordsAudio(audioView: AudioView?, words: Array<String>?, i: Int) {
        // A null or empty list returns at once and does not show the stop state.
        if (words.isNullOrEmpty())
            return
        // For two words: index 0 plays, its completion plays index 1, and the next completion
        // reaches index 2 and shows the stop state.
        if (i >= words.size) {
            audioView?.showStopView()
            return
        }
        // Each word is spoken from its text alone, with an empty filename.
        val audioBean = AudioBean("", words[i])
        audioBean.setAudioItemListener(object : AudioBean.AudioItemListener {
            // The next word starts only when the current one reports completion, so the words
            // never overlap.
            override fun onCompleted() {
                playWordsAudio(audioView, words, i + 1)
            }

        })
        audioView?.setAudioBean(audioBean)
        audioView?.setShowLoading(false)
        audioView?.play()
    }

    companion object {
        private const val DATA_KEY: String = "DATA_KEY"
        private const val LAN_EN_TO_ZH = 1
        private const val LAN_ZH_TO_EN = 2
        private const val LAN_ERROR = 0
        /**
         * A null word leaves the arguments unset, so the card later shows an invisible root and
         * runs no lookup.
         */
        fun newInstance(wordItem: WordItem?): SimpleCardContentFragment {
            val f = SimpleCardContentFragment()
            if (null != wordItem) {
                val bundle = Bundle()
                bundle.putParcelable(DATA_KEY, wordItem)
                f.arguments = bundle
            }
            return f
        }

        /**
         * Converts both sizes from dp to pixels with the application context before passing them
         * to the shadow.
         */
        fun styleBackground(view: View) {
            ViewShadow.apply(view, Color.parseColor("#ffffff"), DensityUtils.dp2px(SogouApplication.getInstance(), 13F), Color.parseColor("#4025C487"), DensityUtils.dp2px(SogouApplication.getInstance(), 10F), 0, 0)
        }
    }
}
