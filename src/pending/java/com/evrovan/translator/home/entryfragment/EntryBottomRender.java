/*
 * Footer render for the entry list that shows one of three states below the rows: a spinning
 * loading image, an error text or a no-more-data text. Each bind override casts the adapter and
 * holder and hands off to the matching show method. Each show method switches between the loading
 * layout and the text view. The error and no-more states stop the spin first. One rotation
 * animation is built lazily and shared by every holder this render binds.
 */
package com.evrovan.translator.home.entryfragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.adapter.BaseTypeRenderAdapter;
import com.evrovan.translator.app.SogouApplication;
import app.util3.DensityUtils;
import com.evrovan.translator.utils.Rotate3dAnimation;
import com.evrovan.translator.widgets.loadMore.BaseLoadMoreAdapter;
import com.evrovan.translator.widgets.loadMore.LoadMoreFooter;

public class EntryBottomRender extends LoadMoreFooter {

    /**
     * Loading image size in pixels, 28dp converted with the application's density; width equals
     * height, and both only feed the animation's center arguments.
     */
    private int height = DensityUtils.dp2px(SogouApplication.getInstance(), 28.0F);
    private int width = height;
    private Rotate3dAnimation animation;

    public EntryBottomRender(int viewType) {
        // Sets the inherited viewType; the entry adapter passes 1 when it has items and 2 when its
        // list is empty.
        this.viewType = viewType;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindLoading(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        showLoading((BaseLoadMoreAdapter) adapter, (BottomHolder) holder, position);
    }

    @Override
    protected void bindNoMore(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        showNoMore((BaseLoadMoreAdapter) adapter, (BottomHolder) holder, position);
    }

    @Override
    protected void bindError(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        showError((BaseLoadMoreAdapter) adapter, (BottomHolder) holder, position);
    }

    public BottomHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entry_bottom, parent, false);
        BottomHolder holder = new BottomHolder(view);
        // Keeps RecyclerView from recycling the footer holder, so its view and any running
        // animation stay with this footer row.
        holder.setIsRecyclable(false);
        return holder;
    }

    protected void showLoading(BaseLoadMoreAdapter adapter, BottomHolder holder, int position) {
        holder.loadingLayout.setVisibility(View.VISIBLE);
        holder.text.setVisibility(View.GONE);
        // Built once and reused: a 0 to 360 degree turn lasting 1000 ms with half the image width
        // and height (14dp each) as center values, kept at its end state, with repeat count -1 so
        // it runs until cleared.
        if (animation == null) {
            animation = new Rotate3dAnimation(0, 360, width / 2, height / 2, 0, true);
            animation.setDuration(1000);
            animation.setFillAfter(true);
            animation.setRepeatCount(-1);
        }
        holder.loadingImg.startAnimation(animation);
    }

    protected void showError(BaseLoadMoreAdapter adapter, BottomHolder holder, int position) {
        // Clearing the animation before hiding the layout stops the shared rotation on the image
        // that is about to be hidden.
        holder.loadingImg.clearAnimation();
        holder.loadingLayout.setVisibility(View.GONE);
        holder.text.setVisibility(View.VISIBLE);
        holder.text.setText(R.string.error_data);
    }

    protected void showNoMore(BaseLoadMoreAdapter adapter, BottomHolder holder, int position) {
        holder.loadingImg.clearAnimation();
        holder.loadingLayout.setVisibility(View.GONE);
        holder.text.setVisibility(View.VISIBLE);
        holder.text.setText(R.string.no_more_data);
    }

    /**
     * Looks up the three views of list_item_entry_bottom once; the show methods only change their
     * visibility and text.
     */
    public static class BottomHolder extends RecyclerView.ViewHolder {
        LinearLayout loadingLayout;
        TextView text;
        ImageView loadingImg;

        public BottomHolder(View itemView) {
            super(itemView);
            loadingLayout = (LinearLayout) itemView.findViewById(R.id.bottom_load);
            loadingImg = (ImageView) itemView.findViewById(R.id.loading_img);
            text = (TextView) itemView.findViewById(R.id.bottom_text);
        }
    }
}
