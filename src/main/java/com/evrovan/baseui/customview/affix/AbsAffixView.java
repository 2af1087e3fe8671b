/*
 * Base for the affix views. Each constructor inflates one of two layouts into this LinearLayout,
 * chosen by the subclass's hasMoreDetail, and then lets the subclass bind its child views through
 * getViews. Subclasses fill data and tvMean afterwards.
 */
package com.evrovan.baseui.customview.affix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.data.bean.DictWordAffix;

/**
 * 词缀动态view
 */
public abstract class AbsAffixView extends LinearLayout {

    public TextView tvMean;

    public DictWordAffix.AffixInfo data;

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

    public AbsAffixView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public abstract boolean hasMoreDetail();

    public abstract void getViews();


    /**
     * Runs from the superclass constructor, so hasMoreDetail and getViews execute before the
     * subclass's own field initializers. Fields they assign must have no initializer, or the
     * initializer would overwrite the bound view.
     */
    private void init(Context context) {
        int id;
        if(hasMoreDetail()) {
            id = R.layout.view_textstudio_pig_affix_suffix;
        }else {
            id = R.layout.view_textstudio_pig_affix_normal;
        }
        LayoutInflater.from(context).inflate(id, this, true);
        getViews();
    }

    /**
     * 是否有子维度
     */
    public boolean hasChild() {
        return data != null && data.getSubObj() != null;
    }

}
