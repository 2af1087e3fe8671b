/*
 * Shows one dictionary entry as a card with the word, up to two phonetic lines with audio buttons,
 * the first MAX_LINE sense rows, a collect star and a detail icon. Construction inflates the
 * layout and caches its children into fields and three five-slot arrays. initData then fills them
 * from an OfflineDictBean in a fixed order: word text, phonetics, sense rows, then a collect-state
 * lookup. Clicks on the star and the detail icon go through onClick, and each action is reported
 * to an optional ClickCallback. mIsCollected is shared by the star icon, the lookup result and the
 * toggle.
 */
package com.evrovan.translator.feed.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo
import com.evrovan.translator.texttranslate.data.bean.WordHistory
import com.evrovan.translator.wordbook.bean.WordItem
import com.calravo.audio.player.view.AudioView

import ocr.translate.Logger2
import app.wordbook.db.WordDao
import collect.ui.CollectController
import app.dict.offline.bean.OfflineDictBean
import app.translate.format.MarkupParser
import app.media.audio.player.bean.AudioBean

/**
 * 单词卡片控件
 */
class FeedWordCard : FrameLayout, View.OnClickListener {

    companion object {
        private val TAG = "FeedWordCard"

        // 最多显示的释义行数
        private val MAX_LINE = 2
    }

    /**
     * Set by the lookup result and flipped only after a successful toggle. It decides whether a
     * star click reports a cancel or a collect.
     */
    private var mIsCollected: Boolean = false
    var reported = false
    /**
     * Stored before initData checks the query word, so gotoDetail can still open the entry when
     * the rest of the card was left unfilled.
     */
    var mBean: OfflineDictBean? = null
    private var container: LinearLayout? = null

    private var mWordTextView: TextView? = null
    private var mPhoneticContainer: View? = null     // 音标显示容器
    private var mFirstPhoneticView: TextView? = null // 第一个音标
    private var mFirstHornView: AudioView? = null
    private var mSecondPhoneticView: TextView? = null// 第二个音标
    private var mSecondHornView: AudioView? = null
    private var mCollectBtn: ImageView? = null // 收藏按钮
    private var mIvSeeDetail: ImageView? = null

    /**
     * Optional. Every call site checks for null, so the card works without a listener.
     */
    private var mCallback: ClickCallback? =null

    /**
     * This is the displayed text. The bean's queryWord, not this value, is used for audio, the
     * lookup and the detail screen.
     */
    var originalWord = ""

    private var mTvTranslateText: TextView? = null
    /**
     * The three arrays share row indexes 0 to 4. initContent fills only indexes below MAX_LINE.
     */
    private val mContentViews = arrayOfNulls<TextView>(5) // 内容
    private val mPropsViews = arrayOfNulls<TextView>(5) // 词性
    private val mParentViews = arrayOfNulls<RelativeLayout>(5) // 每一行的父布局

    //第一个词义
    private var mBriefTranslate: CharSequence = ""

