/*
 * Binds each WordReviewState row of a word list into its item view. It fills the texts and shows
 * or hides the phonetics, review tag, edit checkbox, tag info and audio button, then wires tap and
 * long-press handlers. bindViewHolder is the single entry point. It sets texts and listeners
 * according to the item's position value, then runs the hide, edit, tag and highlight updates in
 * that order; the edit update calls bindAudio only for non-edit states. Binding reads shared
 * adapter state (filterMode, editing, allowSelect, position, removedIndex, showCount, query,
 * source, pageFrom). Taps and long presses change item.position or removedIndex and ask the
 * adapter to rebind the row. Because views are recycled, every branch sets both the shown and the
 * hidden state explicitly.
 */
package com.evrovan.translator.wordbookv2.wordlist.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evrovan.baseui.IntervalClickListener
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo
import com.calravo.audio.player.view.AudioView
import app.media.audio.player.bean.AudioBean
import app.language.picker.LanguageLookup
import app.language.picker.LanguageSupport
import app.login2.LoginSogouManager
import app.report.wordbook.TranslateEventReporter
import folder.cache.PreferenceManager
import app.wordbook.operate.WordbookReporter
import app.wordbook.sync2.WordReviewState
import ui.list.delegate.AdapterDelegate
import ui.list.delegate.DelegateViewHolder
import wordbook.list.ui.WordListAdapter
import wordbook.list.ui.WordListViewHolder

/**
 * mAdapter is both the source of the flags that steer binding and the target of notifyItemChanged,
 * notifyCount and setRemovedIndex calls made from the click handlers.
 */
class WordListDelegate(val mAdapter: WordListAdapter) : AdapterDelegate<List<WordReviewState>>() {
    /**
     * Background for the row whose index equals mAdapter.removedIndex, which a long press sets;
     * every other row gets noColor.
     */
    private val selectedColor = Color.parseColor("#EEEEEE")
    private val noColor = Color.WHITE

    /**
     * Always returns true, so this delegate claims every position, including when the list is
     * null.
     */
    override fun isForViewType(items: List<WordReviewState>?, position: Int): Boolean = true

    /**
     * Returns null when parent or its context is null; attachToRoot is false so the parent's
     * layout params are used without attaching the view here.
     */
    override fun createViewHolder(parent: ViewGroup?): DelegateViewHolder? {
        return parent?.run {
            this.context?.let { context ->
                val itemView: View = LayoutInflater.from(context).inflate(R.layout.activity_word_list_item, parent, false)
                WordListViewHolder(itemView)
            }
        }
    }

