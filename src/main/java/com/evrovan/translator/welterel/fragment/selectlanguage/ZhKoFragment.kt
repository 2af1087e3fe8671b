/*
 * Shows two direction options between Korean and Chinese, highlights the one the user taps, greys
 * the other and reports the chosen direction to a listener. createRootViewDone looks up eight
 * views and wires both rows to onClick, which dispatches to one of two handlers. Each handler
 * restyles the same views into mirror-image states, then passes "ko2zh" or "zh2ko" to the callback
 * given through setCallback. clearSelectState puts both rows into the grey state, and every
 * styling method needs the view lookup to have run first.
 */
package com.evrovan.translator.welterel.fragment.selectlanguage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.BasePresenter
import translate.language2.LanguageSelectListener
import translate.language.state.SelectStateClearer
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R

class ZhKoFragment : BaseFragment(), View.OnClickListener,
    SelectStateClearer {

    private var mLlKo2Zh: LinearLayout? = null
    private var mLlZh2Ko: LinearLayout? = null
    private var mTvKo1: TextView? = null
    private var mTvKo2: TextView? = null
    private var mTvZh1: TextView? = null
    private var mTvZh2: TextView? = null
    private var mIvArrow: ImageView? = null
    private var mIvArrow2: ImageView? = null
    /**
     * Stays null until setCallback is called; while null, taps still change the look but nothing
     * is reported.
     */
    private var mCallback: LanguageSelectListener? = null

    override fun getLayoutId(): Int {
        return R.layout.doc_trans_fragment_zh_ko
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createRootViewDone(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        // All lookups go through mRootView, so this must run before any handler or
        // clearSelectState touches the fields.
        mLlKo2Zh = mRootView.findViewById(R.id.ll_ko2zh)
        mLlZh2Ko = mRootView.findViewById(R.id.ll_zh2ko)
        mTvKo1 = mRootView.findViewById(R.id.tv_ko_1)
        mTvKo2 = mRootView.findViewById(R.id.tv_ko_2)
        mTvZh1 = mRootView.findViewById(R.id.tv_zh_1)
        mTvZh2 = mRootView.findViewById(R.id.tv_zh_2)
        mIvArrow = mRootView.findViewById(R.id.iv_arrow)
        mIvArrow2 = mRootView.findViewById(R.id.iv_arrow_2)

        mLlKo2Zh!!.setOnClickListener(this)
        mLlZh2Ko!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the two rows are registered here, so any other id matches no branch and does
        // nothing.
        when (v!!.id) {
            R.id.ll_ko2zh -> onKo2ZhClicked()

            R.id.ll_zh2ko -> onZh2KoClicked()
        }
    }

    /**
     * Uses safe calls, so before the views are looked up it skips the restyling and only notifies
     * the callback. It is public, unlike onZh2KoClicked.
     */
    fun onKo2ZhClicked() {
        mLlKo2Zh?.background = mActivity.getDrawable(R.drawable.doc_trans_bg_lang_item_select)
        mTvKo1?.setTextColor(mActivity.resources.getColor(R.color.lang_item_selected_text0))
        mTvZh1?.setTextColor(mActivity.resources.getColor(R.color.lang_item_selected_text0))
        mIvArrow?.setImageResource(R.mipmap.doc_trans_selelected)

        mLlZh2Ko?.background = mActivity.getDrawable(R.drawable.doc_trans_bg_lang_item_select_gray)
        mTvKo2?.setTextColor(mActivity.resources.getColor(R.color.lang_secondary_content_text))
        mTvZh2?.setTextColor(mActivity.resources.getColor(R.color.lang_secondary_content_text))
        mIvArrow2?.setImageResource(R.mipmap.doc_trans_arrow_unchecked)

        mCallback?.onLanguageSelected("ko2zh")
    }

    /**
     * Mirror of onKo2ZhClicked with the rows swapped: zh2ko gets the highlight background,
     * selected text colour and selected mark, and ko2zh goes grey.
     */
    private fun onZh2KoClicked() {
        mLlKo2Zh!!.background = mActivity.getDrawable(R.drawable.doc_trans_bg_lang_item_select_gray)
        mTvKo1!!.setTextColor(mActivity.resources.getColor(R.color.lang_secondary_content_text))
        mTvZh1!!.setTextColor(mActivity.resources.getColor(R.color.lang_secondary_content_text))
        mIvArrow!!.setImageResource(R.mipmap.doc_trans_arrow_unchecked)

        mLlZh2Ko!!.background = mActivity.getDrawable(R.drawable.doc_trans_bg_lang_item_select)
        mTvKo2!!.setTextColor(mActivity.resources.getColor(R.color.lang_item_selected_text0))
        mTvZh2!!.setTextColor(mActivity.resources.getColor(R.color.lang_item_selected_text0))
        mIvArrow2!!.setImageResource(R.mipmap.doc_trans_selelected)

        mCallback?.onLanguageSelected("zh2ko")
    }

    // Puts both language options back into the unselected look.
    override fun clearSelectState() {
        // mActivity?.isFinishing yields null when mActivity is null, and null == false is false,
        // so restyling runs only for a present activity that is not finishing.
        if (mActivity?.isFinishing == false) {
            mLlKo2Zh!!.background =
                mActivity.getDrawable(R.drawable.doc_trans_bg_lang_item_select_gray)
            mTvKo1!!.setTextColor(mActivity.resources.getColor(R.color.lang_secondary_content_text))
            mTvZh1!!.setTextColor(mActivity.resources.getColor(R.color.lang_secondary_content_text))
            mIvArrow!!.setImageResource(R.mipmap.doc_trans_arrow_unchecked)

            mLlZh2Ko!!.background =
                mActivity.getDrawable(R.drawable.doc_trans_bg_lang_item_select_gray)
            mTvKo2!!.setTextColor(mActivity.resources.getColor(R.color.lang_secondary_content_text))
            mTvZh2!!.setTextColor(mActivity.resources.getColor(R.color.lang_secondary_content_text))
            mIvArrow2!!.setImageResource(R.mipmap.doc_trans_arrow_unchecked)
        }
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setCallback(callback: LanguageSelectListener) {
        mCallback = callback
    }

    companion object {
        /**
         * Returns a new instance with no arguments and no callback, so setCallback must follow for
         * taps to be reported.
         */
        fun create(): ZhKoFragment {
            return ZhKoFragment()
        }
    }
}
