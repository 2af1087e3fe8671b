/*
 * Shows recommended word books in a RecyclerView, one row per entry in items, with the title, the
 * word count, a read count looked up in DefaultWordBook.readerCounts, and a background image
 * picked in turn from iconList. Callers fill items and notify the adapter themselves, because the
 * adapter never changes the list. Tapping a row's corner view reports the book name through
 * WordBookReporter and then passes the row's position and item to listener.
 */
package com.evrovan.translator.wordbook.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.wordbook.db.DefaultWordBook
import g.l.p.d1.report.WordBookReporter
import com.evrovan.baseui.IntervalClickListener
import com.evrovan.translator.R
import com.evrovan.translator.wordbook.bean.WordBookItem

class RecommendAdapter : RecyclerView.Adapter<RecommendAdapter.ItemViewHolder>() {

    /**
     * Receives the add tap with the adapter position bound at the time and the item at that
     * position.
     */
    interface OnRecommendAddListener {
        fun onAdd(position: Int, item: WordBookItem)
    }

    var listener: OnRecommendAddListener? = null
    val items: MutableList<WordBookItem> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Binding is skipped for positions outside items, so the holder keeps its earlier
        // contents.
        if (position in 0 until items.size) {
            holder.titleView?.text = items[position].bookname
            // Shows the word count followed by a fixed suffix.
            holder.wordNumView?.text = "${items[position].wordcount}词"

            // Icons repeat every iconList.size rows. With nine icons, position 10 gives index 1,
            // the second icon.
            holder.backgroundView?.setImageResource(iconList[position % iconList.size])

            // The read count is set when the map has an entry for this book name. Otherwise
            // the text is cleared.
            holder.readNumView?.text = DefaultWordBook.readerCounts[items[position].bookname] ?: ""

            // The listener captures the position from this bind call and reads items[position]
            // again when tapped.
            holder.cornerView?.setOnClickListener(object: IntervalClickListener() {
                override fun onSingleClick(v: View) {
                    val bookName = items[position].bookname
                    // A book without a name is not reported, but the add callback still fires.
                    if (bookName != null)
                        WordBookReporter.getInstance().reportAddRecommendBook(bookName)
                    listener?.onAdd(position, items[position])
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ItemViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_wordbook_recommend, parent, false)
        return ItemViewHolder(v)
    }

    /**
     * Looks up the child views once per inflated row so binding does not search the layout again.
     */
    class ItemViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cornerView: ImageView
        val readNumView: TextView
        val wordNumView: TextView
        val titleView: TextView
        val backgroundView: ImageView

        init {
            titleView = itemView.findViewById(R.id.tvTitle)
            readNumView = itemView.findViewById(R.id.tvReadNum)
            wordNumView = itemView.findViewById(R.id.tvWordNum)
            val addView: ImageView = itemView.findViewById(R.id.ivAdd)
            cornerView = itemView.findViewById(R.id.ivCorner)
            backgroundView = itemView.findViewById(R.id.ivBkg)
        }
    }

    companion object {
        /**
         * The order sets which icon a row gets through position modulo size.
         */
        val iconList = arrayOf(
            R.drawable.drawable_wordbook_recommend_icon_1,
            R.drawable.drawable_wordbook_recommend_icon_2,
            R.drawable.drawable_wordbook_recommend_icon_3,
            R.drawable.drawable_wordbook_recommend_icon_4,
            R.drawable.drawable_wordbook_recommend_icon_5,
            R.drawable.drawable_wordbook_recommend_icon_6,
            R.drawable.drawable_wordbook_recommend_icon_7,
            R.drawable.drawable_wordbook_recommend_icon_8,
            R.drawable.drawable_wordbook_recommend_icon_9
        )
    }
}
