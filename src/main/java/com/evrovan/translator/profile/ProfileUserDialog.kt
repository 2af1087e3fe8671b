/*
 * Builds a dialog anchored to the bottom of the screen with four tappable text views, and routes
 * each tap to a caller-supplied OnClickCallBack. newInstance is the only place the callback is
 * set. onCreateView inflates the layout and wires the taps, onViewCreated makes the window
 * background transparent, and onStart stretches the window to full width at the bottom.
 */
package com.evrovan.translator.profile

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.evrovan.translator.R

class ProfileUserDialog : DialogFragment() {
    /**
     * The callback lives only in memory. A dialog recreated by the framework, for example after a
     * configuration change, has null here and its taps do nothing.
     */
    private var mOnClickImpl: OnClickCallBack? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.profile_user_dialog, container, false)
        initView(rootView)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog

        // 此处可尝试设置其他属性，如dialog宽高等
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // Full width, wrapped height and bottom gravity pin the dialog to the bottom edge
                // of the screen.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                window.setGravity(Gravity.BOTTOM)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }


    private fun initView(rootView: View) {


        // Taps map to callbacks as follows: content goes to the fourth action, privacy to the
        // second, agree to the first and disagree to the third. Each call passes the tapped view
        // together with this dialog.
        rootView.findViewById<View>(R.id.profile_user_content_tv).setOnClickListener {
            mOnClickImpl?.onFourthAction(it, this@ProfileUserDialog)
        }

        rootView.findViewById<View>(R.id.profile_user_privacy_tv).setOnClickListener {
            mOnClickImpl?.onSecondAction(it, this@ProfileUserDialog)
        }

        rootView.findViewById<View>(R.id.profile_user_agree_tv).setOnClickListener {
            mOnClickImpl?.onFirstAction(it, this@ProfileUserDialog)
        }

        rootView.findViewById<View>(R.id.profile_user_disagree_tv).setOnClickListener {
            mOnClickImpl?.onThirdAction(it, this@ProfileUserDialog)
        }

    }

    interface OnClickCallBack {
        fun onFirstAction(view: View, dialog: DialogFragment)
        fun onSecondAction(view: View, dialog: DialogFragment)
        fun onThirdAction(view: View, dialog: DialogFragment)
        fun onFourthAction(view: View, dialog: DialogFragment)
    }

    companion object {
        fun newInstance(clickCallBack: OnClickCallBack): ProfileUserDialog {
            val dialog = ProfileUserDialog()
            dialog.mOnClickImpl = clickCallBack
            return dialog
        }
    }
}
