/*
 * Caches the views of a flag 203 row for DetailAdapter. infoZhText gets the marketSameWord result
 * for the title, and infoEnText gets the info; voiceWrapper is hidden when the info is empty.
 * voiceNormalIcon and voicePlayer are shown one at a time. The adapter shows the player only at
 * its playingPosition, and tapping the icon hides the icon, shows the player and calls play().
 */
package app.translate.detail.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.calravo.audio.player.view.AudioView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class VoiceViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    public final ClickableTextView infoEnText;

    @NotNull
    public final ClickableTextView infoZhText;

    /**
     * Its click listener is replaced on every bind, so a tap refers to the row bound last.
     */
    @NotNull
    public final ImageView voiceNormalIcon;

    /**
     * Receives a fresh AudioBean on every bind, so a recycled holder is loaded with its new row's
     * text before any tap.
     */
    @NotNull
    public final AudioView voicePlayer;

    @NotNull
    public final View voiceWrapper;

    public VoiceViewHolder(@NotNull View convertView) {
        super(convertView);
        Intrinsics.checkParameterIsNotNull(convertView, "convertView");
        // All five lookups are null-checked, so a missing id fails at construction rather than at
        // bind time.
        View findViewById = convertView.findViewById(R.id.info_zh_tv);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "convertView.findViewById(R.id.info_zh_tv)");
        this.infoZhText = (ClickableTextView) findViewById;
        View findViewById2 = convertView.findViewById(R.id.info_en_tv);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "convertView.findViewById(R.id.info_en_tv)");
        this.infoEnText = (ClickableTextView) findViewById2;
        View findViewById3 = convertView.findViewById(R.id.info_voice_play);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "convertView.findViewById(R.id.info_voice_play)");
        this.voicePlayer = (AudioView) findViewById3;
        View findViewById4 = convertView.findViewById(R.id.info_voice_normal);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "convertView.findViewById(R.id.info_voice_normal)");
        this.voiceNormalIcon = (ImageView) findViewById4;
        View findViewById5 = convertView.findViewById(R.id.info_voice_wrapper);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "convertView.findViewById(R.id.info_voice_wrapper)");
        this.voiceWrapper = findViewById5;
        // Zh2En on infoZhText and En2Zh on infoEnText are applied once per holder, not on each
        // bind.
        this.infoZhText.selectTextTranslateZh2En();
        this.infoEnText.selectTextTranslateEn2Zh();
    }

    @NotNull
    public final ClickableTextView getInfoEnText() {
        return this.infoEnText;
    }

    @NotNull
    public final ImageView getVoiceNormalIcon() {
        return this.voiceNormalIcon;
    }

    @NotNull
    public final AudioView getVoicePlayer() {
        return this.voicePlayer;
    }

    @NotNull
    public final View getVoiceWrapper() {
        return this.voiceWrapper;
    }

    @NotNull
    public final ClickableTextView getInfoZhText() {
        return this.infoZhText;
    }
}