    /**
     * Every constructor runs initView, so the view fields and arrays are set before any public
     * method can be called.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    private fun initView(context: Context) {
        // attachToRoot is true, so the layout becomes this FrameLayout's child and the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.feed_word_card, this, true)
        container = findViewById(R.id.container) as LinearLayout?
        mWordTextView = findViewById(R.id.word_text) as TextView?
        mPhoneticContainer = findViewById(R.id.phonetic_container)
        mFirstPhoneticView = findViewById(R.id.first_phonetic_text) as TextView?
        mFirstHornView = findViewById(R.id.first_horn_view) as AudioView?
        mSecondPhoneticView = findViewById(R.id.second_phonetic_text) as TextView?
        mSecondHornView = findViewById(R.id.second_horn_view) as AudioView?
        mCollectBtn = findViewById(R.id.collect_btn) as ImageView?
        mTvTranslateText = findViewById(R.id.tv_content_1) as TextView?
        mIvSeeDetail = findViewById(R.id.iv_see_more) as ImageView?

        mCollectBtn!!.setOnClickListener(this)
        mIvSeeDetail!!.setOnClickListener(this)
        // These must run here because initContent dereferences the array slots with !!.
        initContentParentArray()
        initContentArray()
        initPropsArray()
    }

    fun checkCollectState(word: String?) {
        // The lookup record carries an empty translation, since only the word and languages matter
        // for the check. The result goes to updateCollectStatus.
        WordDao.getInstance().translateItem(
            WordItem(WordHistory(word, "en", "zh-CHS", "", false))
        ) { isCollected -> updateCollectStatus(isCollected) }
    }

    /**
     * Handles three cases. With no phonetics, the whole container is hidden. With one, it goes to
     * the first slot whatever its accent, and the second slot is hidden. With more, entries are
     * placed by flag: for example, [US, UK] puts UK first and US second.
     */
    private fun initPhonetic(bean: OfflineDictBean?) {
        if (bean?.phonetic == null || bean.phonetic!!.size <= 0) {
            hidePhonetic()
            return
        }
        // In this single-entry path no play callback is attached, so the horn plays without
        // notifying mCallback.
        if (bean.phonetic!!.size == 1) {
            mFirstPhoneticView!!.text = bean.phonetic!![0].formatSlash()
            mFirstHornView!!.setAudioBean(
                AudioBean(bean.phonetic!![0].filename, bean.queryWord))
            hideSecondPhonetic()
            return
        }
        for (i in bean.phonetic!!.indices) {
            // Null entries are skipped. Entries with neither the UK nor the USA flag are ignored.
            val phoneticBean = bean.phonetic!![i] ?: continue
            if (phoneticBean.isUk) {
                mFirstPhoneticView!!.text = phoneticBean.formatSlash()
                mFirstHornView!!.setAudioBean(AudioBean(phoneticBean.filename, bean.queryWord))
                mFirstHornView!!.setPlayCallback {
                    if (mCallback != null) {
                        mCallback!!.onFirstHornPlay(bean.queryWord)
                    }
                    false
                }
            } else if (phoneticBean.isUsa) {
                mSecondPhoneticView!!.text = phoneticBean.formatSlash()
                mSecondHornView!!.setAudioBean(AudioBean(phoneticBean.filename, bean.queryWord))
                mSecondHornView!!.setPlayCallback {
                    if (mCallback != null) {
                        mCallback!!.onSecondHornPlay(bean.queryWord)
                    }
                    false
                }
            }
        }
    }

    /**
     * 没有音标的情形
     */
    private fun hidePhonetic() {
        mPhoneticContainer!!.visibility = View.GONE
    }

    /**未找到美音的情形*/
    private fun hideSecondPhonetic() {
        mSecondPhoneticView!!.visibility = View.GONE
        mSecondHornView!!.visibility = View.GONE
    }

    private fun collectWord(word: CharSequence) {
        // The record gets the current state and the first sense text that initContent stored.
        val collectWord = WordHistory(word.toString(), "en", "zh-CHS", mBriefTranslate.toString(), mIsCollected)
        if (mIsCollected) {
            // The listener is told before the toggle result is known. It hears the attempt even if
            // onFailure follows.
            mCallback?.onCancelCollect(word.toString())
        } else {
            mCallback?.onCollect(word.toString())
        }
        collectWord.timeStamp = System.currentTimeMillis()
        CollectController().toggleCollectWithCallback(
            context,
            R.drawable.wrod_star_collect,
            R.drawable.wrod_star_uncollect,
            collectWord,
            mCollectBtn,
            27,
            object : CollectController.ToggleCallback {
                override fun onSuccess() {
                    // The state flips only on success, so a failed toggle leaves the next click
                    // reporting the same action.
                    mIsCollected = !mIsCollected
                }

                override fun onFailure() {}
            })
    }

    /**
     * Does nothing until initData has stored a bean. The query uses the bean's word, not the
     * displayed originalWord.
     */
    private fun gotoDetail() {
        if (mBean == null) {
            return
        }
        val query = mBean!!.queryWord
        val info = JumpTranslateInfo("en", "zh-CHS", 12, query, "", false)
        NormalStackTranslateActivity.jumpToTranslator(context, info)
        if (mCallback != null) {
            mCallback!!.onDetailClick(query)
        }
    }

    override fun onClick(view: View?) {
        // Dispatches by view id. The star passes the word as currently shown in the text view.
        when (view!!.id) {
            R.id.container -> gotoDetail()
            R.id.iv_see_more -> {
                gotoDetail()
            }
            R.id.collect_btn ->
                collectWord(mWordTextView!!.text)
        }
    }

    /**
     * Changes only the displayed text and originalWord. Phonetics, rows and collect state are
     * untouched.
     */
    fun setWord(word: CharSequence) {
        this.originalWord = word.toString()
        mWordTextView!!.text = word.toString()
    }

