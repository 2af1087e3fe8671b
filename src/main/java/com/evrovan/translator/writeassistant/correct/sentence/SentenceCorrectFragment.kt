/*
 * Shows one sentence at a time from a CorrectBean: a word-level correction list, up to two
 * polished rewrites, an "n/total" index, and previous, next and complete buttons. Taps are passed
 * to the CorrectPresenter, which calls back into showSentence, showWordCorrect and the loading and
 * guide methods to redraw. The card container's height is shared by initHeight, the top-bar drag
 * listener and animChangeHeight, and isAnim blocks drag input while a height animation runs. A
 * one-time hint bubble for the rewrite section depends on a preference flag and is hidden on
 * scrolling or on almost any action. Most user actions and shown states also send an event through
 * the WAReporter singleton.
 */
package com.evrovan.translator.writeassistant.correct.sentence

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.writeassistant.widget.ReportDialog

import kotlinx.android.synthetic.main.sentence_correct_view.*

import app.util2.ScreenUtils
import app.util2.ThreadUtils
import folder.cache.PreferenceManager
import app.ui.BasePresenter
import app.writing.correct.CorrectBottomView
import app.writing.correct.CorrectPresenter
import text.sentence.upgrade.SentenceUpgradeAdapter
import text.sentence.upgrade.SentenceUpgradeBean
import text.sentence.upgrade.TextSizeSpan
import correction.model.CorrectBean
import correction.model.CorrectInfo
import app.display.SystemUtils
import writing.assistant.WritingCorrectReporter as WAReporter

/**
 * 通用句子修改界面
 */
