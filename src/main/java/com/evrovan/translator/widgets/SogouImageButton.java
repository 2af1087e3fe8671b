/*
 * Image button that holds two strings, parentId and idOrcontent, set through setters; they do not
 * change how the button is drawn.
 */
package com.evrovan.translator.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SogouImageButton extends ImageButton {
    /**
     * Null until setParentId is called.
     */
    private String parentId;

    private String idOrcontent;

    public SogouImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SogouImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SogouImageButton(Context context) {
        super(context);
    }

    @Override
    public boolean performClick() {

        if (parentId != null) {

        }
        // Whatever parentId holds, the base class handles the click and its result is returned.
        return super.performClick();
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setIdOrcontent(String idOrcontent) {
        this.idOrcontent = idOrcontent;
    }
}
