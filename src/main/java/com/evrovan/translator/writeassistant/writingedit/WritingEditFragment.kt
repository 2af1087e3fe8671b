/*
 * Hosts the writing-assistant editor. The user types or pastes text into etInput, and tapping the
 * correct button validates it and hands it to a CorrectPresenter, which calls back through the
 * CorrectView methods here. The fragment is its own TextWatcher: onTextChanged splits each edit
 * into the untouched prefix, the inserted part and the untouched suffix, and afterTextChanged uses
 * those pieces to strip emoji, enforce the word and character limits and place the caret. While
 * correcting, a loading dialog is shown and reached only through a weak reference; its completion
 * opens the comparison page, whose result comes back through onActivityResult into the editor.
 * Preference counters and flags decide when the edit tip and the recent-clipboard banner appear.
 */
package com.evrovan.translator.writeassistant.writingedit

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.writeassistant.WritingCorrectLoadingDialog
import com.evrovan.translator.writeassistant.share.WriteAssistShareDialog
import app.ui.BasePresenter
import app.util2.ClipboardUtils
import app.util2.DialogHelper
import ocr.translate.Logger2
import app.util2.ThreadUtils
import folder.cache.PreferenceManager
import writing.assistant.WritingCorrectReporter
import app.writing.correct.CorrectLauncher
import correct.span.SpanStyler
import correction.model.CorrectBean
import correction.model.CorrectRecordManager
import app.correction.CorrectPresenter
import app.correction.CorrectPresenterImpl
import app.correction.CorrectView
import app.network.TranslateApi
import app.feedback.FeedbackFactory
import app.stats2.UmengDataReporter
import app.display.EmojiUtils
import app.display.SystemUtils
import kotlinx.android.synthetic.main.fragment_writing_edit_content.*
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * Implements CorrectView so the presenter in mPresenter can call back into it, the loading
 * dialog's CompletionListener so that dialog can report a finished correction, and TextWatcher so
 * it receives every edit of etInput.
 */
