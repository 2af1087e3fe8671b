/*
 * Binds one row of an exam-frequency list, turning a FreqInfo into a tinted progress bar, a
 * percentage label and a text line. The progress drawable is chosen by row position from an
 * eleven-entry table, and every row past index 10 reuses the last entry. The bar's progress is
 * floored at 20 while the label is floored at 1%, so the two can show different numbers for low
 * ratios. The row is hidden first and shown again only after a valid item is found at the
 * position.
 */
package app.dict.examfreq;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.texttranslate.data.bean.DictExamFreq;

import ui.list.delegate.DelegateViewHolder;
import ui.list.delegate.LayoutAdapterDelegate;

import kotlin.collections.ArraysKt;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExamFrequencyDelegate extends LayoutAdapterDelegate<List<DictExamFreq.FreqInfo>> {

    // Progress drawables by row; rows past the end use the last one
    @NotNull
    public final Integer[] progressDrawableIds = {
            R.drawable.exam_freq_progress_1,
            R.drawable.exam_freq_progress_2,
            R.drawable.exam_freq_progress_3,
            R.drawable.exam_freq_progress_4,
            R.drawable.exam_freq_progress_5,
            R.drawable.exam_freq_progress_6,
            R.drawable.exam_freq_progress_7,
            R.drawable.exam_freq_progress_8,
            R.drawable.exam_freq_progress_9,
            R.drawable.exam_freq_progress_10,
            R.drawable.exam_freq_progress_11,
    };

    /**
     * Claims every position, so this delegate must be the only one registered for its list.
     */
    @Override
    public boolean isForViewType(@Nullable List<DictExamFreq.FreqInfo> items, int position) {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_exam_frequency_content;
    }

    @Override
    public void bindViewHolder(@Nullable List<DictExamFreq.FreqInfo> items, int position, @Nullable DelegateViewHolder holder, @Nullable List<? extends Object> payloads) {
        DictExamFreq.FreqInfo item = null;
        if (holder == null) {
            return;
        }
        // Hiding before any check means each early return below leaves the row invisible instead
        // of showing what was bound there before.
        holder.setItemVisible(false);
        if (items == null) {
            return;
        }
        // An out-of-range position leaves item null, so the row stays hidden rather than throwing.
        if (position >= 0 && position < items.size()) {
            item = items.get(position);
        }
        if (item == null) {
            return;
        }
        holder.setItemVisible(true);
        // Positions 0 to 10 get their own drawable; position 12, for example, falls to the else
        // branch and uses progressDrawableIds[10].
        if (position <= ArraysKt.getLastIndex(this.progressDrawableIds)) {
            ProgressBar pbExamFrequency = (ProgressBar) holder.itemView.findViewById(R.id.pbExamFrequency);
            if (pbExamFrequency != null) {
                // The drawable is loaded through the application's resources, not the holder's
                // context.
                pbExamFrequency.setProgressDrawable(SogouApplication.Companion.getInstance().getResources().getDrawable(this.progressDrawableIds[position].intValue()));
            }
        }
        else {
            ProgressBar pbExamFrequency = (ProgressBar) holder.itemView.findViewById(R.id.pbExamFrequency);
            if (pbExamFrequency != null) {
                pbExamFrequency.setProgressDrawable(SogouApplication.Companion.getInstance().getResources().getDrawable(this.progressDrawableIds[ArraysKt.getLastIndex(this.progressDrawableIds)].intValue()));
            }
        }
        ProgressBar pbExamFrequency = (ProgressBar) holder.itemView.findViewById(R.id.pbExamFrequency);
        if (pbExamFrequency != null) {
            // The ratio truncated to int is floored at 20 so a tiny share still draws a visible
            // bar: a ratio of 7 gives progress 20, while 45 gives 45.
            pbExamFrequency.setProgress((int) item.getSense_tier_ratio() >= 20 ? (int) item.getSense_tier_ratio() : 20);
        }
        // The label uses a floor of 1 instead of 20, so a ratio of 0 reads "1%" while its bar
        // shows 20, and 37 reads "37%".
        Number sensePercent = ((int) item.getSense_tier_ratio() < 1) ? (Number) 1 : (Number) Long.valueOf(item.getSense_tier_ratio());
        TextView tvExamFrequencyPercent = (TextView) holder.itemView.findViewById(R.id.tvExamFrequencyPercent);
        if (tvExamFrequencyPercent != null) {
            tvExamFrequencyPercent.setText(sensePercent + "%");
        }
        CharSequence pos = item.getPos();
        // With no part of speech only the Chinese meaning is shown; otherwise it is prefixed as
        // "pos. meaning".
        if (pos == null || pos.length() == 0) {
            TextView tvExamFrequencyContent = (TextView) holder.itemView.findViewById(R.id.tvExamFrequencyContent);
            if (tvExamFrequencyContent != null) {
                tvExamFrequencyContent.setText(item.getChinese());
            }
        }
        else {
            TextView tvExamFrequencyContent = (TextView) holder.itemView.findViewById(R.id.tvExamFrequencyContent);
            if (tvExamFrequencyContent != null) {
                tvExamFrequencyContent.setText(item.getPos() + ". " + item.getChinese());
            }
        }
    }

}
