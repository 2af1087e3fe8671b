/*
 * Wraps the layout_dict_title layout as a compound LinearLayout that shows one title line: every
 * constructor inflates it into this view and looks up tv_title, and setTitle writes text into that
 * label.
 */
package com.evrovan.baseui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovan.translator.R;

public class DictDataTitleView extends LinearLayout {
    public TextView tvTitle;

    public DictDataTitleView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout, so
     * findViewById on this view can find tv_title.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_dict_title,this,true);
        tvTitle = findViewById(R.id.tv_title);
    }

    public DictDataTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DictDataTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DictDataTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setTitle(String title){
        // tvTitle is null when the inflated layout has no tv_title; the call is then ignored
        // instead of throwing.
        if(tvTitle != null){
            tvTitle.setText(title);
        }
    }
}
