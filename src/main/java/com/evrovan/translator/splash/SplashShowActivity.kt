/*
 * A full-screen splash activity that shows an image handed over through showSplash, counts down on
 * a skip label, and then opens EntryActivity with this activity's own intent. onCreate sets up the
 * window and the layout, then calls the presenter's show. showSplash sizes the image and the logo
 * area and starts the countdown. The countdown, the skip button and the lifecycle callbacks share
 * timeCount, isSkip and isBackground. A countdown that ends while the activity is paused does not
 * navigate; onResume navigates instead once a skip or a finished countdown is recorded.
 */
package com.evrovan.translator.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.evrovan.translator.home.EntryActivity

import app.util2.NotchUtils
import app.util2.ThreadUtils
import app.display.SystemUtils
import app.splash.SplashPresenter
import app.splash.SplashPresenterImpl
import app.splash.SplashView

/**
 * 启屏页
 */
class SplashShowActivity: BaseActivity(), SplashView {
    /**
     * The presenter is created with this activity as its SplashView. onCreate starts it with
     * show(), and the skip and exposure events are reported through it.
     */
    private val mPresenterImpl : SplashPresenter = SplashPresenterImpl(this)
    /**
     * Seconds shown on the skip label. The label shows 3 when showSplash runs and drops to 2 at
     * 1.3 s, 1 at 2.3 s and 0 at 3.3 s, which is when the activity goes home.
     */
    private var timeCount = 3
    /**
     * This is set by a skip or by the countdown reaching zero. It stops further ticks and makes
     * onResume go home.
     */
    private var isSkip = false
    /**
     * True between onPause and onResume.
     */
    private var isBackground = false

    private fun initView() {
        findViewById<TextView>(R.id.tvSplashJump)?.apply {
            setOnClickListener {
                isSkip = true
                enterHome()
                mPresenterImpl.reportSkip()
            }
        }
    }

    private fun nextTimeCount() {
        // This check ends the chain of delayed ticks after a skip, or once the activity is
        // finishing or destroyed.
        if (isSkip || isFinishOrDestroy()) {
            return
        }
        --timeCount
        if (timeCount == 0) {
            if (!isBackground) {
                enterHome()
            }
            // The flag is set even when the activity is in the background, so onResume does the
            // navigation and any later tick returns early.
            isSkip = true
        } else {
            setTimeCount()
            ThreadUtils.runOnUiThreadDelayed({
                nextTimeCount()
            }, 1000)
        }
    }

