/*
 * Affix view with extra detail that also reacts to taps. setData shows the affix and its meaning,
 * stores the sense list as the view's tag and installs a click listener. On a click with a
 * non-null sense list, it builds an AffixInfo, posts it on the event bus, and logs the click when
 * the dictionary name, origin word and affix are all present.
 */
package com.evrovan.translator.texttranslate.view.affix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovan.translator.texttranslate.data.bean.DictWordAffix;
import com.evrovan.translator.utils.NoDoubleClickedListener;
import com.evrovan.tts.R;

import app.util2.EventBusHelper;
import app.translate.bean.AffixInfo;
import app.translate.report2.DictReporter;

import java.util.List;

public class AffixSuffix extends AbsAffixView {
    public TextView tvAffix;

    public AffixSuffix(Context context) {
        super(context);
    }

    @Override
    public void getViews() {
        tvAffix = findViewById(R.id.tv_affix);
        tvMean = findViewById(R.id.tv_affix_mean);
    }

    @Override
    public boolean hasMoreDetail() {
        return true;
    }

    public void setData(DictWordAffix.AffixInfo info) {
        data = info;
        tvAffix.setText(info.getAffix());
        tvMean.setText(info.getAffixMean());
        // As in the non-detail view, an empty meaning hides its line and removes the affix's top
        // margin.
        if (info.getAffixMean().isEmpty()) {
            LayoutParams params = (LayoutParams) tvAffix.getLayoutParams();
            params.topMargin = 0;
            tvAffix.setLayoutParams(params);
            tvMean.setVisibility(GONE);
        }
        // The sense list goes into the tag, and the listener reads it back from the clicked view.
        setTag(info.getSenseList());
        setOnClickListener(new NoDoubleClickedListener() {
            @Override
            public void onNoDoubleClick(View v) {
                List senses = (List) v.getTag();
                if (senses != null) {
                    AffixInfo affixInfo = new AffixInfo();
                    affixInfo.setPrefix(info.getAffix());
                    affixInfo.setSenses(senses);
                    // The dictionary name goes into the suffix field and the origin word into the
                    // stem field, both read from data at click time.
                    affixInfo.setSuffix(data.getDictName());
                    affixInfo.setStem(data.getOriginWord());
                    // getFrom is read at click time, so a setFrom call after setData still changes
                    // the posted type.
                    affixInfo.setType(getFrom());
                    EventBusHelper.post(affixInfo);
                    // The report is skipped when any of the three values is null, while the event
                    // above is still posted.
                    if (data.getDictName()!= null && data.getOriginWord() != null
                        && data.getAffix() != null) {
                        DictReporter.INSTANCE.logDictWordClick(data.getDictName(), data.getOriginWord(), data.getAffix());
                    }
                }
            }
        });
    }

    public AffixSuffix(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AffixSuffix(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AffixSuffix(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
