/*
 * A NestedScrollView that catches any Exception thrown by the parent's onSizeChanged and prints
 * its stack trace, so a resize does not crash the layout.
 */
package com.evrovan.translator.offline.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class FixFocusErrorNestedScrollView extends NestedScrollView {
    public FixFocusErrorNestedScrollView(@NonNull Context context) {
        super(context);
    }

    /**
     * Only Exception is caught; any Error still propagates. Once an exception is caught, the
     * parent skips the rest of its size-change handling for that call.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            super.onSizeChanged(w, h, oldw, oldh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FixFocusErrorNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixFocusErrorNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
