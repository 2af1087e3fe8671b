/*
 * Shows documents in a load-more list, with a tip row at position 0 and document rows after it.
 * getItemType picks a view type for each position, and getItemBinder maps that type to a renderer
 * that creates and binds holders. Document rows bind their item and a DocumentActions through data
 * binding. They also forward long presses to longClickListener and download clicks to those
 * actions.
 */
package com.evrovan.translator.doctranslate_v2.doclist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.ItemViewBinder
import app.lib.common.list.adapter.BottomAdapter
import ui.list.decor.LoadMoreAdapter
import app.ui.binding.TranslateDetailBaseBinding
import app.doclist.action.DocumentActions
import app.doclist.action.DocumentListItem
import app.lib.translator.widget.BottomErrAdapter
import com.evrovan.baseui.IntervalClickListener
import com.evrovan.translator.R

class DocumentListAdapter(
    onBottomErrClickListener: android.view.View.OnClickListener
) : LoadMoreAdapter<DocumentListItem>() {

    /**
     * getBottomErrAdapter returns this to the base adapter, and the constructor's click listener
     * reaches only this object.
     */
    private val bottomErrAdapter = BottomErrAdapter(
        4,
        onBottomErrClickListener
    )

    /**
     * Used only as the view type of position 0, which getItemBinder maps to TipRender.
     */
    private val bottomErrViewType = -1

    var longClickListener: LongClickListener? =
        null

    override fun getBottomErrAdapter(): BottomAdapter<*, *> {
        return bottomErrAdapter
    }

    /**
     * View type for every position after 0. Any value other than -1 goes to
     * DocumentListItemRender; setting it to -1 would render every row as a tip.
     */
    var itemType: Int = 0

    // The first position always shows the top tip
    override fun getItemType(position: Int): Int {
        // For example, position 0 gives -1 and a TipRender, while position 3 gives itemType.
        return if (position == 0) {
            bottomErrViewType
        } else {
            itemType
        }
    }

    override fun getItemBinder(viewType: Int): ItemViewBinder<*, *> {
        return when (viewType) {
            bottomErrViewType -> TipRender()
            else -> DocumentListItemRender()
        }
    }

    interface LongClickListener {
        fun onLongClick(item: DocumentListItem, position: Int): Boolean
    }

    inner class TipRender : ItemViewBinder<DocumentListAdapter, TipViewHolder> {
        override fun createViewHolder(group: ViewGroup?): TipViewHolder {
            val view = LayoutInflater.from(group?.context)
                .inflate(R.layout.item_document_list_top_tip, group, false)
            return TipViewHolder(view)
        }

        /**
         * Nothing is bound, so the tip shows only what its layout inflates.
         */
        override fun bindViewHolder(
            adapter: DocumentListAdapter?,
            holder: TipViewHolder?,
            position: Int,
            payloads: List<Any>?
        ) {

        }

    }

    class TipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class DocumentListItemRender :
        ItemViewBinder<DocumentListAdapter, BindingViewHolder> {

        override fun createViewHolder(group: ViewGroup?): BindingViewHolder {
            val binding = DataBindingUtil.inflate<TranslateDetailBaseBinding>(
                LayoutInflater.from(group?.context),
                R.layout.item_document_list,
                group,
                false
            )
            return BindingViewHolder(binding)
        }

        override fun bindViewHolder(
            adapter: DocumentListAdapter?,
            holder: BindingViewHolder?,
            position: Int,
            payloads: List<Any>?
        ) {
            // Indexes getItems() with the same position that getItemType received. A null adapter
            // or an out-of-range position leaves the holder unbound.
            val item = adapter?.getItems()?.getOrNull(position) ?: return

            holder?.binding?.item = item

            // A new DocumentActions is built on every bind with the current position, so actions
            // never refer to an earlier item of a recycled holder.
            holder?.binding?.actions = DocumentActions(
                item,
                position
            )

            // Applies item and actions now rather than on the next frame, so a recycled view does
            // not briefly show the previous item.
            holder?.binding?.executePendingBindings()

            // Captures this bind's item and position. Without a longClickListener it returns
            // false, so the long press is not consumed.
            holder?.itemView?.setOnLongClickListener(object : android.view.View.OnLongClickListener {
                override fun onLongClick(v: android.view.View?): Boolean {
                    return longClickListener?.onLongClick(item, position) ?: false
                }
            })

            // The click reads the actions from the binding when it happens, which are the ones set
            // by this holder's latest bind.
            holder?.itemView?.findViewById<View>(R.id.tv_download_document)?.setOnClickListener(object: IntervalClickListener() {
                override fun onSingleClick(v: View) {
                    holder?.binding?.actions?.showDownloadDialog(v)
                }
            })
        }

    }

    /**
     * Keeps the binding so bindViewHolder can set item and actions on it.
     */
    class BindingViewHolder(
        val binding: TranslateDetailBaseBinding
    ) : RecyclerView.ViewHolder(binding.root) {

    }

}
