/*
 * Holds the text view of a flag 205 hint row. DetailAdapter fills it from a string resource rather
 * than from the bean.
 */
package app.translate.detail.adapter;

import com.evrovan.translator.R;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class HintViewHolder extends RecyclerView.ViewHolder {

    public final TextView hintText;

    public HintViewHolder(@NotNull View convertView) {
        super(convertView);
        Intrinsics.checkParameterIsNotNull(convertView, "convertView");
        // Looked up once, so every bind reuses the same view.
        this.hintText = (TextView) convertView.findViewById(R.id.hint_tv);
    }

    public final TextView getHintText() {
        return this.hintText;
    }
}
