package com.evrovan.translator.writeassistant.correct.sentence

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.display.SystemUtils
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication

//动态调整原词宽度，使其自适应
class WordLayoutAdjuster(val holder: SentenceWordsListAdapter.WordViewHolder) : Runnable {

    /**
     * Holders are recycled, so the single-line state is restored first. A previous bind may have
     * switched to tvMultiCorrectWord or fixed a 200dp width, which setWidth stores as the min and
     * max width, so those are cleared too.
     */
    override fun run() {
        holder.itemView?.findViewById<TextView>(R.id.tvCorrectWord)?.visibility = View.VISIBLE
        holder.itemView?.findViewById<TextView>(R.id.tvMultiCorrectWord)?.visibility = View.GONE

        // 先将两个 TextView 的宽度都设为 WRAP_CONTENT
        val originWordLayoutParams = holder.itemView?.findViewById<TextView>(R.id.tvOriginWord)?.layoutParams
        originWordLayoutParams?.let {
            it.width = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.itemView.findViewById<TextView>(R.id.tvOriginWord)?.layoutParams = it
        }
        holder.itemView?.findViewById<TextView>(R.id.tvOriginWord)?.minWidth = 0
        holder.itemView?.findViewById<TextView>(R.id.tvOriginWord)?.maxWidth = Int.MAX_VALUE
        val correctWordLayoutParams = holder.itemView?.findViewById<TextView>(R.id.tvCorrectWord)?.layoutParams
        correctWordLayoutParams?.let {
            it.width = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.itemView.findViewById<TextView>(R.id.tvCorrectWord)?.layoutParams = it
        }

        SogouApplication.getApplication()?.resources?.let { resources ->
            val arrowSize = resources.getDimension(R.dimen.p11_word_arrow_margin) * 2
            // These widths come from the last layout pass. The width resets above only
            // take effect on the next layout. Missing views count as 0.
            val originWidth = holder.itemView?.findViewById<TextView>(R.id.tvOriginWord)?.width ?: 0
            val maxOriginSeg = resources.getDimension(R.dimen.p11_word_origin_segment)
            val mImvWidth = holder.itemView?.findViewById<ImageView>(R.id.ivArrow)?.width ?: 0
            val parentMaxWidth = holder.itemView?.width ?: 0
            val correctWidth = holder.itemView?.findViewById<TextView>(R.id.tvCorrectWord)?.width ?: 0
            // Example: item 1000, origin 700, seg 100, arrows 60, image 48 gives 908, which fits.
            // Adding a correct width of 150 gives 1058, so the second branch runs.
            if (parentMaxWidth.toFloat() < originWidth.toFloat() + maxOriginSeg + arrowSize + mImvWidth.toFloat()) {
                //如果原词与箭头等所占宽度超过了 View 的总宽度，那么将原词的宽度设为固定的 200dp
                SogouApplication.getApplication()?.let { application ->
                    holder.itemView?.findViewById<TextView>(R.id.tvOriginWord)?.setWidth(SystemUtils.dpToPx(application, 200f))
                    holder.itemView?.findViewById<TextView>(R.id.tvCorrectWord)?.visibility = View.GONE
                    holder.itemView?.findViewById<TextView>(R.id.tvMultiCorrectWord)?.visibility = View.VISIBLE
                }
            } else if (correctWidth.toFloat() + maxOriginSeg + originWidth.toFloat() + arrowSize + mImvWidth.toFloat() > parentMaxWidth.toFloat()) {
                // 一行放不下时改用单独的纠正词控件
                holder.itemView?.findViewById<TextView>(R.id.tvCorrectWord)?.visibility = View.GONE
                holder.itemView?.findViewById<TextView>(R.id.tvMultiCorrectWord)?.visibility = View.VISIBLE
            }
        }
    }
}
