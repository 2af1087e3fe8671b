/*
 * Builds a TouchGestureDetector with fixed settings: scale span slop and minimum scale span both
 * 1, long-press detection off, and scrolling after a scale off. The class also implements
 * TouchConfigurable.
 */
package app.touch.gesture;

import android.content.Context;

import com.evrovan.translator.cameratranslate.view.editable.touch.TouchGestureDetector;

import app.touch.base.TouchConfigurable;

public class ConfiguredTouchDetector extends TouchGestureDetector implements TouchConfigurable {
    public ConfiguredTouchDetector(Context context, IOnTouchGestureListener listener) {
        super(context, listener);

        this.setScaleSpanSlop(1);
        this.setScaleMinSpan(1);
        this.setIsLongpressEnabled(false);
        this.setIsScrollAfterScaled(false);
    }
}
