/*
 * Feeds SuggestionItem rows to a list and gives each view type a SuggestionDelegate, which
 * forwards row taps to the listener passed in at construction.
 */
package app.translate.suggest;

import android.content.Context;

import com.evrovan.translator.texttranslate.data.bean.SuggestionItem;

import app.ui.BaseListAdapter;
import app.ui.ItemViewBinder;

public class SuggestionAdapter extends BaseListAdapter<SuggestionItem> {
    public SuggestionClickListener listener;

    public SuggestionAdapter(Context context, SuggestionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemViewBinder createDelegate(int viewType) {
        // A new delegate is made on each call, and viewType is ignored, so every row binds the
        // same way.
        return new SuggestionDelegate(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface SuggestionClickListener {
        public void onSuggestionClick(SuggestionItem item, int position);
    }
}
