/*
 * Runs a writing-correction screen that shows corrected text, a character count and a share
 * dialog, and hands loading, text building and result handling to a CorrectPresenter. In onCreate
 * the views are bound first, then the presenter is set, given the launch intent and started, and
 * only then is the bottom SentenceCorrectFragment attached and asked to refresh word 0. The
 * presenter calls back through the CorrectTopView methods to set the text and count and to scroll.
 * EventBus is registered only between onStart and onStop, so SentenceHolder events fold sentences
 * only in that window. Every call to finish hands the presenter's result intent back to the
 * caller.
 */
package com.evrovan.translator.writeassistant.correct

import android.app.Activity
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import app.feedback.FeedbackFactory
import app.network.TranslateApi
import app.ui.ClickThrottle
import app.util2.DialogHelper
import app.writing.correct.CorrectBottomView
import app.writing.correct.CorrectPresenter
import app.writing.correct.CorrectPresenterImpl
import app.writing.correct.CorrectTopView
import app.writing.correct.SentenceHolder
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.evrovan.translator.writeassistant.WritingCorrectLoadingDialog
import com.evrovan.translator.writeassistant.correct.sentence.SentenceCorrectFragment
import com.evrovan.translator.writeassistant.share.WriteAssistShareDialog
import correction.model.CorrectBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import writing.assistant.WritingCorrectReporter

