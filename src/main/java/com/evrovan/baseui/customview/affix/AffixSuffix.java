/*
 * Affix view for the detail layout. setData shows the affix and its meaning as AffixNormal does,
 * stores the sense list as the view's tag and makes the whole view clickable. A click reads the
 * tag back and, when it is not null, posts an AffixInfo event on the event bus and reports the
 * click.
 */
package com.evrovan.baseui.customview.affix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.data.bean.DictWordAffix;
import com.evrovan.translator.utils.NoDoubleClickedListener;

import app.translate.bean.AffixInfo;
import app.translate.report2.DictReporter;
import app.util2.EventBusHelper;

import java.util.List;

/**
 * 词缀动态view
 */
public class AffixSuffix extends AbsAffixView {

    public TextView tvAffix;


    public AffixSuffix(Context context) {
        super(context);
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


    @Override
    public boolean hasMoreDetail() {
        return true;
    }


    @Override
    public void getViews() {
        tvAffix = findViewById(R.id.tv_affix);
        tvMean = findViewById(R.id.tv_affix_mean);
    }

    public void setData(DictWordAffix.AffixInfo info) {
        this.data = info;
        tvAffix.setText(info.getAffix());
        tvMean.setText(info.getAffixMean());
        if (info.getAffixMean().isEmpty()) {
            LayoutParams layoutParams = (LayoutParams) tvAffix.getLayoutParams();
            layoutParams.topMargin = 0;
            tvAffix.setLayoutParams(layoutParams);
            tvMean.setVisibility(GONE);
        }
        // The listener reads the tag from the clicked view, so a tag set later by other code
        // replaces the sense list the click will send.
        this.setTag(info.getSenseList());
        this.setOnClickListener(new NoDoubleClickedListener() {
            @Override
            public void onNoDoubleClick(View view) {
                List senseList = (List) view.getTag();
                if (senseList != null) {
                    // Fields are mapped across: the affix goes to prefix, the dictionary name to
                    // suffix and the origin word to stem, with the senses taken from the tag.
                    AffixInfo affixEvent = new AffixInfo();
                    affixEvent.setPrefix(info.getAffix());
                    affixEvent.setSenses(senseList);
                    affixEvent.setSuffix(data.getDictName());
                    affixEvent.setStem(data.getOriginWord());
                    EventBusHelper.post(affixEvent);
                    // The report needs all three values to be non-null. The event above is posted
                    // even when some of them are null.
                    if(data.getDictName() != null && data.getOriginWord() != null && data.getAffix() != null) {
                        DictReporter.INSTANCE.logDictWordClick(data.getDictName(), data.getOriginWord(), data.getAffix());
                    }
                }
            }
        });
    }
}
