/*
 * Affix view for the plain layout. setData shows the affix text and its meaning, and when the
 * meaning is empty it hides the meaning line and removes the affix text's top margin.
 */
package com.evrovan.baseui.customview.affix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.data.bean.DictWordAffix;

/**
 * 词缀动态view
 */
public class AffixNormal extends AbsAffixView {

    public TextView textView;


    public AffixNormal(Context context) {
        super(context);
    }

    public AffixNormal(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AffixNormal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AffixNormal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public boolean hasMoreDetail() {
        return false;
    }


    @Override
    public void getViews() {
        textView = findViewById(R.id.tv_affix);
        tvMean = findViewById(R.id.tv_affix_mean);
    }

    public void setData(DictWordAffix.AffixInfo data) {
        this.data = data;
        textView.setText(data.getAffix());
        tvMean.setText(data.getAffixMean());
        // data and getAffixMean must be non-null, since isEmpty is called on the meaning. The hide
        // branch runs only for an empty meaning, and a later call with a non-empty meaning neither
        // makes tvMean visible again nor restores the margin.
        if (data.getAffixMean().isEmpty()) {
            tvMean.setVisibility(GONE);
            LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
            layoutParams.topMargin = 0;
            textView.setLayoutParams(layoutParams);
        }
    }

}
