/*
 * Shows the end of a review round: a finish animation, a list of the words just reviewed with when
 * each is next due, a group count label, and back and one-more buttons. The buttons forward to
 * operationCallback, so nothing happens until the host sets it. setData copies the given list into
 * ReviewAdapter and refreshes it. The adapter builds each row's due text from finishCount,
 * nextTime and the current clock.
 */
package com.evrovan.translator.wordbookv2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wordbook.sync2.WordBean
import com.airbnb.lottie.LottieAnimationView
import com.evrovan.translator.R

/**
 * 一轮背完
 */

class RoundFinishView : FrameLayout {

    /**
     * Assigned in initView, which every constructor calls, so setData can use it right after
     * construction.
     */
    private lateinit var adapter: ReviewAdapter

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.layout_wordbook_v2_round_finish, this)
        initView()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.layout_wordbook_v2_round_finish, this)
        initView()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_wordbook_v2_round_finish, this)
        initView()
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.llOneMoreGroup)?.setOnClickListener {
            operationCallback?.onOneMoreClicked()
        }
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            operationCallback?.onBackClicked()
        }

        adapter = ReviewAdapter()
        findViewById<RecyclerView>(R.id.rvReviewList)?.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvReviewList)?.adapter = adapter
    }

    fun hideOneMoreBtn() {
        findViewById<LinearLayout>(R.id.llOneMoreGroup)?.visibility = View.GONE
    }

    fun setData(reviewedList: List<WordBean>) {
        // The adapter keeps its own copy, so later changes to the caller's list do not reach the
        // displayed rows until setData is called again.
        val copyList = mutableListOf<WordBean>()
        copyList.addAll(reviewedList)
        adapter.setItems(copyList)
        adapter.notifyDataSetChanged()

        findViewById<LottieAnimationView>(R.id.lavFinishTen)?.playAnimation()
    }

    fun setNextGroupCount(count: Int) {
        // The label is the fixed Chinese prefix, then the count, then the fixed suffix; for
        // example, 10 yields "本轮10个".
        findViewById<TextView>(R.id.tvCurrentGroupCount)?.text = "本轮" + count + "个"
    }

    var operationCallback: OperationCallback? = null
    interface OperationCallback {
        fun onBackClicked()

        fun onOneMoreClicked()
    }

    /**
     * Holds a nullable list: until setItems is called it reports zero rows, and onBindViewHolder
     * skips rows it cannot find.
     */
    class ReviewAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: MutableList<WordBean>? = null

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ReviewViewHolder
            val bean = items?.get(position)
            bean?.apply {
                viewHolder.getWordView()?.text = word

                // 下次复习时间：finishCount为4显示无需复习，剩余不足1天显示1天后，1天到2天之间显示2天后，其余显示finishCount天后
                if (finishCount == 4) {
                    viewHolder.getTimeView()?.text = "无需复习"
                } else {
                    // remainTime is in milliseconds and is negative once nextTime has passed.
                    // Examples: -5 h or 20 h gives "1天后"; 30 h (108,000,000 ms) gives "2天后"; 72 h
                    // with finishCount 3 gives "3天后". A value of exactly one day falls through to
                    // the finishCount text.
                    val remainTime = nextTime - System.currentTimeMillis()
                    if (remainTime < DAY_TIME_STAMP) {
                        viewHolder.getTimeView()?.text = "1天后"
                    } else if (remainTime > DAY_TIME_STAMP && remainTime < DAY_TIME_STAMP * 2) {
                        viewHolder.getTimeView()?.text = "2天后"
                    } else {
                        viewHolder.getTimeView()?.text = finishCount.toString() + "天后"
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_review_list, parent, false)
            return ReviewViewHolder(view)
        }

        fun setItems(newItems: MutableList<WordBean>?) {
            this.items = newItems
        }

        class ReviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private var wordView: TextView? = null
            private var timeView: TextView? = null

            public final fun getWordView(): TextView? {
                return wordView
            }

            public final fun getTimeView(): TextView? {
                return timeView
            }

            /**
             * Both text views are looked up once when the holder is created, so rebinding a
             * recycled row does no further searches.
             */
            init {
                wordView = itemView.findViewById(R.id.tvWord) as TextView?
                timeView = itemView.findViewById(R.id.tvTime) as TextView?
            }
        }
    }

    companion object {
        /**
         * 86,400,000 ms, one day, which still fits in an Int.
         */
        const val DAY_TIME_STAMP = 24 * 3600000
    }

}
