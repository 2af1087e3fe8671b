/*
 * Binds a table row of the preview list as two tappable text views, the original and the
 * translation, each opening TablePreviewActivity for the item's table. The fid given to the
 * delegate is passed with every launch, and the tapped side is sent as "ori_sen" or "trans_sen".
 * This binder sets no text on the views; it only attaches the click handlers.
 */
package app.renbetec.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ItemViewBinder
import com.evrovan.translator.R
import com.evrovan.translator.welterel.preview.TablePreviewActivity

class TableRowDelegate(val fid: String) :
    ItemViewBinder<RenbeTecAdapter, TableRowDelegate.TableViewHolder> {

    class TableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val oriView: TextView = itemView.findViewById(R.id.tv_preview_item_table_ori)
        val transView: TextView = itemView.findViewById(R.id.tv_preview_item_table_trans)
    }

    override fun createViewHolder(parent: ViewGroup?): TableViewHolder {
        val view =
            LayoutInflater.from(parent?.context).inflate(R.layout.item_preview_table, parent, false)
        return TableViewHolder(view)
    }

    override fun bindViewHolder(
        adapter: RenbeTecAdapter?,
        holder: TableViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // The row is made visible on every bind, so a reused holder that was hidden elsewhere
        // shows again.
        holder?.itemView?.visibility = View.VISIBLE
        // Both click lambdas capture this item; a missing tableId or pageIndex is sent as an empty
        // string.
        var item = adapter?.items?.get(position)
        holder?.oriView?.setOnClickListener {
            // The launch needs an Activity context, so a tap from any other context does nothing.
            if (it.context is Activity) {
                TablePreviewActivity.start(
                    it.context as Activity,
                    fid,
                    item?.tableId ?: "",
                    item?.pageIndex ?: "",
                    "ori_sen"
                )
            }
        }
        holder?.transView?.setOnClickListener {
            if (it.context is Activity) {
                TablePreviewActivity.start(
                    it.context as Activity,
                    fid,
                    item?.tableId ?: "",
                    item?.pageIndex ?: "",
                    "trans_sen"
                )
            }
        }
    }

}
