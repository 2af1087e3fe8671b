/*
 * Text view that shows one of four fixed voice-input tips, chosen by the type code passed to
 * showText.
 */
package com.evrovan.translator.voicetranslate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.evrovan.translator.R;

public class VoiceTipTextView extends AppCompatTextView {

    /**
     * These four codes are the only ones showText maps to text.
     */
    public static final int SPEAK_EN = 5;
    public static final int SPEAK_ZH = 6;
    public static final int SPEAK_INIT_ZH = 4;
    public static final int SPEAK_INIT_EN = 7;

    public VoiceTipTextView(Context context) {
        super(context);
    }

    public VoiceTipTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceTipTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showText(int type) {
        setVisibility(View.VISIBLE);
        // The view is made visible before the switch, so an unknown type still shows it, keeping
        // whatever text it already had.
        switch (type) {
            case SPEAK_EN:
                setText(R.string.speak_en_tip);
                break;
            case SPEAK_ZH:
                setText(R.string.speak_zh_tip);
                break;
            case SPEAK_INIT_ZH:
                setText(R.string.speak_init_zh_tip);
                break;
            case SPEAK_INIT_EN:
                setText(R.string.speak_init_en_tip);
                break;
            default:
                break;
        }
    }
}
