/*
 * Holds the main and sub text views of a pos row behind final fields and getters. Both lookups are
 * cast straight to ClickableTextView, so the layout must supply that type at pos_tv and pos_sub_tv
 * or construction throws ClassCastException. Each view then gets position "7" and the container
 * string con. No translation direction is selected here, unlike the title and info holders.
 */
package app.worddetail.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;

import org.jetbrains.annotations.NotNull;

public final class PosViewHolder extends RecyclerView.ViewHolder{

    @NotNull
    public final ClickableTextView posText;
    @NotNull
    public final ClickableTextView posSubText;


    public PosViewHolder(@NotNull View convertView, @NotNull String con) {
        super(convertView);
        View findViewById = convertView.findViewById(R.id.pos_tv);
        ClickableTextView posText = (ClickableTextView) findViewById;
        this.posText = posText;
        View findViewById2 = convertView.findViewById(R.id.pos_sub_tv);
        ClickableTextView posSubText = (ClickableTextView) findViewById2;
        this.posSubText = posSubText;
        posText.setPosition("7");
        posText.setContainer(con);
        posSubText.setPosition("7");
        posSubText.setContainer(con);
    }

    @NotNull
    public final ClickableTextView getPosSubText() {
        return posSubText;
    }

    @NotNull
    public final ClickableTextView getPosText() {
        return posText;
    }

}
