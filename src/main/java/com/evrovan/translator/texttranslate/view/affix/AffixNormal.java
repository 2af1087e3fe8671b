/*
 * Affix view without extra detail: it uses the non-detail layout and shows an affix with its
 * meaning. setData must follow construction because it writes into the views bound in getViews.
 */
package com.evrovan.translator.texttranslate.view.affix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovan.translator.texttranslate.data.bean.DictWordAffix;
import com.evrovan.tts.R;

public class AffixNormal extends AbsAffixView {
    public TextView textView;

    public AffixNormal(Context context) {
        super(context);
    }

    @Override
    public void getViews() {
        textView = findViewById(R.id.tv_affix);
        tvMean = findViewById(R.id.tv_affix_mean);
    }

    @Override
    public boolean hasMoreDetail() {
        return false;
    }

    public void setData(DictWordAffix.AffixInfo info) {
        data = info;
        textView.setText(info.getAffix());
        tvMean.setText(info.getAffixMean());
        // getAffixMean must not be null, since isEmpty is called on it. An empty meaning hides its
        // view and drops the affix's top margin, so no gap is left for the missing line.
        if (info.getAffixMean().isEmpty()) {
            tvMean.setVisibility(GONE);
            // The cast assumes the affix text view sits directly in a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.topMargin = 0;
            textView.setLayoutParams(params);

        }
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
}