    override fun bindViewHolder(items: List<WordReviewState>?, position: Int, holder: DelegateViewHolder?, payloads: List<*>?) {
        // Out-of-range positions or a null holder or list skip binding entirely, so a recycled
        // view keeps whatever it showed last.
        if (holder == null || items == null || position < 0 || position >= items.size) return
        val itemData = items[position]
        holder.itemView.findViewById<TextView>(R.id.tvWordListItemOriginText)?.apply {
            text = itemData.example
        }
        holder.itemView.findViewById<TextView>(R.id.tvWordListItemTranslatedText)?.let {
            it.text = itemData.displayText
        }
        holder.itemView.findViewById<TextView>(R.id.tvWordListItemUkPhonetic)?.let {
            it.text = itemData.chineseText
        }
        holder.itemView.findViewById<TextView>(R.id.tvWordListItemUsaPhonetic)?.let {
            it.text = itemData.americanText
        }

        // The review tag is shown only while review_tag is true and removed from layout otherwise.
        holder.itemView.findViewById<TextView>(R.id.tvWordBookListItemReviewTag)?.let {
            val review_tag = itemData.review_tag
            it.visibility = if (review_tag) View.VISIBLE else View.GONE
        }

        //显示横线条件：两个音标都存在
        val hasPhonetic = !itemData.chineseText.isNullOrEmpty() && !itemData.americanText.isNullOrEmpty()
        if(hasPhonetic) {
            holder.itemView.findViewById<View>(R.id.vDividerLine)?.let {
                it.visibility = View.VISIBLE
            }
        } else {
            holder.itemView.findViewById<View>(R.id.vDividerLine)?.let {
                it.visibility = View.GONE
            }
        }

        if(hasPhonetic) {//都有音标才展示
            holder.itemView.findViewById<TextView>(R.id.tvWordListItemUkPhonetic)?.let {
                it.visibility = View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(R.id.tvWordListItemUsaPhonetic)?.let {
                it.visibility = View.VISIBLE
            }
        }else{
            holder.itemView.findViewById<TextView>(R.id.tvWordListItemUkPhonetic)?.let {
                it.visibility = View.GONE
            }
            holder.itemView.findViewById<TextView>(R.id.tvWordListItemUsaPhonetic)?.let {
                it.visibility = View.GONE
            }
        }

        // position picks the tap behaviour. With 1, a tap marks the row known (position becomes
        // 2). With 2, a tap marks it learning (position becomes 1). Any other value, such as 0,
        // makes the row tap do nothing, and only the content container opens the translator. Each
        // branch reassigns both listeners so a recycled row never keeps a handler from its
        // previous item.
        when(itemData.position){
            1 -> {
                holder.itemView.setOnClickListener(object : IntervalClickListener() {
                    override fun onSingleClick(v: View) {
                        markKnown(holder, itemData, position)
                    }
                })
                holder.itemView.findViewById<RelativeLayout>(R.id.rlWordListTransContentContainer)?.let {
                    it.setOnClickListener(object : IntervalClickListener() {
                        override fun onSingleClick(v: View) {
                            markKnown(holder, itemData, position)
                        }
                    })
                }

            }
            2 -> {
                holder.itemView.setOnClickListener(object : IntervalClickListener() {
                    override fun onSingleClick(v: View) {
                        markLearning(holder, itemData, position)
                    }
                })
                holder.itemView.findViewById<RelativeLayout>(R.id.rlWordListTransContentContainer)?.let {
                    it.setOnClickListener(object : IntervalClickListener() {
                        override fun onSingleClick(v: View) {
                            markLearning(holder, itemData, position)
                        }
                    })
                }

            }
            else -> {
                // A no-op listener rather than null clears the listener from an earlier bind while
                // the row still consumes taps.
                holder.itemView.setOnClickListener(EmptyClickListener)
                holder.itemView.findViewById<RelativeLayout>(R.id.rlWordListTransContentContainer)?.let {
                    it.setOnClickListener(object : IntervalClickListener() {
                        override fun onSingleClick(v: View) {
                            dispatchOpenTranslate(holder, itemData, position)
                        }
                    })
                }

            }
        }
        // Long presses on the container and on the row both go to handleLongClick, whose Boolean
        // tells the view whether the press was consumed.
        holder.itemView.findViewById<RelativeLayout>(R.id.rlWordListTransContentContainer)?.let {
            it.setOnLongClickListener(object: View.OnLongClickListener{
                override fun onLongClick(v: View?): Boolean =
                    handleLongClick(holder, itemData, position)
            })
        }
        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean =
                handleLongClick(holder, itemData, position)
        })
        // INVISIBLE rather than GONE keeps the bottom line's space, so row height does not depend
        // on showTranslation.
        holder.itemView.findViewById<View>(R.id.vWordListBottomLine)?.let {
            it.visibility = if (itemData.showTranslation) View.VISIBLE else View.INVISIBLE
        }
        // updateEditState runs after updateHideState and may call bindAudio, which can still hide
        // the audio button after edit state made it visible.
        updateHideState(holder)
        updateEditState(itemData.position, holder, position, itemData)
        updateTagInfo(itemData, holder)
        updateHighlight(itemData, holder, position)
    }

    /**
     * Chooses the text to play and item.playType from the stored preference, gives the AudioView
     * its bean or hides it, and installs a callback that only reports plays.
     */
    private fun bindAudio(holder: DelegateViewHolder, item: WordReviewState) {
        // Starts from item.playText, which is kept when neither ext2 nor ext4 has content.
        var playText = item.playText
        holder.itemView.findViewById<AudioView>(R.id.avWordListItemAudio)?.setOnClickListener {
            holder.itemView.findViewById<AudioView>(R.id.avWordListItemAudio)?.play()
        }
        // 按 REVIEW_PLAY_TYPE 决定英音、美音的优先顺序，两者都没有时为 tts
        val playType = PreferenceManager.getInstance().getInt("REVIEW_PLAY_TYPE", 1);

        // REVIEW_PLAY_TYPE defaults to 1, which tries ext2 ("uk") before ext4 ("us"); any other
        // value reverses the order. For example, with 1, an empty ext2 and ext4 "x", playText
        // becomes "x" and playType "us". With both empty, playType is "tts".
        if(playType == 1) {//默认优先播放英音
            if (item.currentWord?.ext2?.isNotEmpty() == true) {
                playText = item.currentWord?.ext2
                item.playType = "uk"
            } else if (item.currentWord?.ext4?.isNotEmpty() == true) {
                playText = item.currentWord?.ext4
                item.playType = "us"
            }else{
                item.playType = "tts"
            }
        } else {
            if (item.currentWord?.ext4?.isNotEmpty() == true) {
                playText = item.currentWord?.ext4
                item.playType = "us"
            } else if (item.currentWord?.ext2?.isNotEmpty() == true) {
                playText = item.currentWord?.ext2
                item.playType = "uk"
            }else{
                item.playType = "tts"
            }
        }

        // Sources "en" and "zh-CHS" get a two-argument bean with no locale. Every other source
        // needs a speech locale from LanguageLookup, and the button is made INVISIBLE when none is
        // found.
        if (item.currentWord?.transFrom == "en" || item.currentWord?.transFrom == "zh-CHS") {
            val audioView = holder.itemView.findViewById<AudioView>(R.id.avWordListItemAudio)
            audioView?.setAudioBean(AudioBean(playText, item.example))
            holder.itemView.findViewById<AudioView>(R.id.avWordListItemAudio)?.visibility = View.VISIBLE
        } else {
            var sourceLanguage = item.currentWord?.transFrom ?: ""
            var targetLanguage = ""
            val speechLocale = LanguageLookup.findSpeechLocale(sourceLanguage)
            if (speechLocale == null) {
                //不展示播放按钮
                holder.itemView.findViewById<AudioView>(R.id.avWordListItemAudio)?.visibility = View.INVISIBLE
            } else {
                val currentText = item.example
                targetLanguage = item.currentWord?.transTo ?: ""
                // The unsupported-pair result for this source and target is passed into the bean
                // together with the locale.
                val hasJump2EmptyUrl = LanguageSupport.isUnsupportedPair(sourceLanguage, targetLanguage, false)
                val audioBean = AudioBean(playText, currentText, hasJump2EmptyUrl, speechLocale)
                holder.itemView.findViewById<AudioView>(R.id.avWordListItemAudio)?.let {
                    it.setAudioBean(audioBean)
                }
                holder.itemView.findViewById<AudioView>(R.id.avWordListItemAudio)?.let {
                    it.visibility = View.VISIBLE
                }
            }
        }
        //音频播放回调
        holder.itemView.findViewById<AudioView>(R.id.avWordListItemAudio)?.let {
            // interceptPlay only reports and always returns false. It checks filterMode 2 first,
            // then editing, and otherwise sends "3" for filterMode 0 and "2" for any other mode.
            it.setPlayCallback(object : AudioView.PlayCallback {
                override fun interceptPlay(v: View?): Boolean {
                    if (mAdapter.filterMode == 2) {
                        TranslateEventReporter.instance.reportEvent3101(item.currentWord?.transFrom ?:"",item.currentWord?.transTo ?: "", item?.example ?: "")
                    } else  if (mAdapter.editing) {
                        //编辑状态发音
                        WordbookReporter.instance.reportFlag(LoginSogouManager.getInstance().isWeixinLogin)
                    } else{
                        WordbookReporter.instance.reportVoicePlay(mAdapter.query ?: "", if(mAdapter.filterMode ==0) "3" else "2", item.playType, item.currentWord?.transFrom ?: "", mAdapter.source, item.example ?: "")
                    }
                    return false
                }
            })
        }
    }

    /**
     * A stateless singleton, so one instance is shared by all rows.
     */
    object EmptyClickListener: View.OnClickListener {
        override fun onClick(view: View?) {
        }
    }
    /**
     * state is the item's position value. 0 and any unlisted value hide the edit container and
     * rebind audio. 1 and 2 show the unchecked and checked boxes and hide audio without rebinding
     * it. In filterMode 2 the 3119 event is reported on each bind of a state-2 row, including
     * rebinds from notifyItemChanged.
     */
    private fun updateEditState(state: Int, holder: DelegateViewHolder, position: Int, item: WordReviewState) {
        when (state) {
            0 -> {
                holder.itemView.findViewById<RelativeLayout>(R.id.rlWordListItemEditContainer)?.let {
                    it.visibility = View.GONE
                }
                holder.itemView.findViewById<AudioView>(R.id.avWordListItemAudio)?.let {
                    it.visibility = View.VISIBLE
                }
                bindAudio(holder, item)
            }
            1 -> {
                holder.itemView.findViewById<RelativeLayout>(R.id.rlWordListItemEditContainer)?.let {
                    it.visibility = View.VISIBLE
                }
                holder.itemView.findViewById<AudioView>(R.id.avWordListItemAudio)?.let {
                    it.visibility = View.GONE
                }
                holder.itemView.findViewById<ImageView>(R.id.ivWordListEditStatus)?.let {
                    it.setImageResource(R.mipmap.wordbook_word_list_icon_checkbox_no)
                }
            }
            2 -> {

                holder.itemView.findViewById<RelativeLayout>(R.id.rlWordListItemEditContainer)?.let {
                    it.visibility = View.VISIBLE
                }

                holder.itemView.findViewById<AudioView>(R.id.avWordListItemAudio)?.let {
                    it.visibility = View.GONE
                }
                holder.itemView.findViewById<ImageView>(R.id.ivWordListEditStatus)?.let {
                    it.setImageResource(R.mipmap.wordbook_word_list_icon_checkbox_yes)
                }
                if(mAdapter.filterMode == 2){
                    TranslateEventReporter.instance.reportEvent3119()
                }
            }
            else -> {
                holder.itemView.findViewById<RelativeLayout>(R.id.rlWordListItemEditContainer)?.let {
                    it.visibility = View.GONE
                }
                holder.itemView.findViewById<AudioView>(R.id.avWordListItemAudio)?.let {
                    it.visibility = View.VISIBLE
                }
                bindAudio(holder, item)
            }
        }
    }

    /**
     * When allowSelect is on, the adapter's position value picks what to mask. 2 hides the origin
     * text behind its hide icon, 1 hides the translation, and any other value shows both.
     * INVISIBLE keeps row height stable while toggling.
     */
    private fun updateHideState(holder: DelegateViewHolder) {
        val allowSelect = mAdapter.allowSelect
        if (allowSelect) {
            when (mAdapter.position) {
                2 -> {
                    holder.itemView.findViewById<ImageView>(R.id.ivWordListItemHideOriginText)?.let {
                        it.visibility = View.VISIBLE
                    }
                    holder.itemView.findViewById<ImageView>(R.id.ivWordListItemHideTrans)?.let {
                        it.visibility = View.INVISIBLE
                    }
                    holder.itemView.findViewById<TextView>(R.id.tvWordListItemOriginText)?.let {
                        it.visibility = View.INVISIBLE
                    }
                    holder.itemView.findViewById<TextView>(R.id.tvWordListItemTranslatedText)?.let {
                        it.visibility = View.VISIBLE
                    }
                }
                1 -> {
                    holder.itemView.findViewById<ImageView>(R.id.ivWordListItemHideOriginText)?.let {
                        it.visibility = View.INVISIBLE
                    }
                    holder.itemView.findViewById<ImageView>(R.id.ivWordListItemHideTrans)?.let {
                        it.visibility = View.VISIBLE
                    }
                    holder.itemView.findViewById<TextView>(R.id.tvWordListItemOriginText)?.let {
                        it.visibility = View.VISIBLE
                    }
                    holder.itemView.findViewById<TextView>(R.id.tvWordListItemTranslatedText)?.let {
                        it.visibility = View.INVISIBLE
                    }
                }
                else -> {
                    holder.itemView.findViewById<ImageView>(R.id.ivWordListItemHideOriginText)?.let {
                        it.visibility = View.INVISIBLE
                    }
                    holder.itemView.findViewById<ImageView>(R.id.ivWordListItemHideTrans)?.let {
                        it.visibility = View.INVISIBLE
                    }
                    holder.itemView.findViewById<TextView>(R.id.tvWordListItemOriginText)?.let {
                        it.visibility = View.VISIBLE
                    }
                    holder.itemView.findViewById<TextView>(R.id.tvWordListItemTranslatedText)?.let {
                        it.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivWordListItemHideOriginText)?.let {
                it.visibility = View.INVISIBLE
            }
            holder.itemView.findViewById<ImageView>(R.id.ivWordListItemHideTrans)?.let {
                it.visibility = View.INVISIBLE
            }
            holder.itemView.findViewById<TextView>(R.id.tvWordListItemOriginText)?.let {
                it.visibility = View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(R.id.tvWordListItemTranslatedText)?.let {
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * repeat == true treats a null flag as false, so such rows have the tag container GONE.
     */
    private fun updateTagInfo(item: WordReviewState, holder: DelegateViewHolder) {
        if (item.repeat == true) {
            holder.itemView.findViewById<RelativeLayout>(R.id.rlWordListItemTagInfoContainer)?.let {
                it.visibility = View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(R.id.tvWordListItemTagTitle)?.let {
                it.text = item.source
            }
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.rlWordListItemTagInfoContainer)?.let {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * A null removedIndex highlights no row. Because the colour is set on every bind, recycled
     * rows lose a stale highlight.
     */
    private fun updateHighlight(item: WordReviewState, holder: DelegateViewHolder, position: Int) {
        if(mAdapter.removedIndex != null && position == mAdapter.removedIndex){
            holder.itemView.setBackgroundColor(selectedColor)
        }else{
            holder.itemView.setBackgroundColor(noColor)
        }

    }


    /**
     * Missing languages and texts become empty strings and a missing wordbookId becomes 0 before
     * the jump. forceFrom is set true on the info object.
     */
    private fun dispatchOpenTranslate(holder: DelegateViewHolder, item: WordReviewState, position: Int){
        val sourceLanguage = item.currentWord?.transFrom ?: ""
        val targetLanguage = item.currentWord?.transTo ?: ""
        val currentText = item.example ?: ""
        val transContent = item.displayText ?: ""
        val translateInfo = JumpTranslateInfo(sourceLanguage,  targetLanguage,  5,  currentText,  transContent,  true)
        translateInfo.wordbookId = (item.currentWord?.wordbookId ?: 0).toLong()
        translateInfo.forceFrom = true
        NormalStackTranslateActivity.jumpToTranslator(holder.itemView.context, translateInfo)

        // Reporting checks in order: search page, then filterMode 2, then editing, then the
        // default. Only the first match reports.
        if(mAdapter.pageFrom == "PAGE_FROM_SEARCH"){//查询场景，上报
            // Uses the same mode mapping as the play report: "2" for any non-zero filterMode, "3"
            // for 0.
            WordbookReporter.instance.reportWordbookImport(mAdapter.query ?: "",
                if (mAdapter.filterMode != 0) "2" else "3")
        }else if(mAdapter.filterMode == 2) {
            TranslateEventReporter.instance.reportEvent3102()
        }else if(mAdapter.editing){//编辑状态下生词
            WordbookReporter.instance.reportSearchResult(mAdapter.tabName, mAdapter.query ?: "", LoginSogouManager.getInstance().isWeixinLogin, 3, item.currentWord?.word ?: "")
        } else {
            WordbookReporter.instance.reportTabSwitch( mAdapter.query ?: "", if(mAdapter.filterMode ==0) "3" else "2", item.currentWord?.word ?: "", mAdapter.source)
        }
    }

   /**
    * notifyItemChanged re-runs bindViewHolder for this row, which now sees position 1 and wires
    * taps to markKnown, so repeated taps alternate between 1 and 2. notifyCount follows so the
    * adapter can refresh its counts.
    */
   private fun markLearning(holder: DelegateViewHolder, item: WordReviewState, position: Int) {
        item.position = 1
        mAdapter.notifyItemChanged(position)
        mAdapter.notifyCount()
    }

   /**
    * Same rebind path as markLearning but sets 2, so the next tap calls markLearning, and it also
    * reports the action.
    */
   private fun markKnown(holder: DelegateViewHolder, item: WordReviewState, position: Int) {
        item.position = 2
        mAdapter.notifyItemChanged(position)
        mAdapter.notifyCount()
        WordbookReporter.instance.reportWordbookClear()
    }

   // 长按仅在可计数且条目处于普通状态时生效，回调条目在屏幕上的纵坐标
   private fun handleLongClick(holder: DelegateViewHolder, item: WordReviewState, position: Int): Boolean {
        // setRemovedIndex comes before notifyItemChanged so the rebind paints selectedColor
        // through updateHighlight. coordination[1] is the row's y from getLocationOnScreen.
        // Returning true consumes the press, and returning false on the guard lets it pass
        // through.
        if(!mAdapter.showCount || item.position != 0) return false
        mAdapter.setRemovedIndex(position)
        mAdapter.notifyItemChanged(position)
        val coordination: IntArray = intArrayOf(0, 0)
        holder.itemView.getLocationOnScreen(coordination)
        mAdapter.itemClickListener2?.onItemClick(item, coordination[1], position)
        return true
    }



}
