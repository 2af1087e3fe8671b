/*
 * Holds the text view of a phrasal-verb row, found once by phrases_verb_tv. If the layout supplies
 * a ClickableTextView, the constructor sets its position to "7" and hands it the container string
 * con. Any other TextView is stored as found.
 */
package app.worddetail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;

import org.jetbrains.annotations.NotNull;

public final class PhrasesVerbViewHolder extends RecyclerView.ViewHolder{

    @NotNull
    public final TextView phrasesVerbText;


    public PhrasesVerbViewHolder(@NotNull View convertView, @NotNull String con) {
        super(convertView);
        View findViewById = convertView.findViewById(R.id.phrases_verb_tv);
        TextView phrasesVerbText = (TextView) findViewById;
        this.phrasesVerbText = phrasesVerbText;
        // Casting only after the instanceof test means a plain TextView here needs no
        // ClickableTextView setup and raises no error.
        ClickableTextView clickableTextView = (ClickableTextView) (phrasesVerbText instanceof ClickableTextView ? phrasesVerbText : null);
        if (clickableTextView != null) {
            clickableTextView.setPosition("7");
            clickableTextView.setContainer(con);
        }
    }

    @NotNull
    public final TextView getPhrasesVerbText() {
        return phrasesVerbText;
    }

}
