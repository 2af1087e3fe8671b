/*
 * A RecyclerView adapter that shows a list of char sequences, one per item_text_rv row, with one
 * maximum line count for every row. setItems and setMaxLines only replace fields and call no
 * notify method, so rows already bound keep their old content until the adapter is notified.
 */
package app.translate.select;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextItemHolder> {

    @NotNull
    public List<CharSequence> items = new ArrayList<>();

    /**
     * Applied to every row on bind; the default is 2.
     */
    public int maxLines = 2;

    @Override
    public void onBindViewHolder(@NotNull TextItemHolder holder, int position) {
        // Positions past the end of the list return without touching the row.
        if (position >= items.size()) {
            return;
        }

        CharSequence text = items.get(position);
        // Null or empty text skips setText, so the row keeps whatever text it already had.
        if (!TextUtils.isEmpty(text)) {
            TextView textView = holder.getTextView();
            if (textView != null) {
                textView.setText(text);
            }
        }

        // The line limit is set for every bound row, whether or not its text was set.
        TextView textView = holder.getTextView();
        if (textView != null) {
            textView.setMaxLines(maxLines);
        }
    }

    @NotNull
    @Override
    public TextItemHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_rv, parent, false);
        // The layout may lack title_tv; the holder accepts null, and binding checks for it.
        TextView textView = view.findViewById(R.id.title_tv);

        return new TextItemHolder(view, textView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void setItems(@NotNull List<CharSequence> items) {
        // Stores the caller's list itself, so later changes to that list change what the adapter
        // reads.
        this.items = items;
    }

    public final void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public final class TextItemHolder extends RecyclerView.ViewHolder {

        @Nullable
        public TextView textView;

        public TextItemHolder(@NotNull View itemView, @Nullable TextView textView) {
            super(itemView);
            this.textView = textView;
        }

        @Nullable
        public final TextView getTextView() {
            return textView;
        }
    }

}
