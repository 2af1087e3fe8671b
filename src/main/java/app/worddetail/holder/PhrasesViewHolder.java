/*
 * Holds the text view of a phrases row, looked up once from phrases_tv. When that view is a
 * ClickableTextView, the constructor gives it position "7" and the container string con. A plain
 * TextView is kept with no further setup.
 */
package app.worddetail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;

import org.jetbrains.annotations.NotNull;

public final class PhrasesViewHolder extends RecyclerView.ViewHolder{

    @NotNull
    public final TextView phrasesText;


    public PhrasesViewHolder(@NotNull View convertView, @NotNull String con) {
        super(convertView);
        View findViewById = convertView.findViewById(R.id.phrases_tv);
        TextView phrasesText = (TextView) findViewById;
        this.phrasesText = phrasesText;
        // The conditional cast yields null for a plain TextView, which skips both setter calls
        // below.
        ClickableTextView clickableTextView = (ClickableTextView) (phrasesText instanceof ClickableTextView ? phrasesText : null);
        if (clickableTextView != null) {
            clickableTextView.setPosition("7");
            clickableTextView.setContainer(con);
        }
    }

    @NotNull
    public final TextView getPhrasesText() {
        return phrasesText;
    }

}
