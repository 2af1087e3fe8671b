/*
 * Holds the title and info views of a flag 204 row. DetailAdapter sets the bracket-stripped title
 * and the styled info, and hides the info view when the styled text is empty.
 */
package app.translate.detail.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RelativeViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    public final ClickableTextView relativeInfoText;

    @NotNull
    public final ClickableTextView relativeTitleText;

    public RelativeViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        // Each lookup is null-checked, so a layout missing either id fails here when the holder is
        // created.
        View findViewById = itemView.findViewById(R.id.relative_title_tv);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.relative_title_tv)");
        this.relativeTitleText = (ClickableTextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.relative_info_tv);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.relative_info_tv)");
        this.relativeInfoText = (ClickableTextView) findViewById2;
        // The two views are set up differently: selectTextTranslateZh2En for the title and
        // selectTextTranslateEn2Zh for the info. This is done once per holder, so recycled rows
        // keep it.
        this.relativeTitleText.selectTextTranslateZh2En();
        this.relativeInfoText.selectTextTranslateEn2Zh();
    }

    @NotNull
    public final ClickableTextView getRelativeInfoText() {
        return this.relativeInfoText;
    }

    @NotNull
    public final ClickableTextView getRelativeTitleText() {
        return this.relativeTitleText;
    }
}
