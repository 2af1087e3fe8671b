// Stand-in for androidx.databinding.adapters.ImageViewBindingAdapter of the data-binding adapters
// library (databinding-adapters, not served by any registry): an ImageView's picture set from a
// binding. Only the member that the app's bindings call.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindingAdapter {

    private ImageViewBindingAdapter() {
    }

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
