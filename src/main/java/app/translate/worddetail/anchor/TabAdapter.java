/*
 * Shows tab names in a RecyclerView and tracks one selected index, which starts at 0, so the first
 * tab begins selected. A tap on an unselected tab selects it and redraws all rows so only that tab
 * takes the selected background and color. It then passes the index and the view to
 * OnTabClickListener. selectTab lets other code change the selection without firing the listener.
 */
package app.translate.worddetail.anchor;

import com.evrovan.translator.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {
    @NotNull
    public final OnTabClickListener onTabClickListener;
    public int selectedIndex;
    public final List<String> tabNames;

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public int getItemCount() {
        return this.tabNames.size();
    }

    @Override
    public void onBindViewHolder(@NotNull final TabAdapter.TabViewHolder holder, final int position) {
        Context context = holder.getTextView().getContext();
        // Only the first row shows its left view.
        holder.getLeftView().setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The click listener captures this bind's position and is replaced on each bind.
        holder.getTextView().setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Tapping the tab that is already selected does nothing, so the listener fires
                // only on a change.
                if (TabAdapter.this.getSelectedIndex() != position) {
                    TabAdapter.this.selectTab(position);
                    TabAdapter.this.notifyDataSetChanged();
                    OnTabClickListener listener = TabAdapter.this.onTabClickListener;
                    int clickedPosition = position;
                    listener.onTabClick(clickedPosition, it);
                }
            }
        }));
        holder.getTextView().setText((CharSequence)this.tabNames.get(position));
        // Background and text color are set on every bind in both branches, since a recycled row
        // may hold the other state.
        if (this.selectedIndex == position) {
            holder.getTextView().setBackgroundResource(R.drawable.anchor_tab_bg_selected);
            TextView textView = holder.getTextView();
            textView.setTextColor(context.getResources().getColor(R.color.anchor_item_text_color_selected));
        } else {
            holder.getTextView().setBackgroundResource(R.drawable.anchor_tab_bg_unselected);
            TextView textView = holder.getTextView();
            textView.setTextColor(context.getResources().getColor(R.color.anchor_item_text_color_un_selected));
        }
    }

    @Override
    @NotNull
    public TabViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; the two child views are
        // found once here and kept in the holder.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.anchor_list_item, parent, false);
        View leftView = rootView.findViewById(R.id.anchor_tab_left);
        TextView textView = (TextView)rootView.findViewById(R.id.anchor_tab_text);
        return new TabAdapter.TabViewHolder(rootView, leftView, textView);
    }

    /**
     * Ignores negative and unchanged indexes. Otherwise it stores the index and rebinds every row,
     * because both the old and the new selected rows need redrawing.
     */
    public final void selectTab(int position) {
        if (position != this.selectedIndex && position >= 0) {
            this.selectedIndex = position;
            this.notifyDataSetChanged();
        }
    }

    public TabAdapter(@NotNull List<String> tabNames, @NotNull OnTabClickListener onTabClickListener) {
        super();

        this.tabNames = tabNames;
        this.onTabClickListener = onTabClickListener;
    }


    /**
     * Holds the left-edge view and the label from anchor_list_item.
     */
    public static final class TabViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final View leftView;
        @NotNull
        public final TextView textView;

        @NotNull
        public final View getLeftView() {
            return this.leftView;
        }

        @NotNull
        public final TextView getTextView() {
            return this.textView;
        }

        public TabViewHolder(@NotNull View rootView, @NotNull View leftView, @NotNull TextView textView) {
            super(rootView);
            this.leftView = leftView;
            this.textView = textView;
        }
    }

    /**
     * Receives the newly selected tab index and the tapped TextView.
     */
    public interface OnTabClickListener {
        void onTabClick(int position, @NotNull View view);
    }
}
