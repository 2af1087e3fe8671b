/*
 * An EditText that discards its saved instance state and wraps each input connection the framework
 * creates for it. Because onSaveInstanceState hands back the empty state, the text and selection
 * are not restored when the Activity is recreated. The wrapper passes key events and selection
 * changes straight through to the connection the EditText built.
 */
package com.evrovan.translator.widgets.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class UnsavedEditText extends EditText {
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
	public Parcelable onSaveInstanceState() {
		super.onSaveInstanceState();
		// called when Activity or Fragment is destroying, the super call is
		// responsible for creating the Parcelable save state object, but we
		// actually return EMPTY_STATE so noting is saved
		return BaseSavedState.EMPTY_STATE;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

		InputConnection conn = super.onCreateInputConnection(outAttrs);

		// Passing false for mutable fixes the wrapped target, so InputConnectionWrapper will not
		// let setTarget swap it later.
		return new UnsavedInputConnection(conn, false);
	}

	class UnsavedInputConnection extends InputConnectionWrapper implements
			InputConnection {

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
