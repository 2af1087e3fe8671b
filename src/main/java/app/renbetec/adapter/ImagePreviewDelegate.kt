/*
 * Shows a base64-encoded image for one adapter item: it decodes the string, samples the bytes
 * against the screen size, sizes the ImageView to fit, and hands the bitmap to Glide. The view
 * starts hidden on each bind and becomes visible only after a bitmap has been decoded, so an empty
 * string, undecodable data or a decode that yields no bitmap all leave nothing shown. Any
 * exception thrown along the way is caught and printed.
 */
package app.renbetec.adapter

import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.display.SystemUtils
import app.ui.BitmapUtils
import app.util3.DensityUtils
import app.ui.ItemViewBinder
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.bumptech.glide.Glide

class ImagePreviewDelegate : ItemViewBinder<RenbeTecAdapter, ImagePreviewDelegate.ImageViewHolder> {

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_preview_item_image)
    }

    override fun createViewHolder(parent: ViewGroup?): ImageViewHolder {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_preview_image, parent, false)
        return ImageViewHolder(view)
    }

    override fun bindViewHolder(
        adapter: RenbeTecAdapter?,
        holder: ImageViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // Hiding first keeps a reused holder from showing the previous item's image when this item
        // has none.
        holder?.imageView?.visibility = View.GONE
        val item = adapter?.items?.get(position)
        if (item != null && !TextUtils.isEmpty(item.image)) {
            try {
                // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which
                // the catch below handles.
                val imgData = Base64.decode(item.image, 0)
                val imageView = holder?.imageView
                if (imageView != null && imgData != null && imgData.isNotEmpty()) {
                    val size = SystemUtils.getScreenSize(SogouApplication.get())
                    // Screen width minus 40dp of horizontal space
                    val width = size[0] - DensityUtils.dp2px(SogouApplication.get(), 40f)
                    val height = size[1]
                    // The usable width and the full screen height are passed as the target bounds
                    // for sampling.
                    val bitmap = BitmapUtils.decodeSampledBytes(imgData, 0, imgData.size, width, height)
                    if (bitmap != null) {
                        val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
                        // A bitmap wider than the usable width is scaled down with its aspect
                        // ratio kept: a width of 1000 and a 2000x1000 bitmap give 1000x500.
                        // Otherwise, including when the width is zero or less, the bitmap's own
                        // size is used.
                        if (width > 0 && width < bitmap.width) {
                            layoutParams.width = width
                            layoutParams.height = width * bitmap.height / bitmap.width
                        } else {
                            layoutParams.width = bitmap.width
                            layoutParams.height = bitmap.height
                        }
                        imageView.layoutParams = layoutParams
                        Glide.with(imageView.context).asBitmap().load(bitmap).into(imageView)
                        imageView.visibility = View.VISIBLE
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

}
