/*
 * Binds one suggestion row. The row shows the suggested word, with the part past the typed input
 * in bold, and an optional info line. A tap hands the item and its position to the click listener.
 * A long press posts a disabled Toggle event, copies the word to the clipboard and shows a toast.
 * SuggestionViewHolder caches the three views that each bind writes to.
 */
package app.translate.suggest;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.texttranslate.data.bean.SuggestionItem;
import com.evrovan.tts.R;

import app.display.SystemUtils;
import app.model.Toggle;
import app.ui.ItemViewBinder;
import app.util2.EventBusHelper;

import java.util.List;

public class SuggestionDelegate implements ItemViewBinder<SuggestionAdapter, SuggestionDelegate.SuggestionViewHolder> {
    public SuggestionAdapter.SuggestionClickListener clickListener;

    public SuggestionDelegate(SuggestionAdapter.SuggestionClickListener listener) {
        clickListener = listener;
    }

    @Override
    public SuggestionViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_swipe, parent, false);
        return new SuggestionViewHolder(inflate);
    }

    private void onItemClick(SuggestionItem item, int position, View v) {
        if (clickListener != null) {
            clickListener.onSuggestionClick(item, position);
        }
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    private boolean onItemLongClick(SuggestionViewHolder holder, View v) {
        resetSpeechState();
        SystemUtils.copyToClipboard(holder.titleView.getText().toString(), v.getContext());
        STToastUtils.show(v.getContext(), "复制成功");
        return true;
    }

    /**
     * Posts a Toggle with enabled set to false on the event bus; whatever subscribes to Toggle
     * decides what that turns off.
     */
    public final void resetSpeechState() {
        Toggle toggle = new Toggle();
        toggle.enabled = false;
        EventBusHelper.post(toggle);
    }

    @Override
    public void bindViewHolder(SuggestionAdapter adapter, SuggestionViewHolder holder, int position, List<Object> payloads) {
        SuggestionItem item = adapter.getItems().get(position);
        try {
            if (!TextUtils.isEmpty(item.word)) {
                SpannableString spannableString = new SpannableString(item.word);
                // Bolds the tail of word past the input's length, and the length check keeps that
                // range non-empty. For inputWord "app" and word "apple", the span covers indices 3
                // to 5, so "le" is bold.
                if (!TextUtils.isEmpty(item.inputWord) && item.word.length() > item.inputWord.length()) {
                    int start = item.inputWord.length();
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, item.word.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                holder.titleView.setText(spannableString);
            }
        } catch (Exception e) {
            holder.titleView.setText(item.word);
        }
        // Info is cleared when it is empty, so a recycled row does not keep an earlier item's
        // text.
        if (!TextUtils.isEmpty(item.info)) {
            holder.infoView.setText(item.info);
        } else {
            holder.infoView.setText("");
        }
        // Both listeners are replaced on each bind and capture this bind's item, position and
        // holder.
        holder.rootView.setOnClickListener(v -> onItemClick(item, position, v));
        holder.rootView.setOnLongClickListener(v -> onItemLongClick(holder, v));
    }

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleView;
        public TextView infoView;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            titleView = itemView.findViewById(R.id.title);
            infoView = itemView.findViewById(R.id.info);
        }
    }
}
