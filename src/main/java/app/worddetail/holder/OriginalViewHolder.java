/*
 * Holds the original-text view of a row. The constructor finds original_tv and keeps it as a
 * TextView. Only when it is a ClickableTextView does it set position "7" and pass the caller's con
 * string to setContainer.
 */
package app.worddetail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;

import org.jetbrains.annotations.NotNull;

public final class OriginalViewHolder extends RecyclerView.ViewHolder{

    @NotNull
    public final TextView originalText;


    public OriginalViewHolder(@NotNull View convertView, @NotNull String con) {
        super(convertView);
        View findViewById = convertView.findViewById(R.id.original_tv);
        TextView originalText = (TextView) findViewById;
        this.originalText = originalText;
        // The instanceof test keeps a plain TextView layout from failing a cast; such a view is
        // stored without any setup.
        ClickableTextView clickableTextView = (ClickableTextView) (originalText instanceof ClickableTextView ? originalText : null);
        if (clickableTextView != null) {
            clickableTextView.setPosition("7");
            clickableTextView.setContainer(con);
        }
    }

    @NotNull
    public final TextView getOriginalText() {
        return originalText;
    }

}
