/*
 * Text view that holds two strings, parentId and idOrcontent, each with a getter and a setter, so
 * callers can attach them to the view.
 */
package com.evrovan.translator.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SogouTextView extends TextView {

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Null until setParentId is called; the view itself never reads it.
     */
    private String parentId;

    public String getIdOrcontent() {
        return idOrcontent;
    }

    public void setIdOrcontent(String idOrcontent) {
        this.idOrcontent = idOrcontent;
    }

    private String idOrcontent;

    public SogouTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SogouTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SogouTextView(Context context) {
        super(context);
    }

    @Override
    public boolean performClick() {
        // Adds nothing to the base click handling; neither stored string is read here.
        return super.performClick();
    }
}
