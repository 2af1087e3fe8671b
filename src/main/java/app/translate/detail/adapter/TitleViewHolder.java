/*
 * Caches the six views of a flag 202 title row for DetailAdapter. On each bind the adapter fills
 * titleText and subTitleText, and shows numberWrapper with numberText only for a titleNumber other
 * than -1. It also hides accentBar, and shows placeHolder only when the next visible row is a
 * voice row. The ClickableTextView setup is done once in the constructor, so recycled holders keep
 * it.
 */
package app.translate.detail.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TitleViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    public final View accentBar;

    @NotNull
    public final TextView numberText;

    /**
     * Visibility is toggled on this wrapper rather than on numberText itself.
     */
    @NotNull
    public final View numberWrapper;

    /**
     * Its visibility is decided by DetailAdapter.updateDividerVisibility from the flag of the next
     * row.
     */
    @NotNull
    public final View placeHolder;

    @NotNull
    public final ClickableTextView subTitleText;

    @NotNull
    public final ClickableTextView titleText;

    public TitleViewHolder(@NotNull View convertView) {
        super(convertView);
        Intrinsics.checkParameterIsNotNull(convertView, "convertView");
        // Every lookup is null-checked through Intrinsics, so a layout missing any of the six ids
        // fails when the holder is created.
        View findViewById = convertView.findViewById(R.id.title_tv);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "convertView.findViewById(R.id.title_tv)");
        this.titleText = (ClickableTextView) findViewById;
        View findViewById2 = convertView.findViewById(R.id.title_sub_tv);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "convertView.findViewById(R.id.title_sub_tv)");
        this.subTitleText = (ClickableTextView) findViewById2;
        View findViewById3 = convertView.findViewById(R.id.title_number);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "convertView.findViewById(R.id.title_number)");
        this.numberText = (TextView) findViewById3;
        View findViewById4 = convertView.findViewById(R.id.title_number_wrapper);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "convertView.findViewById….id.title_number_wrapper)");
        this.numberWrapper = findViewById4;
        View findViewById5 = convertView.findViewById(R.id.title_rectangle);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "convertView.findViewById(R.id.title_rectangle)");
        this.accentBar = findViewById5;
        View findViewById6 = convertView.findViewById(R.id.new_century_title_place_holder);
        Intrinsics.checkExpressionValueIsNotNull(findViewById6, "convertView.findViewById…ntury_title_place_holder)");
        this.placeHolder = findViewById6;
        // The title gets stopPopWindow(true) while the subtitle gets selectTextTranslateEn2Zh, so
        // the two text views are set up differently.
        this.titleText.stopPopWindow(true);
        this.subTitleText.selectTextTranslateEn2Zh();
    }

    @NotNull
    public final TextView getNumberText() {
        return this.numberText;
    }

    @NotNull
    public final View getNumberWrapper() {
        return this.numberWrapper;
    }

    @NotNull
    public final View getPlaceHolder() {
        return this.placeHolder;
    }

    @NotNull
    public final View getAccentBar() {
        return this.accentBar;
    }

    @NotNull
    public final ClickableTextView getSubTitleText() {
        return this.subTitleText;
    }

    @NotNull
    public final ClickableTextView getTitleText() {
        return this.titleText;
    }
}
