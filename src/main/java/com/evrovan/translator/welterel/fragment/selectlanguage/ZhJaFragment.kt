/*
 * Shows two clickable rows for the Japanese-to-Chinese and Chinese-to-Japanese directions, and
 * highlights one of them at a time. createRootViewDone binds the rows, labels and arrows and sends
 * row clicks through onClick, which dispatches to one of two handlers. Each handler gives the
 * chosen row the blue background, role-colour text and blue arrow, and gives the other row white,
 * secondary1 and gray. It then reports ja2zh or zh2ja to the listener from setCallback.
 * clearSelectState returns both rows to the unselected look without notifying the listener.
 */
package com.evrovan.translator.welterel.fragment.selectlanguage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R

import app.ui.BasePresenter
import translate.language2.LanguageSelectListener
import translate.language.state.SelectStateClearer

class ZhJaFragment : BaseFragment(), View.OnClickListener, SelectStateClearer {
    /**
     * These views are bound once in createRootViewDone; the handlers and clearSelectState
     * dereference them with !!, so calling those before the view exists throws a
     * NullPointerException.
     */
    private var mLlJa2Zh: LinearLayout? = null
    private var mLlZh2Ja: LinearLayout? = null
    private var mTvJa1: TextView? = null
    private var mTvJa2: TextView? = null
    private var mTvZh1: TextView? = null
    private var mTvZh2: TextView? = null
    private var mIvArrow: ImageView? = null
    private var mIvArrow2: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.ovt_zh_ja_layout
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun createRootViewDone(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        mLlJa2Zh = mRootView.findViewById(R.id.ll_ja_zh)
        mLlZh2Ja = mRootView.findViewById(R.id.ll_zh_ja)
        mTvJa1 = mRootView.findViewById(R.id.tv_ja1)
        mTvJa2 = mRootView.findViewById(R.id.tv_ja2)
        mTvZh1 = mRootView.findViewById(R.id.tv_zh1)
        mTvZh2 = mRootView.findViewById(R.id.tv_zh2)
        mIvArrow = mRootView.findViewById(R.id.iv_arrow1)
        mIvArrow2 = mRootView.findViewById(R.id.iv_arrow2)
        mLlJa2Zh!!.setOnClickListener(this)
        // No direction is selected here, so neither row is highlighted until one is clicked or the
        // public onJa2ZhClicked is called.
        mLlZh2Ja!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Dispatches by view id; clicks on any other view are ignored.
        val id = v!!.id
        if (id == R.id.ll_ja_zh) {
            onJa2ZhClicked()
        } else if (id == R.id.ll_zh_ja) {
            onZh2JaClicked()
        }
    }

    fun onJa2ZhClicked() {
        // Restyling needs mActivity and an added fragment, but the ja2zh callback below fires
        // either way.
        if (mActivity != null && isAdded) {
            mLlJa2Zh!!.background = mActivity.getDrawable(R.drawable.ol_shape_blue14_bg)
            mTvJa1!!.setTextColor(mActivity.resources.getColor(R.color.document_translate_role_color))
            mTvZh1!!.setTextColor(mActivity.resources.getColor(R.color.document_translate_role_color))
            mIvArrow!!.setImageResource(R.drawable.ic_arrow_bidirectional_blue)
            mLlZh2Ja!!.background = mActivity.getDrawable(R.drawable.rec_shape_white_bg)
            mTvJa2!!.setTextColor(mActivity.resources.getColor(R.color.secondary1))
            mTvZh2!!.setTextColor(mActivity.resources.getColor(R.color.secondary1))
            mIvArrow2!!.setImageResource(R.drawable.ic_arrow_bidirectional_gray)
        }
        mCallback?.onLanguageSelected("ja2zh")
    }

    private fun onZh2JaClicked() {
        // Uses the same guard as onJa2ZhClicked with the styling mirrored, so the Zh-to-Ja row is
        // highlighted and zh2ja is reported even when the guard fails.
        if (mActivity != null && isAdded) {
            mLlJa2Zh!!.background = mActivity.getDrawable(R.drawable.rec_shape_white_bg)
            mTvJa1!!.setTextColor(mActivity.resources.getColor(R.color.secondary1))
            mTvZh1!!.setTextColor(mActivity.resources.getColor(R.color.secondary1))
            mIvArrow!!.setImageResource(R.drawable.ic_arrow_bidirectional_gray)
            mLlZh2Ja!!.background = mActivity.getDrawable(R.drawable.ol_shape_blue14_bg)
            mTvJa2!!.setTextColor(mActivity.resources.getColor(R.color.document_translate_role_color))
            mTvZh2!!.setTextColor(mActivity.resources.getColor(R.color.document_translate_role_color))
            mIvArrow2!!.setImageResource(R.drawable.ic_arrow_bidirectional_blue)
        }
        mCallback?.onLanguageSelected("zh2ja")
    }

    /**
     * While this is null, clicks still restyle the rows, but no direction code is delivered.
     */
    private var mCallback: LanguageSelectListener? = null

    fun setCallback(callback: LanguageSelectListener) {
        mCallback = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun clearSelectState() {
        // Resets both rows to white backgrounds, secondary1 text and gray arrows only while the
        // activity is not finishing; no direction code is sent.
        if (mActivity != null && !mActivity.isFinishing) {
            mLlJa2Zh!!.background = mActivity.getDrawable(R.drawable.rec_shape_white_bg)
            mTvJa1!!.setTextColor(mActivity.resources.getColor(R.color.secondary1))
            mTvZh1!!.setTextColor(mActivity.resources.getColor(R.color.secondary1))
            mIvArrow!!.setImageResource(R.drawable.ic_arrow_bidirectional_gray)
            mLlZh2Ja!!.background = mActivity.getDrawable(R.drawable.rec_shape_white_bg)
            mTvJa2!!.setTextColor(mActivity.resources.getColor(R.color.secondary1))
            mTvZh2!!.setTextColor(mActivity.resources.getColor(R.color.secondary1))
            mIvArrow2!!.setImageResource(R.drawable.ic_arrow_bidirectional_gray)
        }
    }

    companion object {
        fun newInstance(): ZhJaFragment {
            return ZhJaFragment()
        }
    }
}
