/*
 * Caches the views of the collapsible header row that DetailAdapter creates for flag 200: the
 * container whose top padding varies, the label text and the top line. On each bind the adapter
 * calls setTopLinePadding, hides the top line and sets the label through bindText. Click handling
 * is attached by the adapter to itemView.
 */
package app.translate.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.display.SystemUtils;

import com.evrovan.translator.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FoldViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    public final View foldContainer;

    @NotNull
    public final TextView foldText;

    @NotNull
    public final View topLine;

    public FoldViewHolder(@NotNull View convertView) {
        super(convertView);
        Intrinsics.checkParameterIsNotNull(convertView, "convertView");
        View findViewById = convertView.findViewById(R.id.general_fold_container);
        // checkExpressionValueIsNotNull throws if the layout lacks the id, so a mismatched layout
        // fails when the holder is created rather than at bind time.
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "convertView.findViewById…d.general_fold_container)");
        this.foldContainer = findViewById;
        View findViewById2 = convertView.findViewById(R.id.fold_tv);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "convertView.findViewById(R.id.fold_tv)");
        this.foldText = (TextView) findViewById2;
        View findViewById3 = convertView.findViewById(R.id.fold_img);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "convertView.findViewById(R.id.fold_img)");
        ImageView imageView = (ImageView) findViewById3;
        View findViewById4 = convertView.findViewById(R.id.fold_top_line);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "convertView.findViewById(R.id.fold_top_line)");
        this.topLine = findViewById4;
    }

    @NotNull
    public final View getTopLine() {
        return this.topLine;
    }

    @NotNull
    public final TextView getFoldText() {
        return this.foldText;
    }

    /**
     * Changes only the top padding and keeps left, right and bottom. True gives 0; false gives
     * 19dp, converted to pixels by SystemUtils.dpToPx for this view's context.
     */
    public final void setTopLinePadding(boolean isNull) {
        View view = this.foldContainer;
        view.setPadding(view.getPaddingLeft(),
                isNull ? 0 : SystemUtils.dpToPx(this.foldContainer.getContext(), 19.0f),
                this.foldContainer.getPaddingRight(),
                this.foldContainer.getPaddingBottom());
    }
}
