/*
 * Draws the load-more footer of a list in one of four states: loading, retry, no more data, and
 * hidden. The error state draws the same as retry. Each bind method sets every view it relies on,
 * because the same holder moves between states. The loading state spins an icon with one
 * Rotate3dAnimation that is created on first use and shared by all holders of this binder. A click
 * listener given to the constructor is attached to every footer view, and binders built without
 * one get a listener that only logs.
 */
package app.clipboard;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.home.Rotate3dAnimation;

import app.display.SystemUtils;
import ui.list.decor.FooterBinder;
import ui.list.decor.LoadMoreAdapter;

public class LoadingAdapter extends FooterBinder<LoadMoreAdapter, LoadingAdapter.FooterViewHolder> {

    /**
     * This chained assignment sets animHeight first and then animWidth, both to 28dp in pixels.
     * animHeight's own declaration has no initializer, so it keeps that value.
     */
    public int animWidth = animHeight = SystemUtils.dpToPx(SogouApplication.Companion.getContext(), 28.0F);
    public int animHeight;
    /**
     * Created lazily in bindLoading and reused afterwards, so every holder spins with the same
     * animation object.
     */
    public Rotate3dAnimation loadingAnimation;
    public View.OnClickListener clickListener = null;

    public LoadingAdapter(int type) {
        footerType = type;
    }

    public LoadingAdapter(int type, View.OnClickListener listener) {
        footerType = type;
        clickListener = listener;
    }

    /**
     * Inflated by createViewHolder. A replacement layout must contain every id that
     * FooterViewHolder looks up.
     */
    public int getLayoutId() {
        return R.layout.footer_load_more;
    }

    @Override
    public FooterViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        FooterViewHolder holder = new FooterViewHolder(itemView, clickListener);
        // New footers start non-recyclable. Only bindRetry and bindLoading make them recyclable
        // again; bindNoMore and bindHidden leave the flag unchanged.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void bindRetry(LoadMoreAdapter footer, FooterViewHolder holder, int type) {
        // Retry is the only state that enables clicks, so the listener can fire only here or after
        // bindError.
        holder.itemView.setEnabled(true);
        holder.itemView.setClickable(true);
        holder.itemView.setVisibility(View.VISIBLE);
        // The spin started by bindLoading is stopped before the spinner container is hidden.
        holder.iconView.clearAnimation();
        holder.container.setVisibility(View.GONE);
        holder.stateView.setVisibility(View.VISIBLE);
        holder.retryView.setVisibility(View.VISIBLE);
        holder.textView.setText(R.string.footer_click_retry);
        holder.setIsRecyclable(true);
    }

    @Override
    public void bindLoading(LoadMoreAdapter footer, FooterViewHolder holder, int type) {
        holder.itemView.setEnabled(false);
        holder.itemView.setClickable(false);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.container.setVisibility(View.VISIBLE);
        holder.stateView.setVisibility(View.GONE);
        if (loadingAnimation == null) {
            // The pivot is the centre of the 28dp icon (14dp, 14dp). One full turn takes 1000 ms
            // and repeats without end.
            loadingAnimation = new Rotate3dAnimation(0.0F, 360F, animWidth / 2, animHeight / 2, 0.0F, true);
            loadingAnimation.setDuration(1000L);
            loadingAnimation.setFillAfter(true);
            loadingAnimation.setRepeatCount(Animation.INFINITE);
        }
        holder.iconView.startAnimation(loadingAnimation);
        holder.setIsRecyclable(true);
    }

    @Override
    public void bindNoMore(LoadMoreAdapter footer, FooterViewHolder holder, int type) {
        holder.iconView.clearAnimation();
        holder.container.setVisibility(View.GONE);
        holder.stateView.setVisibility(View.VISIBLE);
        holder.textView.setText(R.string.footer_no_data);
        holder.retryView.setVisibility(View.GONE);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setEnabled(false);
        holder.itemView.setClickable(false);
    }

    @Override
    public void bindError(LoadMoreAdapter footer, FooterViewHolder holder, int type) {
        // An error is drawn exactly like retry, so the user can tap to load again.
        bindRetry(footer,holder,type);
    }

    @Override
    public void bindHidden(LoadMoreAdapter footer, FooterViewHolder holder, int type) {
        // Only the item view is hidden and disabled; the children keep the state of the last bind.
        holder.itemView.setEnabled(false);
        holder.itemView.setClickable(false);
        holder.itemView.setVisibility(View.GONE);
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView iconView;
        public TextView textView;
        public View stateView;
        public View retryView;

        public FooterViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            iconView = itemView.findViewById(R.id.loading_icon);
            textView = itemView.findViewById(R.id.tv_tips);
            stateView = itemView.findViewById(R.id.state_view);
            retryView = itemView.findViewById(R.id.retry_view);
            // A null listener still gets a placeholder, so taps on the footer are always handled.
            if (listener != null) {
                itemView.setOnClickListener(listener);
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("BottomHolder", "bottom  empty click");
                    }
                });
            }

        }
    }
}
