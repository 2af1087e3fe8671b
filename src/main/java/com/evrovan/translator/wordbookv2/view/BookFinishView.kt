/*
 * Shows the finished-book screen: a back button forwarded to operationBack, a Lottie animation
 * started by playAnim, and the recommendation fragment in flRecommend, configured at construction.
 * Each constructor inflates the layout before initView, so the lookups find their views.
 */
package com.evrovan.translator.wordbookv2.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.evrovan.translator.R
import com.evrovan.translator.wordbookv2.WordBookActivity
import com.evrovan.translator.wordbookv2.recommend.RecommendBookFragment
import com.evrovan.translator.wordbookv2.recommend.RecommendBookListAdapter

class BookFinishView : FrameLayout {

    var operationBack: OnBackClickListener? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_book_finish, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_book_finish, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_book_finish, this)
        initView()
    }

    private fun initView() {
        findViewById<ImageView?>(R.id.ivBack)?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                operationBack?.onBackClick()
            }
        })
        // The context must be a FragmentActivity or this cast throws. If flRecommend holds no
        // RecommendBookFragment, the setup below is skipped.
        val fragment =
            (context as FragmentActivity).supportFragmentManager?.findFragmentById(R.id.flRecommend)
        val recommendBookFragment = if (fragment is RecommendBookFragment) fragment else null
        recommendBookFragment?.fromPage = 2
        recommendBookFragment?.itemAddCallBack = (object : RecommendBookListAdapter.AddedListener {
            override fun onAdded(pos: Int) {
                // Adding any recommended book, at any position, opens WordBookActivity.
                WordBookActivity.start(context)
            }
        })

        recommendBookFragment?.iHost = EmptyRecommendHost()
    }

    fun playAnim() {
        findViewById<LottieAnimationView?>(R.id.lavFinishBook)?.playAnimation()
    }

    interface OnBackClickListener {
        fun onBackClick()
    }

    /**
     * Its host callbacks have empty bodies, so the fragment's loading requests change nothing on
     * this screen.
     */
    class EmptyRecommendHost : RecommendBookFragment.HostCallback {
        override fun hideHostLoading() {
        }

        override fun showHostLoading() {
        }
    }
}
