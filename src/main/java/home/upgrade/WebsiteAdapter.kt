/*
 * Shows website entries in a RecyclerView and opens the chosen site in WebPageTranslateActivity.
 * setWebsites supplies the list and redraws every row, onCreateViewHolder inflates a row whose
 * views ViewHolder looks up once, and onBindViewHolder fills icon, badge, title and background and
 * installs a click handler. A click records the entry as WebsiteManager's lastAccessed, which
 * later binds read to style row 0, then notifies the optional OnWebsiteClickListener.
 */
package home.upgrade

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ImageLoader
import app.website.manage.WebsiteData
import app.website.manage.WebsiteManager
import com.evrovan.translator.R
import com.evrovan.translator.webpagetranslate.WebPageTranslateActivity

class WebsiteAdapter(private val context: Context) : RecyclerView.Adapter<WebsiteAdapter.ViewHolder>() {
    /**
     * Null until setWebsites is called; getItemCount reports 0 then, so no row binds before a list
     * is set.
     */
    private var websites: MutableList<WebsiteData?>? = null
    private var clickListener: OnWebsiteClickListener? = null

    fun getClickListener(): OnWebsiteClickListener? = clickListener

    override fun getItemCount(): Int {
        if (websites == null) return 0
        return websites!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every element must be non-null, as the !! throws on a null entry. Each branch below sets
        // image, visibility and background explicitly, since a recycled holder keeps the state of
        // its previous row.
        val website = websites!![position]!!
        if (website.iconUrl.isNullOrEmpty()) {
            holder.icon.setImageResource(website.resourceId)
        } else {
            // Remote icons need context to be an Activity; the cast fails for any other Context.
            ImageLoader.getInstance().loadImage(context as Activity, holder.icon, website.iconUrl)
        }
        if (website.labelState == 1) {
            holder.typeIcon.visibility = View.VISIBLE
            holder.typeIcon.setImageResource(R.drawable.ic_hot_pic_drawable)
        } else if (website.labelState == 2) {
            holder.typeIcon.visibility = View.VISIBLE
            holder.typeIcon.setImageResource(R.drawable.ic_new_pic_drawable)
        } else {
            holder.typeIcon.visibility = View.INVISIBLE
        }
        // Runs after the badge branch so it can hide the badge again. Only the position and a
        // non-null lastAccessed are checked, so whatever entry sits at index 0 gets the history
        // background and the fixed label.
        if (WebsiteManager.getInstance().lastAccessed != null && position == 0) {
            holder.background.setBackgroundResource(R.drawable.shape_item_history_background)
            holder.nameView.text = "最近访问"
            holder.typeIcon.visibility = View.INVISIBLE
        } else {
            holder.background.setBackgroundResource(R.drawable.shape_item_website_background)
            holder.nameView.text = website.websiteName
        }

        // The handler captures the entry bound in this call, and a rebind replaces it;
        // lastAccessed is set here but the rows are not refreshed, so the row-0 styling only shows
        // on later binds.
        holder.itemView.setOnClickListener{
            WebPageTranslateActivity.start(
                context,
                website.websiteUrl,
                website.websiteName,
                website.iconUrl
            )
            WebsiteManager.getInstance().lastAccessed = website
            if (clickListener != null) {
                clickListener!!.onWebsiteClick()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_website_view, parent, false
        )
        return ViewHolder(view)
    }

    fun setWebsites(websites: MutableList<WebsiteData?>?) {
        this.websites = websites
        notifyDataSetChanged()
    }

    fun setClickListener(listener: OnWebsiteClickListener?) {
        this.clickListener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById<TextView>(R.id.tvWebsiteName)
        val background: RelativeLayout = itemView.findViewById<RelativeLayout>(
            R.id.rlWebsiteBackground
        )
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.ivWebsite)
        val typeIcon: ImageView = itemView.findViewById<ImageView>(R.id.ivWebsiteType)
    }

    interface OnWebsiteClickListener {
        fun onWebsiteClick()
    }
}
