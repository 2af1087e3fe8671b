/*
 * RecyclerView whose measured height can be capped by a styled max-height attribute. onMeasure
 * turns the incoming height spec into an AT_MOST spec no larger than the cap before normal
 * measuring runs.
 */
package com.evrovan.translator.cameratranslate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;

public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight;

    /**
     * This constructor skips initialize, so mMaxHeight stays 0 and no cap applies.
     */
    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // When the attribute is absent, the current value 0 is kept. match_parent and wrap_content
        // read as negative values, so none of these cases sets a cap.
        mMaxHeight = a.getLayoutDimension(0, mMaxHeight);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int height = heightSpec;
        // The cap is combined with any parent bound, and the smaller one applies. For example, a 300px cap gives at most
        // 300px even when the parent offered exactly 500px.
        if (mMaxHeight > 0) {
            // An UNSPECIFIED spec carries no usable size, so the cap alone is used there.
            int maxHeight = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                    ? mMaxHeight : Math.min(mMaxHeight, MeasureSpec.getSize(heightSpec));
            height = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, height);
    }
}