class SentenceCorrectFragment : BaseFragment(), CorrectBottomView,
    SentenceWordsListAdapter.OnWordClickListener, SentenceUpgradeAdapter.OnSentenceUpgradeClickListener {

    /**
     * Word-level correction list; its highlighted flag, set in showWordCorrect, decides whether a
     * tap toggles a word or only shows a "done" toast.
     */
    private val mWordCorrectAdapter = SentenceWordsListAdapter()
    /**
     * Rewrite list; showSentenceUpgrade refills it with at most two SentenceUpgradeBean rows.
     */
    private val mSentenceUpgradeAdapter = SentenceUpgradeAdapter()
    /**
     * Each animator is created on first use and then reused; this one and the next fade the card
     * guide out and in.
     */
    var mHideCardGuideAnim: ValueAnimator? = null
    var mShowCardGuideAnim: ValueAnimator? = null
    /**
     * Infinite bounce of the hint bubble; cancelled in hideSentenceUpgradeTip and onDestroyView.
     */
    var mSentenceUpgradeTipAnim: ValueAnimator? = null
    /**
     * Set through setPresenter; every call on it is null-safe, so until it is set, taps only
     * report events and hide the hint.
     */
    var mPresenter: CorrectPresenter? = null

    /**
     * Expanded height of the card container and the upper bound for dragging; initHeight replaces
     * the dimension value with 3/5 of the screen height once an activity is attached.
     */
    var mHeight: Int = SogouApplication.getInstance().resources.getDimension(R.dimen.correct_card_height).toInt()

    /**
     * Time of the last word tap, whether accepted or rejected; used by the one-second throttle in
     * onWordCorrectItemClick.
     */
    var lastClickTime = 0L

    /**
     * Left empty; view wiring happens in initView, called from onViewCreated.
     */
    override fun createRootViewDone(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {

    }

    override fun getLayoutId(): Int {
        return R.layout.sentence_correct_view
    }

    override fun setPresenter(presenter: CorrectPresenter?) {
        mPresenter = presenter
    }

    /**
     * Gives the base class a no-op presenter; the real presenter is mPresenter.
     */
    override fun getPresenter(): BasePresenter = EmptyPresenter()

    /**
     * Must run after the layout is inflated, because the synthetic view references are null before
     * that; onViewCreated calls it.
     */
    private fun initView() {
        rlWordCorrect?.adapter = mWordCorrectAdapter
        mWordCorrectAdapter.listener = this
        activity?.let {
            // A layout manager is set only when an activity is attached.
            rlWordCorrect?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }
        rlSentenceCorrect?.adapter = mSentenceUpgradeAdapter
        activity?.let {
            rlSentenceCorrect?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }
        mSentenceUpgradeAdapter.clickListener = this
        // Every navigation and action handler also hides the hint bubble, so it never outlives a
        // user action.
        tvPreSentence?.setOnClickListener {
            mPresenter?.previousSentence()
            WAReporter.getInstance().reportBatchPrevSentenceTap()
            hideSentenceUpgradeTip()
        }
        tvNextSentence?.setOnClickListener {
            mPresenter?.nextSentence()
            WAReporter.getInstance().reportBatchNextSentenceTap()
            hideSentenceUpgradeTip()
        }
        clReportError?.setOnClickListener {
            activity?.let {
                // The report flow is started only while an activity is attached.
                mPresenter?.openReport()
            }
            hideSentenceUpgradeTip()
        }
        // Dragging the top bar resizes the card; see TopDragTouchListener.
        clTopBar?.setOnTouchListener(TopDragTouchListener())
        tvSentenceCorrectChange?.setOnClickListener {
            mPresenter?.swapCandidate()
            WAReporter.getInstance().reportBatchChangeClick()
            hideSentenceUpgradeTip()
        }
        // Has the same effect as the text change control above: swap the shown rewrite candidates.
        ivCorrectPolishChange?.setOnClickListener {
            mPresenter?.swapCandidate()
            WAReporter.getInstance().reportBatchChangeClick()
            hideSentenceUpgradeTip()
        }
        // Shown only on the last sentence (see enableSentenceJump); hands the activity to the
        // presenter to copy the text.
        tvToComplete?.setOnClickListener {
            activity?.let {
                mPresenter?.copyText(it)
            }
            hideSentenceUpgradeTip()
            WAReporter.getInstance().reportAssistantCompareClick()
        }
        ivSentenceUpgradeTip?.setOnClickListener {
            // Scrolls by the combined height of the word bar and word list so the rewrite section
            // comes into view, e.g. a 40px bar and a 300px list scroll 340px.
            val clWordCorrectBarHeight = clWordCorrectBar?.height ?: 0
            val rlWordCorrectHeight = rlWordCorrect?.height ?: 0
            val toScroll = clWordCorrectBarHeight + rlWordCorrectHeight
            nvContainer?.scrollBy(0, toScroll)
            hideSentenceUpgradeTip()
            WAReporter.getInstance().reportAssistantUpgradeTipClick()
        }
        // Sizes the container before the scroll listener is attached.
        initHeight()
        // Each scroll checks whether the rewrite bar has come into view and the hint should go.
        nvContainer?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            checkHideSentenceUpgradeTip(scrollY)
        })
    }

    private fun initHeight(){
        activity?.let {
            // Multiplies before dividing, so a 2000px screen gives 1200px without losing precision
            // in the integer division.
            mHeight = ScreenUtils.getScreenHeight(it) * 3 / 5
            // The new height is applied through runOnUiThread.
            ThreadUtils.runOnUiThread(Runnable{
                val lp = rlSentenceCorrectContainer?.layoutParams
                lp?.height = mHeight
                lp?.let{
                    rlSentenceCorrectContainer?.layoutParams = lp
                }
            })
        }
    }

    /**
     * Chooses one of four states in order: no sentences, all sentences corrected, current sentence
     * with nothing to change, or editable. The body runs through runOnUiThread, so the presenter
     * may call this from a background thread.
     */
    override fun showSentence(correctBean: CorrectBean, needScrollToTop: Boolean) {
        ThreadUtils.runOnUiThread(Runnable {
            if (correctBean.sentences.isEmpty()) {//这句话没词
                tvIndex?.visibility = View.GONE
                ivReportError?.visibility = View.GONE
                clNoWordSentenceTip?.visibility = View.VISIBLE
                nvContainer?.visibility = View.GONE
                clSentenceJump?.visibility = View.GONE
            } else {
                WAReporter.getInstance().reportBatchSentenceShown()
                clNoWordSentenceTip?.visibility = View.GONE
                nvContainer?.visibility = View.VISIBLE
                clSentenceJump?.visibility = View.VISIBLE
                tvIndex?.visibility = View.VISIBLE
                ivReportError?.visibility = View.VISIBLE
                // Example: currentIndex 2 of 5 sentences gives "3/5", and the span from "/" to the
                // end draws "/5" at 9dp in the divider color.
                val indexStr = SpannableString("${correctBean.currentIndex + 1}/${correctBean.sentences.size}")
                val index = indexStr.indexOf("/")
                if (index >= 0) {
                    indexStr.setSpan(
                        TextSizeSpan(
                            SystemUtils.dpToPx(SogouApplication.getInstance(), 9f).toFloat(),
                            SogouApplication.getInstance().resources.getColor(R.color.sentence_corrrect_divider_color)
                        ), index, indexStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                tvIndex?.text = indexStr
                // The all-corrected check comes before the per-sentence checks, so it wins even if
                // the current sentence still has items.
                if (correctBean.isAllCorrect) {
                    //全部修改完了
                    showCompleteCorrect()
                    WAReporter.getInstance().reportBatchNoCorrectShown()
                } else {
                    val currentCorrectWords = correctBean.currentCorrectInfos
                    // A sentence counts as having nothing to change only when both the word list
                    // and the rewrites are empty; if only one is empty, the editable state is used
                    // and the empty section hides itself.
                    if (currentCorrectWords.isNullOrEmpty()
                        && correctBean.currentSentence?.polishedSentences.isNullOrEmpty()
                    ) {
                        //当前句子没有修改项
                        showCurrentSentenceNoCorrect()
                        enableSentenceJump(correctBean)
                        WAReporter.getInstance().reportBatchNoCorrectShown()
                    } else {
                        //当前句子可以修改
                        nvContainer?.visibility = View.VISIBLE
                        clCurSentenceNoCorrectTip?.visibility = View.GONE
                        tvIndex?.visibility = View.VISIBLE
                        clReportError?.visibility = View.VISIBLE
                        clSentenceJump?.visibility = View.VISIBLE
                        showWordCorrect(correctBean)
                        enableSentenceJump(correctBean)
                        showSentenceUpgrade(correctBean)
                    }
                }
            }
            // The scroll reset applies in every state, including the empty and complete ones.
            if (needScrollToTop) {
                nvContainer?.scrollTo(0, 0)
            }
        })
    }

    override fun showWordCorrect(correctBean: CorrectBean) {
        // A selection on the current status means a rewrite has been picked, so the word list is
        // shown unhighlighted, with the "not select all" icon kept for the unselected case.
        val sentenceBean = correctBean.currentStatus
        val currentCorrectWords = correctBean.currentCorrectInfos
        // A null status counts as no selection, so the words stay highlighted and clickable.
        val toSelect = sentenceBean?.hasSelection()?:false
        if (currentCorrectWords.isNullOrEmpty()) {
            clWordCorrectBar?.visibility = View.GONE
            rlWordCorrect?.visibility = View.GONE
        } else {
            clWordCorrectBar?.visibility = View.VISIBLE
            rlWordCorrect?.visibility = View.VISIBLE
            mWordCorrectAdapter.highlighted = !toSelect
            // Replaces the whole list and refreshes all rows rather than diffing.
            mWordCorrectAdapter.words.clear()
            mWordCorrectAdapter.words.addAll(currentCorrectWords)
            mWordCorrectAdapter.notifyDataSetChanged()
            // Asks the presenter to show the guide each time a non-empty word list is filled.
            mPresenter?.showGuideOnce()
            if (!toSelect) {//修正单个词种处理状态未选中
                ivWordCorrect?.setImageResource(R.drawable.read_correct_not_select_all_icon)
                activity?.let {
                    it.resources?.let {
                        tvWordCorrectTitle?.setTextColor(it.getColor(R.color.common_color_55))
                    }
                }
            } else {
                ivWordCorrect?.setImageResource(R.drawable.read_correct_select_all_icon)
                activity?.let {
                    it.resources?.let {
                        tvWordCorrectTitle?.setTextColor(it.getColor(R.color.hit_color))
                    }
                }
            }
        }
    }

    /**
     * Builds up to two rewrite rows from the indices stored on the current status. An empty or
     * missing rewrite list shows the "no better suggestion" tip instead and returns early.
     */
    private fun showSentenceUpgrade(correctBean: CorrectBean) {
        val sentenceBean = correctBean.currentStatus
        val currentSentence = correctBean.currentSentence
        val polishSentenceCount = currentSentence?.polishedSentences?.size?:0
        if (polishSentenceCount <= 0) {
            rlSentenceCorrect?.visibility = View.GONE
            clNoSentenceTip?.visibility = View.VISIBLE
            rlCorrectPolishChange?.visibility = View.GONE
            WAReporter.getInstance().reportBatchNoBetterSuggestShown()
            return
        }
        rlSentenceCorrect?.visibility = View.VISIBLE
        clNoSentenceTip?.visibility = View.GONE
        // The change button appears only when more than two rewrites exist, e.g. 3 rewrites show
        // it and 2 do not, because two already fit on screen.
        rlCorrectPolishChange?.visibility = if (polishSentenceCount > 2) View.VISIBLE else View.GONE

        if (rlCorrectPolishChange?.visibility == View.VISIBLE){
            WAReporter.getInstance().reportBatchChangeShown()
        }
        val upgradeSentenceBeans = ArrayList<SentenceUpgradeBean>()
        // A null status sets both indices to 0 and marks no row as selected.
        val firstOpt = sentenceBean?.firstPolishSentenceIndex?:0
        val secondOpt = sentenceBean?.secPolishSentenceIndex?:0
        currentSentence?.apply {
            // Bounds guard: an index past the end of the list is skipped, so the adapter may get
            // zero, one or two rows.
            if (polishSentenceCount > firstOpt) {
                upgradeSentenceBeans.add(
                    SentenceUpgradeBean(
                        this.polishedSentences[firstOpt],
                        sentenceBean != null && firstOpt == sentenceBean.selectPolishIndex,
                        firstOpt
                    )
                )
            }
            if (polishSentenceCount > secondOpt) {
                upgradeSentenceBeans.add(
                    SentenceUpgradeBean(
                        this.polishedSentences[secondOpt],
                        sentenceBean != null && secondOpt == sentenceBean.selectPolishIndex,
                        secondOpt
                    )
                )
            }
        }
        rlSentenceCorrect?.visibility = View.VISIBLE
        mSentenceUpgradeAdapter.sentences.clear()
        mSentenceUpgradeAdapter.sentences.addAll(upgradeSentenceBeans)
        mSentenceUpgradeAdapter.notifyDataSetChanged()
        // The hint check runs after the adapter has been refilled, because it depends on where the
        // rewrite bar is laid out.
        ThreadUtils.runOnUiThread(Runnable{
            showSentenceUpgradeTip()
        })
    }

    /**
     * Sets the enabled state of previous and next from hasPrevious and hasNext and greys out
     * disabled buttons. On the last sentence, the next button is replaced by the complete button,
     * and a "complete shown" event is reported on every call.
     */
    private fun enableSentenceJump(correctBean: CorrectBean) {
        tvNextSentence?.isEnabled = correctBean.hasNext()
        tvPreSentence?.isEnabled = correctBean.hasPrevious()
        SogouApplication.getInstance().resources?.apply {
            tvNextSentence?.setTextColor(if (tvNextSentence?.isEnabled == true) getColor(R.color.common_color_55) else getColor(
                R.color.common_color_16
            ))
            tvPreSentence?.setTextColor(if (tvPreSentence?.isEnabled == true) this.getColor(R.color.common_color_55) else this.getColor(
                R.color.common_color_16
            ))
        }
        if (correctBean.hasNext()) {
            tvNextSentence?.visibility = View.VISIBLE
            tvToComplete?.visibility = View.GONE
        } else {
            tvNextSentence?.visibility = View.GONE
            tvToComplete?.visibility = View.VISIBLE
            WAReporter.getInstance().reportBatchCompleteShown()
        }
    }

    override fun showCorrectCardGuide() {
        showCardGuide()
    }

    /**
     * Cancels both fades and hides the guide at once; a pending delayed hide then finds it GONE
     * and does nothing.
     */
    override fun hideCorrectCardGuide() {
        mShowCardGuideAnim?.cancel()
        mHideCardGuideAnim?.cancel()
        tvCorrectCardGuide?.visibility = View.GONE
    }

    private fun showCardGuide(){
        // Acts only while the guide is GONE, so repeated calls while it is showing neither restart
        // the fade nor queue another auto-hide.
        if (tvCorrectCardGuide?.visibility == View.GONE){
            tvCorrectCardGuide?.visibility = View.VISIBLE
            if (mShowCardGuideAnim == null){
                mShowCardGuideAnim = ObjectAnimator.ofFloat(0f,1f)
                mShowCardGuideAnim?.addUpdateListener {
                    val value = it.animatedValue as Float
                    tvCorrectCardGuide?.alpha = value
                }
                mShowCardGuideAnim?.duration = 500L
            }
            mShowCardGuideAnim?.start()
            //4秒后自动隐藏
            tvCorrectCardGuide?.postDelayed(Runnable {
                hideCardGuide()
            },4000)
        }
    }

    private fun hideCardGuide(){
        // Does nothing if the guide is already hidden; the 500ms delay before GONE matches the
        // fade-out duration, so the view disappears when alpha reaches 0.
        if (tvCorrectCardGuide?.visibility == View.VISIBLE){
            if (mHideCardGuideAnim == null){
                mHideCardGuideAnim = ObjectAnimator.ofFloat(1f,0f)
                mHideCardGuideAnim?.addUpdateListener {
                    val value = it.animatedValue as Float
                    tvCorrectCardGuide?.alpha = value
                }
                mHideCardGuideAnim?.duration = 500L
            }
            mHideCardGuideAnim?.start()
            //渐隐动画结束后隐藏
            tvCorrectCardGuide?.postDelayed(Runnable {
                tvCorrectCardGuide?.visibility = View.GONE
            },500)
        }
    }

    //单个词修改点击回调
    override fun onWordCorrectItemClick(data: CorrectInfo, position: Int) {
        // Highlighted means no rewrite is selected, so taps toggle words. A tap within 1000ms of
        // the previous tap is rejected with a toast. lastClickTime is updated even for rejected
        // taps, e.g. taps at 0, 800 and 1900ms: 800 is rejected, and 1900 is accepted because it
        // is 1100ms after 800.
        if (mWordCorrectAdapter.highlighted) {
            val now = System.currentTimeMillis()
            val lastTime = lastClickTime
            lastClickTime = now
            if (now-lastTime<1000){
                WAReporter.getInstance().reportFrequentOpToast()
                STToastUtils.showToast(SogouApplication.getInstance(), R.string.tap_frequent_toast)
                return
            }
            // The bean's selected flag is flipped in place before the presenter is told the new
            // state.
            data.selected = !data.selected
            mPresenter?.setWordCorrect(position, data.selected)
        } else {
            activity?.let {
                val toastStr = it.resources.getString(R.string.word_has_done)
                STToastUtils.showTextToast(it, toastStr)
            }
        }
    }

    /**
     * Expands the card to its full height on the UI thread.
     */
    override fun unFold(){
        ThreadUtils.runOnUiThread(Runnable {
            animChangeHeight(mHeight)
        })
    }

    /**
     * Hides the loading image and stops its frame animation if the drawable is an
     * AnimationDrawable.
     */
    override fun stopSentenceUpgradeLoading() {
        ivSentenceUpgradeLoading?.visibility = View.GONE
        val drawable = ivSentenceUpgradeLoading?.drawable
        if (drawable is AnimationDrawable) {
            drawable.stop()
        }
    }

    override fun showSentenceUpgradeLoading() {
        ivSentenceUpgradeLoading?.visibility = View.VISIBLE
        // Sets the drawable again on every show, so the animation starts from a fresh drawable.
        ivSentenceUpgradeLoading?.setImageResource(R.drawable.sentence_correct_load_anim)
        val drawable = ivSentenceUpgradeLoading?.drawable
        if (drawable is AnimationDrawable) {
            drawable.start()
        }
    }

    /**
     * Sentence with nothing to change: the tip is shown while the index, report and navigation
     * stay visible so the user can move on.
     */
    private fun showCurrentSentenceNoCorrect() {
        nvContainer?.visibility = View.GONE
        clCurSentenceNoCorrectTip?.visibility = View.VISIBLE
        tvIndex?.visibility = View.VISIBLE
        clReportError?.visibility = View.VISIBLE
        clSentenceJump?.visibility = View.VISIBLE
    }

    /**
     * Uses the same tip as showCurrentSentenceNoCorrect but hides the index, report and
     * navigation, because there is nowhere left to go.
     */
    private fun showCompleteCorrect() {
        nvContainer?.visibility = View.GONE
        clCurSentenceNoCorrectTip?.visibility = View.VISIBLE
        tvIndex?.visibility = View.GONE
        clReportError?.visibility = View.GONE
        clSentenceJump?.visibility = View.GONE
    }

    /**
     * Animates the container from its current height to the target over 300ms by setting layout
     * params each frame. isAnim stays true until the end callback, so drags are ignored meanwhile.
     */
    private fun animChangeHeight(targetHeight: Int){
        val start = rlSentenceCorrectContainer?.height?:0
        val valueAnimator  = ValueAnimator.ofInt(start,targetHeight)
        valueAnimator.duration = 300
        isAnim = true
        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            val layoutParams = rlSentenceCorrectContainer?.layoutParams
            layoutParams?.height = value
            layoutParams?.let {
                rlSentenceCorrectContainer?.layoutParams = layoutParams
            }
        }
        valueAnimator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                isAnim = false
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
        valueAnimator.start()
    }

    //显示报错弹窗
    override fun showReportDialog(
        articleId: String,
        origin: String,
        correct: String,
        polishList: List<String>
    ) {
        // Builds a ReportDialog from the article id, original text, corrected text and rewrite
        // list, then reports the tap after showing it.
        val context = context
        val dialog = ReportDialog(
            context,
            R.style.dialog_full_style_2,
            articleId,
            origin,
            correct,
            polishList
        )
        dialog.show()
        WAReporter.getInstance().reportBatchErrorButtonClick()
    }

    /**
     * True while animChangeHeight runs; read by TopDragTouchListener to drop touches.
     */
    var isAnim: Boolean = false

    /**
     * 拖动顶部栏改变修改卡片的高度
     */
    inner class TopDragTouchListener : View.OnTouchListener{
        /**
         * Lowest height the card can be dragged or snapped to.
         */
        val collapseHeight = SogouApplication.getInstance().resources.getDimension(R.dimen.correct_card_collapse_height).toInt()
        /**
         * Raw Y at ACTION_DOWN and the container height at that moment; every move is measured
         * from these.
         */
        var y  = 0
        var mOriginHeight = 0
        /**
         * On release, a height above this value snaps the card open, and any other height snaps it
         * collapsed.
         */
        val criticalValue = SogouApplication.getInstance().resources.getDimension(R.dimen.correct_card_decide_height).toInt()

        /**
         * Returns false during a height animation, so no drag starts then. Otherwise it consumes
         * every event, so MOVE and UP keep arriving.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (isAnim){
                return false
            }
            when(event?.action){
                MotionEvent.ACTION_DOWN ->{
                    y = event.rawY.toInt()
                    mOriginHeight = rlSentenceCorrectContainer?.height?:0
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL ->{
                    val rlSentenceHeight = rlSentenceCorrectContainer?.height?:0
                    if (rlSentenceHeight>criticalValue){//超过临界高度则展开
                        // Expanded: the scroll-control view is hidden; on collapse it is shown
                        // again and the hint bubble is dismissed.
                        animChangeHeight(mHeight)
                        viewScrollControl?.visibility = View.GONE
                        WAReporter.getInstance().reportBatchSwipeUpCount()
                    }else{
                        animChangeHeight(collapseHeight)
                        viewScrollControl?.visibility = View.VISIBLE
                        hideSentenceUpgradeTip()
                        WAReporter.getInstance().reportBatchSwipeDownCount()
                    }
                }
                MotionEvent.ACTION_MOVE ->{
                    val toY = event.rawY.toInt()
                    // Dragging up grows the card, e.g. an original height of 600 with DOWN at rawY
                    // 1000 and MOVE to 900 gives 700, then clamped to the range
                    // collapseHeight..mHeight.
                    var toHeight = mOriginHeight - (toY-y)
                    if (toHeight >mHeight){ //最大不能超过屏幕的3/5
                        toHeight = mHeight
                    }
                    if (toHeight < collapseHeight){//最小不得小于折叠高度
                        toHeight = collapseHeight
                    }
                    val lp = rlSentenceCorrectContainer?.layoutParams
                    lp?.height = toHeight
                    lp?.let{
                        rlSentenceCorrectContainer?.layoutParams = lp
                    }
                }
            }
            return true
        }
    }

    /**
     * First-time hint. The threshold is the container height minus the jump bar and the top bar,
     * roughly the bottom of the visible content. If the rewrite bar's top is below it, the bubble
     * shows once and the flag is stored; otherwise the bubble is hidden.
     */
    private fun showSentenceUpgradeTip(){
        val sharedPre = PreferenceManager.getInstance()
        val isShown = sharedPre.getBoolean("WRITING_SENTENCE_UPGRADE_TIP",false)
        val rlSentenceHeight = rlSentenceCorrectContainer?.height?:0
        val clSentenceJumpHeight = clSentenceJump?.height?:0
        val clTopBarHeight = clTopBar?.height?:0
        // Example: a 1200 container, 150 jump bar and 100 top bar give 950; a bar top of 1100
        // shows the bubble.
        val threshold = rlSentenceHeight - clSentenceJumpHeight - clTopBarHeight
        if (!isShown && rlSentenceCorrect?.visibility == View.VISIBLE && (clSentenceCorrectBar?.top ?: 0)>threshold){//显示小红球
            PreferenceManager.getInstance().putBoolean("WRITING_SENTENCE_UPGRADE_TIP",true)
            showSentenceUpgradeTipAnim()
        }else{
            hideSentenceUpgradeTip()
        }
        // If the bar is already above the threshold, e.g. a top of 800 against 950, the flag is
        // stored without a bubble, so it never appears later. A top exactly equal to the threshold
        // leaves the flag unset.
        if (!isShown && rlSentenceCorrect?.visibility == View.VISIBLE && (clSentenceCorrectBar?.top ?: 0)<threshold){//润色区已可见，记为已显示
            PreferenceManager.getInstance().putBoolean("WRITING_SENTENCE_UPGRADE_TIP",true)
        }
    }

    private fun showSentenceUpgradeTipAnim(){
        ivSentenceUpgradeTip?.visibility = View.VISIBLE
        if (mSentenceUpgradeTipAnim == null){
            // The bottom margin goes from base+10 to base and back to base+10 every 800ms,
            // forever, giving a bounce; the base margin is read once when the animator is built.
            mSentenceUpgradeTipAnim = ObjectAnimator.ofInt(10,0,10)
            val bottomMarginHeight =  SogouApplication.getInstance().resources.getDimension(R.dimen.correct_upgrade_tip_margin_bottom).toInt()
            mSentenceUpgradeTipAnim?.addUpdateListener {
                // A safe cast; a non-Int value skips the frame.
                val value = it.animatedValue as? Int
                value?.let {
                    val layoutParams = ivSentenceUpgradeTip?.layoutParams as? RelativeLayout.LayoutParams
                    layoutParams?.bottomMargin = bottomMarginHeight+value
                    layoutParams?.let {
                        ivSentenceUpgradeTip?.layoutParams = layoutParams
                    }
                }
            }
            mSentenceUpgradeTipAnim?.duration = 800L
            mSentenceUpgradeTipAnim?.repeatCount = ValueAnimator.INFINITE
        }
        mSentenceUpgradeTipAnim?.start()
        WAReporter.getInstance().reportAssistantUpgradeTipShown()
    }

    /**
     * Called after almost every user action and on collapse; cancel stops the infinite repeat.
     */
    override fun hideSentenceUpgradeTip(){
        ivSentenceUpgradeTip?.visibility = View.GONE
        mSentenceUpgradeTipAnim?.cancel()
    }

    /**
     * Only while the bubble is visible: scrolling moves the threshold down by scrollY, e.g. with a
     * threshold of 950 and a bar top of 1100, the bubble hides once scrollY exceeds 150.
     */
    private fun checkHideSentenceUpgradeTip(scrollY:Int){
        if (ivSentenceUpgradeTip?.visibility == View.VISIBLE){//显示小红球
            val rlSentenceHeight = rlSentenceCorrectContainer?.height?:0
            val clSentenceJumpHeight = clSentenceJump?.height?:0
            val clTopBarHeight = clTopBar?.height?:0
            val threshold = rlSentenceHeight - clSentenceJumpHeight - clTopBarHeight
            val offset = clSentenceCorrectBar?.top ?: 0
            if (offset<threshold+ scrollY){
                hideSentenceUpgradeTip()
            }
        }
    }

    /**
     * Tapping the selected rewrite clears the selection; tapping another one passes its index to
     * selectWord.
     */
    override fun onSentenceUpgradeClick(index: Int, currentSelectState: Boolean) {
        if (currentSelectState){
            mPresenter?.clearSelection()
        }else{
            mPresenter?.selectWord(index)
        }
    }

    override fun onDestroyView() {
        // Stops the infinite bounce before the views are released.
        mSentenceUpgradeTipAnim?.cancel()
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super so the inflated views exist for the synthetic references.
        initView()
    }

    /**
     * No-op presenter returned by getPresenter so the base class has something to start and
     * destroy.
     */
    inner class EmptyPresenter : BasePresenter{
        override fun start() {
        }

        override fun destroy() {
        }

    }

    companion object {
        /**
         * Plain factory; the fragment takes no arguments.
         */
        fun newInstance(): SentenceCorrectFragment {
            return SentenceCorrectFragment()
        }
    }

}
