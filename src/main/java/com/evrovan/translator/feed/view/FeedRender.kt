/*
 * Binds NewsItem entries of a FeedAdapter to card views in a RecyclerView. createViewHolder
 * inflates a card, and FeedItemHolder looks up its child views once. bindViewHolder fills in the
 * title, counts and column, and picks the cover loader and play icon from the item type. It also
 * sets a click listener that opens NewsDetailActivity with the item's fields. The context given to
 * the constructor is used both for image loading and for starting the detail screen.
 */
package com.evrovan.translator.feed.view

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evrovan.translator.R
import com.evrovan.translator.feed.data.bean.NewsItem
import com.evrovan.translator.feed.news.NewsDetailActivity
import com.evrovan.translator.utils.NoDoubleClickedListener

import app.feed.FeedAdapter
import app.feed.JumpExtras
import app.ui.ImageLoader
import app.ui.ItemViewBinder
import app.util2.StringUtils

class FeedRender(var context: Context?) : ItemViewBinder<FeedAdapter, FeedRender.FeedItemHolder> {

    override fun createViewHolder(parent: ViewGroup?): FeedItemHolder {
        // The parent must be non-null; the view is inflated with attachToRoot false because
        // RecyclerView attaches it itself.
        val itemView = LayoutInflater.from(parent!!.context).inflate(R.layout.feed_item_card_layout, parent, false)
        return FeedItemHolder(itemView)
    }

    override fun bindViewHolder(sender: FeedAdapter?, holder: FeedItemHolder?, position: Int, payloads: MutableList<Any>?) {

        // The entry at position is cast to NewsItem; a null entry skips binding, so a recycled
        // holder keeps whatever it showed before.
        val item = sender!!.items[position] as NewsItem?
        if (item != null) {
            holder?.title?.text = item.title
            holder?.likeNum?.text = item.likeNum.toString()
            holder?.readNum?.text = item.readnum.toString()
            holder?.column?.text = item.column_name
            // A new listener is set on every bind so that a click on a recycled holder uses the
            // item it currently shows.
            holder?.itemView?.setOnClickListener(object : NoDoubleClickedListener() {
                override fun onNoDoubleClick(v: View) {
                    val intent = Intent(context, NewsDetailActivity::class.java)
                    // The last value joins the column name and the formatted read count with a
                    // pipe; for example, column Tech gives Tech| followed by
                    // formatReadCount(readnum).
                    JumpExtras.attach(
                        intent,
                        item.feedId,
                        item.link,
                        item.cover_img,
                        item.title,
                        item.column_name + "|" + StringUtils.formatReadCount(item.readnum)
                    )
                    intent.putExtra("noti_list", true)
                    intent.putExtra("collect_flag", item.collectFlag)
                    intent.putExtra("like_flag", item.likeFlag)
                    // The whole item is also passed under the key feed, so NewsItem must be a type
                    // putExtra accepts, such as Serializable or Parcelable.
                    intent.putExtra("feed", item)
                    context?.startActivity(intent)
                }
            })

            // Type matching ignores case. Any other type shows its cover without the play icon.
            if (item.type.equals("单图", true)) {
                // Each branch sets the play icon's visibility because holders are reused and may
                // still show it from an earlier video item.
                holder!!.play.visibility = View.GONE
                ImageLoader.getInstance().loadImageDefault(context, holder.cover, item.cover_img)
            } else if (item.type.equals("视频", true)) {
                holder!!.play.visibility = View.VISIBLE
                // Video covers pass a video placeholder drawable to the loader instead of using
                // the default load.
                ImageLoader.getInstance().loadImageWithPlaceholder(context, holder.cover, item.cover_img, R.drawable.video_place_holder_bg)
            } else {
                holder!!.play.visibility = View.GONE
                ImageLoader.getInstance().loadImageDefault(context, holder.cover, item.cover_img)
            }
        }
    }

    class FeedItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Child views are found once per holder, so binding does no view lookups.
         */
        val title: TextView = itemView.findViewById(R.id.list_text)
        val column: TextView = itemView.findViewById(R.id.tvColumn)
        val readNum: TextView = itemView.findViewById(R.id.tvReadNum)
        val likeNum: TextView = itemView.findViewById(R.id.tvLikeNum)
        val cover: ImageView = itemView.findViewById(R.id.list_img)
        val play: ImageView = itemView.findViewById(R.id.ivPlay)

        init {
            itemView.findViewById<View>(R.id.entry_feed_separator)
        }
    }
}