    private fun setTimeCount() {
        resources.getString(R.string.splash_skip).apply {
            // Inside apply, length is the length of the skip string, so only the appended number
            // gets the finger_primary color.
            val countdown: Spannable = SpannableString(this + timeCount.toString())
            countdown.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.finger_primary)),
                length,
                countdown.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.tvSplashJump)?.setText(countdown)
        }
    }

    private fun showNewSplashContent(drawable: Drawable) {
        val logoHeight = SystemUtils.dpToPx(this, 60.0F);
        val screenDisplays = SystemUtils.getRealScreenSize(this)
        val screenWidth = if (screenDisplays.isNotEmpty()) {
            screenDisplays[0]
        } else {
            0
        }
        val screenHeight = if (screenDisplays.size > 1) {
            screenDisplays[1]
        } else {
            0
        }

        // If either dimension is missing, the method returns before the delayed call, so the
        // drawable is never set.
        if (screenHeight == 0 || screenWidth == 0) {
            return
        }

        // 默认比例
        var imageHeight = (screenHeight * 0.85F).toInt()
        // 等比例缩放
        var currentScreenHeight = ((screenWidth.toFloat() / SPLASH_PIC_WIDTH_PX) * SPLASH_PIC_HEIGHT_PX).toInt()
        // 选择较大的
        if (currentScreenHeight >= imageHeight) {
            imageHeight = currentScreenHeight
        }
        // 计算logo占位
        var logoContianerHeight = screenHeight - imageHeight
        // For example, on a 1080×2340 screen, 85% of the height gives 1989. Scaling the image
        // height gives 1869 × 1080 / 1125 = 1794. The code keeps the larger, 1989, which leaves
        // 351 px for the logo when that is at least the 60 dp logo height.
        var showLogo = false
        if (logoContianerHeight < logoHeight) {
            // 空间不够 去掉logo，图片占满屏幕高度
            logoContianerHeight = 0
            imageHeight = screenHeight
        }

        findViewById<SplashImageView>(R.id.ivSplashShowContent)?.let {
            if (it.layoutParams != null) {
                // The height is changed on the existing params, which are then reassigned to the
                // view so it lays itself out again with the new height.
                it.layoutParams.height = imageHeight
                findViewById<SplashImageView>(R.id.ivSplashShowContent)?.layoutParams = it.layoutParams
            }
        }

        if (logoContianerHeight > 0) {
            showLogo = true
            findViewById<RelativeLayout>(R.id.rlSplashLogoContainer)?.let {
                if (it.layoutParams != null) {
                    it.layoutParams.height = logoContianerHeight
                    findViewById<RelativeLayout>(R.id.rlSplashLogoContainer)?.layoutParams = it.layoutParams
                }
            }
            // The logo area keeps its space but stays INVISIBLE until the delayed block below sets
            // the image, so the logo and the image appear together 100 ms later.
            findViewById<RelativeLayout>(R.id.rlSplashLogoContainer)?.setVisibility(View.INVISIBLE)
        } else {
            findViewById<RelativeLayout>(R.id.rlSplashLogoContainer)?.setVisibility(View.GONE)
        }
        ThreadUtils.runOnUiThreadDelayed({
            findViewById<SplashImageView>(R.id.ivSplashShowContent)?.setImageDrawable(drawable)
            if (showLogo) {
                findViewById<RelativeLayout>(R.id.rlSplashLogoContainer)?.setVisibility(View.VISIBLE)
            }
        }, 100);
    }

    /**
     * The body is posted to the UI thread because it is reached from the skip button, the
     * countdown, onResume and the SplashView interface.
     */
    override fun enterHome() {
        ThreadUtils.runOnUiThread {
            EntryActivity.startEntry(this, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 28 and above, the window extends into the display cutout and hides the status and
        // navigation bars in sticky immersive mode. Older versions leave this to NotchUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val window = window
            val params: WindowManager.LayoutParams = window.attributes
            params.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = params
            val decorView = window.decorView
            decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
        } else {
            NotchUtils.applyWindowFlags(this, window)
        }

        setContentView(R.layout.activity_splash_show)
        initView()
        // This comes after setContentView and initView because showSplash looks up views from this
        // layout.
        mPresenterImpl.show()
    }

    override fun onPause() {
        super.onPause()
        isBackground = true
    }

    override fun onResume() {
        super.onResume()
        isBackground = false
        // Coming back after a skip, or after a countdown that ended while paused, goes straight
        // home.
        if (isSkip || timeCount == 0) {
            enterHome()
        }
    }

    override fun showSplash(drawable: Drawable) {
        // The view updates are posted to the UI thread, while the exposure report below is sent
        // without waiting for them.
        ThreadUtils.runOnUiThread {
            setTimeCount()
            findViewById<TextView>(R.id.tvSplashJump)?.visibility = View.VISIBLE
            showNewSplashContent(drawable)
            ThreadUtils.runOnUiThreadDelayed({
                // The first tick comes after 1.3 s and the later ones after 1 s each.
                nextTimeCount()
            }, 1300)
        }
        mPresenterImpl.reportExposure()
    }

    companion object {
        private const val SPLASH_PIC_WIDTH_PX = 1125
        private const val SPLASH_PIC_HEIGHT_PX = 1869

        /**
         * With no intent, a new one is built. Otherwise the caller's intent is retargeted to this
         * activity and keeps its extras. A context that is not an Activity needs
         * FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
        fun launch(context: Context, intent: Intent?) {
            if (intent == null) {
                val newIntent = Intent(context, SplashShowActivity::class.java);
                if (context !is Activity) {
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(newIntent);
            } else {
                intent.setClass(context, SplashShowActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }
}
