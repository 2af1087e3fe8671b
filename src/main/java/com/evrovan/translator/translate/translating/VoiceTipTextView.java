/*
 * A text view that shows one of four fixed voice prompts, picked by the int constants declared
 * below and passed to showText.
 */
package com.evrovan.translator.translate.translating;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.evrovan.translator.R;

public class VoiceTipTextView extends AppCompatTextView {

    public VoiceTipTextView(Context context) {
        super(context);
    }

    public VoiceTipTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceTipTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The two init codes select the tap-to-speak prompts, and SPEAK_ZH and SPEAK_EN select the
     * speak-now prompts; showText matches these values exactly.
     */
    public static final int SPEAK_INIT_ZH = 4;

    public static final int SPEAK_INIT_EN = 7;

    public static final int SPEAK_ZH = 6;

    public static final int SPEAK_EN = 5;

    /**
     * Makes the view visible before choosing a string. A type matching none of the four constants
     * still leaves the view visible, with whatever text it already had.
     */
    public void showText(int type) {
        setVisibility(VISIBLE);
        switch (type) {
            case SPEAK_INIT_EN:
                setText(R.string.click_to_say_en);
                break;
            case SPEAK_INIT_ZH:
                setText(R.string.click_to_say_ch);
                break;
            case SPEAK_EN:
                setText(R.string.speak_english);
                break;
            case SPEAK_ZH:
                setText(R.string.speak_chinese);
                break;
        }
    }
}
