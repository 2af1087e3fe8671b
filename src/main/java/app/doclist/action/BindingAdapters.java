/*
 * Binding adapters for layout attributes: refreshing shows or hides the spinner of an
 * STSwipeRefreshLayout, and animrun starts or stops the frame animation held as an ImageView's
 * drawable.
 */
package app.doclist.action;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.evrovan.baseui.widgets.pulltorefresh.STSwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class BindingAdapters {
    @BindingAdapter({"refreshing"})
    public static final void bindRefreshing(@NotNull STSwipeRefreshLayout refreshLayout, boolean isRefresh) {
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        refreshLayout.setRefreshing(isRefresh);
    }

    @BindingAdapter({"animrun"})
    public static final void bindAnimRun(@NotNull ImageView imageView, boolean isRun) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        Drawable drawable = imageView.getDrawable();
        // A missing drawable, or one that is not an AnimationDrawable, makes the call a no-op, so
        // animrun can be bound on any ImageView.
        if (drawable == null || !(drawable instanceof AnimationDrawable)) {
            return;
        }
        // Acts only on the drawable present at bind time; a drawable set later is not started by
        // an earlier true.
        if (isRun) {
            ((AnimationDrawable) drawable).start();
        } else {
            ((AnimationDrawable) drawable).stop();
        }
    }
}