    /**
     * Rows run while i is below both the usual list size and MAX_LINE. For example, three entries
     * with MAX_LINE 2 fill rows 0 and 1, and the third is dropped. Each row shows the part of
     * speech plus a space, then its parsed values joined with no separator.
     */
    private fun initContent(bean: OfflineDictBean) {
        if (bean.usual == null || bean.usual!!.size <= 0) {
            return
        }
        var i = 0
        var briefSet = false
        while (i < bean.usual!!.size && i < MAX_LINE) {
            val propsBuilder = StringBuilder()
            val entry = bean.usual!![i]
            if (!TextUtils.isEmpty(entry.pos)) {
                propsBuilder.append(entry.pos).append(" ")
            }
            val contentBuilder = StringBuilder()
            for (s in entry.values) {
                if (!TextUtils.isEmpty(s)) {
                    val content: CharSequence? = MarkupParser
                        .getInstance()
                        .toSpannable(s)
                    contentBuilder.append(content)
                    // The first non-null value in row 0 is kept in mBriefTranslate. That text is
                    // what collectWord stores as the translation.
                    if (i == 0 && content != null && !briefSet) {
                        mBriefTranslate = content
                        briefSet = true
                    }
                }
            }
            mPropsViews[i]!!.visibility = View.VISIBLE
            mPropsViews[i]!!.text = propsBuilder
            mContentViews[i]!!.visibility = View.VISIBLE
            mContentViews[i]!!.text = contentBuilder
            // Row 0 has no separate parent layout (slot 0 is null), so only rows 1 and up unhide
            // their parent.
            if (i == 0) {
            } else {
                mParentViews[i]!!.visibility = View.VISIBLE
            }
            i++
        }
    }

    /**
     * Horn and detail events receive the bean's queryWord. Collect events receive the word text
     * shown on the card.
     */
    interface ClickCallback {
        fun onFirstHornPlay(query: String)
        fun onSecondHornPlay(query: String)
        fun onDetailClick(query: String)
        fun onCollect(word: String) // 收藏
        fun onCancelCollect(word: String) // 取消收藏
    }

    fun setClickCallback(callback: ClickCallback) {
        mCallback = callback
    }

    /**
     * A null bean leaves the card untouched. An empty queryWord stores the bean but fills nothing
     * else. Otherwise the word, phonetics, rows and lookup run in that order.
     */
    fun initData(bean: OfflineDictBean?, originalWord: String) {
        if (bean == null) {
            return
        }
        mBean = bean
        val word = bean.queryWord
        if (TextUtils.isEmpty(word)) {
            Logger2.d(TAG, "word is empty")
            return
        }
        setWord(originalWord)
        initPhonetic(bean) // 音标
        initContent(bean) // 英文翻译
        checkCollectState(word)
    }

    /**
     * Called by the lookup and open to outside callers. It keeps the flag and the star icon in
     * step.
     */
    fun updateCollectStatus(isCurrentCollect: Boolean) {
        mIsCollected = isCurrentCollect
        mCollectBtn!!.setImageResource(
            if (mIsCollected) R.drawable.wrod_star_collect else R.drawable.wrod_star_uncollect
        )
    }

    private fun initPropsArray() {
        mPropsViews[0] = findViewById(R.id.tv_prop_pos_1) as TextView?
        mPropsViews[1] = findViewById(R.id.tv_prop_pos_2) as TextView?
        mPropsViews[2] = findViewById(R.id.tv_prop_pos_3) as TextView?
        mPropsViews[3] = findViewById(R.id.tv_prop_pos_4) as TextView?
        mPropsViews[4] = findViewById(R.id.tv_prop_pos_5) as TextView?
    }

    private fun initContentArray() {
        mContentViews[0] = findViewById(R.id.tv_content_1) as TextView?
        mContentViews[1] = findViewById(R.id.tv_content_2) as TextView?
        mContentViews[2] = findViewById(R.id.tv_content_3) as TextView?
        mContentViews[3] = findViewById(R.id.tv_content_4) as TextView?
        mContentViews[4] = findViewById(R.id.tv_content_5) as TextView?
    }

    // 第一行没有单独的父布局
    private fun initContentParentArray() {
        // Index 0 is deliberately left null, matching the check in initContent.
        mParentViews[1] = findViewById(R.id.view_parent_2) as RelativeLayout?
        mParentViews[2] = findViewById(R.id.view_parent_3) as RelativeLayout?
        mParentViews[3] = findViewById(R.id.view_parent_4) as RelativeLayout?
        mParentViews[4] = findViewById(R.id.view_parent_5) as RelativeLayout?
    }
}
