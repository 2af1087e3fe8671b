/*
 * An EditText whose typed text and selection are not brought back after a configuration change or
 * process recreation.
 */
package com.evrovan.translator.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.EditText;

public class UnsavedEditText extends EditText {
    public UnsavedEditText(Context context) {
        super(context);
    }

    public UnsavedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UnsavedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass state is built and then discarded; EMPTY_STATE gives restoration nothing
        // to apply, so the field reappears with its initial content.
        super.onSaveInstanceState();
        return BaseSavedState.EMPTY_STATE;
    }
}
