/*
 * Builds a horizontal row in code: a single-line EditText that takes all spare width, followed by
 * an ImageView that empties the field when tapped. A TextWatcher on the field shows the image
 * while the text is non-empty and hides it otherwise. Typing, setEditString and the clear tap all
 * update the button the same way. Callers reach the field through getEditText, or add their own
 * watchers, which run alongside the internal one.
 */
package com.evrovan.passportsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovan.passportsdk.util.ResourceUtil;

/**
 * A text field of the passport forms with a clear button at its end, shown while the field has
 * text. The layout's android:hint and android:inputType go to the field.
 */
public class PassportTextViewWithClean extends LinearLayout {

    private EditText editText;
    private ImageView cleanView;

    public PassportTextViewWithClean(Context context) {
        this(context, null);
    }

    public PassportTextViewWithClean(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // Drops the EditText's own background, so only this layout's background shows behind the
        // text.
        editText.setBackground(null);
        if (attrs != null) {
            // Only hint and inputType are read, in this array order, so index 0 is the hint and
            // index 1 is the input type. The TypedArray is recycled once both are read.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.hint, android.R.attr.inputType});
            CharSequence hint = a.getText(0);
            if (hint != null) {
                editText.setHint(hint);
            }
            // Without android:inputType in the layout, the field falls back to plain text.
            editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
            a.recycle();
        }
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        cleanView = new ImageView(context);
        // The drawable is looked up by name. An id of 0 means it was not found; the image then
        // stays empty but still clears the field on tap.
        int clean = ResourceUtil.getDrawableId(context, "passport_btn_clean");
        if (clean != 0) {
            cleanView.setImageResource(clean);
        }
        // Starts hidden because the field starts empty; from here on the watcher below controls
        // its visibility.
        cleanView.setVisibility(View.GONE);
        cleanView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        addView(cleanView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                cleanView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * The text as typed (not trimmed).
     */
    public String getEditString() {
        return editText.getText().toString();
    }

    public void setEditString(String text) {
        editText.setText(text);
        // Moves the cursor to the end so typing continues after the new text. A null text leaves
        // the field empty with the cursor at 0.
        editText.setSelection(editText.getText().length());
    }

    public void addTextChangedListener(TextWatcher watcher) {
        // These watchers sit on the same EditText, so they also fire when the clear button empties
        // it.
        editText.addTextChangedListener(watcher);
    }
}
