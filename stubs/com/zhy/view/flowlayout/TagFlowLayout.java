// Stand-in for the flowlayout library (com.zhy:flowlayout-lib, not served by any registry).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout filled from a TagAdapter; a click on a tag goes to the OnTagClickListener with
 * the tag's view and position.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    /**
     * Tags go in as the adapter's own views with no selection state; the library wraps each in a
     * checkable TagView, toggles it on click and passes that wrapper to onTagClick.
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }
}
