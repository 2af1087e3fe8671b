/*
 * A RecyclerView adapter that shows SentenceUpgradeBean entries as rows inflated from
 * item_sentence_upgrade. Binding a row renders the sentence through SpanStyler.highlightMarked,
 * picks a selected or unselected background, and installs a click handler. The click handler
 * passes the bean's indexInPolish and selected flag to the current clickListener. Callers fill the
 * sentences list directly through getSentences; nothing in this adapter calls a notify method
 * after a change.
 */
package text.sentence.upgrade;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;

import correct.span.SpanStyler;

import kotlin.jvm.internal.Intrinsics;

import writing.assistant.WritingCorrectReporter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SentenceUpgradeAdapter extends RecyclerView.Adapter<SentenceUpgradeAdapter.UpgradeViewHolder> {
    public static final class UpgradeViewHolder extends RecyclerView.ViewHolder {
        public UpgradeViewHolder( @NotNull View itemView) {
            super(itemView);
        }
    }

    public interface OnSentenceUpgradeClickListener {
        void onSentenceUpgradeClick(int index, boolean selected);
    }

    @NotNull
    public final List<SentenceUpgradeBean> sentences = (List)(new ArrayList());
    @Nullable
    public OnSentenceUpgradeClickListener clickListener;

    @NotNull
    public final List<SentenceUpgradeBean> getSentences() {
        return this.sentences;
    }

    @Nullable
    public final OnSentenceUpgradeClickListener getClickListener() {
        return this.clickListener;
    }

    public final void setClickListener(@Nullable OnSentenceUpgradeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return this.sentences.size();
    }

    @Override
    public void onBindViewHolder(@NotNull SentenceUpgradeAdapter.UpgradeViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // This reports on every bind, including rebinds while scrolling, not once per item.
        WritingCorrectReporter.getInstance().reportBatchSentenceUpgradeShown();
        // Out-of-range positions bind nothing but are still reported above.
        if (position >= 0 && position < this.sentences.size()) {
            final SentenceUpgradeBean bean = (SentenceUpgradeBean)this.sentences.get(position);
            View itemView = holder.itemView;
            TextView tvSentenceUpgradeContent;
            String text;
            if (itemView != null) {
                tvSentenceUpgradeContent = itemView.findViewById(R.id.tvSentenceUpgradeContent);
                if (tvSentenceUpgradeContent != null) {
                    text = bean.getSentence();
                    // The raw sentence goes through highlightMarked, so the TextView gets the
                    // styled result rather than the plain string.
                    tvSentenceUpgradeContent.setText(SpanStyler.instance.highlightMarked(text));
                }
            }

            itemView = holder.itemView;
            ImageView imageView;
            if (itemView != null) {
                imageView = itemView.findViewById(R.id.ivSentenceUpgradeBkg);
                if (imageView != null) {
                    int resId;
                    // The background reflects the bean's selected flag at bind time. The row only
                    // changes after it is bound again.
                    if (bean.isSelected()) {
                        resId = R.drawable.bg_writing_sentence_word_correct_selected;
                    } else {
                        resId = R.drawable.bg_writing_sentence_word_correct_unselected;
                    }

                    imageView.setImageResource(resId);
                }
            }

            itemView = holder.itemView;
            if (itemView != null) {
                // A new listener replaces the previous one on each bind and captures this
                // position's bean. The clickListener field is read at click time, so a listener
                // set after binding still receives clicks.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        OnSentenceUpgradeClickListener listener = SentenceUpgradeAdapter.this.getClickListener();
                        if (listener != null) {
                            // The current selected flag is passed so the receiver can decide
                            // whether to select or deselect. The click is reported only when a
                            // listener exists.
                            listener.onSentenceUpgradeClick(bean.getIndexInPolish(), bean.isSelected());
                            WritingCorrectReporter.getInstance().reportBatchSentenceUpgradeClick();
                        }

                    }
                });
            }
        }

    }

    @Override
    @NotNull
    public SentenceUpgradeAdapter.UpgradeViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutId = R.layout.item_sentence_upgrade;
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // so the layout parameters resolve against it.
        View view = inflater.inflate(layoutId, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026e_upgrade, parent, false)");
        return new UpgradeViewHolder(view);
    }
}