class WritingEditFragment : BaseFragment(), CorrectView, WritingCorrectLoadingDialog.CompletionListener,
    TextWatcher {

    companion object {
        fun createFragment(): WritingEditFragment {
            return WritingEditFragment()
        }

        /**
         * Tag under which DialogHelper shows the loading dialog during a correction request.
         */
        private const val CORRECTING_TAG = "CORRECTING_TAG"

        /**
         * Tag for the edit tip dialog; showEditTipDialog looks it up in childFragmentManager so a
         * second copy is not added.
         */
        private const val EDIT_TIP_TAG = "EDIT_TIP_TAG"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_writing_edit_content
    }

    override fun createRootViewDone(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
    }

    /**
     * Created with this fragment as its view at construction, so it already exists when init calls
     * showWritingHint.
     */
    private val mPresenter: CorrectPresenter = CorrectPresenterImpl(this)
    /**
     * Word ceiling enforced in afterTextChanged, counted with SpanStyler.countWords; maxLength
     * further down is the separate character ceiling.
     */
    private val maxWordsNum = 1000
    /**
     * Set on every tap of the correct button, even when validation then fails; showCorrectGuide
     * checks it so the guide never appears after the user has tried to correct.
     */
    private var isCorrected: Boolean = false

    override fun getPresenter(): BasePresenter {
        return mPresenter
    }

    /**
     * Initial text read from the host WritingEditActivity and passed to the presenter's
     * showWritingHint in init.
     */
    private var intentParamString: String? = null
    private lateinit var dialog: WriteAssistShareDialog
    /**
     * Entry point reported by the host; stays 0 when the host is not a WritingEditActivity. init
     * maps it to a reporter scene and a record action, and showEditTip only acts when it is 2.
     */
    private var sourceFrom: Int = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe calls are used here because this runs after onDestroyView, when the synthetic views
        // may already be gone.
        etInput?.let {
            SystemUtils.hideSoftInputForView(it)
        }
        TranslateApi.cancelRequest(31)
        if (ivCorrectGuideAnim?.isAnimating == true) {
            ivCorrectGuideAnim?.pauseAnimation()
        }
        ivCorrectGuideAnim?.clearAnimation()
    }

    /**
     * Order matters: initData reads the host's parameters and builds the share dialog, initView
     * wires the listeners, and init then asks the presenter for the initial text using
     * intentParamString.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        init()
        WritingCorrectReporter.getInstance().reportEditSentenceCount()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the page launched by CorrectLauncher are handled; the returned text,
        // or an empty string if missing, replaces the editor contents through showWriting and
        // passes through the text watcher.
        if (requestCode == CorrectLauncher.getRequestCode() && resultCode == Activity.RESULT_OK) {
            val result = data?.getStringExtra("key_init_string") ?: ""
            Logger2.log("testLog", "result: $result")
            showWriting(result)
        }
    }

    private fun initData() {
        // Both values come from the host only when it is a WritingEditActivity; otherwise the
        // string stays null and sourceFrom is 0.
        intentParamString = (activity as? WritingEditActivity)?.getInitString()
        sourceFrom = (activity as? WritingEditActivity)?.getSourceFrom() ?: 0
        dialog = WriteAssistShareDialog()
        dialog.setSource(1)
        dialog.setContractVisible(false)
        // Hard cast: the host activity must be a BaseActivity, or this throws during
        // onViewCreated.
        dialog.setActivity(activity as BaseActivity)
        dialog.setOptions(object : WriteAssistShareDialog.ShareActionListener {
            override fun contrast() {
            }

            // Copies the live editor text, or an empty string, then closes the dialog; contrast
            // above is left empty.
            override fun copyText() {
                val str = etInput.text?.toString() ?: ""
                ClipboardUtils.copyText(context, str)
                STToastUtils.showSuccess(activity, R.string.copy_success)
                dialog.dismiss()
            }

            override fun feedback() {
                FeedbackFactory.startWithPosition(activity, 0)
                dialog.dismiss()
            }
        })
    }

    private fun initView() {
        ivBack?.setOnClickListener {
            checkBack()
        }
        tvCorrect?.setOnClickListener {
            UmengDataReporter.INSTANCE.reportAssisCorrectStart()
            WritingCorrectReporter.getInstance().reportEditPageShown()
            // isCorrected is set before validation, so an empty or letterless input still
            // suppresses the guide for the rest of this fragment's life.
            isCorrected = true
            hideCorrectGuide()
            // Three outcomes: empty text shows a toast, text without any letter per
            // SpanStyler.containsLetter shows another toast, and only text with at least one
            // letter reaches mPresenter.correct.
            if (TextUtils.isEmpty(etInput?.text?.toString())) {
                activity?.run {
                    STToastUtils.show(this, R.string.feed_back_empty)
                }
            } else {
                if (!SpanStyler.instance.containsLetter(etInput?.text?.toString() ?: "")) {
                    activity?.run {
                        WritingCorrectReporter.getInstance().reportEditPageExit()
                        STToastUtils.show(this, R.string.validate_part_no_word)
                    }
                } else {
                    mPresenter.correct(etInput?.text?.toString() ?: "")
                }
            }
        }

        etInput?.run {
            requestFocus()
            SystemUtils.showSoftInput(this)
        }

        etInput?.setOnLongClickListener(EditLongClickListener)
        // Registers this fragment as the watcher; every later setText on etInput, including those
        // made inside afterTextChanged, passes through onTextChanged and afterTextChanged again.
        etInput?.addTextChangedListener(this)
        clCorrectGuide?.setOnClickListener {
            hideCorrectGuide()
        }
        ivCorrectGuideAnim?.setOnClickListener {
            hideCorrectGuide()
            // Tapping the animation dismisses the guide and then runs the correct button's handler
            // as if the button itself were tapped.
            tvCorrect?.callOnClick()
        }
        ivShare.setOnClickListener {
            showMoreDialog()
        }

        initNestedTouchEvent()

        tvClear?.setOnClickListener {
            // deleteContent doubles as the mode flag: empty means the button clears and stores the
            // old text, non-empty means it restores that text. Example: with "hello", one tap
            // stores "hello" and empties the field; a second tap while still empty puts "hello"
            // back and empties deleteContent.
            if (deleteContent == "") {
                deleteContent = etInput?.text?.toString() ?: ""
                etInput?.setText("")
                WritingCorrectReporter.getInstance().reportAssistantEditClearClick()
            } else {
                etInput?.setText(deleteContent)
                deleteContent = ""
                WritingCorrectReporter.getInstance().reportAssistantUndoClearClick()
            }
            updateClearState()
        }
    }

    private fun inputClick() {
        etInput?.requestFocus()
        etInput?.let {
            SystemUtils.showSoftInput(it)
        }
    }

    /**
     * Built in initNestedTouchEvent only when an activity is attached; while null, touches that
     * are not taps return false.
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * 处理可滚动的TextView事件
     */
    private fun initNestedTouchEvent() {
        // Touches on nvInputContainer are split in two: a press released within 300 ms and less
        // than 10 px vertically from where it went down counts as a tap and focuses the editor,
        // and anything else goes to the gesture detector, whose fling handler hides the keyboard.
        // downTime and downY are captured by the listener and carry over between the events of one
        // gesture.
        activity?.let {
            gestureDetector = GestureDetector(it, GestureListenerImpl())
        }
        val nmInputEdit = nvInputContainer
        var downTime = 0L
        var downY = 0
        //处理点击与滚动
        nmInputEdit?.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downTime = System.currentTimeMillis()
                    // The parent is asked not to intercept while the finger is down or moving, so
                    // it does not take over the container's scrolling; the request is lifted on
                    // ACTION_UP.
                    downY = event.y.toInt()
                    (v?.parent)?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    (v?.parent)?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_UP -> {
                    (v?.parent)?.requestDisallowInterceptTouchEvent(false)
                    val curTime = System.currentTimeMillis()
                    // Example: down at y=200 and up 150 ms later at y=205 is a tap and is
                    // consumed; up at y=230, or after 400 ms, falls through to the detector.
                    if (curTime - downTime < 300 && abs(event.y - downY) < 10) {
                        inputClick()
                        return@setOnTouchListener true
                    }
                }
            }
            gestureDetector?.onTouchEvent(event) ?: false
        }
    }

    /**
     * Only onFling has a side effect, and every callback returns false, so the detector never
     * reports an event as consumed.
     */
    inner class GestureListenerImpl : GestureDetector.OnGestureListener {
        override fun onShowPress(event: MotionEvent?) {
            //nothing
        }

        override fun onSingleTapUp(event: MotionEvent?): Boolean {
            return false
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        override fun onDown(event: MotionEvent?): Boolean {
            return false
        }

        /**
         * 处理快速滑动，收起键盘
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            // The keyboard is hidden 100 ms after the fling, and the fling itself is left
            // unconsumed.
            etInput?.let { text ->
                ThreadUtils.postDelayed({
                    SystemUtils.hideSoftInputForView(text)
                }, 100)
            }
            return false
        }

        override fun onLongPress(event: MotionEvent?) {
        }

    }

    /**
     * Reports leaving, cancels the request with the same id onDestroy cancels, and dismisses the
     * loading dialog if the weak reference still holds it.
     */
    override fun onClose() {
        WritingCorrectReporter.getInstance().reportEditPageBack()
        TranslateApi.cancelRequest(31)
        val dialog = getDialogFragment()
        dialog?.dismissAllowingStateLoss()
    }

    private fun getDialogFragment(): WritingCorrectLoadingDialog? {
        // Null until showCorrectLoading has provided a dialog, or once that dialog has been
        // collected.
        return loadingRef.get()
    }

    override fun showCorrectGuide() {
        // Runs 100 ms later and shows nothing if the correct button was tapped by then; the white
        // status bar set here is switched back by hideCorrectGuide.
        tvCorrect?.postDelayed({
            if (!isCorrected) {
                activity?.let {
                    val window = it.window
                    window.statusBarColor = it.resources.getColor(R.color.white_ff)
                }
                clCorrectGuide?.visibility = View.VISIBLE
                ivCorrectGuideAnim?.repeatCount = ObjectAnimator.INFINITE
                ivCorrectGuideAnim?.visibility = View.VISIBLE
                rlGuideAnim?.visibility = View.VISIBLE
                ivCorrectGuideAnim?.playAnimation()
            }
        }, 100)

    }

    fun hideCorrectGuide() {
        // Called on every text change and every correct tap; it resets the status bar colour even
        // when the guide was never shown.
        rlGuideAnim?.visibility = View.GONE
        clCorrectGuide?.visibility = View.GONE
        ivCorrectGuideAnim?.cancelAnimation()
        ivCorrectGuideAnim?.visibility = View.GONE
        activity?.let {
            val window = it.window
            window.statusBarColor = it.resources.getColor(R.color.color_f5f5f5)
        }
    }

    override fun showEditTip() {
        if (sourceFrom != 2) {
            return
        }
        // A stored counter decides what appears when sourceFrom is 2: at 0 the tip dialog, at 1 to
        // 3 the sliding top tip after 500 ms, and from 4 on nothing. Each display increments it,
        // so the dialog shows once and the top tip three times.
        val showTime = PreferenceManager.getInstance().getInt("WRITING_EDIT_TIP", 0)
        when (showTime) {
            0 -> {
                showEditTipDialog()
                PreferenceManager.getInstance().putInt("WRITING_EDIT_TIP", showTime + 1)
            }

            1, 2, 3 -> {
                ThreadUtils.postDelayed({
                    showTopTip()
                }, 500)
                PreferenceManager.getInstance().putInt("WRITING_EDIT_TIP", showTime + 1)
            }
        }
    }

    override fun showCorrectLoading() {
        // DialogHelper shows the dialog after 100 ms through this provider; only a weak reference
        // is kept, so later callbacks can dismiss or advance the dialog without the fragment
        // holding it.
        DialogHelper.showDialogDelayed(
            CORRECTING_TAG, fragmentManager, 100,
            object : DialogHelper.DialogProvider {
                override fun provide(): WritingCorrectLoadingDialog {
                    val dialog: WritingCorrectLoadingDialog =
                        WritingCorrectLoadingDialog.create(this@WritingEditFragment)
                    loadingRef = WeakReference(dialog)
                    return dialog
                }
            }
        )
    }

    override fun showServiceError(errorCode: Int) {
        // For every code except -4 the failure is reported, toasted and the button relabelled; the
        // loading dialog is dismissed for all codes, -4 included, with any exception printed
        // rather than thrown.
        if (errorCode != -4) {
            WritingCorrectReporter.getInstance().reportServerErrorToast()
            STToastUtils.show(SogouApplication.getAppContext(), R.string.wa_correct_failed)
            activity?.let {
                tvCorrect?.text = it.resources.getText(R.string.wa_correct)
                WritingCorrectReporter.getInstance().reportEditRebatchButtonShown()
            }
        }
        try {
            getDialogFragment()?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only reports and toasts; unlike the other error callbacks it neither dismisses the loading
     * dialog nor relabels the button.
     */
    override fun showNetError() {
        WritingCorrectReporter.getInstance().reportNoNetworkToast()
        STToastUtils.show(SogouApplication.getAppContext(), R.string.wa_correct_failed_no_network)
    }

    override fun showTimeOutError() {
        STToastUtils.show(SogouApplication.getAppContext(), R.string.timeout_correct_failed)
        // The dialog is dismissed only while the fragment is at least STARTED; the button is
        // relabelled in either case.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            try {
                getDialogFragment()?.dismissAllowingStateLoss()
            } catch (e: Exception) {

            }
        }
        activity?.let {
            tvCorrect?.text = it.resources.getText(R.string.wa_correct)
            WritingCorrectReporter.getInstance().reportEditRebatchButtonShown()
        }
        WritingCorrectReporter.getInstance().reportRequestTimeoutToast()
    }

    override fun toCorrectPage(correctBean: CorrectBean) {
        // The result is handed to the loading dialog's completed state rather than opening a page
        // here; if the weak reference is empty, the result is dropped.
        val dialog = getDialogFragment()
        dialog?.let {
            it.animToCompletedState(correctBean)
        }
    }

    /**
     * 显示批改对比页
     *
     * @param correctBean 批量纠错结果
     */
    override fun onComplete(correctBean: CorrectBean) {
        // Skipped when the fragment is detached. startCorrectActivity receives this fragment as
        // well as the activity, and onActivityResult matches its result by
        // CorrectLauncher.getRequestCode().
        activity?.let {
            CorrectLauncher.startCorrectActivity(this, it, correctBean)
            etInput?.let { text ->
                SystemUtils.hideSoftInputForView(text)
            }
        }
    }

    fun checkBack() {
        SystemUtils.hideSoftInputForView(etInput)
        WritingCorrectReporter.getInstance().reportEditPageEntry()
        activity?.finish()
    }

    override fun onResume() {
        super.onResume()
        // The recent-clipboard banner is considered only when the editor is empty and showWriting
        // has set WRITING_EDIT_EXAMPLE at some point; it is posted to run on a later pass of the
        // main loop.
        if (etInput?.text?.toString()?.isEmpty() == true && PreferenceManager.getInstance()
                .getBoolean("WRITING_EDIT_EXAMPLE", false)
        ) {
            ThreadUtils.post {
                showRecentlyCopyContent()
            }
        } else {
            hideRecentlyCopyView()
        }
    }

    override fun onPause() {
        super.onPause()
        val text = etInput?.text?.toString() ?: ""
        // Saves the trimmed text on each pause; whitespace-only text is not saved.
        if (text.trim().isNotEmpty()) {
            CorrectRecordManager.INSTANCE.updateArticle(text.trim())
        }
    }

    private fun init() {
        mPresenter.showWritingHint(intentParamString)
        // sourceFrom 1 sets scene 3 and loads the saved record; 0 sets scene 2 and 2 sets scene 1,
        // both resetting the record; any other value resets the record and leaves the scene
        // unchanged.
        when (sourceFrom) {
            1 -> {
                WritingCorrectReporter.setScene(3)
                CorrectRecordManager.INSTANCE.loadRecord()
            }
            0 -> {
                WritingCorrectReporter.setScene(2)
                CorrectRecordManager.INSTANCE.reset()
            }
            2 -> {
                WritingCorrectReporter.setScene(1)
                CorrectRecordManager.INSTANCE.reset()
            }
            else -> {
                CorrectRecordManager.INSTANCE.reset()
            }

        }
    }

    override fun showWriting(text: String?) {
        // Uses setText, so the watcher runs and the limits apply; the flag stored below is never
        // cleared in this fragment and keeps the clipboard banner enabled in onResume.
        etInput.setText(text ?: "")
        //如果设置了内容，记录使用example的标记
        PreferenceManager.getInstance().putBoolean("WRITING_EDIT_EXAMPLE", true)
    }

    fun showMoreDialog() {
        WritingCorrectReporter.getInstance().reportBatchCardCode300(1)
        // Shows the share dialog only when it is neither shown nor added, so the same instance is
        // not shown twice; the content is captured at this moment.
        if (!dialog.isShown() && !dialog.isAdded) {
            dialog.setContent(etInput.text?.toString() ?: "")
            fragmentManager?.let {
                dialog.show(it, "WritingEditFragment")
            }
            etInput?.let {
                SystemUtils.hideSoftInputForView(it)
            }
        }
    }

    /**
     * 最近复制内容
     */
    fun showRecentlyCopyContent() {
        // Compares the first clipboard item with the one stored on the previous call and stores
        // the current one either way, so a given clipboard text is offered only once. Example:
        // copying "abc" shows the banner; resuming with "abc" still copied hides it; copying "abd"
        // shows it again.
        val cm = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        var content: String? = null
        val cd = cm?.primaryClip
        if (cd != null) {
            // Only the first clip item is read; an item without text gives null, and the banner
            // stays hidden.
            val item = cd.getItemAt(0)
            content = item?.text?.toString()
        }
        val lastCopy =
            PreferenceManager.getInstance().getString("WRITING_EDIT_LAST_COPY_DATA", "")
        PreferenceManager.getInstance().putString("WRITING_EDIT_LAST_COPY_DATA", content ?: "")
        if (TextUtils.isEmpty(content) || lastCopy == content) {
            rlRencentlyCopy?.visibility = View.GONE
            return
        }
        WritingCorrectReporter.getInstance().reportEditPageCopy()
        rlRencentlyCopy?.visibility = View.VISIBLE
        tvRecentlyContent?.text = content
        // Tapping the banner puts the clip into the editor through onCopy; the banner hides itself
        // after 5 seconds whether tapped or not.
        rlRencentlyCopy?.setOnClickListener {
            WritingCorrectReporter.getInstance().reportEditPageSave()
            onCopy(content.toString())
        }
        rlRencentlyCopy?.postDelayed({
            hideRecentlyCopyView()
        }, 5000)
    }

    private fun onCopy(content: String) {
        // Fills the editor with the clip, then clears the clipboard text, ignoring any exception
        // from doing so.
        etInput?.setText(content)
        val clipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        try {
            clipboardManager?.text = null
        } catch (e: Exception) {
        }
    }


    public fun hideRecentlyCopyView() {
        rlRencentlyCopy?.visibility = View.GONE
    }

    /**
     * 是否超出字数限制
     */
    private fun exceedWordsNumsLimit(content: String): Boolean {
        // True only above maxWordsNum, so exactly 1000 words is still allowed.
        return SpanStyler.instance.countWords(content) > maxWordsNum
    }

    /**
     * 截取前几个word，保留word之间的其他词
     */
    private fun cutChars(content: String, num: Int): String {
        // Returns content up to and including the num-th match of SpanStyler.wordPattern, keeping
        // the separators between kept words and dropping everything after. Example: "one, two
        // three" with num 2 gives "one, two".
        if (num == 0) return ""
        val pattern = SpanStyler.wordPattern
        val match = pattern.matcher(content)
        var w = 0
        while (match.find()) {
            w++
            if (w == num)
                break
        }
        var targetStr = content
        // With no words, w is 0 and content is returned as is; with fewer than num words the last
        // find failed, so match.start() throws, the catch keeps targetStr and the whole content is
        // returned.
        if (w > 0)
            try {
                targetStr = content.substring(0, match.start()) + match.group()
            } catch (e: Exception) {

            }
        return targetStr
    }

    /**
     * Character ceiling, checked only when the word ceiling is not exceeded.
     */
    private val maxLength = 10000
    /**
     * These three fields are written by onTextChanged and read by afterTextChanged for the same
     * edit, so their values only describe the edit in progress.
     */
    private var mOriginPreContent = ""
    private var mOriginLastContent = ""
    private var mPartContent = ""
    /**
     * Text saved by the clear button for undo; empty means there is nothing to undo.
     */
    private var deleteContent = ""

    override fun afterTextChanged(mEditable: Editable?) {
        mEditable?.let {
            val content = it.toString()
            // An emptied editor resets CorrectRecordManager, as init does for sources other than
            // 1.
            if (content.length == 0) {
                CorrectRecordManager.INSTANCE.reset()
            }
        }
        hideCorrectGuide()
        hideRecentlyCopyView()
        val str = mEditable?.toString() ?: ""
        // Emoji are removed from the whole text and written back with setText, which re-enters
        // this watcher with clean text; the limit checks run on that second pass, so this pass
        // returns.
        if (EmojiUtils.containsEmoji(str)) {
            val noEmoji = EmojiUtils.removeEmoji(mEditable?.toString() ?: "")
            activity?.run {
                STToastUtils.show(this, R.string.write_assistant_emoji_tip)
            }
            etInput?.setText(noEmoji)
            return
        }

        if (mEditable != null) {
            // The edit rebuilt from the pieces captured in onTextChanged; the inserted part
            // already had emoji removed there.
            val afterString = mOriginPreContent + mPartContent + mOriginLastContent
            if (exceedWordsNumsLimit(afterString)) {
                activity?.let {
                    WritingCorrectReporter.getInstance().reportWordLimitToast()
                    STToastUtils.show(it, R.string.wa_char_limit)
                }
                // Words left for the insertion are the limit minus the words before and after it.
                // Example: 600 words before and 300 after leave 100, so a pasted 250-word block is
                // cut after its 100th word; the second cutChars trims the whole text if the joined
                // pieces still count more than 1000.
                val remainNum =
                    maxWordsNum - SpanStyler.instance.countWords(mOriginLastContent) - SpanStyler.instance.countWords(mOriginPreContent)
                var text = mOriginPreContent + cutChars(mPartContent, remainNum) + mOriginLastContent
                val wordsNum = SpanStyler.instance.countWords(text)
                if (wordsNum > maxWordsNum) {
                    text = cutChars(text, maxWordsNum)
                }
                // The caret goes to the end of the kept insertion, total length minus the suffix
                // length; setText re-enters the watcher, and the shortened text then takes the
                // last branch.
                val keptLastLength = mOriginLastContent.length
                etInput?.setText(text)

                try {
                    etInput?.setSelection(text.length - keptLastLength)
                } catch (e: Exception) {

                }
                tvWordsNum?.text = "${SpanStyler.instance.countWords(text)}词"
            } else if (afterString.length > maxLength) {
                activity?.let {
                    WritingCorrectReporter.getInstance().reportCharLimitToast()
                    STToastUtils.show(it, R.string.wa_word_limit)
                }
                // Keeps only as many inserted characters as fit beside the untouched prefix and
                // suffix. Example: 9000 kept characters around a 1500-character paste leave room
                // for 1000 of it, for 10000 in total.
                val subLength = mPartContent.substring(0, maxLength - mOriginPreContent.length - mOriginLastContent.length)
                val text = mOriginPreContent + subLength + mOriginLastContent
                val keptLastLength = mOriginLastContent.length
                etInput?.setText(text)
                try {
                    etInput?.setSelection(text.length - keptLastLength)
                } catch (e: Exception) {

                }
                tvWordsNum?.text = "${SpanStyler.instance.countWords(text)}词"
            } else {
                // Within both limits, foreground colour spans are removed from the whole text, the
                // caret is put right after the inserted part and the label shows afterString's
                // word count.
                if (checkForegroundColor(mEditable))
                    deleteForegroundSpan(mEditable)
                etInput?.setSelection(afterString.length - mOriginLastContent.length)
                tvWordsNum?.text = "${SpanStyler.instance.countWords(afterString)}词"
            }
        }
        // Posted so the clear button is refreshed on a later pass, after any setText made by this
        // call or by the clear button's own handler.
        ThreadUtils.post {
            updateClearState()
        }
    }


    private fun deleteForegroundSpan(mEditable: Editable) {
        // Removes every ForegroundColorSpan across the whole text, walking the array from the end;
        // other span types stay.
        val spans = mEditable.getSpans(0, mEditable.length, Any::class.java)

        for (i in spans.indices.reversed()) {
            val span = spans[i]
            if (span is ForegroundColorSpan) {
                mEditable.removeSpan(span)
            }
        }
    }

    private fun checkForegroundColor(mEditable: Editable): Boolean {
        // True as soon as any ForegroundColorSpan is found anywhere in the text.
        val spans = mEditable.getSpans(0, mEditable.length, Any::class.java)

        for (span in spans!!) {
            if (span is ForegroundColorSpan) {
                return true
            }
        }
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.let {
            val sString = s.toString()
            // Records the edit as three pieces of the new text: the prefix before start, the count
            // inserted characters with emoji removed, and the suffix after them. Example: "abc"
            // becoming "abXYc" with start 2 and count 2 gives prefix "ab", part "XY", suffix "c".
            mOriginPreContent = if (start == 0) "" else sString.substring(0, start)
            val editEnd = start + count
            mOriginLastContent = if (editEnd < sString.length) sString.substring(editEnd, sString.length) else ""
            val editStr = sString.substring(start, editEnd)
            mPartContent = EmojiUtils.removeEmoji(editStr)
        }
    }

    private fun showEditTipDialog() {
        val dialog = EditTipDialog()
        try {
            // Shows the tip dialog unless one with EDIT_TIP_TAG is already present; any exception
            // from showing is swallowed.
            if (childFragmentManager.findFragmentByTag(EDIT_TIP_TAG) == null) {
                dialog.show(childFragmentManager, EDIT_TIP_TAG)
            }
        } catch (e: Exception) {

        }
    }

    private fun showTopTip() {
        // Slides the tip in, then out again 2.5 seconds later.
        showTopTipAnim(true)
        ThreadUtils.postDelayed({
            showTopTipAnim(false)
        }, 2500)

    }

    private fun showTopTipAnim(isShow: Boolean) {
        if (isShow) clWritingEditTip?.visibility = View.VISIBLE
        activity?.let {
            // The tip's top margin animates over 500 ms between status bar height minus title bar
            // height and status bar height. Example: with a 24 px status bar and a 48 px title
            // bar, showing goes from -24 to 24 and hiding from 24 to -24.
            val start = it.resources.getDimension(R.dimen.title_bar_height)
            val end = it.resources.getDimension(R.dimen.status_bar_height)
            val animator = if (isShow) ObjectAnimator.ofInt((end - start).toInt(), end.toInt()) else ObjectAnimator.ofInt(
                end.toInt(),
                (end - start).toInt()
            )
            animator.duration = 500
            animator.addUpdateListener {
                val value = it.animatedValue as? Int
                value?.let {
                    val lp = clWritingEditTip?.layoutParams as? ConstraintLayout.LayoutParams
                    lp?.topMargin = value
                    if (lp != null) {
                        clWritingEditTip?.layoutParams = lp
                    }
                }
            }
            animator.start()
            // On hide the view becomes GONE after 500 ms, matching the animation duration.
            if (!isShow)
                ThreadUtils.postDelayed({
                    clWritingEditTip?.visibility = View.GONE
                }, 500)
        }
    }

    /**
     * 更新清空按钮状态
     */
    private fun updateClearState() {
        // With nothing to undo, the button is a plain clear button enabled only for non-empty
        // text. With stored text it stays enabled: an empty editor shows undo, while non-empty
        // text shows clear and discards the stored text, so undo is lost once the editor holds any
        // text again.
        if (deleteContent == "") {
            if (TextUtils.isEmpty(etInput?.text?.toString())) {
                tvClear?.isEnabled = false
                activity?.resources?.let {
                    tvClear?.setTextColor(it.getColor(R.color.color_f0f0f0))
                }
            } else {
                tvClear?.isEnabled = true
                activity?.resources?.let {
                    tvClear?.setTextColor(it.getColor(R.color.color_ff555555))
                }
            }
            activity?.resources?.let {
                tvClear?.text = it.getText(R.string.wa_clear)
            }
        } else {
            tvClear?.isEnabled = true
            activity?.resources?.let {
                tvClear?.setTextColor(it.getColor(R.color.color_ff555555))
                if (TextUtils.isEmpty(etInput?.text?.toString())) {
                    tvClear?.text = it.getText(R.string.wa_undo_clear)
                } else {
                    tvClear?.text = it.getText(R.string.wa_clear)
                    deleteContent = ""
                }
            }
        }
    }


    /**
     * Set in showCorrectLoading; starts empty, so getDialogFragment returns null until the dialog
     * has been provided.
     */
    private var loadingRef = WeakReference<WritingCorrectLoadingDialog>(null)

    /**
     * Stateless singleton: reports that the menu was shown and returns false so the editor's
     * normal long-press handling still runs.
     */
    private object EditLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            WritingCorrectReporter.getInstance().reportMenuShown()
            return false
        }
    }
}
