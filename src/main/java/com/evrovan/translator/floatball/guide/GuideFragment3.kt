/*
 * Shows the third page of the floating-ball guide, which lives inside a parent GuideDialog and
 * offers two buttons wired in onViewCreated. "Don't try" closes the dialog and reports that
 * translation started. "Try" reports that translation stopped, closes the dialog and opens a news
 * detail screen with a fixed sample item. Every resume asks FloatWindowManager to show the
 * floating window after a short delay.
 */
package com.evrovan.translator.floatball.guide

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.floatball.FloatWindowManager
import app.feed.JumpExtras
import app.translate.report.TranslateDataReporter
import app.ui.BasePresenter
import app.util2.ThreadUtils
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.feed.data.bean.NewsItem

class GuideFragment3 : com.evrovan.baseui.BaseFragment(), View.OnClickListener {
    companion object {
        fun newInstance(): GuideFragment3 {
            return GuideFragment3()
        }
    }

    /**
     * Called only from the tv_try click. The stop report and dismiss run first, so the dialog is
     * closed before the news screen opens.
     */
    private fun jumpTestPage() {
        TranslateDataReporter.getInstance().reportTranslateStop()
        (parentFragment as GuideDialog).dismiss()
        // 模拟点击feed消息
        val intent = Intent(getActivity(), com.evrovan.translator.feed.news.NewsDetailActivity::class.java)
        // A fixed sample item: feedId 0, a hard-coded title, cover_img null and column_name "".
        val newsItem = NewsItem(0, "狗熊教你什么是患难见真情……", null, 0,
                "13c0c6e711a7c6705be815e6d7c80243",
                "https://news.example/feedId/13c0c6e711a7c6705be815e6d7c80243",
                "", "")
        // Concatenating with "" turns the numeric feedId into the String that JumpExtras expects,
        // so 0 becomes "0".
        JumpExtras.putExtras(intent, "" + newsItem.feedId, newsItem.link, newsItem.cover_img, newsItem.title,
                newsItem.column_name)
        // The !! throws if the fragment is no longer attached to an activity when the click runs.
        activity!!.startActivity(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_float_ball_guide_3
    }

    override fun createRootViewDone(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {

    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons share this fragment as listener, and onClick tells them apart by view id.
        requireView().findViewById<TextView>(R.id.tv_dont_try).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_try).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Ids other than the two buttons fall through to the empty else branch and do nothing.
        when (v!!.id) {
            R.id.tv_dont_try -> {
                (parentFragment as GuideDialog).dismiss()
                // Dismissing and then reporting start is the reverse of the try path, which
                // reports stop before dismissing.
                TranslateDataReporter.getInstance().reportTranslateStart()
            }
            R.id.tv_try -> jumpTestPage()
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The window is shown 500 ms later on the ThreadUtils handler. The manager is obtained
        // with the application context, but the current activity is passed in.
        ThreadUtils.postDelayed(Runnable { FloatWindowManager.getInstance(SogouApplication.getInstance()).showFloatWindow(activity, null) }, 500)
    }
}
