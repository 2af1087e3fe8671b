/*
 * Binds one history row: it inflates the row layout, fills the title, query count and translation
 * from the WordHistory at the given position, and routes taps on the delete button, action button
 * and row root to the HistoryListener. Each tap goes through a private handler that does nothing
 * when the listener is null. The view holder looks up the row's views once at creation, so binding
 * only sets their contents.
 */
package app.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baseui.customview.SwipeMenuView;
import com.evrovan.baseui.widgets.TTFTextView;
import com.evrovan.translator.querycount.QueryCountView;
import com.evrovan.translator.texttranslate.data.bean.WordHistory;
import com.evrovan.tts.R;

import app.ui.ItemViewBinder;

import java.util.List;

public class HistoryItemBinder implements ItemViewBinder<HistoryAdapter, HistoryItemBinder.HistoryViewHolder> {

    public HistoryAdapter.HistoryListener listener;

    public HistoryItemBinder(Context context, HistoryAdapter.HistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public HistoryItemBinder.HistoryViewHolder createViewHolder(ViewGroup parent) {
        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history_item, parent, false);
        return new HistoryItemBinder.HistoryViewHolder(item);
    }

    @Override
    public void bindViewHolder(HistoryAdapter data, HistoryItemBinder.HistoryViewHolder holder, int position, List<Object> payloads) {

        // Binding is skipped entirely when the adapter has no items. The item at position is cast
        // to WordHistory, so any other item type would throw ClassCastException here.
        if (data.getItems() != null && data.getItems().size() > 0) {
            final WordHistory model = (WordHistory) data.getItems().get(position);
            ((SwipeMenuView)holder.itemView).setIos(false).setLeftSwipe(true);
            if(model != null){
               // The Piqad typeface is turned on only for the language code tlh-Latn. When the
               // language is empty, the typeface is left as the previous bind of this recycled
               // holder set it, and the same holds for the translation below.
               if(!TextUtils.isEmpty(model.getTransFromLanguage()) ){
                   if(model.getTransFromLanguage().equals("tlh-Latn")){
                       holder.title.setPiqadTypeFace(true);
                   }else{
                       holder.title.setPiqadTypeFace(false);
                   }
               }
                if(!TextUtils.isEmpty(model.getTransToLanguage()) ){
                    if(model.getTransToLanguage().equals("tlh-Latn")){
                        holder.translation.setPiqadTypeFace(true);
                    }else{
                        holder.translation.setPiqadTypeFace(false);
                    }
                }
                holder.title.setText(model.getOriginalText());
                holder.queryCount.setQueryText(model.getOriginalText());
                // The leading empty string makes the whole expression string concatenation, so pos
                // is written as text directly in front of the translated text.
                holder.translation.setText(""+model.pos+model.getTranslatedText());
                holder.deleteButton.setOnClickListener((View v) -> {
                    // The lambda captures the position passed to this bind, so onItemDelete
                    // receives that value even if the list changes before the tap.
                    onDeleteClick( position, v);
                });

                holder.actionButton.setOnClickListener((View v) -> {
                   onActionClick(model, v);
                });


                holder.root.setOnClickListener((View v) -> {
                    onItemClickHandler(model, v);
                });

            }
        }
    }

    private void onDeleteClick(int position, View view){
        if(listener != null){
            listener.onItemDelete(position);
        }
    }

    private void onActionClick(WordHistory wordHistory, View view){
        if(listener != null){
            listener.onItemAction(wordHistory);
        }
    }

    private void onItemClickHandler(WordHistory wordHistory, View view){
        if(listener != null){
            listener.onItemClick(wordHistory);
        }
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TTFTextView title;
        public TTFTextView translation;
        public Button deleteButton;
        public QueryCountView queryCount;
        public Button actionButton;
        public View root;

        public HistoryViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.rootView);
            title = (TTFTextView) view.findViewById(R.id.title);
            translation = (TTFTextView) view.findViewById(R.id.second);
            deleteButton = (Button) view.findViewById(R.id.btn_vocabulary_delete);
            queryCount = (QueryCountView) view.findViewById(R.id.query_count_view);
            // Style 1 is set once when the holder is created rather than on each bind, so every
            // recycled holder keeps it.
            queryCount.setStyle(1);
            actionButton = (Button) view.findViewById(R.id.btn_favorite);
        }
    }
}
