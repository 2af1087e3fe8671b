/*
 * Looks up an info row's views once so an adapter can fill them: two clickable text lines, an
 * AudioView and a plain image. Each lookup is cast directly, so the layout must place a
 * ClickableTextView at info_tv and info_sub_tv and an AudioView at info_voice_play, or
 * construction throws ClassCastException. The constructor then gives the main and sub lines
 * opposite translation directions and sets both to position "7".
 */
package app.worddetail.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.calravo.audio.player.view.AudioView;

import org.jetbrains.annotations.NotNull;

public final class InfoViewHolder extends RecyclerView.ViewHolder{

    @NotNull
    public final ClickableTextView infoText;
    @NotNull
    public final ClickableTextView infoSubText;
    @NotNull
    public final AudioView infoVoicePlay;
    @NotNull
    public final ImageView infoVoiceNormal;


    public InfoViewHolder(@NotNull View convertView, @NotNull String con) {
        super(convertView);
        View findViewById = convertView.findViewById(R.id.info_tv);
        ClickableTextView textView = (ClickableTextView) findViewById;
        this.infoText = textView;
        View findViewById2 = convertView.findViewById(R.id.info_sub_tv);
        ClickableTextView textView2 = (ClickableTextView) findViewById2;
        this.infoSubText = textView2;
        View findViewById3 = convertView.findViewById(R.id.info_voice_play);
        AudioView audioView = (AudioView) findViewById3;
        this.infoVoicePlay = audioView;
        View findViewById4 = convertView.findViewById(R.id.info_voice_normal);
        ImageView imageView = (ImageView) findViewById4;
        this.infoVoiceNormal = imageView;
        // The main line gets the En2Zh selection and the sub line the Zh2En one; each text view
        // keeps its own setting, so swapping these two calls swaps the directions of the two
        // lines.
        textView.selectTextTranslateEn2Zh();
        textView2.selectTextTranslateZh2En();
        // By this point both views have already been called without failing, so each check passes
        // and both lines get position "7".
        ClickableTextView clickableInfoText = (ClickableTextView) (infoText instanceof ClickableTextView ? textView : null);
        if (clickableInfoText != null) {
            clickableInfoText.setPosition("7");
        }
        ClickableTextView clickableInfoSubText = (ClickableTextView) (infoSubText instanceof ClickableTextView ? textView2 : null);
        if (clickableInfoSubText != null) {
            clickableInfoSubText.setPosition("7");
        }
    }

    @NotNull
    public final ImageView getInfoVoiceNormal() {
        return infoVoiceNormal;
    }

    @NotNull
    public final AudioView getInfoVoicePlay() {
        return infoVoicePlay;
    }

    @NotNull
    public final ClickableTextView getInfoSubText() {
        return infoSubText;
    }

    @NotNull
    public final ClickableTextView getInfoText() {
        return infoText;
    }

}
