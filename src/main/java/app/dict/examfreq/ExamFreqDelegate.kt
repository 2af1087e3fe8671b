/*
 * Binds one exam-frequency dictionary card into a list row: it takes the DictExamFreq at the given
 * position, filters its frequency entries into a nested list, builds a styled count headline and a
 * star rating, and wires the AI description area to open a detail screen. The row stays hidden
 * until the item is confirmed to be a DictExamFreq. The click listener reads the description back
 * from the view tag, which bindViewHolder sets before attaching the listener, and it also logs a
 * tab-open report.
 */
package app.dict.examfreq

import android.graphics.Color
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.display.SystemUtils
import app.translate.report2.DictReporter
import ui.list.delegate.DelegateViewHolder
import ui.list.delegate.ListDelegateAdapter
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.texttranslate.AIComputeDespActivity
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean
import com.evrovan.translator.texttranslate.data.bean.DictExamFreq
import com.evrovan.translator.texttranslate.format.SpanUtils
import com.evrovan.translator.texttranslate.view.DictDataTitleView
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.BaseCommonUsedDelegate

/**
 * The value of con decides the AI layout: "2" hides it, and any other value keeps it with a 10dp
 * top margin.
 */
class ExamFreqDelegate(private val con: String) : BaseCommonUsedDelegate() {

    override fun getModuleTag(): String = "考频分布"
    override fun getLayoutId(): Int = R.layout.item_exam_frequency

    override fun bindViewHolder(
        dictResultBeanList: MutableList<AbsDictDataBean>?,
        position: Int,
        holder: DelegateViewHolder?,
        payloads: List<Any>?
    ) {
        if (holder == null) return
        // The row is hidden first, so a null list, an out-of-range position (getOrNull yields
        // null) or an item of another type returns with the row still invisible.
        holder.setItemVisible(false)
        val item = dictResultBeanList?.getOrNull(position) as? DictExamFreq ?: return
        holder.itemView.findViewById<DictDataTitleView>(R.id.ddtv_title).setTitle("考频分布")
        val childAdapter = ListDelegateAdapter(ExamFrequencyDelegate())
        val count = ArrayList<DictExamFreq.FreqInfo>()
        // Only entries with sense_tier above zero reach the nested list, so tiers [0, 2, 1] give
        // two rows; a null list leaves count empty.
        item.list?.forEach {
            if (it.sense_tier > 0) {
                count.add(it)
            }
        }
        childAdapter.setData(count)

        holder.setItemVisible(true)
        item.dictName?.let {
            DictReporter.INSTANCE.logDictTabRefresh(
                it,
                item.originWord ?: ""
            )
        }
        // The tag carries the description to ExamFreqClickListener, which reads it on click; it is
        // set on every bind because holders are reused for other items.
        holder.itemView.findViewById<View>(R.id.layout_ai).tag = item.desp
        holder.itemView.findViewById<View>(R.id.layout_ai)
            .setOnClickListener(ExamFreqClickListener(item, this, holder))

        if (con == "2") {
            holder.itemView.findViewById<View>(R.id.layout_ai).visibility = View.GONE
        } else {
            val param =
                holder.itemView.findViewById<View>(R.id.layout_ai).layoutParams as ConstraintLayout.LayoutParams
            param.setMargins(0, SystemUtils.dpToPx(holder.itemView.context, 10f), 0, 0)
            holder.itemView.findViewById<View>(R.id.layout_ai).layoutParams = param
        }

        // The nested RecyclerView is set up only when at least one entry passed the filter; nested
        // scrolling is turned off so the outer list does the scrolling.
        if (count.isNotEmpty()) {
            holder.itemView.findViewById<RecyclerView>(R.id.rlExamFrequency)
                ?.setNestedScrollingEnabled(false)
            holder.itemView.findViewById<RecyclerView>(R.id.rlExamFrequency)
                ?.setLayoutManager(LinearLayoutManager(holder.itemView.context))
            holder.itemView.findViewById<RecyclerView>(R.id.rlExamFrequency)
                ?.setAdapter(childAdapter)
        }

        // The headline is built from three spans: a 14dp prefix holding ranges, the total in its
        // own colour at 15dp bold, and a 14dp suffix. For example, ranges 5 and a total of 12 show
        // the prefix with 5, then a bold 12, then the suffix.
        if (item.total_exam_freq > 0) {
            if (item.total_exam_freq == 0) {
                DictReporter.INSTANCE.logDictRelatedOpen(
                    item?.dictName ?: "",
                    item?.originWord ?: ""
                )
            }
            holder.itemView.findViewById<TextView>(R.id.tvExamFrequencyTitle)
                ?.setVisibility(View.VISIBLE)
            val span =
                SpanUtils.with(holder.itemView.findViewById<TextView>(R.id.tvExamFrequencyTitle))
            span.append("近" + item.ranges + "年出现 ").setForegroundColor(Color.parseColor("#333333"))
                .setFontSize(SogouApplication.get().resources.getDimension(R.dimen.dp_14).toInt())
                .append(item.total_exam_freq.toString()).setForegroundColor(Color.parseColor("#04BA69"))
                .setFontSize(SogouApplication.get().resources.getDimension(R.dimen.dp_15).toInt())
                .setBold().append(" 次").setForegroundColor(Color.parseColor("#333333"))
                .setFontSize(SogouApplication.get().resources.getDimension(R.dimen.dp_14).toInt())
                .create()
        } else {
            // A total of zero or below hides the headline rather than showing a count.
            holder.itemView.findViewById<TextView>(R.id.tvExamFrequencyTitle)
                ?.setVisibility(View.GONE)
        }
        // important_score is converted to Float and shown directly as the rating.
        holder.itemView.findViewById<RatingBar>(R.id.rbExamFrequencyStarBar)
            ?.setRating(item.important_score.toFloat())
    }

    /**
     * Keeps the item and the holder so that onClick can open the description screen from the
     * holder's context.
     */
    class ExamFreqClickListener(
        private val data: DictExamFreq,
        delegate: ExamFreqDelegate,
        private val holder: DelegateViewHolder
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // The screen opens only when a tag is present, and the tag is cast to String.
            if (v.tag != null) {
                AIComputeDespActivity.start(
                    holder.itemView.context, v.tag as String
                )
            }
            // The tab-open report is logged on every click that has a dictName, whether or not the
            // screen opened.
            data?.dictName?.let {
                DictReporter.INSTANCE.logDictTabOpen(it)
            }
        }
    }
}
