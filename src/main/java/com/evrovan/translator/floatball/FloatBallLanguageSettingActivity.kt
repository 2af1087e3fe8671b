/*
 * Provides a screen for choosing the floating ball's source and target translation languages,
 * keeping both choices in PreferenceManager under FLOAT_BALL_SOURCE_LAN and FLOAT_BALL_DEST_LAN.
 * onCreate wires each radio button to onClick and stores a language code in its tag, then
 * initCheckStatus checks the buttons that match the saved codes. onClick rejects a choice equal to
 * the other side's saved code, reports accepted choices to TranslateDataReporter, and hands the
 * click to setCheckView, which saves the code and sets the check marks on that side. The
 * preferences are the only shared state, read afresh through the companion getters sourceLan and
 * destLan.
 */
package com.evrovan.translator.floatball

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import folder.cache.PreferenceManager
import app.translate.report.TranslateDataReporter
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

/**
 * Acts as the single click listener for the back arrow and all nine language buttons, and tells
 * them apart inside onClick.
 */
class FloatBallLanguageSettingActivity : BaseActivity(), View.OnClickListener {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_float_ball_language_setting)

        findViewById<ImageView>(R.id.iv_btn_back).setOnClickListener(this)
        
        // Only the source side has an auto button, so the saved destination is always a concrete
        // language.
        findViewById<RadioButton>(R.id.rb_lan_en_source).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_lan_zh_source).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_lan_ja_source).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_lan_ko_source).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_lan_auto_source).setOnClickListener(this)

        // Tags carry the codes that onClick compares with saved preference values; they must be
        // the same strings setCheckView writes and initCheckStatus matches, such as "zh-CHS", or a
        // clash between source and destination goes undetected.
        findViewById<RadioButton>(R.id.rb_lan_en_source).tag = "en"
        findViewById<RadioButton>(R.id.rb_lan_zh_source).tag = "zh-CHS"
        findViewById<RadioButton>(R.id.rb_lan_ja_source).tag = "ja"
        findViewById<RadioButton>(R.id.rb_lan_ko_source).tag = "ko"
        findViewById<RadioButton>(R.id.rb_lan_auto_source).tag = "auto"

        findViewById<RadioButton>(R.id.rb_lan_en_dest).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_lan_ja_dest).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_lan_ko_dest).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_lan_zh_dest).setOnClickListener(this)

        findViewById<RadioButton>(R.id.rb_lan_en_dest).tag = "en"
        findViewById<RadioButton>(R.id.rb_lan_ja_dest).tag = "ja"
        findViewById<RadioButton>(R.id.rb_lan_ko_dest).tag = "ko"
        findViewById<RadioButton>(R.id.rb_lan_zh_dest).tag = "zh-CHS"
        
        // Runs after tags and listeners are set; it only reads preferences and checks buttons,
        // writing nothing back.
        initCheckStatus()
        
    }
    
    /**
     * Checks one button per side from the saved codes; a stored value outside these cases matches
     * no branch and leaves that side with nothing checked.
     */
    private fun initCheckStatus() {
        when (Companion.sourceLan) {
            "en" -> findViewById<RadioButton>(R.id.rb_lan_en_source).isChecked = true
            "zh-CHS" -> findViewById<RadioButton>(R.id.rb_lan_zh_source).isChecked = true
            "ja" -> findViewById<RadioButton>(R.id.rb_lan_ja_source).isChecked = true
            "ko" -> findViewById<RadioButton>(R.id.rb_lan_ko_source).isChecked = true
            "auto" -> findViewById<RadioButton>(R.id.rb_lan_auto_source).isChecked = true
        }
        // With nothing saved, destLan yields "zh-CHS", so the Chinese destination is checked on
        // first open.
        when (Companion.destLan) {
            "en" -> findViewById<RadioButton>(R.id.rb_lan_en_dest).isChecked = true
            "ja" -> findViewById<RadioButton>(R.id.rb_lan_ja_dest).isChecked = true
            "ko" -> findViewById<RadioButton>(R.id.rb_lan_ko_dest).isChecked = true
            "zh-CHS" -> findViewById<RadioButton>(R.id.rb_lan_zh_dest).isChecked = true
        }
    }
    
    override fun onClick(v: View?) {
        // The non-null assertion throws if the listener is called with a null view.
        if (v!!.id == R.id.iv_btn_back) {
            finish()
        } else {
            if (isSourceLanClicked(v)) {
                // Example: saved destination "zh-CHS" and the user taps the Chinese source button;
                // the tags are equal, so the button is unchecked, a toast says the two languages
                // may not match, and the return skips setCheckView, leaving the preference
                // unchanged.
                if(v.tag == Companion.destLan){
                    (v as RadioButton).isChecked = false
                    STToastUtils.show(this, "源语言与翻译结果语言不可以一致")
                    return
                }else{
                    // The report is made before setCheckView saves the new code.
                    TranslateDataReporter.companion.getInstance().reportRecognizeLanguage(v.tag as String)
                }
            }else if(isDestLanClicked(v)) {
                // Destination tags never hold "auto", so an auto source can never clash here.
                if(v.tag == Companion.sourceLan){
                    (v as RadioButton).isChecked = false
                    STToastUtils.show(this, "源语言与翻译结果语言不可以一致")
                    return
                }else{
                    TranslateDataReporter.companion.getInstance().reportSpeakLanguage(v.tag as String)
                }
            }
            // Reached only for accepted choices, which are the ones not stopped by the returns
            // above; setCheckView both saves the code and updates the check marks for that side.
            setCheckView(v.id)
        }
    }
    
    /**
     * Compares by view identity against a fresh lookup of each source button, so any view not
     * listed here counts as not a source click.
     */
    private fun isSourceLanClicked(v: View): Boolean {
        return v == findViewById<RadioButton>(R.id.rb_lan_auto_source) 
                || v == findViewById<RadioButton>(R.id.rb_lan_en_source)
                || v == findViewById<RadioButton>(R.id.rb_lan_zh_source)
                || v == findViewById<RadioButton>(R.id.rb_lan_ja_source)
                || v == findViewById<RadioButton>(R.id.rb_lan_ko_source)
    }
    
    /**
     * Same identity test for the four destination buttons; auto is absent because that side has no
     * auto choice.
     */
    private fun isDestLanClicked(v: View): Boolean {
        return v == findViewById<RadioButton>(R.id.rb_lan_en_dest)
                || v == findViewById<RadioButton>(R.id.rb_lan_zh_dest)
                || v == findViewById<RadioButton>(R.id.rb_lan_ja_dest)
                || v == findViewById<RadioButton>(R.id.rb_lan_ko_dest)
    }
    
    /**
     * Each branch writes the code to preferences and then checks the chosen button and clears
     * every other button on the same side by hand, so exactly one button per side stays checked. A
     * view id matching no branch changes nothing.
     */
    private fun setCheckView(viewId: Int) {
        when (viewId) {
            R.id.rb_lan_auto_source -> {
                // Stored strings must equal the tags set in onCreate, because later clash checks
                // compare tags with these saved values.
                PreferenceManager.getInstance().putString("FLOAT_BALL_SOURCE_LAN", "auto")
                findViewById<RadioButton>(R.id.rb_lan_auto_source).isChecked = true
                findViewById<RadioButton>(R.id.rb_lan_en_source).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_zh_source).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_ja_source).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_ko_source).isChecked = false
            }
            R.id.rb_lan_en_source -> {
                PreferenceManager.getInstance().putString("FLOAT_BALL_SOURCE_LAN", "en")
                findViewById<RadioButton>(R.id.rb_lan_en_source).isChecked = true
                findViewById<RadioButton>(R.id.rb_lan_auto_source).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_zh_source).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_ja_source).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_ko_source).isChecked = false
            }
            R.id.rb_lan_zh_source -> {
                PreferenceManager.getInstance().putString("FLOAT_BALL_SOURCE_LAN", "zh-CHS")
                findViewById<RadioButton>(R.id.rb_lan_zh_source).isChecked = true
                findViewById<RadioButton>(R.id.rb_lan_auto_source).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_en_source).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_ja_source).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_ko_source).isChecked = false
            }
            R.id.rb_lan_ja_source -> {
                PreferenceManager.getInstance().putString("FLOAT_BALL_SOURCE_LAN", "ja")
                findViewById<RadioButton>(R.id.rb_lan_ja_source).isChecked = true
                findViewById<RadioButton>(R.id.rb_lan_auto_source).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_zh_source).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_en_source).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_ko_source).isChecked = false
            }
            R.id.rb_lan_ko_source -> {
                PreferenceManager.getInstance().putString("FLOAT_BALL_SOURCE_LAN", "ko")
                findViewById<RadioButton>(R.id.rb_lan_ko_source).isChecked = true
                findViewById<RadioButton>(R.id.rb_lan_auto_source).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_zh_source).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_ja_source).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_en_source).isChecked = false
            }
            
            // Destination branches write FLOAT_BALL_DEST_LAN, which the next source click reads
            // through destLan for its clash check.
            R.id.rb_lan_en_dest -> {
                PreferenceManager.getInstance().putString("FLOAT_BALL_DEST_LAN", "en")
                findViewById<RadioButton>(R.id.rb_lan_en_dest).isChecked = true
                findViewById<RadioButton>(R.id.rb_lan_zh_dest).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_ja_dest).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_ko_dest).isChecked = false
            }
            R.id.rb_lan_zh_dest -> {
                PreferenceManager.getInstance().putString("FLOAT_BALL_DEST_LAN", "zh-CHS")
                findViewById<RadioButton>(R.id.rb_lan_zh_dest).isChecked = true
                findViewById<RadioButton>(R.id.rb_lan_en_dest).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_ja_dest).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_ko_dest).isChecked = false
            }
            R.id.rb_lan_ja_dest -> {
                PreferenceManager.getInstance().putString("FLOAT_BALL_DEST_LAN", "ja")
                findViewById<RadioButton>(R.id.rb_lan_ja_dest).isChecked = true
                findViewById<RadioButton>(R.id.rb_lan_zh_dest).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_en_dest).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_ko_dest).isChecked = false
            }
            R.id.rb_lan_ko_dest -> {
                PreferenceManager.getInstance().putString("FLOAT_BALL_DEST_LAN", "ko")
                findViewById<RadioButton>(R.id.rb_lan_ko_dest).isChecked = true
                findViewById<RadioButton>(R.id.rb_lan_zh_dest).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_ja_dest).isChecked = false
                findViewById<RadioButton>(R.id.rb_lan_en_dest).isChecked = false
            }
        }
    }

    companion object {

        /**
         * Builds a plain explicit intent with no extras; the screen loads all of its state from
         * preferences.
         */
        fun start(context: Context) {
            val starter = Intent(context, FloatBallLanguageSettingActivity::class.java)
            context.startActivity(starter)
        }

        /**
         * Not cached: each access reads the preference again, so onClick sees a value that
         * setCheckView saved a moment earlier. Defaults to "auto" when nothing is stored.
         */
        val sourceLan: String
            get() = PreferenceManager.getInstance().getString(
                "FLOAT_BALL_SOURCE_LAN",
                "auto"
            )

        /**
         * Also read on every access, with "zh-CHS" as the default. With both defaults the source
         * is "auto", which no destination tag equals, so the first visit starts without a clash.
         */
        val destLan: String
            get() = PreferenceManager.getInstance().getString(
                "FLOAT_BALL_DEST_LAN",
                "zh-CHS"
            )
    }
}
