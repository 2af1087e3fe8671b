/*
 * A TextView that stores two caller-supplied strings, a parent id and an id-or-content value, and
 * hands them back through getters; they play no part in drawing, and performClick only defers to
 * TextView.
 */
package com.evrovan.translator.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SogouTextView extends TextView {

	/**
	 * Null until set.
	 */
	private String parentId;
	private String idOrcontent;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getIdOrcontent() {
		return idOrcontent;
	}

	public void setIdOrcontent(String idOrcontent) {
		this.idOrcontent = idOrcontent;
	}

	public SogouTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SogouTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SogouTextView(Context context) {
		super(context);
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

}
