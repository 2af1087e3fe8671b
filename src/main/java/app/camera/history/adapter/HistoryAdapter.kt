/*
 * Shows camera-translation history entries as grid cells whose height comes from the parent width,
 * each displaying the translated image and, in selection mode, a cover and a check mark. A full
 * bind loads the image and installs a click handler, while a payload bind only refreshes the
 * selection overlay. A click either toggles the item's isSelect flag and reports the new selected
 * count to ItemListener, or passes the position and image view to ItemListener.onItemClick. The
 * items list is shared with callers through the database property, so changes made there need
 * matching notify calls.
 */
package app.camera.history.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.display.SystemUtils
import app.glide.RequestManagerProvider
import app.report.photo.CameraReporter
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.cameratranslate.history.data.CameraTranslateHistoryBean
import java.io.File

class HistoryAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    //是否是选择模式
    var selectMode = false
    /**
     * Receives clicks and selection-count updates; when null, clicks still toggle selection but no
     * one is told.
     */
    var listener: ItemListener? = null

    /**
     * Nullable backing list; getItemCount treats null as an empty list.
     */
    var items: MutableList<CameraTranslateHistoryBean>? = mutableListOf()

    /** The history screen reads and clears the list under this name. */
    val database: MutableList<CameraTranslateHistoryBean>?
        get() = items

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Any non-empty payload takes the light path: only the cover and check mark are updated, and
     * the image and click listener from the previous full bind stay in place.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        //payloads 不为空，局部刷新显示隐藏item
        if (payloads.size > 0) {
            holder as HistoryViewHolder
            val item = items?.get(holder.adapterPosition)
            if (selectMode) {
                // Only a selected item in selection mode shows the cover and the check. Every
                // other case hides them: the cover with INVISIBLE, so it keeps its space, and the
                // icon with GONE.
                if (item!!.isSelect) {
                    holder.imageView?.visibility = View.VISIBLE
                    holder.selectIcon?.visibility = View.VISIBLE
                } else {
                    holder.imageView?.visibility = View.INVISIBLE
                    holder.selectIcon?.visibility = View.GONE
                }
            } else {
                holder.imageView?.visibility = View.INVISIBLE
                holder.selectIcon?.visibility = View.GONE
            }
        } else {
            //payloads 为空，更新数据
            onBindViewHolder(holder, position)
        }
    }

    /**
     * The item_camera_history_grid layout is inflated against the parent, so its params come from
     * the layout manager; the cast holds only when that manager is a GridLayoutManager.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_camera_history_grid, parent, false)
        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        var width = parent.measuredWidth
        width -= SystemUtils.dpToPx(SogouApplication.appContext(), 42f)
        // Height is half of the parent width minus dpToPx(42). For example, a 1080 px parent and a
        // 126 px margin give (1080 - 126) / 2 = 477 px.
        layoutParams.height = width / 2
        view.layoutParams = layoutParams
        return HistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItemViewType returns 0 for every position, so this branch runs for each item.
        if (getItemViewType(position) == 0) {
            holder as HistoryViewHolder
            val item = items?.get(holder.adapterPosition)
            if (selectMode) {
                if (item!!.isSelect) {
                    holder.imageView?.visibility = View.VISIBLE
                    holder.selectIcon?.visibility = View.VISIBLE
                } else {
                    holder.imageView?.visibility = View.INVISIBLE
                    holder.selectIcon?.visibility = View.GONE
                }
            } else {
                holder.imageView?.visibility = View.INVISIBLE
                holder.selectIcon?.visibility = View.GONE
            }

            // The image is loaded from translateFile only when the path is non-empty. A missing
            // file shows the default drawable, and an empty path leaves the view untouched.
            if (!TextUtils.isEmpty(item?.translateFile)) {
                val translateFilePath = File(item?.translateFile)
                if (translateFilePath.exists()) {
                    RequestManagerProvider.getRequestManager(SogouApplication.application)
                        .load(translateFilePath)
                        .into(holder.checkIcon!!)
                } else {
                    holder.checkIcon?.setImageResource(R.drawable.trans_defualt_icon)
                }
            }

            // The listener captures the item bound here, so each toggle changes that object.
            holder.itemView.setOnClickListener {
                if (selectMode) {
                    if (!item!!.isSelect) {
                        // Reported only when an unselected item is about to become selected.
                        CameraReporter.getInstance().reportOcrClose()
                    }
                    item.isSelect = !item.isSelect
                    // The count scans the whole list on each click; for example, three selected
                    // beans give 3 wherever they sit in the list.
                    val selectCount = items!!.count { it.isSelect }
                    listener?.onSelectCountChanged(selectCount)
                    // This call passes no payload, so the item goes through the full bind again,
                    // including the image load.
                    notifyItemChanged(holder.adapterPosition)
                } else {
                    listener?.onItemClick(holder.adapterPosition, holder.checkIcon!!)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * 正常状态的ViewHolder
     */
    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkIcon: ImageView? = null
        var imageView: ImageView? = null
        var selectIcon: ImageView? = null

        /**
         * Views are looked up once per holder: checkIcon shows the image and is passed on click,
         * imageView is the selection cover, and selectIcon is the check mark.
         */
        init {
            checkIcon = itemView.findViewById(R.id.delete_icon)
            imageView = itemView.findViewById(R.id.delete_cover)
            selectIcon = itemView.findViewById(R.id.delete_selected)
            val dateText = itemView.findViewById<TextView>(R.id.history_date)
        }
    }

    /**
     * onItemClick is called only outside selection mode, and onSelectCountChanged only inside it,
     * after each toggle.
     */
    interface ItemListener {
        fun onItemClick(position: Int, image: View)

        fun onSelectCountChanged(selectCount: Int)
    }
}
