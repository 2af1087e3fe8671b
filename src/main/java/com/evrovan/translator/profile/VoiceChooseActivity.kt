/*
 * Lets the user pick a male or female voice separately for Chinese and English speech, with one
 * check icon per group. initView looks up the four option frames and their icons, clears both
 * groups, and marks the choices read from the TTS controller's isZhMale and isEnMale flags. A
 * click clears only its own group, marks the tapped option, stores the choice on the controller
 * and sends a SettingReporter event for that option. Changing the Chinese voice therefore leaves
 * the English mark alone.
 */
package com.evrovan.translator.profile

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

import app.speech.TtsInitializer

import app.core.translator.profile2.setting.SettingReporter

/**
 * 发音人选择页面
 */
class VoiceChooseActivity : BaseActivity(), View.OnClickListener {
    val resId = R.drawable.ic_check_voice
    private lateinit var mFlZhMan: FrameLayout
    private lateinit var mFlZhWoMan: FrameLayout
    private lateinit var mFlEnMan: FrameLayout
    private lateinit var mFlEnWoMan: FrameLayout

    private lateinit var mIvZhMan: ImageView
    private lateinit var mIvZhWoMan: ImageView
    private lateinit var mIvEnMan: ImageView
    private lateinit var mIvEnWoMan: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_voice_choose)

        initView()

    }

    private fun initView() {
        mFlZhMan = findViewById(R.id.fl_zh_man)
        mFlZhMan.setOnClickListener(this)

        mFlZhWoMan = findViewById(R.id.fl_zh_woman)
        mFlZhWoMan.setOnClickListener(this)

        mFlEnMan = findViewById(R.id.fl_en_man)
        mFlEnMan.setOnClickListener(this)

        mFlEnWoMan = findViewById(R.id.fl_en_woman)
        mFlEnWoMan.setOnClickListener(this)


        mIvEnMan = findViewById(R.id.iv_en_nman)
        mIvEnWoMan = findViewById(R.id.iv_en_woman)
        mIvZhMan = findViewById(R.id.iv_zh_man)
        mIvZhWoMan = findViewById(R.id.iv_zh_woman)

        // Both groups start hidden so the two branches below leave exactly one icon visible per
        // group, whatever default visibility the layout sets.
        resetEn()
        resetZh()

        if (TtsInitializer.getController().isZhMale) {
            mIvZhMan.visibility = View.VISIBLE
        } else {
            mIvZhWoMan.visibility = View.VISIBLE
        }

        if (TtsInitializer.getController().isEnMale) {
            mIvEnMan.visibility = View.VISIBLE
        } else {
            mIvEnWoMan.visibility = View.VISIBLE
        }

        findViewById<View>(R.id.profile_iv_back).setOnClickListener(this)

    }

    private fun resetEn() {
        mIvEnMan.visibility = View.GONE
        mIvEnWoMan.visibility = View.GONE
    }

    private fun resetZh() {
        mIvZhMan.visibility = View.GONE
        mIvZhWoMan.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_zh_man -> {
                // Example: with the woman mark showing, tapping this frame hides that mark, shows
                // the man icon and calls setZhMale(true). This is the flag initView reads as
                // isZhMale.
                resetZh()
                mIvZhMan.visibility = View.VISIBLE

                TtsInitializer.getController().setZhMale(true)

                SettingReporter.getInstance().reportSettingClick()
            }
            R.id.fl_zh_woman -> {
                resetZh()
                mIvZhWoMan.visibility = View.VISIBLE

                TtsInitializer.getController().setZhMale(false)

                SettingReporter.getInstance().reportTranslateClick()
            }
            R.id.fl_en_man -> {
                resetEn()
                mIvEnMan.visibility = View.VISIBLE
                TtsInitializer.getController().setEnMale(true)

                SettingReporter.getInstance().reportDisplayMode()
            }
            R.id.fl_en_woman -> {
                resetEn()
                mIvEnWoMan.visibility = View.VISIBLE
                TtsInitializer.getController().setEnMale(false)

                SettingReporter.getInstance().reportEnWomanClick()
            }
            // Back only closes the page. Each tap has already applied its choice to the
            // controller, so there is nothing left to save.
            R.id.profile_iv_back -> {
                finish()
            }
        }
    }
}
