/*
 * Base for affix views. Each constructor inflates one of two layouts, chosen by the subclass's
 * hasMoreDetail, then calls getViews so the subclass can bind its widgets into tvMean and its own
 * fields. data holds the bound affix, and from is a caller-set int read back through getFrom.
 */
package com.evrovan.translator.texttranslate.view.affix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovan.translator.texttranslate.data.bean.DictWordAffix;
import com.evrovan.tts.R;

public abstract class AbsAffixView extends LinearLayout {

    public DictWordAffix.AffixInfo data;
    public TextView tvMean;
    public int from = 0;

    public AbsAffixView(Context context) {
        super(context);
        init(context);
    }

    public AbsAffixView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsAffixView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AbsAffixView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Runs inside the super constructor, before subclass field initializers. A field set in
        // getViews must have no explicit initializer, or that initializer would overwrite it.
        if (hasMoreDetail()) {
            LayoutInflater.from(context).inflate(R.layout.view_dict_suffix,this,true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_dict_perfix,this,true);
        }
        getViews();
    }

    public abstract void getViews();

    public abstract boolean hasMoreDetail();

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public boolean hasChild(){
        // True only when data has been set and it carries a sub object.
        return data != null && data.getSubObj() != null;
    }
}
