/*
 * An EditText, built on MenuEditText, that keeps nothing across state saving, and that routes
 * input-method traffic through a wrapper which currently passes every call through unchanged.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class UnsavedEditText extends MenuEditText {
    private boolean mIsIntercept;

    public UnsavedEditText(Context context) {
        super(context);
    }

    public UnsavedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnsavedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        // Passing false fixes the wrapper to the connection it was built with.
        return new UnsavedInputConnection(inputConnection, false);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The parent's state is computed and then thrown away. Returning the empty state means
        // text and selection are not restored after the view is recreated.
        super.onSaveInstanceState();
        return View.BaseSavedState.EMPTY_STATE;
    }

    /**
     * Key events and selection changes go straight to the wrapped connection, so these overrides
     * only mark places where input could be intercepted.
     */
    public class UnsavedInputConnection extends InputConnectionWrapper implements InputConnection {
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
