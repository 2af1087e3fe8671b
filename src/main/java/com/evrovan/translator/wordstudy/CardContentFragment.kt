/*
 * Shows one word card page inside a pager. newInstance packs a WordBean, its page index and the
 * page count into the fragment arguments. createRootViewDone reads them back and takes the host
 * activity as an IModeHelper when it implements that interface, and onViewCreated hands all of it
 * to the CardParentView. The pager's visibility changes drive the card: becoming visible plays it
 * and closes selection popups, and becoming hidden calls update on it. The STATE_ constants are
 * the show/hide values that ChooseCardModeDialog also uses.
 */
package com.evrovan.translator.wordstudy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R
import com.evrovan.translator.wordbook.bean.WordBookItem
import com.evrovan.translator.wordstudy.view.CardParentView
import app.ui.BasePresenter
import app.dict.offline.bean.OfflineDictBean
import app.selection.popup.SelectionManager
import app.media.audio.player.bean.AudioBean
import app.voice.session.VoiceManager
import app.wordbook.sync2.WordBean
import app.wordcard.BaseView
import app.wordcard.Presenter
import app.wordcard.DefaultPresenter

class CardContentFragment : BaseFragment(), BaseView {

    companion object {

        const val AUTO_PLAY_TIME_SHORT = 2000L
        private const val DATA_KEY = "DataKey"
        const val DATA_BOOK = "DATA_BOOK"

        const val STATE_EMPTY = -1
        const val STATE_SHOW_BOTH = 0
        const val STATE_HIDE_VALUE = 1
        const val STATE_HIDE_WORD = 2
        const val MODE_EN_TO_ZH = 0
        const val MODE_ZH_TO_EN = 1
        const val MODE_DATA_ERROR = 2

        /**
         * realPosition is zero-based, and together with size it becomes the page label, so
         * realPosition 4 of size 12 shows as 5/12.
         */
        fun newInstance(wordBean2: WordBean, realPosition: Int, size: Int): CardContentFragment {
            val fragment = CardContentFragment()
            val budle = Bundle()
            budle.putSerializable(DATA_KEY, wordBean2)
            budle.putInt("realPosition", realPosition)
            budle.putInt("size", size)
            fragment.arguments = budle
            return fragment
        }
    }

    /**
     * The presenter is created with this fragment as its view, and getPresenter returns it.
     */
    private var mPresenter: Presenter = DefaultPresenter(this)
    var wordBookItem: WordBookItem? = null
    private var mData: WordBean? = null
    private var realPosition: Int = 0
    private var size: Int = 0
    /**
     * Stays null when the host activity does not implement IModeHelper, and CardParentView then
     * receives null.
     */
    var mIModeHelper: IModeHelper? = null

    override fun getLayoutId(): Int = R.layout.frag_card_content

    override fun createRootViewDone(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        mData = arguments?.getSerializable(DATA_KEY) as WordBean?
        size = arguments?.getInt("size", 0)!!
        realPosition = arguments?.getInt("realPosition", 0)!!
        activity?.let {
            if(it is IModeHelper) {
                mIModeHelper = it
            }
        }
    }

    override fun getPresenter(): BasePresenter? {
        return mPresenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // If the arguments held no WordBean, the card view is left without data.
        mData?.let {
            view.findViewById<CardParentView>(R.id.parentView)?.setData(it, 1, "${realPosition + 1}/$size", mIModeHelper)
        }
    }

    fun showItemDetail(offLineDictBean: OfflineDictBean) {

    }

    fun showCollectContent() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initView() {
    }

    fun playAudio(completedListener: AudioBean.AudioItemListener?) {
        view?.findViewById<CardParentView>(R.id.parentView)?.play()
    }

    /**
     * Contract the host activity implements so that each card page can read the current show state
     * and auto-play setting and can drive paging.
     */
    interface IModeHelper {
        fun getShowState(): Int

        fun autoToNextPage(delay: Long)

        fun cancelAutoRunnable()

        fun getWordBookName(): String

        fun stopAutoPlay()

        fun getAutoAudioState(): Boolean
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // view is null before the view exists or after it is destroyed, so these calls then do
        // nothing.
        if (isVisibleToUser) {
            view?.findViewById<CardParentView>(R.id.parentView)?.play()
            SelectionManager.getInstance().dismissPopups()
        } else {
            view?.findViewById<CardParentView>(R.id.parentView)?.update()
        }
    }

    fun stopPlayAudios() {
        VoiceManager.getInstance().stop()
    }
}
