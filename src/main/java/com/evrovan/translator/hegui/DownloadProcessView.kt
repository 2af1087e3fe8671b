/*
 * A compound view that inflates the download dialog layout into itself and switches it between a
 * progress state and a result state. showFakeAnim shows the title, close button and bar, then runs
 * a timed animation toward 95 that does not follow any real download. animToCompletedState then
 * runs the bar to 100, and AnimEndListener posts showDownloadResult. showDownloadEmpty and
 * showDownloadFail switch to the result state directly. All animation methods share mProcessAnim
 * and cancel it before replacing it, so only one animator drives pbDownload at a time.
 */
package com.evrovan.translator.hegui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovan.translator.R

class DownloadProcessView : ConstraintLayout{

    /**
     * Called when tvClose is clicked; showFakeAnim wires this up. It is read at click time, so it
     * can be assigned later, and while it is null a click does nothing.
     */
    var mCancelClickListener:View.OnClickListener ?= null
    /**
     * Called when tvConfirm is clicked; each of the three result methods wires this up.
     */
    var mConfirmClickListener:View.OnClickListener ?= null

    /**
     * Every constructor inflates the layout, so the child ids used below can be found once
     * construction returns.
     */
    constructor(context: Context) : super(context){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView(){
        // Passing this as the root attaches the layout's children to this ConstraintLayout, which
        // is why findViewById on this view reaches them.
        inflate(context, R.layout.dialog_download_process, this)
    }

    /**
     * The single animator currently driving pbDownload, or null before the first animation.
     */
    private var mProcessAnim : ValueAnimator ?= null

    /**
     * The fake progress stops short of mMax, so the bar does not look full until
     * animToCompletedState runs.
     */
    private val mMiddleProcess = 95
    /**
     * Public so AnimEndListener, a nested class outside this instance, can read it.
     */
    val mMax = 100

    /**
     * Hides the progress widgets, shows the completion title, tip and confirm button, and puts the
     * given path into the tip text.
     */
    fun showDownloadResult(path:String){
        findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener {
            mConfirmClickListener?.onClick(it)
        }

        findViewById<TextView>(R.id.tvTitle)?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvClose)?.visibility = View.INVISIBLE
        findViewById<ProgressBar>(R.id.pbDownload)?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvCompleteTitle)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvDownloadTip)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvConfirm)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvCompleteTitle)?.text = "下载成功"
        findViewById<TextView>(R.id.tvDownloadTip)?.text = "下载目录:${path}"
    }

    /**
     * The run starts from the bar's current value, so a fake animation at 60 continues as 60 to
     * 100 over 100 ms. If the bar is not found, it runs from 0.
     */
    fun animToCompletedState(path: String){
        // Stops the fake animation so it cannot keep writing progress while this run is active.
        mProcessAnim?.cancel()

        mProcessAnim = ValueAnimator.ofInt(findViewById<ProgressBar>(R.id.pbDownload)?.progress ?: 0,mMax)
        mProcessAnim?.duration = 100
        mProcessAnim?.addUpdateListener {
            var value = it.animatedValue as Int
            findViewById<ProgressBar>(R.id.pbDownload)?.progress = value
        }
        mProcessAnim?.interpolator = LinearInterpolator()
        // Carries the path through to showDownloadResult once this run ends.
        mProcessAnim?.addListener(AnimEndListener(this,path))

        mProcessAnim?.start()
    }

    fun cancelAnim(){
        // ValueAnimator.cancel also fires onAnimationEnd, so cancelling a completion run still
        // reaches AnimEndListener.
        mProcessAnim?.cancel()
    }

    /**
     * Shows the same result layout as showDownloadFail and uses the same title; only the tip text
     * differs.
     */
    fun showDownloadEmpty(){
        findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener {
            mConfirmClickListener?.onClick(it)
        }

        findViewById<TextView>(R.id.tvTitle)?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvClose)?.visibility = View.INVISIBLE
        findViewById<ProgressBar>(R.id.pbDownload)?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvCompleteTitle)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvDownloadTip)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvConfirm)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvCompleteTitle)?.text = "下载失败"
        findViewById<TextView>(R.id.tvDownloadTip)?.text = "没有记录数据"
    }

    fun showDownloadFail(){
        findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener {
            mConfirmClickListener?.onClick(it)
        }

        findViewById<TextView>(R.id.tvTitle)?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvClose)?.visibility = View.INVISIBLE
        findViewById<ProgressBar>(R.id.pbDownload)?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvCompleteTitle)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvDownloadTip)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvConfirm)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvCompleteTitle)?.text = "下载失败"
        findViewById<TextView>(R.id.tvDownloadTip)?.text = "抱歉下载失败，可以尝试再次下载"
    }


    fun showFakeAnim(){
        findViewById<TextView>(R.id.tvClose)?.setOnClickListener {
            mCancelClickListener?.onClick(it)
        }

        findViewById<TextView>(R.id.tvTitle)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvClose)?.visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.pbDownload)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvCompleteTitle)?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvDownloadTip)?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvConfirm)?.visibility = View.INVISIBLE

        // Resets the bar first, so a repeat call starts again from 0 and does not continue from an
        // old value.
        findViewById<ProgressBar>(R.id.pbDownload)?.progress = 0
        mProcessAnim?.cancel()
        // Runs 0 to 95 over one second. No interpolator is set here, unlike the completion run, so
        // the animator's default curve applies.
        mProcessAnim = ValueAnimator.ofInt(0,mMiddleProcess)
        mProcessAnim?.duration = 1000
        mProcessAnim?.addUpdateListener {
            var value = it.animatedValue as Int
            findViewById<ProgressBar>(R.id.pbDownload)?.progress = value
        }
        mProcessAnim?.start()
    }

    /**
     * A static nested listener, so it holds the view and path explicitly instead of reaching an
     * outer instance.
     */
    class AnimEndListener(val view: DownloadProcessView, val path: String) : Animator.AnimatorListener{

        override fun onAnimationEnd(animation: Animator?) {
            // Forces the bar to full even when the run ended early through cancel.
            view.findViewById<ProgressBar>(R.id.pbDownload)?.progress = view.mMax
            // Posting puts the result swap after the animator's end callback has returned.
            view.post(ShowResultRunnable(this))
        }

        class ShowResultRunnable(var listener : AnimEndListener): Runnable {
            override fun run() {
                listener.view.showDownloadResult(listener.path)
            }
        }

        /**
         * The remaining callbacks are not needed, because only the end of a run matters.
         */
        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }


    }


}
