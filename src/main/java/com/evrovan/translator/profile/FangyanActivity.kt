/*
 * Shows a choice between Mandarin and Cantonese speech output and marks the current one with a
 * check icon. onCreate reads the TTS controller's isCantonese flag to set the first mark. Each
 * option click clears both marks, shows the chosen one, writes the choice back to the controller
 * and sends a SettingReporter event. The controller holds the only state, and the icons just
 * mirror it.
 */
package com.evrovan.translator.profile

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

import app.speech.TtsInitializer

import app.core.translator.profile2.setting.SettingReporter

/**
 * 粤语选择页面
 */
class FangyanActivity : BaseActivity(), View.OnClickListener {
    private lateinit var mIvChinese: ImageView
    private lateinit var mIvCantonese: ImageView

    val res = R.drawable.ic_checked

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_fangyan)

        findViewById<View>(R.id.profile_iv_back).setOnClickListener(this)
        findViewById<View>(R.id.profile_cl_chinese).setOnClickListener(this)
        findViewById<View>(R.id.profile_cl_cantonese).setOnClickListener(this)

        mIvChinese = findViewById(R.id.iv_zh)
        mIvCantonese = findViewById(R.id.iv_cantonese)
        // One icon is always visible here: true shows the Cantonese mark and false shows the
        // Chinese one.
        if(TtsInitializer.getController().isCantonese){
            mIvCantonese.visibility = View.VISIBLE
            mIvChinese.visibility = View.GONE
        }else{
            mIvCantonese.visibility = View.GONE
            mIvChinese.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.profile_iv_back -> {
                finish()
            }
            R.id.profile_cl_chinese -> {
                // Both icons are cleared first so only one mark stays visible, whichever option
                // was shown before.
                reset()
                mIvChinese.visibility = View.VISIBLE
                TtsInitializer.getController().setCantonese(false)

                SettingReporter.getInstance().reportLoginClick()
            }
            R.id.profile_cl_cantonese -> {
                reset()
                mIvCantonese.visibility = View.VISIBLE
                TtsInitializer.getController().setCantonese(true)

                SettingReporter.getInstance().reportShareClick()
            }

        }
    }

    private fun reset() {
        mIvCantonese.visibility = View.GONE
        mIvChinese.visibility = View.GONE
    }
}
