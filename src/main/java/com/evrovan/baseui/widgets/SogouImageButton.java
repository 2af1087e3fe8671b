/*
 * An ImageButton that holds two strings, an id-or-content value and a parent id, set from outside.
 * Clicks behave exactly as in the base class.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SogouImageButton extends ImageButton {
    /**
     * Both values are only written through their setters. This class has no getters, and null is
     * kept until a setter runs.
     */
    private String idOrcontent;
    private String parentId;

    /**
     * Delegates unchanged, leaving click handling as in ImageButton.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setIdOrcontent(String idOrcontent) {
        this.idOrcontent = idOrcontent;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public SogouImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SogouImageButton(Context context) {
        super(context);
    }

    public SogouImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
