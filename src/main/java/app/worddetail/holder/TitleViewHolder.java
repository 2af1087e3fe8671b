/*
 * Caches every view of a numbered title row behind final fields and getters: the clickable main
 * and sub lines, the number text, its wrapper and a rectangle view. The constructor casts the two
 * text lookups straight to ClickableTextView, so the layout must provide that type at title_tv and
 * title_sub_tv. It then selects En2Zh translation on the main line and Zh2En on the sub line, and
 * gives both position "7" and the caller's container string con.
 */
package app.worddetail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;

import org.jetbrains.annotations.NotNull;

public final class TitleViewHolder extends RecyclerView.ViewHolder{

    @NotNull
    public final ClickableTextView titleText;
    @NotNull
    public final ClickableTextView titleSubText;
    @NotNull
    public final TextView titleNumber;
    @NotNull
    public final View titleNumberWrapper;
    @NotNull
    public final View titleRectangle;


    public TitleViewHolder(@NotNull View convertView, @NotNull String con) {
        super(convertView);
        View findViewById = convertView.findViewById(R.id.title_tv);
        ClickableTextView titleText = (ClickableTextView) findViewById;
        this.titleText = titleText;
        View findViewById2 = convertView.findViewById(R.id.title_sub_tv);
        ClickableTextView titleSubText = (ClickableTextView) findViewById2;
        this.titleSubText = titleSubText;
        View findViewById3 = convertView.findViewById(R.id.title_number);
        // Only the number must be a TextView. The wrapper and rectangle are kept as plain View, so
        // any view type fits those ids.
        this.titleNumber = (TextView) findViewById3;
        View findViewById4 = convertView.findViewById(R.id.title_number_wrapper);
        View view = findViewById4;
        this.titleNumberWrapper = view;
        View findViewById5 = convertView.findViewById(R.id.title_rectangle);
        View view2 = findViewById5;
        this.titleRectangle = view2;
        titleText.selectTextTranslateEn2Zh();
        titleSubText.selectTextTranslateZh2En();
        titleText.setPosition("7");
        titleText.setContainer(con);
        titleSubText.setPosition("7");
        titleSubText.setContainer(con);
    }

    @NotNull
    public final TextView getTitleNumber() {
        return titleNumber;
    }

    @NotNull
    public final View getTitleNumberWrapper() {
        return titleNumberWrapper;
    }

    @NotNull
    public final View getTitleRectangle() {
        return titleRectangle;
    }

    @NotNull
    public final ClickableTextView getTitleSubText() {
        return titleSubText;
    }

    @NotNull
    public final ClickableTextView getTitleText() {
        return titleText;
    }

}
