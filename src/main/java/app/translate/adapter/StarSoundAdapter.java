/*
 * Feeds a RecyclerView with star-sound rows, where each StarSoundBean supplies a name, an image
 * and a playable AudioBean. Before playback starts, a TranslateActivity host shows an animation
 * from the bean's egg URL. When playback completes, the bean's machine-translation pair, its text
 * and the star name are reported. A tap anywhere on the row is forwarded to the row's AudioView.
 */
package app.translate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.translate.report2.TextTranslateReporter;

import app.media.audio.player.bean.AudioBean;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.TranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.StarSoundBean;
import com.evrovan.translator.texttranslate.data.bean.TranslateBean;
import com.calravo.audio.player.view.AudioView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.ui.ImageLoader;

public final class StarSoundAdapter extends RecyclerView.Adapter<StarSoundAdapter.StarSoundViewHolder> {

    /**
     * setStarSounds replaces this list as a whole; getItemCount and onBindViewHolder always read
     * the list held at that moment.
     */
    @NotNull
    public List<StarSoundBean> starSounds = new ArrayList<>();

    @NotNull
    public final List<StarSoundBean> getStarSounds() {
        return starSounds;
    }

    /**
     * Used for image loading, and checked against TranslateActivity when playback starts.
     */
    @NotNull
    public final Context context;

    @NotNull
    public final Context getContext() {
        return context;
    }

    public StarSoundAdapter(@NotNull Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return starSounds.size();
    }

    @Override
    public void onBindViewHolder(@NotNull StarSoundViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        final StarSoundBean bean = starSounds.get(position);

        // The holder caches no views, so each one is found again on every bind.
        TextView starName = holder.itemView.findViewById(R.id.tv_star_name);
        Intrinsics.checkNotNullExpressionValue(starName, "holder.itemView.tv_star_name");
        starName.setText(bean.getStarName());

        ImageLoader.getInstance().loadImageDefault(context, (RoundedImageView) holder.itemView.findViewById(R.id.iv_star_img), bean.getImgUrl());
        AudioBean audioBean = new AudioBean(bean.getPlayUrl(), "");
        // Each bind attaches this listener to a new AudioBean, so it always refers to the bean at
        // this position.
        audioBean.setItemListener(new AudioBean.AudioItemListener() {
            @Override
            public final void onCompleted() {
                TextTranslateReporter reporter = TextTranslateReporter.Companion.getInstance();
                // machineTrans is read three times and must be non-null each time, as must its
                // from, to and text; otherwise the completion callback throws instead of
                // reporting.
                TranslateBean machineTrans = bean.getMachineTrans();
                if (machineTrans == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                String from = machineTrans.getFrom();
                Intrinsics.checkNotNullExpressionValue(from, "dataItem.machineTrans!!.from");

                TranslateBean machineTrans2 = bean.getMachineTrans();
                if (machineTrans2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                String to = machineTrans2.getTo();
                Intrinsics.checkNotNullExpressionValue(to, "dataItem.machineTrans!!.to");

                TranslateBean machineTrans3 = bean.getMachineTrans();
                if (machineTrans3 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                String text = machineTrans3.getText();
                Intrinsics.checkNotNullExpressionValue(text, "dataItem.machineTrans!!.text");
                reporter.reportStarPronounceModule(from, to, text, bean.getStarName());
            }
        });
        ((AudioView) holder.itemView.findViewById(R.id.av_play)).setAudioBean(audioBean);

        ((AudioView) holder.itemView.findViewById(R.id.av_play)).setPlayCallback(new AudioView.PlayCallback() {
            // Returns false on every path, whether or not the animation ran. The instanceof test
            // guards the cast, so other hosts simply skip the animation.
            @Override
            public final boolean interceptPlay(View v) {
                if (StarSoundAdapter.this.getContext() instanceof TranslateActivity) {
                    ((TranslateActivity) StarSoundAdapter.this.getContext()).showStarPlayAnimation(bean.getEggUrl());
                }
                return false;
            }
        });
        // Passing the AudioView to its own onClick makes a tap on the row act like a tap on the
        // play button.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ((AudioView) holder.itemView.findViewById(R.id.av_play)).onClick((AudioView) holder.itemView.findViewById(R.id.av_play));
            }
        });
    }

    @Override
    @NotNull
    public StarSoundViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_star_sound, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare\u2026tar_sound, parent, false)");
        return new StarSoundViewHolder(view);
    }

    /**
     * Stores the given list by reference, so later changes to that list are seen by the adapter.
     */
    public final void setStarSounds(@NotNull List<StarSoundBean> sounds) {
        Intrinsics.checkNotNullParameter(sounds, "<set-?>");
        starSounds = sounds;
    }

    public static final class StarSoundViewHolder extends RecyclerView.ViewHolder {
        public StarSoundViewHolder(@NotNull View item) {
            super(item);
            Intrinsics.checkNotNullParameter(item, "item");
        }
    }
}
