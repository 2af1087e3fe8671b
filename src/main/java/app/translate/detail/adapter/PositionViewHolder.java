/*
 * Holds the text view for flag 201 rows. DetailAdapter fills it with the bean's text styled by
 * styleAngleBrackets.
 */
package app.translate.detail.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PositionViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    public final TextView posText;

    public PositionViewHolder(@NotNull View convertView) {
        super(convertView);
        Intrinsics.checkParameterIsNotNull(convertView, "convertView");
        // The not-null check below throws at construction if pos_tv is absent from the inflated
        // layout.
        View findViewById = convertView.findViewById(R.id.pos_tv);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "convertView.findViewById(R.id.pos_tv)");
        this.posText = (TextView) findViewById;
    }

    @NotNull
    public final TextView getPosText() {
        return this.posText;
    }
}
