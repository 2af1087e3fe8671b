/*
 * Draws a horizontal stacked percentage bar with a matching legend from a list of PercentItem
 * values. init inflates layout_accumulation_percent and keeps its two containers; displayData then
 * adds, for each item in list order, one colored segment to llPercent and one legend row to
 * llChildren.
 */
package com.evrovan.baseui.customview.accumulationpercent;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovan.translator.R;

import app.common.chart.percent.model.PercentItem;

import java.util.List;

public class AccumulationPercentView extends FrameLayout {
    public LinearLayout llPercent;
    public LinearLayout llChildren;

    public AccumulationPercentView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_accumulation_percent, this, true);
        llPercent = findViewById(R.id.ll_percent);
        llChildren = findViewById(R.id.ll_children);
    }

    public AccumulationPercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccumulationPercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AccumulationPercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Appends without clearing either container, so a second call adds a second set of segments
     * and rows; an empty list adds nothing.
     */
    public void displayData(List<PercentItem> dataList) {
        for (PercentItem item : dataList) {
            View percentView = new View(getContext());
            // Color.parseColor throws IllegalArgumentException when the item's color string cannot
            // be parsed, stopping the loop partway.
            percentView.setBackgroundColor(Color.parseColor(item.getColor()));
            // Zero width plus a weight makes LinearLayout size segments in proportion to their
            // percents: items of 30 and 70 take 30% and 70% of the bar.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = item.getPercent();
            percentView.setLayoutParams(layoutParams);
            llPercent.addView(percentView);

            // Inflated without a parent, so the cell's root layout params are not applied; the
            // params set below take their place.
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.cell_accumulation_percent, null, false);
            View icon = childView.findViewById(R.id.v_icon);
            TextView name = childView.findViewById(R.id.tv_name);
            TextView percent = childView.findViewById(R.id.tv_percent);
            icon.setBackgroundColor(Color.parseColor(item.getColor()));
            name.setText(item.getName());
            percent.setText(item.getPercent() + "%");

            LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // 20 is in pixels, not dp, so the gap above each legend row varies with screen
            // density.
            childLayoutParams.topMargin = 20;
            childView.setLayoutParams(childLayoutParams);
            llChildren.addView(childView);
        }
    }
}
