/*
 * Shows a date as three images: one month drawable and two digit drawables for the day. init
 * inflates the layout and finds the three image views. setDate then fills them by indexing the
 * static drawable tables, or hides the whole view for an out-of-range date.
 */
package com.evrovan.translator.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrovan.translator.R;

public class DateView extends FrameLayout {
    /**
     * Index month - 1 gives that month's drawable, so month 1 is index 0.
     */
    private static final int[] monthArray = new int[]{
            R.drawable.mengban_month_1,
            R.drawable.mengban_month_2,
            R.drawable.mengban_month_3,
            R.drawable.mengban_month_4,
            R.drawable.mengban_month_5,
            R.drawable.mengban_month_6,
            R.drawable.mengban_month_7,
            R.drawable.mengban_month_8,
            R.drawable.mengban_month_9,
            R.drawable.mengban_month_10,
            R.drawable.mengban_month_11,
            R.drawable.mengban_month_12};


    /**
     * Index n holds the drawable for digit n and serves both day positions.
     */
    private static final int dayArray[] = new int[]{
            R.drawable.mengban_day_0,
            R.drawable.mengban_day_1,
            R.drawable.mengban_day_2,
            R.drawable.mengban_day_3,
            R.drawable.mengban_day_4,
            R.drawable.mengban_day_5,
            R.drawable.mengban_day_6,
            R.drawable.mengban_day_7,
            R.drawable.mengban_day_8,
            R.drawable.mengban_day_9
    };

    private ImageView monthView;
    private ImageView day1View;
    private ImageView day2View;

    public DateView(Context context) {
        super(context, null);
        init(context);
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dateview, this, true);
        monthView = findViewById(R.id.image_month);
        day1View = findViewById(R.id.image_day_1);
        day2View = findViewById(R.id.image_day_2);
        // The layout editor preview gets a sample date of month 1, day 11.
        if (isInEditMode()) {
            setDate(1, 11);
        }
    }

    /**
     * Month 1–12 and day 0–31 pass the check. Anything else hides the view, and a later valid call
     * does not make it visible again.
     */
    public void setDate(int month, int day) {
        if (month < 1 || month > 12 || day < 0 || day > 31) {
            setVisibility(GONE);
        } else {
            // Days 0–9 get a leading zero. Day 7 shows digits 0 and 7.
            if (day <= 9) {
                day2View.setVisibility(VISIBLE);
                day2View.setImageResource(dayArray[day]);
                day1View.setImageResource(dayArray[0]);
            } else {
                day2View.setVisibility(VISIBLE);
                // Day 25 gives 25 / 10 = 2 for the tens image and 25 % 10 = 5 for the units image.
                day1View.setImageResource(dayArray[day / 10]);
                day2View.setImageResource(dayArray[day % 10]);
            }
            monthView.setImageResource(monthArray[month - 1]);
        }
    }
}
