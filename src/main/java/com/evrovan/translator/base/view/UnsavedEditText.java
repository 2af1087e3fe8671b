/*
 * An EditText that still runs the superclass save step but returns an empty saved state, so its
 * text and selection are not carried over when the view is recreated. The keyboard talks to it
 * through a wrapper around the default input connection; that wrapper's two overrides only
 * forward, so input behaves as in a plain EditText.
 */
package com.evrovan.translator.base.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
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
        // The super call is kept even though its result is dropped, because View checks that
        // subclasses called it and throws IllegalStateException otherwise.
        super.onSaveInstanceState();
        return View.BaseSavedState.EMPTY_STATE;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper is created with mutable set to false.
        return new UnsavedInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    class UnsavedInputConnection extends InputConnectionWrapper implements InputConnection {

        public UnsavedInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }
    }
}
