/*
 * A picker for how words are displayed, with three choices: show everything, hide the translation,
 * or hide the original. Each choice is a TextView with a click handler. The handler first calls
 * setSelectType, which records the style, recolours the three options and notifies mOnSelectImpl.
 * It then reports an analytics event. bookType and bookName must be set before the user clicks,
 * because only the click handlers read them, and they pick the reporter and its arguments.
 */
package com.evrovan.translator.wordbookv2.wordlist

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import app.report.wordbook.TranslateEventReporter
import app.wordbook.operate.WordbookReporter
import com.evrovan.translator.R

/**
 * 单词本,切换展示样式页面
 * 切换展示样式: 完全展示, 隐藏释义, 隐藏原文
 */
class WordListShowStyleView : RelativeLayout {

    /**
     * 0=完全展示,1=隐藏释义,2=隐藏原文
     */
    private var mSelectStyle : Int = 0

    /**
     * Called from setSelectType with the new style. This happens for programmatic calls as well as
     * clicks.
     */
    var mOnSelectImpl : OnSelectListener? = null
    /**
     * "0"=推荐 "1"=用户自建、"2"=用户导入
     */
    var bookType = 1
    /**
     * Passed to WordbookReporter on clicks whenever bookType is not 2.
     */
    var bookName = ""

    constructor(context : Context) : super(context) {
        initView()
    }

    constructor(context : Context, attr : AttributeSet) : super(context,attr) {
        initView()
    }

    constructor(context : Context, attr : AttributeSet , defStyle : Int) : super(context,attr,defStyle) {
        initView()
    }

    private fun initView() {
        inflate(context,R.layout.layout_word_list_showstyle,this)
        findViewById<TextView>(R.id.tvShowStyleAll)?.setOnClickListener {
            // The listener is notified before the event is reported. bookType 2 goes to
            // TranslateEventReporter; any other type goes to WordbookReporter, with "3" for
            // bookType 0 and "2" for everything else, including the default 1.
            setSelectType(0)
            if (bookType == 2) {
                TranslateEventReporter.instance.reportEvent3110()
            } else {
                WordbookReporter.instance.reportWordbookLink(
                    bookName,
                    if (bookType == 0) "3" else "2"
                )
            }
        }
        findViewById<TextView>(R.id.tvShowStyleHideOrigin)?.setOnClickListener {
            // The hide-original option maps to style 2, not 1. The reporting follows the same
            // bookType branching as the show-all option.
            setSelectType(2)
            if (bookType == 2) {
                TranslateEventReporter.instance.reportEvent3112()
            } else {
                WordbookReporter.reportWordbookBackup(
                    bookName,
                    if (bookType == 0) "3" else "2"
                )
            }
        }
        findViewById<TextView>(R.id.tvShowStyleHideTrans)?.setOnClickListener {
            // The hide-translation option maps to style 1.
            setSelectType(1)
            if (bookType == 2) {
                TranslateEventReporter.instance.reportEvent3111()
            } else {
                WordbookReporter.instance.reportWordbookRestore(
                    bookName,
                    if (bookType == 0) "3" else "2"
                )
            }
        }
    }

    /**
     * All three options are first reset to the base colour, and then only the one matching
     * mSelectStyle is highlighted. This way exactly one option is coloured after each change.
     */
    private fun updateSelectState(){
        findViewById<TextView>(R.id.tvShowStyleAll)?.setTextColor(Color.parseColor("#333333"))
        findViewById<TextView>(R.id.tvShowStyleHideTrans)?.setTextColor(Color.parseColor("#333333"))
        findViewById<TextView>(R.id.tvShowStyleHideOrigin)?.setTextColor(Color.parseColor("#333333"))
        when(mSelectStyle){
            0 ->{
                findViewById<TextView>(R.id.tvShowStyleAll)?.setTextColor(Color.parseColor("#36C76C"))
            }
            1 ->{
                findViewById<TextView>(R.id.tvShowStyleHideTrans)?.setTextColor(Color.parseColor("#36C76C"))
            }
            2 ->{
                findViewById<TextView>(R.id.tvShowStyleHideOrigin)?.setTextColor(Color.parseColor("#36C76C"))
            }
        }
    }

    /**
     * 返回当前选择的状态的描述标题
     */
    fun getSelectTitle() : String {
        // The else branch is a fallback only. setSelectType never stores values outside 0 to 2.
        return when (mSelectStyle) {
            0 -> "完全展示"
            2 -> "隐藏原文"
            1 ->"隐藏释义"
            else ->"完全展示"
        }
    }

    fun setSelectType(type: Int){
        // Values outside 0, 1 and 2 are ignored without error. The style, the colours and the
        // listener all stay unchanged.
        if(type != 0 && type != 2 && type != 1){
            return
        }else{
            mSelectStyle = type
            updateSelectState()
            mOnSelectImpl?.onSelect(mSelectStyle)
        }
    }

    fun getSelectType() : Int{
        return mSelectStyle
    }

    interface OnSelectListener {
        fun onSelect(style : Int)
    }
}
