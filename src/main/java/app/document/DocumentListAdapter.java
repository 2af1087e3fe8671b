package app.document;

import android.view.View;

import app.clipboard.LoadingAdapter;
import ui.list.decor.LoadMoreAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forces the loading footer to stay visible. Each hook sets it VISIBLE after the superclass has
 * run.
 */
public class DocumentListAdapter extends LoadingAdapter {
    public DocumentListAdapter(int type, @NotNull View.OnClickListener onClickListener) {
        super(type, onClickListener);
        Intrinsics.checkParameterIsNotNull(onClickListener, "onClickListener");
    }

    @Override
    public void bindViewHolder(@Nullable LoadMoreAdapter loadMoreAdapter, @Nullable LoadingAdapter.FooterViewHolder footerViewHolder, int i, @Nullable List<Object> payloads) {
        // The superclass runs first, so visibility set below overrides whatever it chose.
        super.bindViewHolder(loadMoreAdapter, footerViewHolder, i, payloads);
        if (footerViewHolder != null) {
            View itemView = footerViewHolder.itemView;
            if (itemView != null) {
                // 0 is View.VISIBLE.
                itemView.setVisibility(View.VISIBLE);
            }
        }
        if (footerViewHolder == null) {
            return;
        }
        footerViewHolder.setIsRecyclable(true);
    }

    public void onViewAttachedToWindow(@Nullable LoadMoreAdapter<?> loadMoreAdapter, @Nullable LoadingAdapter.FooterViewHolder footerViewHolder, int i) {
        // RecyclerView counts setIsRecyclable calls. This false is paired with the true at the end
        // of the method, which keeps the holder from being recycled while attachment is handled.
        // LoadingAdapter has no attach or recycle hook of its own, so nothing runs in between.
        if (footerViewHolder != null) {
            footerViewHolder.setIsRecyclable(false);
        }
        if (footerViewHolder != null) {
            View itemView = footerViewHolder.itemView;
            if (itemView != null) {
                itemView.setVisibility(View.VISIBLE);
            }
        }
        if (footerViewHolder == null) {
            return;
        }
        footerViewHolder.setIsRecyclable(true);
    }

    public void onViewRecycled(@Nullable LoadMoreAdapter<?> loadMoreAdapter, @Nullable LoadingAdapter.FooterViewHolder footerViewHolder, int i) {
        // As in binding, visibility is restored so a recycled footer does not stay hidden.
        if (footerViewHolder != null) {
            View itemView = footerViewHolder.itemView;
            if (itemView != null) {
                itemView.setVisibility(View.VISIBLE);
            }
        }
        if (footerViewHolder == null) {
            return;
        }
        footerViewHolder.setIsRecyclable(true);
    }
}
