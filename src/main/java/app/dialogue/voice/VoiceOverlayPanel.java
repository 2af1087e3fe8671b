/*
 * Binds the bottom voice panel inside rootView, with one language view and text on each side. A
 * click on either language view runs toggleSelect. From NON_SELECT, the click selects that side
 * and calls onSelect. From either selected state, any click reports which side was selected,
 * returns to NON_SELECT and calls onReset. Side texts are shrunk to fit half the screen.
 * resetAndHide clears the selection without notifying the listener.
 */
package app.dialogue.voice;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.dialoguetranslate.view.VoiceBottomOverlayView;

import app.util2.ScreenUtils;
import app.ui.ClickThrottle;
import app.dialogue.report.DialogueReporter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 管理VoiceOverlayPanel的状态切换
 */
public final class VoiceOverlayPanel {

    /**
     * 左右话筒的选择监听
     */
    public interface SelectionListener {
        void onReset();

        void onSelect(boolean isLeft);
    }

    public enum SelectState {
        NON_SELECT, LEFT_SELECT, RIGHT_SELECT
    }

    public final VoiceBottomOverlayView overlayView;
    public final TextView leftTextView;
    public final View leftLanguageView;
    public final TextView rightTextView;
    public final View rightLanguageView;
    public final ImageView leftSpeakIcon;
    public final ImageView rightSpeakIcon;

    /**
     * May be null; every callback site checks it first.
     */
    public final SelectionListener listener;

    /**
     * Only toggleSelect and resetAndHide change this.
     */
    public SelectState selectState = SelectState.NON_SELECT;

    /**
     * 创建OverlayPanel,通过传入rootView管理panel
     */
    public VoiceOverlayPanel(@NotNull View rootView, @Nullable SelectionListener listener, int target, int targetWrapper, int frame) {
        this.listener = listener;
        overlayView = rootView.findViewById(R.id.voice_overlay_target_wrapper);
        ViewGroup wrapperView = rootView.findViewById(R.id.sv_target_wrapper);
        leftTextView = rootView.findViewById(R.id.tv_left_speak);
        leftLanguageView = rootView.findViewById(R.id.ll_bottom_left_language);
        leftLanguageView.setOnClickListener((v) -> {
            toggleSelect(true);
        });
        rightTextView = rootView.findViewById(R.id.tv_right_speak);
        rightLanguageView = rootView.findViewById(R.id.ll_bottom_right_language);
        rightLanguageView.setOnClickListener((v) -> {
            toggleSelect(false);
        });
        leftSpeakIcon = rootView.findViewById(R.id.iv_left_speak);
        rightSpeakIcon = rootView.findViewById(R.id.iv_right_speak);
    }

    public final void toggleSelect(boolean isLeft) {
        // Clicks that ClickThrottle rejects are dropped, and the state does not change.
        if (!ClickThrottle.allowClick()) {
            return;
        }
        switch (selectState) {
            case NON_SELECT:
                selectState = isLeft ? SelectState.LEFT_SELECT : SelectState.RIGHT_SELECT;
                if (listener != null) {
                    listener.onSelect(isLeft);
                }
                break;
            case LEFT_SELECT:
            // In a selected state isLeft is not used, so tapping the opposite side also confirms
            // and resets rather than switching sides.
            case RIGHT_SELECT:
                // Passes true when the left side was the one selected; this runs before the state
                // is cleared, because the check depends on it.
                DialogueReporter.Companion.getInstance().reportConfirmTranslate(
                        selectState == SelectState.LEFT_SELECT);
                selectState = SelectState.NON_SELECT;
                if (listener != null) {
                    listener.onReset();
                }
                break;
        }
    }

    /**
     * Zero means not yet computed; after the first call it keeps the value from the screen width
     * at that time.
     */
    public float maxTextWidth;

    /**
     * 文字过宽时逐步缩小字号，直到不超过半屏宽度减去边距
     */
    public final void setAutoSizeText(TextView tv, String text) {
        float sp = 16f;
        // Each call first resets to 16, so text that fits after an earlier shrink grows back to
        // full size.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
        float textWidthPre = tv.getPaint().measureText(text);
        if (maxTextWidth == 0) {
            // Half the screen width minus 80dp converted to pixels, so it can be compared with
            // measureText.
            maxTextWidth = ScreenUtils.getScreenWidth(tv.getContext()) / 2 - ScreenUtils.dp2px(80f);
        }
        if (textWidthPre > maxTextWidth) {
            int num = 40;
            // Sizes 16, 14 and 12 are tried in turn. When 12 still does not fit, sp drops to 10,
            // the loop ends and the view stays at 12, which is the smallest size it can get.
            while (num-- > 0 && sp > 10) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
                float textWidth = tv.getPaint().measureText(text);
                if (textWidth <= maxTextWidth) {
                    break;
                }
                sp -= 2f;
            }
        }
        tv.setText(text);
        tv.invalidate();
    }

    public final void resetAndHide(@Nullable String left, @Nullable String right) {
        // Unlike toggleSelect, this does not call onReset or report anything.
        selectState = SelectState.NON_SELECT;
        setTexts(left, right);
        overlayView.hide();
    }

    public final void setSpeakIcons(@Nullable Integer leftResId, @Nullable Integer rightResId) {
        // A null id leaves that side's current icon unchanged.
        if (leftResId != null) {
            leftSpeakIcon.setImageResource(leftResId);
        }
        if (rightResId != null) {
            rightSpeakIcon.setImageResource(rightResId);
        }
    }

    /**
     * Hands the hint to the overlay view and does not touch selectState.
     */
    public final void showClickHint(@NotNull String hint) {
        overlayView.showClick(hint);
    }

    public final void setTexts(@Nullable String leftText, @Nullable String rightText) {
        // A null text leaves that side's text and size as they were.
        if (leftText != null) {
            setAutoSizeText(leftTextView, leftText);
        }
        if (rightText != null) {
            setAutoSizeText(rightTextView, rightText);
        }
    }
}
