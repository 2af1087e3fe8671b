/*
 * Shows a list of words as tappable text rows and tracks which word is selected. A tap reaches
 * onTextClicked through the shared clickListener and toggles the selection: tapping the text that
 * is already selected deselects it, and tapping any other text selects it. Both paths tell the
 * OnWordClickListener and restyle rows through updateItemStyle. The selection is kept in
 * selectedText, selectedView and selectedPosition, and onBindViewHolder reads all three so that
 * recycled rows get the right style.
 */
package app.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;

import ocr.translate.Logger2;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {

    /**
     * Must be set, through setData or the two-argument constructor, before the list is shown,
     * because getItemCount and onBindViewHolder read it directly.
     */
    public List<String> items;

    /**
     * Text of the current selection, matched by equality, so every row showing the same word is
     * styled as selected; deselectText sets it to an empty string.
     */
    public String selectedText;

    /**
     * Row last styled as selected, which selectText unstyles when another row is chosen; it stays
     * null until the first selection, and updateItemStyle ignores a null view.
     */
    public TextView selectedView;

    public OnWordClickListener itemListener;

    public interface OnWordClickListener {
        public void onWordSelected(String item, View textView);
        public void onWordDeselected(String item, View view);
    }

    public FeedbackAdapter(OnWordClickListener onFeedbackWordClickListener) {
        itemListener = onFeedbackWordClickListener;
    }

    public FeedbackAdapter(List<String> items, OnWordClickListener itemListener) {
        this.items = items;
        this.itemListener = itemListener;
    }

    public final View.OnClickListener clickListener = v -> onItemClick(v);

    /**
     * Position to select on the next bind, where -1 means none; a tap resets it so that a later
     * rebind does not select that row again over the tapped one.
     */
    public int selectedPosition = -1;

    private void onItemClick(View v) {
        if (v instanceof TextView) {
            onTextClicked((TextView) v);
        }
    }

    public final void onTextClicked(TextView textView) {
        String clickedText = textView.getText().toString();
        selectedPosition = -1;
        // Example: with selectedText "apple", tapping "apple" deselects it, while tapping "pear"
        // selects "pear" and unstyles the "apple" row.
        if (clickedText.equals(selectedText)) {
            deselectText(textView);
        } else {
            selectText(textView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        getTextView(viewHolder).setTag(i);
        getTextView(viewHolder).setOnClickListener(clickListener);
        String text = items.get(i);
        getTextView(viewHolder).setText(text);
        // Selecting by position goes through selectText, so the listener receives onWordSelected
        // during binding; the text match below only restyles the row and sends no notification.
        if (this.selectedPosition >= 0 && i == this.selectedPosition) {
            selectText(getTextView(viewHolder));
        } else if (text.equals(selectedText)) {
            // A row rebound with the selected text becomes selectedView, so the next selection
            // resets its style.
            updateItemStyle(true, getTextView(viewHolder));
            selectedView = getTextView(viewHolder);
        } else {
            updateItemStyle(false, getTextView(viewHolder));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_feedback, viewGroup, false);
        return new ViewHolder((TextView) view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    public void selectText(TextView textView) {
        selectedText = textView.getText().toString();
        if (itemListener != null) {
            itemListener.onWordSelected(selectedText, textView);
        }
        updateItemStyle(true, textView);
        // Skipped when the same view is selected again, so that it is not switched back to
        // unselected right after being highlighted.
        if (selectedView != textView) {
            updateItemStyle(false, selectedView);
        }
        selectedView = textView;

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    /**
     * Swaps the text color and background drawable between the selected and unselected resources.
     */
    public final void updateItemStyle(boolean isSelected, TextView view) {
        if (view == null) {
            return;
        }
        int textColorId;
        int selectId;
        if (isSelected) {
            selectId = R.drawable.feedback_item_selected;
            textColorId = R.color.blue01;
        } else {
            selectId = R.drawable.feedback_item_unselected;
            textColorId = R.color.text_grey;
        }
        view.setTextColor(view.getResources().getColor(textColorId));
        view.setBackgroundResource(selectId);
    }

    /**
     * selectedView keeps pointing at this row, so a later selectText restyles it to unselected
     * once more, with no visible change.
     */
    public void deselectText(TextView textView) {
        selectedText = "";
        if (itemListener != null) {
            itemListener.onWordDeselected(textView.getText().toString(), textView);
        }

        updateItemStyle(false, textView);
    }

    /**
     * Replaces the list and redraws every row; the selection fields are kept, so a row whose word
     * still equals selectedText stays highlighted.
     */
    public void setData(List<String> items) {
        Logger2.logDebugWithTag("Feedback", "updateData: " + items);
        this.items = items;
        notifyDataSetChanged();
    }


    private static TextView getTextView(ViewHolder viewHolder) {
        return viewHolder.textView;
    }
}
