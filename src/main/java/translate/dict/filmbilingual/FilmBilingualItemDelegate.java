/*
 * Binds one film example per row, showing source and target lines as ClickableTextViews, the video
 * name, a still image and an audio player. Word selection on both lines is set up only when both
 * languages are English, Simplified Chinese or Traditional Chinese; otherwise their pop windows
 * are stopped. When the audio view reports a load, the row's bean is reported together with the
 * query kept from construction.
 */
package translate.dict.filmbilingual;

import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.texttranslate.data.bean.DictFilmBilingual;
import com.calravo.audio.player.view.AudioView;

import app.translate.format.MarkupParser;
import app.translate.report2.TranslateReporter;
import app.ui.ImageLoader;
import app.media.audio.player.bean.AudioBean;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.list.delegate.DelegateViewHolder;
import ui.list.delegate.LayoutAdapterDelegate;

/**
 * 影视剧例句（电影剧照）
 *
 */
public final class FilmBilingualItemDelegate extends LayoutAdapterDelegate<List<DictFilmBilingual.FilmBilingualBean>> {
    public @NotNull String query;
    public @NotNull String content;
    /**
     * Receives the same string as content; it is set on both lines when selection is enabled.
     */
    public @NotNull String container;

    public FilmBilingualItemDelegate(@NotNull String from, @NotNull String to, @NotNull String query, @NotNull String con){
        this.query = query;
        this.content = con;
        container = con;
    }

    /**
     * Returns the query stored at construction; report351 reads it.
     */
    public final @NotNull String getQuery() {
        return this.query;
    }

    @Override
    public boolean isForViewType(@Nullable List<DictFilmBilingual.FilmBilingualBean> items, int position) {
        // Accepts every position, so all rows use this delegate.
        return true;
    }

    public int getLayoutId() {
        return R.layout.item_film_bilingual_content;
    }

    public void bindViewHolder(@Nullable List<DictFilmBilingual.FilmBilingualBean> items,
                        int position,
                        @Nullable DelegateViewHolder holder,
                        @Nullable List<? extends Object> payloads) {
        // An invalid position or a null entry hides the row; a null holder is not rejected here,
        // and every later view access checks it instead.
        if(items == null || position < 0 || position >= items.size() || items.get(position) == null){
            if(holder != null){
                holder.setItemVisible(false);
            }
            return;
        }

        if(holder != null){
            holder.setItemVisible(true);
        }

        final DictFilmBilingual.FilmBilingualBean bean = items.get(position);
        View v;
        // Codes that allow selection; a row is selectable only if both its source and target codes
        // are in this list, e.g. en to zh-CHT but not en to ja.
        List<String> supportedLans = Arrays.asList(new String[]{"en", "zh-CHS", "zh-CHT"});
        /*不是中英繁的只显示不选词*/
        if(supportedLans.contains(bean.getFromLan()) && supportedLans.contains(bean.getToLan())) {
            // The source line gets English-to-Chinese selection and the target line
            // Chinese-to-English, both with position "4" and the delegate's container.
            if(holder != null && (v = holder.itemView) != null && (v = v.findViewById(R.id.tv_film_text_source)) != null){
                ((ClickableTextView)v).selectTextTranslateEn2Zh();
            }
            if(holder != null && (v = holder.itemView) != null && (v = v.findViewById(R.id.tv_film_text_dest)) != null){
                ((ClickableTextView)v).selectTextTranslateZh2En();
            }
            if(holder != null && (v = holder.itemView) != null && (v = v.findViewById(R.id.tv_film_text_source)) != null){
                ((ClickableTextView)v).setPosition("4");
            }
            if(holder != null && (v = holder.itemView) != null && (v = v.findViewById(R.id.tv_film_text_dest)) != null){
                ((ClickableTextView)v).setPosition("4");
            }
            if(holder != null && (v = holder.itemView) != null && (v = v.findViewById(R.id.tv_film_text_source)) != null){
                ((ClickableTextView)v).setContainer(container);
            }
            if(holder != null && (v = holder.itemView) != null && (v = v.findViewById(R.id.tv_film_text_dest)) != null){
                ((ClickableTextView)v).setContainer(container);
            }
        } else {
            if(holder != null && (v = holder.itemView) != null && (v = v.findViewById(R.id.tv_film_text_source)) != null){
                ((ClickableTextView)v).stopPopWindow(true);
            }
            if(holder != null && (v = holder.itemView) != null && (v = v.findViewById(R.id.tv_film_text_dest)) != null){
                ((ClickableTextView)v).stopPopWindow(true);
            }
        }

        // Both texts are markup-parsed into spans; the source line always shows getEn and the
        // target shows getZh, whatever the bean's language codes.
        if(holder != null && (v = holder.itemView) != null && (v = v.findViewById(R.id.tv_film_text_source)) != null){
            ((ClickableTextView)v).setText(MarkupParser.getInstance().toSpannable(bean.getEn()));
        }

        if(holder != null && (v = holder.itemView) != null && (v = v.findViewById(R.id.tv_film_text_dest)) != null){
            ((ClickableTextView)v).setText(MarkupParser.getInstance().toSpannable(bean.getZh()));
        }

        // Shows the Chinese video name inside square brackets.
        if(holder != null && (v = holder.itemView) != null && (v = v.findViewById(R.id.tv_film_text_from)) != null){
            ((TextView)v).setText("[" + bean.getSummary().getVideo_name_zh() + "]");
        }
        // The placeholder drawable is shown until the still loads; with no holder, both the
        // context and the image view are null.
        ImageLoader.getInstance().loadImageWithPlaceholder(holder != null && holder.itemView != null ? holder.itemView.getContext() : null, (RoundedImageView)(holder != null && (v = holder.itemView) != null ? v.findViewById(R.id.iv_star_img) : null), bean.getSummary().getPic_url(), R.drawable.film_bilingual_placeholder);

        // A new AudioBean holding the audio URL and an empty second argument is built and handed
        // to the player on each bind.
        AudioBean audioBean = new AudioBean(bean.getSummary().getAudio_url(), "");
        // Completion goes to the shared listener, which does nothing.
        audioBean.setItemListener(AudioCompletedListener.instance);
        if (holder != null && (v = holder.itemView) != null && (v = v.findViewById(R.id.av_play)) != null){
            ((AudioView)v).setAudioBean(audioBean);
        }
        // Each load of the clip reports this row's bean through report351.
        if(holder != null && (v = holder.itemView) != null && (v = v.findViewById(R.id.av_play)) != null){
            ((AudioView)v).setAudioViewListener((AudioView.LoadListener)(new AudioView.LoadListener() {
                public final void onLoad() {
                    report351(bean);
                }
            }));
        }

    }

    /**
     * Reports the source and target languages, the English line and the query. A null in any of
     * the three bean fields calls Intrinsics.throwNpe() and then throws NullPointerException, so nothing
     * is reported.
     */
    private final void report351(DictFilmBilingual.FilmBilingualBean bean) {
        String fromLan = bean.getFromLan();
        if (fromLan == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            String toLan = bean.getToLan();
            if (toLan == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                String en = bean.getEn();
                if (en == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    // Reached only when all three fields are non-null.
                    TranslateReporter.instance.reportEvent351(fromLan, toLan, en, this.getQuery());
                }
            }
        }
    }

}
