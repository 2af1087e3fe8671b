/*
 * Supplies the footer row of a LoadMoreAdapter list: it inflates footer_load_more, and the base
 * class's bind first resets the row's click state here, then calls one state hook. The hooks
 * switch between the loading container and the text row with its retry view.
 */
package app.lib.translator.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;

import app.lib.common.list.adapter.BottomAdapter;
import ui.list.decor.LoadMoreAdapter;

/**
 * Plain footer of a load-more list: a loading icon, "no more", or "load failed, tap to retry"
 * whose tap goes to the given listener.
 */
public class BottomErrAdapter extends BottomAdapter<LoadMoreAdapter<?>, BottomErrAdapter.BottomHolder> {
    private final View.OnClickListener clickListener;

    public BottomErrAdapter(int viewType, View.OnClickListener clickListener) {
        super(viewType);
        this.clickListener = clickListener;
    }

    @Override
    public BottomHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.footer_load_more, parent, false);
        return new BottomHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LoadMoreAdapter<?> host, BottomHolder holder, int position) {
        // Holders are recycled, so each bind drops any retry listener an earlier error state left;
        // setOnClickListener in showReload makes the row clickable again, so the footer can be
        // tapped only while it shows the reload state.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setClickable(false);
    }

    @Override
    public void showLoading(LoadMoreAdapter<?> host, BottomHolder holder, int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.container.setVisibility(View.VISIBLE);
        holder.stateView.setVisibility(View.GONE);
    }

    @Override
    public void showNoMore(LoadMoreAdapter<?> host, BottomHolder holder, int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.container.setVisibility(View.GONE);
        holder.stateView.setVisibility(View.VISIBLE);
        holder.retryView.setVisibility(View.GONE);
        holder.textView.setText(R.string.no_more_data);
    }

    @Override
    public void showReload(LoadMoreAdapter<?> host, BottomHolder holder, int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.container.setVisibility(View.GONE);
        holder.stateView.setVisibility(View.VISIBLE);
        holder.retryView.setVisibility(View.VISIBLE);
        holder.textView.setText(R.string.footer_click_retry);
        // A tap anywhere on the row, not only on the retry view, reaches the listener; the next
        // bind removes it.
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public void hideAll(LoadMoreAdapter<?> host, BottomHolder holder, int position) {
        // Only the inner views are hidden; the row itself keeps whatever visibility it had before.
        holder.container.setVisibility(View.GONE);
        holder.stateView.setVisibility(View.GONE);
    }

    public static class BottomHolder extends RecyclerView.ViewHolder {
        final View container;
        final View stateView;
        final TextView textView;
        final View retryView;

        public BottomHolder(View itemView) {
            super(itemView);
            // Each view is looked up once per holder; the state hooks use all four, so
            // footer_load_more has to contain each of these ids.
            container = itemView.findViewById(R.id.container);
            stateView = itemView.findViewById(R.id.state_view);
            textView = itemView.findViewById(R.id.tv_tips);
            retryView = itemView.findViewById(R.id.retry_view);
        }
    }
}
