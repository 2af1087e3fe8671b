/*
 * An ImageButton that can carry a parent id and an id-or-content string supplied by callers; a
 * click still goes through ImageButton's own handling, whose result performClick returns.
 */
package com.evrovan.translator.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SogouImageButton extends ImageButton {

	public SogouImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SogouImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public SogouImageButton(Context context) {
		super(context);

	}

	/**
	 * Both strings stay null until their setters are called.
	 */
	private String parentId;
	private String idOrcontent;

	public boolean performClick() {
		if (parentId != null) {
		}
		return super.performClick();
	}

	public void setParentId(String id) {
		this.parentId = id;
	}
	public void setIdOrcontent(String idOrcontent) {
		this.idOrcontent = idOrcontent;
	}
}
