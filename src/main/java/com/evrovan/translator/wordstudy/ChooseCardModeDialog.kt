/*
 * Popup menu with three text options for the card show state (show both, hide value, hide word),
 * using the STATE_ values from CardContentFragment. The selected option is drawn in the highlight
 * color and the others in the plain color. create builds the popup focusable and closable by an
 * outside touch. A tap stores the new state, repaints, reports it through ChooseModeListener and
 * then closes the popup, which also reports onDismiss, so a listener sees onChooseMode before
 * onDismiss.
 */
package com.evrovan.translator.wordstudy

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.wordstudy.CardContentFragment.Companion.STATE_HIDE_VALUE
import com.evrovan.translator.wordstudy.CardContentFragment.Companion.STATE_HIDE_WORD
import com.evrovan.translator.wordstudy.CardContentFragment.Companion.STATE_SHOW_BOTH

/*
    PopWindow 选择卡片模版类
 */

class ChooseCardModeDialog(val context: Activity, initState: Int) : PopupWindow(context), View.OnClickListener {

    private var mState: Int = 0

    var tvStateShowBoth: TextView? = null
    var tvStateHideValue: TextView? = null
    var tvStateHideWord : TextView? = null

    /**
     * Inflated once in init and set as the popup's content view.
     */
    var rootView: View

    private var mChooseListener : ChooseModeListener? = null

    interface ChooseModeListener {
        fun onChooseMode(mode : Int)

        fun onDismiss()
    }

    companion object {
        fun create(context: Activity, initState: Int, callback: ChooseModeListener): ChooseCardModeDialog {
            val dialog = ChooseCardModeDialog(context, initState)
            // Together with isOutsideTouchable, this background lets a touch outside the popup
            // close it.
            dialog.setBackgroundDrawable(ColorDrawable(0))
            dialog.isOutsideTouchable = true
            dialog.isFocusable = true
            return dialog
                    .setState(initState)
                    .setCallback(callback)
        }
    }

    /**
     * mState must be set before initView, because initView calls updateState to color the current
     * option.
     */
    init {
        mState = initState
        rootView = initView()
        contentView = rootView
    }

    private fun initView(): View {
        val rootview = LayoutInflater.from(context).inflate(R.layout.dia_wordcard_studymode, null)

        tvStateHideValue = rootview?.findViewById(R.id.tv_state_hide_value)
        tvStateHideWord = rootview?.findViewById(R.id.tv_state_hide_word)
        tvStateShowBoth = rootview?.findViewById(R.id.tv_state_show_both)

        updateState()

        tvStateHideValue?.setOnClickListener(this)
        tvStateHideWord?.setOnClickListener(this)
        tvStateShowBoth?.setOnClickListener(this)

        return rootview
    }

    /**
     * Resets all three options to the plain color first, then highlights only the one that matches
     * mState. Any other value, such as STATE_EMPTY, leaves none highlighted.
     */
    private fun updateState() {
        tvStateShowBoth?.setTextColor(SogouApplication.getInstance().resources.getColor(R.color.color_ffffff))
        tvStateHideValue?.setTextColor(SogouApplication.getInstance().resources.getColor(R.color.color_ffffff))
        tvStateHideWord?.setTextColor(SogouApplication.getInstance().resources.getColor(R.color.color_ffffff))

        when (mState) {
            STATE_SHOW_BOTH -> tvStateShowBoth?.setTextColor(SogouApplication.getInstance().resources.getColor(R.color.color_0294FF))
            STATE_HIDE_VALUE -> tvStateHideValue?.setTextColor(SogouApplication.getInstance().resources.getColor(R.color.color_0294FF))
            STATE_HIDE_WORD -> tvStateHideWord?.setTextColor(SogouApplication.getInstance().resources.getColor(R.color.color_0294FF))
            else -> {
            }
        }
    }

    /**
     * Every dismissal notifies the listener, whether it comes from a tap, an outside touch or
     * back.
     */
    override fun dismiss() {
        super.dismiss()
        mChooseListener?.onDismiss()
    }

    override fun onClick(v: View?) {
        // A click from any other view keeps the previous state, and that state is still reported.
        when (v?.id) {
            R.id.tv_state_show_both -> mState = STATE_SHOW_BOTH
            R.id.tv_state_hide_value -> mState = STATE_HIDE_VALUE
            R.id.tv_state_hide_word -> mState = STATE_HIDE_WORD
        }
        updateState()

        mChooseListener?.onChooseMode(mState)
        dismiss()
    }

    fun setCallback(callback: ChooseModeListener): ChooseCardModeDialog {
        mChooseListener = callback
        return this
    }

    /**
     * Only stores the state; the option colors are repainted on the next updateState.
     */
    fun setState(state : Int) : ChooseCardModeDialog{
        mState = state
        return this
    }
}
