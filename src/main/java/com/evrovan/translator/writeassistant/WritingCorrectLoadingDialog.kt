/*
 * Shows a non-cancellable progress dialog while a correction runs, driven by a timed animation
 * rather than real progress. On view creation, init() starts a one-second animation from 0 to 95
 * that then holds. The caller later passes the result to animToCompletedState, which runs the bar
 * to 100, waits 200 ms, dismisses, and hands the result to the CompletionListener given to
 * create(). The close button instead reports onClose and dismisses. A single ValueAnimator field
 * is shared, and each new animation cancels the previous one so two never drive the bar at once.
 */
package com.evrovan.translator.writeassistant

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.util2.ThreadUtils
import com.evrovan.translator.R
import correction.model.CorrectBean

class WritingCorrectLoadingDialog : DialogFragment() {
    private var mProcessAnim: ValueAnimator? = null
    /**
     * Ceiling for the first stage. The bar waits here until the result arrives, leaving the last 5
     * points for the completion animation.
     */
    private val mMiddleProcess = 95
    private val mMax = 100

    /**
     * Assigned only by create(). A dialog built with the plain constructor reports nothing.
     */
    private var mOnCompleteImpl: CompletionListener? = null

    interface CompletionListener {
        /**
         * 状态有变化
         */
        fun onComplete(correctBean: CorrectBean)


        fun onClose()
    }

    private fun init() {
        // Back press and outside taps cannot close it, so the close button and completion are the
        // only exits.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        requireView().findViewById<TextView>(R.id.tvClose)
            ?.setOnClickListener {
                mOnCompleteImpl?.onClose()
                // Cancelling stops further update callbacks, which call requireView() and would
                // throw once the view is gone.
                mProcessAnim?.cancel()
                dismiss()
            }
        showFakeAnim()
    }

    /**
     * Exceptions from the parent dismiss are swallowed, so callers such as the delayed completion
     * task never see them.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            //ignore
        }
    }

    /**
     *
     * 第一阶段：正在纠错中
     * 快速从0更新到mMiddleProcess，停在该处直到纠错完成
     */
    private fun showFakeAnim() {
        mProcessAnim?.cancel()
        // Uses ValueAnimator's default interpolator over 1000 ms. It reaches 95 after one second
        // and stops there, with no end listener attached.
        mProcessAnim = ValueAnimator.ofInt(0, mMiddleProcess).apply {
            duration = 1000

            addUpdateListener { valueAnimator ->
                val currentValue = valueAnimator.animatedValue as Int
                requireView().findViewById<ProgressBar>(R.id.pbCorrecting)?.progress = currentValue
            }
            start()
        }

    }

    /**
     * 纠错完成：从当前进度更新到mMax，结束后关闭并回调onComplete
     */
    fun animToCompletedState(correctBean: CorrectBean) {

        mProcessAnim?.cancel()

        // Starts from whatever the bar shows now, all within 100 ms. For example, a result
        // arriving at 60 runs 60→100, and one arriving after the first stage has finished runs
        // 95→100. If the bar is not found, it starts from 0.
        mProcessAnim =
                ValueAnimator.ofInt(
                    requireView().findViewById<ProgressBar>(R.id.pbCorrecting)?.progress ?: 0,
                    mMax
                )
                    .apply {
                        duration =
                                100
                        addUpdateListener { valueAnimator ->
                            val currentValue = valueAnimator.animatedValue as Int

                            requireView().findViewById<ProgressBar>(R.id.pbCorrecting)?.progress = currentValue
                        }
                        interpolator = LinearInterpolator()
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {

                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                // Pins the bar at 100 in case the last update frame landed short.
                                requireView().findViewById<ProgressBar>(R.id.pbCorrecting)?.progress = mMax
                                ThreadUtils.postDelayed({
                                    try {
                                        // The 200 ms pause lets the full bar show. This check then
                                        // skips both the dismiss and the callback if the dialog is
                                        // no longer added, for instance after the close button
                                        // removed it.
                                        if (this@WritingCorrectLoadingDialog.isAdded
                                            && this@WritingCorrectLoadingDialog.fragmentManager !=
                                            null
                                        ) {
                                            this@WritingCorrectLoadingDialog.dismiss()
                                            // Dismisses first, then delivers the result.
                                            mOnCompleteImpl?.onComplete(correctBean)

                                        }
                                    } catch (ignore: Exception) {
                                    }
                                }, 200)
                            }

                            override fun onAnimationCancel(animation: Animator?) {

                            }

                            override fun onAnimationStart(animation: Animator?) {


                            }

                        })
                        start()

                    }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_writing_correcting, container, false)
    }

    /**
     * This empty override writes nothing into the saved state, not even the superclass's dialog
     * state.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        init()
    }

    /**
     * First commits a removal of this same instance. It then returns without showing if the dialog
     * is still added or if the manager already holds a fragment under this tag. Exceptions
     * anywhere are swallowed, so a failed show leaves no dialog and reports no error.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().run {
                remove(this@WritingCorrectLoadingDialog)
                commit()
            }

            if (this.isAdded) {
                return
            }
            if (manager.findFragmentByTag(tag) != null) {
                return
            }
            super.show(manager, tag)
        } catch (ignore: Exception) {
        }

    }

    companion object {
        /**
         * The only place the completion listener is set, so callers should use this instead of the
         * constructor.
         */
        fun create(onComplete: CompletionListener): WritingCorrectLoadingDialog {
            val fragment = WritingCorrectLoadingDialog()
            fragment.mOnCompleteImpl = onComplete
            return fragment
        }
    }
}