class CorrectActivity : BaseActivity(), CorrectTopView,
                        WritingCorrectLoadingDialog.CompletionListener {

    /**
     * The same tag both shows the loading dialog and finds it again in getDialogFragment.
     */
    private val CORRECT_DIALOG_TAG = "correct_dialog_tag"
    private lateinit var countTV: TextView
    private lateinit var correctTV: TextView
    private lateinit var dialog: WriteAssistShareDialog
    private lateinit var basePresenter: CorrectPresenter
    /**
     * Nullable because it is only assigned in initBottom, after the presenter exists.
     */
    private var bottomView: CorrectBottomView? = null
    private lateinit var scrollView: ScrollView
    /**
     * Both animators are built on first use and reused on later calls.
     */
    private var mHideReportErrorGuideAnim: ValueAnimator? = null
    private var mShowReportErrorGuideAnim: ValueAnimator? = null

    /**
     * 执行返回操作
     */
    private fun doBack() {
        finish()
    }

    /**
     * 获取对话框fragment
     *
     * @return WritingCorrectLoadingDialog
     */
    private fun getDialogFragment(): WritingCorrectLoadingDialog? {
        // Returns null when no fragment has the tag or it is of another type, so callers can skip
        // the work with ?.
        val frag = supportFragmentManager.findFragmentByTag(CORRECT_DIALOG_TAG)
        return if (frag is WritingCorrectLoadingDialog) {
            frag
        } else null
    }

    /**
     * 初始化底部
     */
    private fun initBottom() {
        val fragment = SentenceCorrectFragment.newInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.correct_body_fl, fragment)
        transaction.commit()
        // The fragment is wired to the presenter in both directions before refreshWord runs. This
        // relies on basePresenter already being set; running initBottom before setPresenter would
        // throw for the uninitialized lateinit.
        bottomView = fragment
        bottomView?.let {
            it.setPresenter(basePresenter)
            basePresenter.attachBottomView(it)
        }
        basePresenter.refreshWord(0)
    }

    /**
     * 初始化View
     */
    private fun initView() {
        countTV = findViewById(R.id.correct_text_count_tv)
        scrollView = findViewById(R.id.correct_error_view_scroll_layout)
        correctTV = findViewById(R.id.correct_tv)
        // Clickable spans in the correction text only respond to taps with a LinkMovementMethod.
        correctTV.movementMethod = LinkMovementMethod.getInstance()
        dialog = WriteAssistShareDialog()
        dialog.setSource(2)
        dialog.setActivity(this)
        // Each share action dismisses the dialog; contrast reaches the same presenter copyText
        // call as toContrast.
        dialog.setOptions(object : WriteAssistShareDialog.ShareActionListener {
            override fun copyText() {
                dialog.dismiss()
                basePresenter.copyContent(this@CorrectActivity)
            }

            override fun feedback() {
                FeedbackFactory.startWithPosition(this@CorrectActivity, 0)
                dialog.dismiss()
            }

            override fun contrast() {
                basePresenter.copyText(this@CorrectActivity)
                dialog.dismiss()
            }
        })
    }

    /**
     * 返回按钮点击
     *
     * @param view View
     */
    fun back(view: View) {
        // Repeated taps that arrive too quickly are dropped.
        if (ClickThrottle.allowClick()) {
            doBack()
        }
    }

    /**
     * "更多"点击
     *
     * @param view View
     */
    fun clickMore(view: View) {
        bottomView?.hideSentenceUpgradeTip()
        showMoreDialog()
    }

    /* (non-Javadoc)
     * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch cancels both guide animations and hides the guide at once, before the event
        // reaches child views.
        mShowReportErrorGuideAnim?.cancel();
        mHideReportErrorGuideAnim?.cancel();
        findViewById<TextView>(R.id.tvReportErrorGuide)?.visibility = View.GONE

        // 隐藏卡片指引
        bottomView?.hideCorrectCardGuide()
        return super.dispatchTouchEvent(ev)
    }

    override fun finish() {
        // The result is set just before super.finish, so back() and the back key both return the
        // presenter's intent.
        setResult(Activity.RESULT_OK, basePresenter.buildResultIntent(this))
        super.finish()
    }

    /**
     * 完成对话框动画
     *
     * @param bean CorrectBean
     */
    fun finishDialogProgress(bean: CorrectBean?) {
        // Callbacks that arrive after the activity is finishing or destroyed are ignored.
        if (isFinishOrDestroy) {
            return
        }
        getDialogFragment()?.run {
            // With a bean the loading dialog animates to its completed state; with a null bean it
            // is dismissed.
            bean?.run { animToCompletedState(this) } ?: dismiss()
        }
    }

    fun hideReportErrorGuide() {
        // Fades the guide's alpha from 1 to 0 over 500 ms.
        if (mHideReportErrorGuideAnim == null) {
            mHideReportErrorGuideAnim =
                ValueAnimator.ofFloat(1f, 0f)
            mHideReportErrorGuideAnim?.addUpdateListener { animation ->
                val progress = animation
                    .animatedValue
                findViewById<TextView>(R.id.tvReportErrorGuide)?.alpha =
                    progress as Float
            }
            mHideReportErrorGuideAnim?.duration = 500
        }

        // Cancelling first restarts the fade from full alpha if it is already running.
        mHideReportErrorGuideAnim?.cancel()
        mHideReportErrorGuideAnim?.start()
        // Hides the guide after 500 ms, the same as the fade duration, so it stops taking space
        // once invisible.
        findViewById<TextView>(R.id.tvReportErrorGuide)?.postDelayed({
            findViewById<TextView>(R.id.tvReportErrorGuide)?.visibility = View.GONE
        }, 500L)
    }

    /**
     * Returning true marks the back key as handled; unlike back(), this path has no click
     * throttle.
     */
    override fun onBackKeyDown(): Boolean {
        doBack()
        return true
    }

    override fun onClose() {
        // Stops the pending TranslateApi request, closes the loading dialog if it is present, then
        // reports the close.
        TranslateApi.cancelRequest(30)
        getDialogFragment()?.run { dismiss() }
        WritingCorrectReporter.getInstance().reportBatchCloseClick()
    }

    override fun onComplete(bean: CorrectBean) {
        // The finished bean becomes the presenter's current sentence.
        basePresenter.setCurrentSentence(bean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_correct)
        initView()

        WritingCorrectReporter.setSource(2)

        setPresenter(CorrectPresenterImpl(this))
        basePresenter.loadFromIntent(intent)
        basePresenter.start()
        initBottom()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Presenter history is cleared only after the base class has torn down.
        basePresenter.clearHistory()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SentenceHolder?) {
        if (event != null) {
            // A sentence is folded by its start index; null events do nothing.
            basePresenter.foldSentence(event.sentence.startIndex)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // On a reused instance the presenter reloads and restarts, but the bottom fragment is kept
        // rather than created again.
        if (intent != null) {
            basePresenter.loadFromIntent(intent)
            basePresenter.start()
        }
    }

    public override fun onPause() {
        super.onPause()
        // Feedback is submitted every time the screen leaves the foreground.
        basePresenter.submitFeedback()
    }

    public override fun onResume() {
        super.onResume()
        // Called only for its effect on ClickThrottle; the boolean result is discarded.
        ClickThrottle.allowClick()
    }

    public override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so events are received only while the activity is
        // started.
        EventBus.getDefault().register(this)
    }

    public override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun requestLayoutTextView() {
        correctTV.requestLayout()
    }

    override fun scrollShow(wordIndex: Int) {
        // Negative indices are clamped to 0.
        val index = if (wordIndex < 0) 0 else wordIndex
        // Posting waits for a layout pass; if layout is still null nothing scrolls. For example,
        // an offset on the third line scrolls to the pixel top of that line.
        correctTV.post {
            correctTV.layout?.let {
                val line = it.getLineForOffset(index)
                val pos = it.getLineTop(line)
                scrollView.scrollY = pos
            }
        }
    }

    override fun setPresenter(presenter: CorrectPresenter) {
        basePresenter = presenter
    }

    fun showToast(stringRes: Int) {

    }

    /**
     * 展示纠错加载中
     */
    fun showCorrectLoading() {
        // The factory lambda creates the dialog with this activity as its completion listener.
        DialogHelper.showDialog(
            CORRECT_DIALOG_TAG,
            supportFragmentManager
        ) { WritingCorrectLoadingDialog.create(this) }
    }

    /**
     * 展示分享选择对话框
     */
    fun showMoreDialog() {
        WritingCorrectReporter.getInstance().reportBatchCardCode300(2)
        // Prevents a second show while the dialog is already visible or attached.
        if (!dialog.isShown() && !dialog.isAdded) {
            // Content is refreshed from the presenter each time the dialog opens.
            dialog.setContent(basePresenter.content)
            dialog.show(supportFragmentManager, "CorrectActivity")
        }
    }

    fun showReportErrorGuide() {
        // The first call makes the guide visible and builds a 0 to 1 fade-in of 500 ms; later
        // calls reuse that animator.
        if (mShowReportErrorGuideAnim == null) {
            findViewById<TextView>(R.id.tvReportErrorGuide)?.visibility = View.VISIBLE
            mShowReportErrorGuideAnim =
                ValueAnimator.ofFloat(0f, 1f)
            mShowReportErrorGuideAnim?.addUpdateListener { animation ->
                val progress = animation
                    .animatedValue
                findViewById<TextView>(R.id.tvReportErrorGuide)?.alpha =
                    progress as Float
            }
            mShowReportErrorGuideAnim?.duration = 500
        }

        mShowReportErrorGuideAnim?.start()
        // Fade-out starts 4000 ms after the fade-in begins, so the guide stays for about 4 s and
        // then takes 500 ms to fade.
        findViewById<TextView>(R.id.tvReportErrorGuide)?.postDelayed({
            hideReportErrorGuide()
        }, 4000L)
    }

    override fun showTextCount(count: String) {
        countTV.text = count
    }

    /**
     * 展示对比的文本
     *
     * @param view View
     */
    fun toContrast(view: View) {
        bottomView?.hideSentenceUpgradeTip()
        WritingCorrectReporter.getInstance().reportBatchSentenceAdjust()
        val text = correctTV.text
        // The adjust click is reported every time, but copyText runs only when the corrected text
        // is not empty.
        if (text != null && !TextUtils.isEmpty(text)) {
            basePresenter.copyText(this)
        }
    }

    /**
     * 更新纠错View
     *
     * @param spannableText CharSequence
     */
    override fun updateCorrectView(spannableText: CharSequence) {
        // Only a SpannableStringBuilder is changed in place to get a trailing newline; other
        // CharSequence types are shown unchanged.
        if (spannableText is SpannableStringBuilder) {
            spannableText.append("\n")
        }
        correctTV.text = spannableText
    }
}
