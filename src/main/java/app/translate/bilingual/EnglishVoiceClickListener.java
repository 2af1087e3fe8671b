/*
 * Forwards a click on a voice container to the English AudioView in the same row, so the container
 * behaves like the audio button itself. The view is looked up through the holder's item view at
 * click time, and nothing happens if it is absent.
 */
package app.translate.bilingual;

import android.view.View;

import com.evrovan.translator.R;
import com.calravo.audio.player.view.AudioView;

import ui.list.delegate.DelegateViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class EnglishVoiceClickListener implements View.OnClickListener {
    public final DelegateViewHolder holder;

    public EnglishVoiceClickListener(DelegateViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        View itemView = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        AudioView audioView = (AudioView) itemView.findViewById(R.id.bilingual_item_en_voice);
        if (audioView != null) {
            audioView.callOnClick();
        }
    }
}
