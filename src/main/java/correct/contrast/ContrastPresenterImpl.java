/*
 * Drives the comparison screen: readIntent stores the before and after texts from the Intent,
 * start shows them with a message built from CorrectRecordManager's counts, and setChecked swaps
 * the left pane between the original text and that manager's current article. readIntent must run
 * before start, or both panes show an empty string; the right pane is set only in start.
 */
package correct.contrast;

import android.content.Intent;
import android.text.SpannableStringBuilder;

import correction.model.CorrectRecordManager;

import correct.span.SpanStyler;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import writing.assistant.WritingCorrectReporter;

public final class ContrastPresenterImpl implements ContrastPresenter {
    @NotNull
    public final ContrastView view;

    public boolean checked;

    /**
     * Null when the Intent lacked the extra; callers show an empty string instead.
     */
    @Nullable
    public CharSequence leftText;

    @Nullable
    public CharSequence rightText;

    public ContrastPresenterImpl(@NotNull ContrastView contrastView) {
        Intrinsics.checkParameterIsNotNull(contrastView, "view");
        view = contrastView;
    }

    @Override
    public void start() {
        view.showLeftText(leftText == null ? "" : leftText);
        view.showRightText(rightText == null ? "" : rightText);
        CorrectRecordManager correctRecordManager = CorrectRecordManager.INSTANCE;
        int correctCount = correctRecordManager.getCorrectCount();
        int polishCount = correctRecordManager.getPolishCount();
        CharSequence recordMsg = buildRecordTimesMsg(correctCount, polishCount);
        view.showRecordTimesMsg(recordMsg);
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // The reporter call comes before the state change, so it fires on every call, even when
        // the value does not change.
        if (checked) {
            WritingCorrectReporter.getInstance().reportBatchCardSenary();
        } else {
            WritingCorrectReporter.getInstance().reportBatchCardPrimary();
        }
        this.checked = checked;
        // Checked shows the current article from CorrectRecordManager, unchecked restores the
        // original text from the Intent; the trigger selection then receives the opposite of the
        // new state.
        CharSequence text = checked ? CorrectRecordManager.INSTANCE.getCurrentArticle() : leftText;
        text = text != null ? text : "";
        view.showLeftText(text);
        view.showLeftTriggerLeftSelect(!this.checked);
    }

    /**
     * 跳转对比界面提示语句
     *
     * @param correctTimes correctTimes
     * @param polishTimes  polishTimes
     * @return 格式化的 CharSequence
     */
    public CharSequence buildRecordTimesMsg(int correctTimes, int polishTimes) {
        // Example: 3 and 2 give the prefix, a bold 15dp "3", the 处纠错 suffix, a full-width comma, a
        // bold 15dp "2" and the 句升级 suffix; 3 and 0 drop the comma and the second part; 0 and 0,
        // or negatives, return the fixed fallback string instead.
        if (correctTimes > 0 || polishTimes > 0) {
            SpannableStringBuilder sb = new SpannableStringBuilder("你和狗子一起完成了");
            if (correctTimes > 0) {
                SpannableStringBuilder s = new SpannableStringBuilder(String.valueOf(correctTimes));
                SpanStyler.instance.setTextSize(15, s).setBold(s);
                sb.append(s);
                sb.append(" 处纠错");
            }
            if (correctTimes > 0 && polishTimes > 0) {
                sb.append('，');
            }
            if (polishTimes > 0) {
                SpannableStringBuilder s = new SpannableStringBuilder(String.valueOf(polishTimes));
                SpanStyler.instance.setTextSize(15, s).setBold(s);
                sb.append(s);
                sb.append(" 句升级");
            }
            return sb;
        } else {
            return "哎呦，不错，狗子为好文章点赞！";
        }
    }

    @Override
    public void readIntent(@NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        leftText = intent.getCharSequenceExtra("key_correct_before");
        rightText = intent.getCharSequenceExtra("key_correct_after");
    }
}
