/*
 * Hosts the three-page float ball guide as a bottom sheet that the user cannot drag away, and
 * swaps pages inside R.id.container through the child fragment manager. Page one is placed once
 * the view exists. The pages call back through IGuideInterface to move on, and reaching page three
 * stores two preference flags and posts an EmptyModelB event. shown covers the span from show to
 * onDestroyView, and any dismiss listener runs after dismissal.
 */
package com.evrovan.translator.floatball.guide

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import app.floatball.guide.IGuideInterface
import app.translate.report.TranslateDataReporter
import app.model.EmptyModelB
import app.util2.EventBusHelper
import app.util2.ThreadUtils
import folder.cache.PreferenceManager
import com.evrovan.translator.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GuideDialog() : BottomSheetDialogFragment(), IGuideInterface {

    private var fragmentView: View? = null
    /**
     * Each page is created on first use and then kept, so each page is one fragment object for the
     * dialog's lifetime.
     */
    private var guideFragment1: GuideFragment1? = null
    private var guideFragment2: GuideFragment2? = null
    private var guideFragment3: GuideFragment3? = null

    private var dismissCallback: DismissListener? = null
    private var shown = false

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Runs from onStart, once the view sits in the sheet container that BottomSheetBehavior.from
     * needs. measure(0, 0) uses UNSPECIFIED specs, so measuredHeight is the content's natural
     * height and the collapsed sheet shows the whole guide.
     */
    private fun fixHeight() {
        if (fragmentView == null) {
            return
        }

        val parent = (fragmentView!!.parent as View)
        val behavior = BottomSheetBehavior.from(parent)
        fragmentView!!.measure(0, 0)
        behavior.peekHeight = fragmentView!!.measuredHeight

        val params = parent.layoutParams as CoordinatorLayout.LayoutParams
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        parent.layoutParams = params

        forbidDrag(behavior)
    }

    /**
     * Any drag is answered by forcing STATE_EXPANDED, so the sheet cannot be pulled down to hide
     * it.
     */
    private fun forbidDrag(bottomSheetBehavior: BottomSheetBehavior<View>?) {
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED;
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    private fun initView() {
        showGuide1()
    }

    fun isShown(): Boolean {
        return shown
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.evrovan.translator.R.style.TranslucentBottomSheetDialogTheme);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(com.evrovan.translator.R.layout.layout_float_ball_guide, container, false)
        return fragmentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        shown = false
    }

    /**
     * The listener runs through ThreadUtils.post, not inside super.onDismiss. Without a listener
     * nothing is posted.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dismissCallback != null) {
            ThreadUtils.post(Runnable {
                dismissCallback!!.onDismiss()
            })
        }
    }

    override fun onStart() {
        super.onStart()
        fixHeight();
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun setOnDismissListener(callback: DismissListener?) {
        dismissCallback = callback
    }

    /**
     * commitAllowingStateLoss keeps a show from throwing after the host has saved its state. shown
     * turns true once the add is queued, before the sheet appears.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
        shown = true
    }

    /**
     * Must run before showGuide2, which hides guideFragment1 through !!. initView calls it from
     * onViewCreated.
     */
    fun showGuide1() {
        val ft = childFragmentManager.beginTransaction()

        if (guideFragment1 == null) {
            guideFragment1 = GuideFragment1.create()
        }

        ft.replace(R.id.container, guideFragment1!!)
        ft.show(guideFragment1!!)
        ft.commitAllowingStateLoss()
    }

    override fun showGuide2() {
        val ft = childFragmentManager.beginTransaction()
        TranslateDataReporter.lazyInstance.value.reportHistoryOpen()

        if (guideFragment2 == null) {
            guideFragment2 = GuideFragment2.create()
        }
        // Stops a second tap from adding page two twice. commitNowAllowingStateLoss runs at once,
        // so isAdded is already true for the next tap.
        if (guideFragment2!!.isAdded) {
            return
        }
        ft.setCustomAnimations(com.evrovan.translator.R.anim.slide_right_in, com.evrovan.translator.R.anim.slide_left_out)
        // Page one is hidden, not removed, so it stays in the container under page two.
        ft.hide(guideFragment1!!)
        ft.add(R.id.container, guideFragment2!!)
        ft.commitNowAllowingStateLoss()
    }

    override fun showGuide3() {
        val ft = childFragmentManager.beginTransaction()
        TranslateDataReporter.lazyInstance.value.reportSwapLanguage()

        if (guideFragment3 == null) {
            guideFragment3 = GuideFragment3.newInstance()
        }
        ft.setCustomAnimations(com.evrovan.translator.R.anim.slide_right_in, com.evrovan.translator.R.anim.slide_left_out)
        // replace drops every fragment in the container, pages one and two alike, before adding
        // page three.
        ft.replace(R.id.container, guideFragment3!!)
        ft.commitAllowingStateLoss()

        // 置位表示引导页已完成
        PreferenceManager.get().putBoolean("FLOAT_BALL_GUIDE_FINISH", true)
        // 引导页完成对悬浮球是否开启置位
        PreferenceManager.get().putBoolean("FLOAT_BALL_OPEN", true)

        // Posted only after both flags are stored.
        EventBusHelper.post(EmptyModelB())
    }
}
