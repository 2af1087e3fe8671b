/*
 * Holds the text view of a professional row, found once from professional_tv. When the layout
 * supplies a ClickableTextView there, the constructor sets only its position to "7" and calls no
 * setContainer. A plain TextView is stored as found.
 */
package app.worddetail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;

import org.jetbrains.annotations.NotNull;

public final class ProfessionalViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    public final TextView professionalText;


    public ProfessionalViewHolder(@NotNull View convertView, @NotNull String con) {
        super(convertView);
        View findViewById = convertView.findViewById(R.id.professional_tv);
        TextView professionalText = (TextView) findViewById;
        this.professionalText = professionalText;
        // The instanceof test makes the ClickableTextView setup optional, so a plain TextView in
        // the layout does not fail a cast.
        ClickableTextView clickableTextView = (ClickableTextView) (professionalText instanceof ClickableTextView ? professionalText : null);
        if (clickableTextView != null) {
            clickableTextView.setPosition("7");
        }
    }

    @NotNull
    public final TextView getProfessionalText() {
        return professionalText;
    }

}
