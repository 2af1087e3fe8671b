/*
 * Edit text, with the menu callbacks of MenuEditText, that hands back an empty saved state, so its
 * own text and selection are not restored from saved state. Input from the soft keyboard passes
 * through a wrapper connection that forwards selection and key calls unchanged.
 */
package com.evrovan.translator.widgets;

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

    public UnsavedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UnsavedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 不保存输入内容，恢复时总是使用空状态
    @Override
    public Parcelable onSaveInstanceState() {
        // The base call still runs, but its result is discarded.
        super.onSaveInstanceState();
        return View.BaseSavedState.EMPTY_STATE;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // mutable false tells the wrapper that this target is not to be swapped later through
        // setTarget.
        return new UnsavedInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    /**
     * Both overrides only delegate, passing selection changes and key events from the input method
     * to the wrapped connection as they are.
     */
    class UnsavedInputConnection extends InputConnectionWrapper {

        public UnsavedInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }
    }
}
