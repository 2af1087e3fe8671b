/*
 * Holds the single ClickableTextView of a row that DetailAdapter creates for flag 206. The adapter
 * fills it with the fragment's marketSameWord result for the item title.
 */
package app.translate.detail.adapter;

import com.evrovan.translator.R;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.offline.view.ClickableTextView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ContentViewHolder extends RecyclerView.ViewHolder {

    public final ClickableTextView contentText;

    public ContentViewHolder(@NotNull View convertView) {
        super(convertView);
        Intrinsics.checkParameterIsNotNull(convertView, "convertView");
        // The view is looked up once, so every bind reuses it. selectTextTranslateZh2En is applied
        // here at creation, not on each bind.
        this.contentText = (ClickableTextView) convertView.findViewById(R.id.general_ref_tv);
        this.contentText.selectTextTranslateZh2En();
    }

    public final ClickableTextView getContentText() {
        return this.contentText;
    }
}
