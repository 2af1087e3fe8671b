/*
 * Shows a list of key and info text pairs in a RecyclerView, one row layout per entry. setKeyWords
 * swaps the held list and redraws every row, and a null list counts as zero rows.
 */
package camera.translate.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.data.bean.KeyWord;

import java.util.List;

public class KeyWordAdapter extends RecyclerView.Adapter<KeyWordAdapter.KeyWordViewHolder> {
    /**
     * Held by reference rather than copied, so changes made through the caller's list appear at
     * the next notify.
     */
    public List<KeyWord> keyWords;

    public KeyWordAdapter(Context context) {
    }

    @Override
    public void onBindViewHolder(@NonNull KeyWordViewHolder holder, int position) {
        // An empty or null list, or a null entry, returns without touching the views, so the row
        // keeps whatever it last showed.
        if (keyWords == null || keyWords.isEmpty()) {
            return;
        }
        KeyWord keyWord = keyWords.get(position);
        if (keyWord == null) {
            return;
        }
        // An empty key or info clears the view's text, so a recycled row shows nothing stale.
        if (!TextUtils.isEmpty(keyWord.getKey())) {
            holder.keyTextView.setText(keyWord.getKey());
        } else {
            holder.keyTextView.setText("");
        }
        if (!TextUtils.isEmpty(keyWord.getInfo())) {
            holder.infoTextView.setText(keyWord.getInfo());
        } else {
            holder.infoTextView.setText("");
        }
    }

    @NonNull
    @Override
    public KeyWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pw_key_word_item, parent, false);
        return new KeyWordViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return keyWords == null ? 0 : keyWords.size();
    }

    /**
     * notifyDataSetChanged rebinds all rows instead of computing a diff, matching the replacement
     * of the whole list.
     */
    public void setKeyWords(List<KeyWord> keyWords1) {
        this.keyWords = keyWords1;
        notifyDataSetChanged();
    }

    public static class KeyWordViewHolder extends RecyclerView.ViewHolder {
        public TextView keyTextView;
        public TextView infoTextView;

        public KeyWordViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            keyTextView = itemView.findViewById(R.id.keyTextView);
            infoTextView = itemView.findViewById(R.id.infoTextView);
        }
    }
}
