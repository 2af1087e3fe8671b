/*
 * Collects user feedback on a corrected text and posts it along with the article id, origin,
 * correct text and polished sentences given at construction. onCreate wires the buttons, the three
 * checkboxes and the content field so that every checkbox change or text edit reruns
 * updateSubmitState. Pressing submit logs an event and, if the network is up, calls submit. submit
 * joins the checked tags, sends the request, hides the keyboard and dismisses the dialog. It then
 * shows a centred popup whose Lottie animation closes that popup when it ends.
 */
package com.evrovan.translator.writeassistant.widget

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.airbnb.lottie.LottieAnimationView
import com.evrovan.baselib.STToastUtils
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication

import app.util3.DensityUtils
import app.util2.NetworkUtils
import app.network.CommonRequest
import app.network.ResponseCallback
import app.display.SystemUtils
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest
import writing.assistant.WritingCorrectReporter

class ReportDialog : AppCompatDialog, View.OnClickListener {

    /**
     * These four values are passed unchanged as request arguments in submit.
     */
    var articleId: String
    var origin: String
    var correct: String
    var polishedSents: List<String>?
    var isDetail: CheckBox? = null
    var isRight: CheckBox? = null
    var isWrong: CheckBox? = null

    constructor(context: Context?, themeId: Int, articleId: String, origin: String, correct: String, polishedSents: List<String>?) : super(context, themeId) {
        this.articleId = articleId
        this.origin = origin
        this.correct = correct
        this.polishedSents = polishedSents
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.report_dialog)
        // Touches outside the dialog do not cancel it, so the close button is the on-screen way
        // out.
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.corr_report_sumbit)?.let {
            it.setOnClickListener(this)
        }
        findViewById<View>(R.id.corr_report_close)?.let {
            it.setOnClickListener(this)
        }
        isRight = findViewById<CheckBox>(R.id.sentences_right)
        isDetail = findViewById<CheckBox>(R.id.sentences_detail)
        isWrong = findViewById<CheckBox>(R.id.sentences_wrong)
        // These labels do not check anything themselves; onClick flips the matching checkbox,
        // which then fires that checkbox's change listener below.
        findViewById<TextView>(R.id.sentences_right_check)?.let { it.setOnClickListener(this) }
        findViewById<TextView>(R.id.sentences_detail_check)?.let { it.setOnClickListener(this) }
        findViewById<TextView>(R.id.sentences_wrong_check)?.let { it.setOnClickListener(this) }

        // 正确
        isRight?.setOnCheckedChangeListener { _, _ ->
            updateSubmitState()
        }
        isDetail?.setOnCheckedChangeListener { _, _ ->
            updateSubmitState()
        }
        isWrong?.setOnCheckedChangeListener { _, _ ->
            updateSubmitState()
        }
        // updateSubmitState is never called during onCreate, so the submit button keeps its
        // layout-defined state until the first checkbox change or edit.
        findViewById<EditText>(R.id.corr_report_content)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                updateSubmitState()
            }
        })
    }

    /**
     * Submit is enabled when any of the three checkboxes found in onCreate is checked or the content
     * field holds at least one character; otherwise it is disabled and dimmed to 0.3 alpha.
     */
    private fun updateSubmitState() {
        val length = findViewById<EditText>(R.id.corr_report_content)?.text?.toString()?.length ?: 0
        val rightChecked = isRight?.isChecked == true
        val detailChecked = isDetail?.isChecked == true
        val wrongChecked = isWrong?.isChecked == true
        val enable = rightChecked || detailChecked || wrongChecked || length > 0
        findViewById<Button>(R.id.corr_report_sumbit)?.let {
            val alpha = if (enable) 1.0f else 0.3f
            it.alpha = alpha
            it.isEnabled = enable
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.corr_report_sumbit -> {
                // This event is logged before the network check, so it is recorded even when the
                // submit is refused for being offline.
                WritingCorrectReporter.getInstanceLazy().reportBatchCardExpand()
                if (NetworkUtils.isNetworkConnected(SogouApplication.AppAccessor.getApplication())) {
                    submit()
                } else {
                    // When offline, only a toast is shown and the dialog stays open with its input
                    // intact.
                    STToastUtils.showToast(SogouApplication.AppAccessor.getApplication(), R.string.client_network_error)
                }
            }
            R.id.corr_report_close -> {
                WritingCorrectReporter.getInstanceLazy().reportBatchCardExpandShown()
                // The keyboard is hidden for the content field before dismissing, so it does not
                // stay up over the underlying screen.
                SystemUtils.hideSoftInputForView(findViewById(R.id.corr_report_content))
                dismiss()
            }
            R.id.sentences_detail_check -> {
                // Setting isChecked fires the checked-change listener, so the submit state is
                // re-evaluated just as for a direct tap.
                isDetail?.let { it.isChecked = !it.isChecked }
            }
            R.id.sentences_right_check -> {
                isRight?.let { it.isChecked = !it.isChecked }
            }
            R.id.sentences_wrong_check -> {
                isWrong?.let { it.isChecked = !it.isChecked }
            }
        }
    }

    fun submit() {
        val content = findViewById<EditText>(R.id.corr_report_content)?.text.toString()
        val correctResult = findViewById<EditText>(R.id.corr_report_correct_content)?.text.toString()
        // Tags are appended in a fixed order (right, detail, wrong), each followed by a comma.
        var feedbackTags = StringBuilder()
        if (isRight!!.isChecked) {
            feedbackTags.append(SogouApplication.AppAccessor.getApplication().getString(R.string.corr_tags_name_2)).append(",")
        }
        if (isDetail!!.isChecked) {
            feedbackTags.append(SogouApplication.AppAccessor.getApplication().getString(R.string.corr_tags_name_3)).append(",")
        }
        if (isWrong!!.isChecked) {
            feedbackTags.append(SogouApplication.AppAccessor.getApplication().getString(R.string.corr_tags_name_5)).append(",")
        }
        var feedbackTagsText = feedbackTags.toString()
        // With no checkbox ticked, a toast is shown and nothing is sent, even if typed text alone
        // enabled the button; the dialog stays open.
        if (TextUtils.isEmpty(feedbackTagsText)) {
            STToastUtils.showToastText(context, "错误问题必填！")
            return
        }
        // Example: with right and wrong ticked and tag texts A and C, the builder holds "A,C," and
        // this strips it to "A,C".
        if (feedbackTagsText.endsWith(",")) {
            feedbackTagsText = feedbackTagsText.substring(0, feedbackTagsText.length - 1)
        }
        // The request runs asynchronously; the dialog is dismissed and the popup shown right away,
        // without waiting for the callback.
        CommonRequest.INSTANCE.requestRecordPolish(
            32, articleId, origin, correct, feedbackTagsText,
            polishedSents, correctResult, content, SubmitCallback()
        )
        SystemUtils.hideSoftInputForView(findViewById(R.id.corr_report_content))
        dismiss()
        showFeedbackResultWindow(R.drawable.lottie_fighting, "我们会努力改进~", "lottie_fighting.json", context)
    }

    /**
     * The response is ignored.
     */
    class SubmitCallback : ResponseCallback<Boolean> {
        override fun onSuccess(data: Boolean, data2: NetworkRequest?) {
            handleSuccess(data, data2)
        }

        /**
         * Receives the result from onSuccess but does nothing with it.
         */
        fun handleSuccess(result: Boolean, request: NetworkRequest?) {
        }

        override fun onError(error: NetworkError?, data: NetworkRequest?) {}
    }

    /**
     * Closes the popup once the Lottie animation finishes. The isShowing check skips dismiss when
     * the popup has already been closed, for example by an outside tap. A cancelled animation
     * leaves the popup open.
     */
    class DismissOnAnimationEnd(private val popupWindow: PopupWindow) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    private fun showFeedbackResultWindow(tipDrawabResId: Int, tipText: String, tipLOttieJson: String,
                                         context: Context) {
        // When the context is an Activity that is finishing or destroyed, no popup is shown. Other
        // context types skip this check.
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }
        // This event is logged only when the popup is actually about to be shown.
        WritingCorrectReporter.getInstanceLazy().reportBatchPageExit();
        val popupWindow = PopupWindow(context)
        // The width is a fixed 180 dp converted to pixels for the current density; the height
        // wraps the inflated layout.
        popupWindow.width = DensityUtils.dpToPx(SogouApplication.AppAccessor.getApplication(), 180f).toInt()
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A non-null background together with outside-touchable and focusable lets a tap outside
        // or back close the popup before the animation ends.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.animationStyle = R.style.feedback_window_anim
        val customLayout = LayoutInflater.from(context).inflate(R.layout.feedback_result_tip, null)
        popupWindow.contentView = customLayout
        val animationView = customLayout.findViewById<LottieAnimationView>(R.id.lottieAv)
        val iconView = customLayout.findViewById<ImageView>(R.id.feedback_result_icon)
        val textView = customLayout.findViewById<TextView>(R.id.feedback_result_text)
        // The listener is attached before playAnimation is called, so the end of this playback is
        // what dismisses the popup.
        animationView.addAnimatorListener(DismissOnAnimationEnd(popupWindow))
        animationView.setAnimation(tipLOttieJson)
        iconView.setImageResource(tipDrawabResId)
        textView.text = tipText
        // The anchor is the decor view of the Activity unwrapped from the context. If no Activity
        // is found, it falls back to this dialog's own window decor view. The popup is centred
        // with zero offset.
        popupWindow.showAtLocation(findActivity(context)?.window?.decorView ?: window?.decorView, Gravity.CENTER, 0, 0)
        animationView.playAnimation()
    }

    /**
     * Walks the ContextWrapper chain through baseContext and returns the first Activity found. It
     * returns null when the chain reaches a context that is not a wrapper.
     */
    private fun findActivity(context: Context): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

}
