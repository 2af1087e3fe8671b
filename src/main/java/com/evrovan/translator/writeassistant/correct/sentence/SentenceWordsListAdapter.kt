/*
 * RecyclerView adapter that shows each CorrectInfo as a card with the original word struck
 * through, its correction and the reason. Callers fill words, set highlighted and attach a
 * listener. Each bind sets the text and colours, then posts a WordLayoutAdjuster to choose the
 * single-line or multi-line correction view once widths are known. Taps on the card, and short
 * taps inside its inner scroll view, are passed to the listener with the item's position.
 */
package com.evrovan.translator.writeassistant.correct.sentence

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import correction.model.CorrectInfo
import writing.assistant.WritingCorrectReporter
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import kotlin.math.abs

class SentenceWordsListAdapter : RecyclerView.Adapter<SentenceWordsListAdapter.WordViewHolder>() {
    /**
     * Receives both the card's click and the short taps detected in the inner NestedScrollView.
     */
    var listener: OnWordClickListener? = null
    /**
     * Read by position at bind time. Callers change it directly, and adjustWordLayout checks
     * positions against its size.
     */
    val words = mutableListOf<CorrectInfo>()
    /**
     * When false, every card is greyed out and uses the unselected background, whatever its
     * selected flag.
     */
    var highlighted = true

    fun adjustWordLayout(holder: WordViewHolder, position: Int) {
        if (position >= 0 && position < words.size) {
            // Posting delays the adjuster until after layout, because it reads the views' measured
            // widths.
            holder.itemView?.post(WordLayoutAdjuster(holder))
        }
    }

    override fun getItemCount(): Int {
        return words.size
    }

    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
        // Fires on every bind, so a card scrolled back into view is reported again.
        WritingCorrectReporter.getInstance().reportBatchCorrectCardShown()
        val word = words[position]
        holder.itemView?.findViewById<TextView>(R.id.tvOriginWord)?.text = word.origWord
        // Assigning flags replaces all paint flags with strike-through alone.
        holder.itemView?.findViewById<TextView>(R.id.tvOriginWord)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.itemView?.findViewById<TextView>(R.id.tvCorrectWord)?.text = word.correctWord
        holder.itemView?.findViewById<TextView>(R.id.tvMultiCorrectWord)?.text = word.correctWord
        holder.itemView?.findViewById<TextView>(R.id.tvReason)?.text = word.reason

        adjustWordLayout(holder, position)

        if (highlighted) {
            //  橘色
            SogouApplication.getApplication()?.resources?.let { resources ->
                holder.itemView?.findViewById<TextView>(R.id.tvCorrectWord)?.setTextColor(resources.getColor(R.color.color_26C698))
                holder.itemView?.findViewById<TextView>(R.id.tvMultiCorrectWord)?.setTextColor(resources.getColor(R.color.color_26C698))
                holder.itemView?.findViewById<TextView>(R.id.tvReason)?.setTextColor(resources.getColor(R.color.text_333333))
            }
            // In highlighted mode the background is chosen from word.selected.
            holder.itemView?.findViewById<ImageView>(R.id.ivBkg)?.setImageResource(
                when (word.selected) {
                true -> R.drawable.bg_writing_sentence_word_correct_unselected
                false -> R.drawable.bg_writing_sentence_word_correct_selected
            })
        } else { //  灰色
            SogouApplication.getApplication()?.resources?.let { resources ->
                holder.itemView?.findViewById<TextView>(R.id.tvCorrectWord)?.setTextColor(resources.getColor(R.color.text_999999))
                holder.itemView?.findViewById<TextView>(R.id.tvMultiCorrectWord)?.setTextColor(resources.getColor(R.color.text_999999))
                holder.itemView?.findViewById<TextView>(R.id.tvReason)?.setTextColor(resources.getColor(R.color.text_999999))
            }
            holder.itemView?.findViewById<ImageView>(R.id.ivBkg)?.setImageResource(R.drawable.bg_writing_sentence_word_correct_unselected)
        }

        // The position is captured at bind time and passed to the listener as is.
        holder.itemView?.setOnClickListener {
            listener?.onWordCorrectItemClick(word, position)
        }

        holder.itemView.findViewById<NestedScrollView>(R.id.nvItemContainer)?.setOnTouchListener(InterceptTouchListener)

        holder.itemView.findViewById<NestedScrollView>(R.id.nvItemContainer)?.setOnTouchListener(object : View.OnTouchListener {
            // A new listener is created on every bind, so downTime and downY belong to the item
            // bound here.
            private var downTime: Long = 0
            private var downY = 0
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downTime = System.currentTimeMillis()
                        // Truncated to an int, so the later distance check compares against a
                        // whole-pixel start.
                        downY = event!!.y.toInt()
                        // 表示点击位置位于scrollView内的touch
                        v?.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        v?.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_UP -> {
                        v?.parent?.requestDisallowInterceptTouchEvent(false)
                        // 短按且几乎未移动时视为点击
                        if (System.currentTimeMillis() - downTime < 300 && abs(event!!.y - downY) < 10) {
                            // Example: a DOWN at y 100 and an UP at y 108 after 200 ms gives 8 <
                            // 10 and 200 < 300, so it counts as a click. An UP at y 115, or one
                            // after 350 ms, falls through.
                            listener?.onWordCorrectItemClick(word, position)
                            WritingCorrectReporter.getInstance().reportBatchCorrectCardClick()
                            return true
                        }
                    }
                }
                // Returning false leaves the events to the NestedScrollView, so it still scrolls.
                return false

            }
        })
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {
        // attachToRoot is false because RecyclerView adds the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sentence_words, parent, false)
        return WordViewHolder(view)
    }

    interface OnWordClickListener {
        fun onWordCorrectItemClick(word: CorrectInfo, position: Int)
    }

    /**
     * Keeps no view references, so the bind code and WordLayoutAdjuster look up views by id each
     * time.
     */
    class WordViewHolder(item: View) : RecyclerView.ViewHolder(item)
}
