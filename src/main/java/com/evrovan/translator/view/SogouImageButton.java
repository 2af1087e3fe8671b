/*
 * An ImageButton that stores two caller-supplied strings, parentId and idOrcontent; clicking still
 * runs the ordinary ImageButton click handling.
 */
package com.evrovan.translator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SogouImageButton extends ImageButton {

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
        // Whether or not parentId is set, the result and side effects are those of
        // ImageButton.performClick.
        return super.performClick();
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setIdOrcontent(String idOrcontent) {
        this.idOrcontent = idOrcontent;
    }

}
