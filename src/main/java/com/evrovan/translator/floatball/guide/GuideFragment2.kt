/*
 * Shows the guide's second page, where the user grants the overlay right and enables the
 * accessibility service. onResume rereads both states on each visit, including a return from
 * system settings. It repaints the two switch icons, the rows' clickability and the done button.
 * The done button turns clickable only when both are on, and then asks the parent for page three.
 * Row taps start the matching grant flow, and for overlays PermissionChecker's ROM checks choose
 * that flow.
 */
package com.evrovan.translator.floatball.guide

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.accessibility.AncillaryUtil
import app.floatball.guide.IGuideInterface
import app.floatball.permission.FloatPermissionManager
import app.floatball.permission.checker.PermissionChecker
import app.floatball.permission.checker.BackgroundStartOpChecker
import app.translate.report.TranslateDataReporter
import app.ui.BasePresenter
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication

class GuideFragment2 : BaseFragment(), View.OnClickListener {

    /**
     * Set in createRootViewDone and dereferenced with !! in onViewCreated and onResume.
     * checkFloatPermission recreates it if it is null.
     */
    private var floatPermissionManager: FloatPermissionManager? = null

    companion object {
        fun create(): GuideFragment2 {
            return GuideFragment2()
        }
    }

    override fun createRootViewDone(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        floatPermissionManager = FloatPermissionManager()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_float_ball_guide_2
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun onResume() {
        super.onResume()
        var float = false;
        var access = false;

        // Before Android M the overlay right counts as granted whatever hasPermission says. On API
        // 22 with hasPermission false, the else branch runs and float becomes true.
        if (!floatPermissionManager!!.hasPermission(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            float = false
            requireView().findViewById<ImageView>(R.id.iv_float_opened).setImageResource(R.drawable.shape_dialog_guide_power_off)
            requireView().findViewById<RelativeLayout>(R.id.rl_open_float_permission).isClickable = true
        } else {
            float = true
            requireView().findViewById<ImageView>(R.id.iv_float_opened).setImageResource(R.drawable.shape_dialog_guide_power_on)
            // A granted row stops taking taps. These settings override the clickable state that
            // setOnClickListener gave the rows in onViewCreated, because onResume runs later.
            requireView().findViewById<RelativeLayout>(R.id.rl_open_float_permission).isClickable = false
        }

        if (AncillaryUtil.isServiceEnabled(context, "STTranslateAccessibilityService")) {
            access = true
            requireView().findViewById<ImageView>(R.id.iv_access_opened).setImageResource(R.drawable.shape_dialog_guide_power_on)
            requireView().findViewById<RelativeLayout>(R.id.rl_open_access_permission).isClickable = false
        } else {
            access = false
            requireView().findViewById<ImageView>(R.id.iv_access_opened).setImageResource(R.drawable.shape_dialog_guide_power_off)
            requireView().findViewById<RelativeLayout>(R.id.rl_open_access_permission).isClickable = true
        }

        // Until both rights are on, the done button is grey and unclickable.
        if (float && access) {
            requireView().findViewById<TextView>(R.id.tv_done).setBackgroundResource(R.drawable.bg_shape_circle_13bda0)
            requireView().findViewById<TextView>(R.id.tv_done).apply {
                isClickable = true
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_done).setBackgroundResource(R.drawable.bg_shape_circle_dddcdb)
            requireView().findViewById<TextView>(R.id.tv_done).apply {
                isClickable = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.rl_open_float_permission).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_open_access_permission).setOnClickListener(this)
        // Only switches icons on. onResume repaints both icons in either direction right after.
        if (floatPermissionManager!!.hasPermission(context)) {
            requireView().findViewById<ImageView>(R.id.iv_float_opened).setImageResource(R.drawable.shape_dialog_guide_power_on)
        }
        if (AncillaryUtil.isServiceEnabled(context, "STTranslateAccessibilityService")) {
            requireView().findViewById<ImageView>(R.id.iv_access_opened).setImageResource(R.drawable.shape_dialog_guide_power_on)
        }
        requireView().findViewById<TextView>(R.id.tv_done).setOnClickListener(this)
        // 按 PermissionChecker 的判断提示需要开启的权限
        if (PermissionChecker.isBackgroundPopupRom() || PermissionChecker.isSelfCheckRom()) {
            requireView().findViewById<TextView>(R.id.tv_float_permission).setText("去开启“悬浮窗”和“后台弹出界面”权限")
        } else if (PermissionChecker.isBackgroundManageRom() ){
            requireView().findViewById<TextView>(R.id.tv_float_permission).setText("去开启“悬浮窗”和“后台管理”权限")
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.rl_open_float_permission -> {
                checkFloatPermission()
            }
            R.id.rl_open_access_permission -> {
                openAccessPermission()
            }
            // Same parent cast rule as page one: the host must implement IGuideInterface.
            R.id.tv_done -> {
                (parentFragment as IGuideInterface).showGuide3()
            }
        }
    }

    /**
     * Runs for taps on the overlay row. Self-check ROMs get a request only when
     * BackgroundStartOpChecker reports the right missing, with a toast on failure. Background
     * popup and background manage ROMs get the settings page opened. Other devices get a request
     * with no callback.
     */
    private fun checkFloatPermission() {
        TranslateDataReporter.lazyInstance.value.reportSettings()

        if (floatPermissionManager == null) {
            floatPermissionManager = FloatPermissionManager()
        }

        // 有权限直接返回
        if (floatPermissionManager!!.hasPermission(context)) {
            return
        }

        // 按 PermissionChecker 的判断选择申请方式
        if (PermissionChecker.isSelfCheckRom()) {
            val config = BackgroundStartOpChecker.isPermissionGranted(context)
            // When BackgroundStartOpChecker reports the right granted, this branch does nothing
            // further.
            if (!config) {
                var callback = object : FloatPermissionManager.PermissionCallback {
                    override fun onFailed(exception: Exception?) {
                        STToastUtils.show(context, "请到设置中开启相关权限")
                    }
                }
                floatPermissionManager!!.requestPermission(context, callback)
            }
        } else if (PermissionChecker.isBackgroundPopupRom() || PermissionChecker.isBackgroundManageRom()) {
            floatPermissionManager!!.openPermissionSettings(context)
        } else {
            floatPermissionManager!!.requestPermission(context, null)
        }
    }

    /**
     * Opens the system accessibility settings with the application instance instead of this
     * fragment's context. onResume picks up the new state when the user comes back.
     */
    private fun openAccessPermission() {
        TranslateDataReporter.lazyInstance.value.reportClearInput()
        AncillaryUtil.openAccessibilitySettings(SogouApplication.getInstance())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
