/*
 * Backs the my-books RecyclerView with a list of SelectionState rows. Each row's index picks both
 * its layout and its binder: 0 is a user's book card, 1 is a recommended book with a delete button
 * and a loading spinner, and 2 is an empty footer. dataList is public and mutable, so the owner
 * edits it and must notify the adapter itself. Listener fields pass row taps, book-menu results
 * and recommend deletions back to the owner. A partial update carrying the LOAD_FINISH_MSG payload
 * stops a row's spinner without a full rebind.
 */
package com.evrovan.translator.wordbook.mybook

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evrovan.baseui.IntervalClickListener
import com.evrovan.translator.R
import com.evrovan.translator.wordbook.recommend.RecommendAdapter

import g.l.p.d1.report.WordBookReporter
import g.l.p.d1.wordbookitem.SelectionState

class MyBookAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set on every bound row, footer included, by onBindViewHolder.
     */
    var itemClickListener: OnItemClickListener? = null

    /**
     * Handed to each DialogMybookMenu opened from a book card's more button.
     */
    var menuCallback: DialogMybookMenu.MybookMenuCallback? = null

    /**
     * Called only from a recommended row's delete icon.
     */
    var delListener: OnDelListener? = null
    /**
     * The count covers book, recommend and footer rows alike.
     */
    override fun getItemCount(): Int {
       return dataList.size
    }

    /**
     * Each element's index must match a key in binders; onCreateViewHolder creates an item_mybook
     * holder for any value other than 1 or 2.
     */
    val dataList = mutableListOf<SelectionState>()

    interface OnItemClickListener {
        fun onItemClick(data: SelectionState, position: Int)
    }

    interface OnDelListener {
        fun onDel(position: Int, data: SelectionState)
    }

    interface ItemBinder {
        fun bind(holder: RecyclerView.ViewHolder, position: Int, data: SelectionState)
    }

    /**
     * Nine card backgrounds, picked by the row's adapter position.
     */
    private val backgrounds = arrayOf(R.drawable.word_card_bg1, R.drawable.word_card_bg2, R.drawable.word_card_bg3, R.drawable.word_card_bg4, R.drawable.word_card_bg5,
        R.drawable.word_card_bg6, R.drawable.word_card_bg7, R.drawable.word_card_bg8, R.drawable.word_card_bg9)

    inner class BookItemBinder : ItemBinder {
        override fun bind(
            viewholder: RecyclerView.ViewHolder,
            position: Int,
            dataBean: SelectionState
        ) {
            viewholder.itemView?.findViewById<TextView>(R.id.tvTitle)?.apply {
                text = dataBean.item?.bookname
            }
            viewholder.itemView?.findViewById<TextView>(R.id.tvWordNum)?.apply {
                text = "${dataBean.item?.wordcount}词"
            }
            (viewholder.itemView?.findViewById<View>(R.id.ivBkg) as ImageView?)?.apply {
                // The position counts every row, not only book cards; for example, position 10
                // gives 10 % 9 = 1, which is word_card_bg2.
                setImageResource(backgrounds[position % backgrounds.size])
            }
            // Both branches are needed because holders are recycled: without the GONE branch, a
            // default marker from an earlier book would stay visible.
            if (dataBean.item?.defaultbook == 1) {
                viewholder.itemView?.findViewById<ImageView>(R.id.ivDefault)?.visibility = View.VISIBLE
            } else {
                viewholder.itemView?.findViewById<ImageView>(R.id.ivDefault)?.visibility = View.GONE
            }
            // The listener is set again on each bind, so it always opens the menu for this
            // holder's current dataBean.
            viewholder.itemView?.findViewById<ImageView>(R.id.ivMoreMenu)?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    viewholder.itemView?.context?.let { context ->
                        if (context is Activity) {
                            viewholder.itemView?.findViewById<ImageView>(R.id.ivMoreMenu)?.let {
                                DialogMybookMenu.show(context, dataBean, it, menuCallback)
                            }
                        }
                    }
                }
            })

        }
    }

    /**
     * Footer rows need no data, so binding leaves the view untouched.
     */
    class EmptyItemBinder: ItemBinder {
        override fun bind(
            viewholder: RecyclerView.ViewHolder,
            position: Int,
            dataBean: SelectionState
        ) {
            // do nothing
        }

    }

    fun startLoading(ivLoading: ImageView) {
        ivLoading.visibility = View.VISIBLE
        // Cancelling first means a rebind replaces any running spin with a fresh one.
        ivLoading.animation?.cancel()
        // Rotates about the image's centre, one turn every 800ms at a constant speed, repeating
        // until stopLoading cancels it.
        val rotateAnimation: Animation =
            RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            ).apply {
                interpolator = LinearInterpolator()
                duration = 800
                repeatCount = Animation.INFINITE
                startOffset = 10
            }
        ivLoading.startAnimation(rotateAnimation)
    }

    /**
     * Both hides the view and cancels the spin, so a recycled holder does not keep animating.
     */
    fun stopLoading(ivLoading: ImageView) {
        ivLoading.visibility = View.GONE
        ivLoading.animation?.cancel()
    }

    inner class RecommendItemBinder: ItemBinder {
        override fun bind(
            viewholder: RecyclerView.ViewHolder,
            position: Int,
            dataBean: SelectionState
        ) {
            viewholder.itemView?.findViewById<TextView>(R.id.tvTitle)?.apply {
                text = dataBean.item?.bookname
            }
            viewholder.itemView?.findViewById<TextView>(R.id.tvWordNum)?.apply {
                text = "${dataBean.item?.wordcount}词"
            }
            (viewholder.itemView?.findViewById<View>(R.id.ivBkg) as ImageView?)?.apply {
                // Uses the same modulo cycling as book cards, but over RecommendAdapter's icon
                // list.
                setImageResource(RecommendAdapter.iconList[position % RecommendAdapter.iconList.size])
            }
            viewholder.itemView?.findViewById<ImageView>(R.id.ivDel)?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    dataBean.item?.bookname?.let {
                        WordBookReporter.getInstance().reportDeleteRecommendBook(it)
                    }
                    // The position is the one captured at bind time, so it can be out of date
                    // until the row is rebound.
                    delListener?.onDel(position, dataBean)
                }
            })

            // A checked row shows the shadow and the spinner; an unchecked row hides both, which
            // also clears any state left on a recycled holder.
            if (dataBean.checked) {
                viewholder.itemView?.findViewById<ImageView>(R.id.ivShadow)?.visibility = View.VISIBLE
                // The !! throws a NullPointerException if the row's layout has no ivLoading.
                startLoading(viewholder.itemView?.findViewById<ImageView>(R.id.ivLoading)!!)
            } else {
                viewholder.itemView?.findViewById<ImageView>(R.id.ivShadow)?.visibility = View.GONE
                stopLoading(viewholder.itemView?.findViewById<ImageView>(R.id.ivLoading)!!)
            }
        }

    }

    /**
     * The keys match the view types that getItemViewType returns and that onCreateViewHolder
     * switches on.
     */
    private val binders = mapOf(
        0 to BookItemBinder(),
        2 to EmptyItemBinder(),
        1 to RecommendItemBinder()
    )

    override fun getItemViewType(position: Int): Int {
        // The row's index is used directly as its view type.
        return dataList[position].index
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = dataList[position]
        // An index with no binder hides the row instead of binding it.
        binders[dataList[position].index]?.bind(holder, position, data) ?: run {
            // 不展示
            holder.itemView?.visibility = View.GONE
        }
        // 构建对应itemview的点击事件
        holder.itemView?.let { itemView ->
            itemView.setOnClickListener(object : IntervalClickListener() {
                override fun onSingleClick(v: View) {
                    itemClickListener?.onItemClick(data, position)
                }
            })
        }
    }

    class FallbackViewHolder(item: View) :RecyclerView.ViewHolder(item)
    class FooterViewHolder(item: View) :RecyclerView.ViewHolder(item)
    class RecommendViewHolder(item: View) :RecyclerView.ViewHolder(item)

    /**
     * Type 2 inflates the footer and type 1 the recommend layout; 0 and any unknown type fall to
     * item_mybook.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        parent.context?.let {
            when(viewType) {
                2 -> return FooterViewHolder(
                    LayoutInflater.from(it).inflate(R.layout.item_empty_recycle_footer, parent, false)
                        ?: return FallbackViewHolder(View(parent.context))
                )
                1 -> return RecommendViewHolder(
                    LayoutInflater.from(it).inflate(R.layout.item_mybook_recommend, parent, false)
                        ?: return FallbackViewHolder(View(parent.context))
                )
                else -> return FallbackViewHolder(
                    LayoutInflater.from(it).inflate(R.layout.item_mybook, parent, false)
                        ?: return FallbackViewHolder(View(parent.context))
                )
            }
        }
        return FallbackViewHolder(View(parent.context))

    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // With no payloads, this is a full bind through the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is read, and it is cast to String.
            val content = payloads[0] as String
            // Any other string leaves the row unchanged.
            if (content == "LOAD_FINISH_MSG") {
                val ivLoading = holder.itemView?.findViewById<ImageView>(R.id.ivLoading)
                ivLoading?.let {
                    stopLoading(ivLoading)
                }
                // Clears the shadow along with the spinner, matching the unchecked state of
                // RecommendItemBinder.
                holder.itemView?.findViewById<ImageView>(R.id.ivShadow)?.visibility = View.GONE
            }
        }
    }
}
