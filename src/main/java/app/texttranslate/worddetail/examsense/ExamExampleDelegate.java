/*
 * Binds one exam example sentence row: the source sentence parsed from markup, its translation, a
 * bracketed origin line built from year, source and type, and an audio button for the sentence.
 * Both sentence views are ClickableTextViews set to selection translation in opposite directions,
 * each given the position string "8" and the container string fixed at construction, so every row
 * of one adapter shares that container. Each step looks its view up again and skips it if the
 * holder, item view or view is null, so a layout lacking one view still binds the others.
 */
package app.texttranslate.worddetail.examsense;

import android.view.View;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.texttranslate.data.bean.DictSense;
import com.calravo.audio.player.view.AudioView;

import app.translate.format.MarkupParser;
import app.media.audio.player.bean.AudioBean;

import ui.list.delegate.DelegateViewHolder;
import ui.list.delegate.LayoutAdapterDelegate;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExamExampleDelegate extends LayoutAdapterDelegate<List<DictSense.ExaminationExample>> {

    /**
     * Set once by the constructor and passed to setContainer on both sentence views of every bound
     * row.
     */
    @NotNull
    public String container;

    /**
     * Returns true for every position, so this delegate handles the whole list.
     */
    @Override
    public boolean isForViewType(@Nullable List<DictSense.ExaminationExample> items, int position) {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_examination_exam;
    }

    @Override
    public void bindViewHolder(@Nullable List<DictSense.ExaminationExample> items, int position, @Nullable DelegateViewHolder holder, @Nullable List<? extends Object> payloads) {
        // A negative position, a null list or an empty list hides the row and binds nothing.
        if (position < 0 || items == null || items.isEmpty() == true) {
            if (holder != null) {
                holder.setItemVisible(false);
            }
            return;
        }
        if (holder != null) {
            holder.setItemVisible(true);
        }
        DictSense.ExaminationExample item = (DictSense.ExaminationExample)items.get(position);
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                TextView tv_source_text = (ClickableTextView)itemView.findViewById(R.id.tv_source_text);
                if (tv_source_text != null) {
                    // The sentence is converted by MarkupParser into a Spannable before display
                    // instead of being shown as plain text.
                    tv_source_text.setText((CharSequence)MarkupParser.getInstance().toSpannable(item.getSentence()));
                }
            }
        }
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                ClickableTextView tv_source_text = (ClickableTextView)itemView.findViewById(R.id.tv_source_text);
                if (tv_source_text != null) {
                    // The source sentence gets English-to-Chinese selection translation; the
                    // translated sentence below gets the opposite direction.
                    tv_source_text.selectTextTranslateEn2Zh();
                }
            }
        }
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                TextView tv_dest_sentence = (ClickableTextView)itemView.findViewById(R.id.tv_dest_sentence);
                if (tv_dest_sentence != null) {
                    tv_dest_sentence.setText((CharSequence)item.getSentence_trans());
                }
            }
        }
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                ClickableTextView tv_dest_sentence = (ClickableTextView)itemView.findViewById(R.id.tv_dest_sentence);
                if (tv_dest_sentence != null) {
                    tv_dest_sentence.selectTextTranslateZh2En();
                }
            }
        }
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                TextView tv_from = (TextView)itemView.findViewById(R.id.tv_from);
                if (tv_from != null) {
                    // Builds "[" + year + "年" + source + " " + type + "]": the year is followed
                    // directly by 年 and the source with no space, and only the type is
                    // space-separated.
                    tv_from.setText((CharSequence)("[" + item.getYear() + "年" + item.getSource() + ' ' + item.getType() + ']'));
                }
            }
        }
        // A fresh AudioBean is created on every bind, with an empty first argument and the
        // original sentence as its text.
        AudioBean audioBean = new AudioBean("", item.getSentence());
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                AudioView av_play = (AudioView)itemView.findViewById(R.id.av_play);
                if (av_play != null) {
                    av_play.setAudioBean(audioBean);
                }
            }
        }
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                ClickableTextView textView = (ClickableTextView)itemView.findViewById(R.id.tv_source_text);
                if (textView != null) {
                    // Both sentence views receive the same position string "8".
                    textView.setPosition("8");
                }
            }
        }
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                ClickableTextView textView = (ClickableTextView)itemView.findViewById(R.id.tv_dest_sentence);
                if (textView != null) {
                    textView.setPosition("8");
                }
            }
        }
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                ClickableTextView textView = (ClickableTextView)itemView.findViewById(R.id.tv_source_text);
                if (textView != null) {
                    // Both sentence views share the delegate's container string, so it cannot
                    // differ between rows bound by this delegate.
                    textView.setContainer(this.container);
                }
            }
        }
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                ClickableTextView textView = (ClickableTextView)itemView.findViewById(R.id.tv_dest_sentence);
                if (textView != null) {
                    textView.setContainer(this.container);
                }
            }
        }
    }

    /**
     * The Kotlin intrinsic rejects a null con before it is stored.
     */
    public ExamExampleDelegate(@NotNull String con) {
        super();
        Intrinsics.checkParameterIsNotNull(con, "con");
        this.container = con;
    }
}
