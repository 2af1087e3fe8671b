/*
 * Wraps one single-line EditText in a horizontal LinearLayout, copying the layout's hint and input
 * type onto it at inflation; callers reach the field through getEditText or read its trimmed text.
 */
package com.evrovan.passportsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A field of the older passport forms (phone, password). The layout's android:hint and
 * android:inputType go to the field.
 */
public class MultiTypeEditText extends LinearLayout {

    private final EditText editText;

    public MultiTypeEditText(Context context) {
        this(context, null);
    }

    public MultiTypeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.hint, android.R.attr.inputType});
            CharSequence hint = a.getText(0);
            if (hint != null) {
                editText.setHint(hint);
            }
            // With attributes present but no inputType, the field becomes plain text; with no
            // attributes at all the EditText keeps its own default.
            editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
            a.recycle();
        }
        // Zero width with weight 1 lets the field fill the row's remaining width.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * The text with spaces around it trimmed.
     */
    public String getEditContent() {
        // Leading and trailing whitespace goes, so "  138 " gives "138".
        return editText.getText().toString().trim();
    }
}
