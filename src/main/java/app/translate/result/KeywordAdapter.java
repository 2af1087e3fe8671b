/*
 * Shows a row of keyword chips in a RecyclerView and tracks one selected keyword as plain text.
 * The list and listener are set from outside. Each bind colors a chip by comparing its text with
 * selectedKeyword. A tap on an unselected chip stores it, redraws every row, reports the tap, then
 * calls the listener. Selection is matched by string equality, so duplicate entries equal to it
 * would all show as selected.
 */
package app.translate.result;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import app.report.photo.CameraReporter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder> {
    @Nullable
    public List<String> keywords;
    @Nullable
    public OnKeywordSelectedListener listener;

    /**
     * This is the starting selection; if no list entry equals it, no chip is highlighted until one
     * is tapped.
     */
    @NotNull
    public String selectedKeyword = "全部";

    @Nullable
    public final List<String> getKeywords() {
        return keywords;
    }

    @Nullable
    public final OnKeywordSelectedListener getListener() {
        return listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows appear until setKeywords supplies one.
        return keywords == null
                ? 0
                : keywords.size();
    }

    @NotNull
    public final String getSelectedKeyword() {
        return selectedKeyword;
    }

    @Override
    public void onBindViewHolder(@NotNull KeywordViewHolder holder, int position) {
        if (keywords != null && !keywords.isEmpty()) {
            holder.getTextView().setText(keywords.get(position));
            if (keywords.get(position).equals(selectedKeyword)) {
                holder.getTextView().setTextColor(SogouApplication.Companion.getInstance().getResources().getColor(R.color.color_2586F4));
                holder.getTextView().setBackgroundResource(R.drawable.keyword_selected_bg_shape);
            } else {
                holder.getTextView().setTextColor(SogouApplication.Companion.getInstance().getResources().getColor(R.color.white));
                holder.getTextView().setBackgroundResource(R.drawable.keyword_bg_shape);
            }
            // The click handler is reattached on every bind and uses the position captured then.
            // That stays correct because every list change here goes through notifyDataSetChanged,
            // which rebinds all rows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Tapping the chip that is already selected does nothing: no redraw, no
                    // report, no callback.
                    if (!keywords.get(position).equals(selectedKeyword)) {
                        selectedKeyword = keywords.get(position);
                        // A full refresh is needed so the old chip loses its highlight and the new
                        // one gains it, both through onBindViewHolder.
                        notifyDataSetChanged();

                        CameraReporter.Companion.getInstance().reportTabTap(keywords.get(position));

                        if (listener != null) {
                            listener.onKeywordSelected(keywords.get(position));
                        }
                    }
                }
            });
        }
    }

    @Override
    @NotNull
    public KeywordViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_keyword_header, parent, false);
        return new KeywordViewHolder(view);
    }

    public final void setKeywords(@Nullable List<String> keywords) {
        this.keywords = keywords;
        notifyDataSetChanged();
    }

    public final void setListener(@Nullable OnKeywordSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * This only stores the value without notifying, so rows already shown keep their old colors
     * until the next rebind, such as one from setKeywords.
     */
    public final void setSelectedKeyword(@NotNull String selectedKeyword) {
        this.selectedKeyword = selectedKeyword;
    }

    public interface OnKeywordSelectedListener {
        void onKeywordSelected(@NotNull String keyword);
    }

    public static final class KeywordViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public TextView textView;

        @NotNull
        public final TextView getTextView() {
            return textView;
        }

        public KeywordViewHolder(@NotNull View itemView) {
            super(itemView);
            // The cast requires the inflated layout to hold a TextView with this id.
            View view = itemView.findViewById(R.id.keyword_header_tv);
            this.textView = (TextView) view;
        }
    }
}
