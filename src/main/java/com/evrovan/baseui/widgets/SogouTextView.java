/*
 * A TextView carrying two caller-supplied strings, an id-or-content value and a parent id, with
 * plain getters and setters. Nothing else in the view reads them, and clicks behave as in the base
 * class.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SogouTextView extends TextView {
    /**
     * Each getter returns null until its matching setter is called.
     */
    private String idOrcontent;
    private String parentId;

    public String getIdOrcontent() {
        return idOrcontent;
    }

    /**
     * Delegates unchanged, so clicks behave as in TextView.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setIdOrcontent(String idOrcontent) {
        this.idOrcontent = idOrcontent;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public SogouTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SogouTextView(Context context) {
        super(context);
    }

    public SogouTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
