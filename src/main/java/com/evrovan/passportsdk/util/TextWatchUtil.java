/*
 * Registers itself as a text listener on each non-null field and, after every edit, recomputes
 * whether all fields hold text, enabling the button only then; clear detaches it from the fields.
 */
package com.evrovan.passportsdk.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Keeps a form's button enabled only while every field of the form has text.
 */
public class TextWatchUtil implements TextWatcher {

    private final TextView button;
    private final TextView[] fields;

    public TextWatchUtil(TextView button, TextView... fields) {
        this.button = button;
        this.fields = fields;
        for (TextView field : fields) {
            if (field != null) {
                field.addTextChangedListener(this);
            }
        }
        // Runs once at construction so the button matches text already present before any edit.
        update();
    }

    private void update() {
        boolean filled = true;
        for (TextView field : fields) {
            // A null field counts as empty, so a form with one keeps the button disabled for good.
            if (field == null || field.getText().length() == 0) {
                filled = false;
            }
        }
        if (button != null) {
            button.setEnabled(filled);
        }
    }

    /**
     * Stops watching the fields (the page is going away).
     */
    public void clear() {
        // Until this runs, each field keeps a reference to this watcher.
        for (TextView field : fields) {
            if (field != null) {
                field.removeTextChangedListener(this);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        update();
    }
}
