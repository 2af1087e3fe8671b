/*
 * Supplies a fixed spacer row for the feed. createViewHolder inflates a static layout and
 * bindViewHolder changes nothing, so every position of this type looks the same. The constructor
 * ignores its Context argument.
 */
package app.clipboard;

import com.evrovan.translator.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ItemViewBinder;

import java.util.List;

public class EmptySpaceDelegate implements ItemViewBinder<FeedAdapter, EmptySpaceDelegate.EmptySpaceViewHolder> {


    public EmptySpaceDelegate(Context context) {
    }

    @Override
    public EmptySpaceViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_entry_review_top_item, parent, false);
        return new EmptySpaceViewHolder(view);
    }

    /**
     * Left empty because the row carries no data to bind.
     */
    @Override
    public void bindViewHolder(FeedAdapter adapter, EmptySpaceViewHolder holder, int position, List<Object> payloads) {

    }

    public static class EmptySpaceViewHolder extends RecyclerView.ViewHolder{
        public EmptySpaceViewHolder(View itemView) {
            super(itemView);
        }
    }

}
