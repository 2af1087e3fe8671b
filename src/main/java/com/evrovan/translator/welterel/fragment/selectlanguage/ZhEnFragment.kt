/*
 * Shows two clickable rows for the two translation directions between English and Chinese, and
 * highlights one of them at a time. createRootViewDone binds the rows, labels and arrow icons,
 * sends row clicks through onClick, and posts a default English-to-Chinese selection. Each
 * selection handler swaps the blue and white backgrounds, text colours and arrow icons between the
 * rows. It then reports a direction code to the listener given by setCallback. clearSelectState
 * returns both rows to the unselected look without reporting anything.
 */
package com.evrovan.translator.welterel.fragment.selectlanguage

import android.os.Bundle
import android.os.Handler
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

class ZhEnFragment : BaseFragment(), View.OnClickListener, SelectStateClearer {
    /**
     * Views of the two direction rows stay null until createRootViewDone binds them, and the
     * selection handlers dereference them with !!, so those handlers must run only after the view
     * is created.
     */
    private var mLlEn2Zh: LinearLayout? = null
    private var mLlZh2En: LinearLayout? = null
    private var mTvEn1: TextView? = null
    private var mTvEn2: TextView? = null
    private var mTvZh1: TextView? = null
    private var mTvZh2: TextView? = null
    private var mIvArrow: ImageView? = null
    private var mIvArrow2: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.ovt_zh_en_layout
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun createRootViewDone(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        mLlEn2Zh = mRootView.findViewById(R.id.ll_en_zh)
        mLlZh2En = mRootView.findViewById(R.id.ll_zh_en)
        mTvEn1 = mRootView.findViewById(R.id.tv_en1)
        mTvEn2 = mRootView.findViewById(R.id.tv_en2)
        mTvZh1 = mRootView.findViewById(R.id.tv_zh1)
        mTvZh2 = mRootView.findViewById(R.id.tv_zh2)
        mIvArrow = mRootView.findViewById(R.id.iv_arrow1)
        mIvArrow2 = mRootView.findViewById(R.id.iv_arrow2)
        mLlEn2Zh!!.setOnClickListener(this)
        // The default en2zh selection that follows is posted to a Handler on the current thread's
        // looper, so it runs after createRootViewDone returns; a listener set through setCallback
        // before that message is handled still receives en2zh.
        mLlZh2En!!.setOnClickListener(this)
        // Select English to Chinese by default
        Handler().post { onEn2ZhClicked() }
    }

    override fun onClick(v: View?) {
        // Dispatches by view id; a click on any other view does nothing.
        val id = v!!.id
        if (id == R.id.ll_en_zh) {
            onEn2ZhClicked()
        } else if (id == R.id.ll_zh_en) {
            onZh2EnClicked()
        }
    }

    fun onEn2ZhClicked() {
        // Restyling is skipped when there is no activity or the fragment is not added, but the
        // callback below still fires, so listeners get en2zh even then.
        if (activity != null && isAdded) {
            mLlEn2Zh!!.background = activity?.getDrawable(R.drawable.ol_shape_blue14_bg)
            mTvEn1!!.setTextColor(activity?.resources?.getColor(R.color.document_translate_role_color)!!)
            mTvZh1!!.setTextColor(activity?.resources?.getColor(R.color.document_translate_role_color)!!)
            mIvArrow!!.setImageResource(R.drawable.ic_arrow_bidirectional_blue)
            // The other row gets the reverse pairing: white background, secondary1 text and a gray
            // arrow mark it as unselected.
            mLlZh2En!!.background = activity?.getDrawable(R.drawable.rec_shape_white_bg)
            mTvEn2!!.setTextColor(activity?.resources?.getColor(R.color.secondary1)!!)
            mTvZh2!!.setTextColor(activity?.resources?.getColor(R.color.secondary1)!!)
            mIvArrow2!!.setImageResource(R.drawable.ic_arrow_bidirectional_gray)
        }
        mCallback?.onLanguageSelected("en2zh")
    }

    /**
     * Mirrors onEn2ZhClicked with the rows swapped and reports zh2en, with no activity or isAdded
     * guard.
     */
    private fun onZh2EnClicked() {
        mLlEn2Zh!!.background = mActivity.getDrawable(R.drawable.rec_shape_white_bg)
        mTvEn1!!.setTextColor(mActivity.resources.getColor(R.color.secondary1))
        mTvZh1!!.setTextColor(mActivity.resources.getColor(R.color.secondary1))
        mIvArrow!!.setImageResource(R.drawable.ic_arrow_bidirectional_gray)
        mLlZh2En!!.background = mActivity.getDrawable(R.drawable.ol_shape_blue14_bg)
        mTvEn2!!.setTextColor(mActivity.resources.getColor(R.color.document_translate_role_color))
        mTvZh2!!.setTextColor(mActivity.resources.getColor(R.color.document_translate_role_color))
        mIvArrow2!!.setImageResource(R.drawable.ic_arrow_bidirectional_blue)
        mCallback?.onLanguageSelected("zh2en")
    }

    /**
     * Sets both rows to the unselected style and sends no code to mCallback; the ?. calls make it
     * a no-op for views that are not yet bound.
     */
    override fun clearSelectState() {
        if (mActivity != null && !mActivity.isFinishing) {
            mLlEn2Zh?.background = mActivity.getDrawable(R.drawable.rec_shape_white_bg)
            mTvEn1?.setTextColor(mActivity.resources.getColor(R.color.secondary1))
            mTvZh1?.setTextColor(mActivity.resources.getColor(R.color.secondary1))
            mIvArrow?.setImageResource(R.drawable.ic_arrow_bidirectional_gray)
            mLlZh2En?.background = mActivity.getDrawable(R.drawable.rec_shape_white_bg)
            mTvEn2?.setTextColor(mActivity.resources.getColor(R.color.secondary1))
            mTvZh2?.setTextColor(mActivity.resources.getColor(R.color.secondary1))
            mIvArrow2?.setImageResource(R.drawable.ic_arrow_bidirectional_gray)
        }
    }

    /**
     * Receives the direction code on each selection; while it is null, a selection only changes
     * the styling.
     */
    private var mCallback: LanguageSelectListener? = null

    fun setCallback(callback: LanguageSelectListener) {
        this.mCallback = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): ZhEnFragment {
            return ZhEnFragment()
        }
    }
}
