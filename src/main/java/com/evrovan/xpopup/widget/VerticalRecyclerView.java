/*
 * RecyclerView whose three-argument constructor, reached by the other two through chaining, fixes
 * a vertical LinearLayoutManager. setupDivider can add a thin divider line between rows in a light
 * or dark theme colour.
 */
package com.evrovan.xpopup.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.DensityUtils;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.evrovan.xpopup.R;

public class VerticalRecyclerView extends RecyclerView {

    public VerticalRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public VerticalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setupDivider(Boolean darkTheme) {
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        GradientDrawable dividerDrawable = new GradientDrawable();
        dividerDrawable.setShape(GradientDrawable.RECTANGLE);
        dividerDrawable.setColor(darkTheme ? getResources().getColor(R.color._xpopup_list_dark_divider) : getResources().getColor(R.color._xpopup_list_divider));
        // Drawn 0.5 dp tall; a vertical DividerItemDecoration uses the drawable's intrinsic height
        // and stretches it across the row width, so the 10 px width does not show. Each call adds
        // one more decoration.
        dividerDrawable.setSize(10, DensityUtils.dp2px(getContext(), 0.5f));
        divider.setDrawable(dividerDrawable);
        addItemDecoration(divider);
    }

}
