/*
 * Holds the text view of a derivatives row so a binder can fill it without repeated lookups. The
 * constructor finds derivatives_tv once and stores it as a TextView. It sets position "7" only
 * when the layout supplies a ClickableTextView there.
 */
package app.worddetail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;

import org.jetbrains.annotations.NotNull;

public final class DerivativesViewHolder extends RecyclerView.ViewHolder{

    @NotNull
    public final TextView derivativesText;


    public DerivativesViewHolder(@NotNull View convertView, @NotNull String con) {
        super(convertView);
        View findViewById = convertView.findViewById(R.id.derivatives_tv);
        derivativesText = (TextView) findViewById;
        // The instanceof test lets a plain TextView layout skip the ClickableTextView setup
        // instead of failing a cast.
        ClickableTextView clickableTextView = (ClickableTextView) (derivativesText instanceof ClickableTextView ? derivativesText : null);
        if (clickableTextView != null) {
            clickableTextView.setPosition("7");
        }
    }

    @NotNull
    public final TextView getDerivativesText() {
        return derivativesText;
    }


}
