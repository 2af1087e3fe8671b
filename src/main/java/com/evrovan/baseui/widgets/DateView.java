/*
 * Shows a month and a day of the month as images. The month uses one picture per month, and the
 * day uses two digit pictures, with a leading zero for days below ten.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.evrovan.translator.R;

public class DateView extends FrameLayout {

    /**
     * Digit images indexed by digit value, 0 to 9.
     */
    @DrawableRes
    public final static int dayArray[] =
            {R.drawable.pic_num_0_0808, R.drawable.pic_num_1_0808, R.drawable.pic_num_2_0808, R
                    .drawable.pic_num_3_0808, R.drawable.pic_num_4_0808, R.drawable.pic_num_5_0808,
                    R.drawable.pic_num_6_0808, R.drawable.pic_num_7_0808, R.drawable.pic_num_8_0808,
                    R.drawable.pic_num_9_0808};

    /**
     * Month images, from index 0 for month 1 to index 11 for month 12.
     */
    @DrawableRes
    public final static int monthArray[] =
            {R.drawable.date_month_1, R.drawable.date_month_2,
                    R.drawable.date_month_3, R.drawable.date_month_4, R.drawable.date_month_5, R.drawable.date_month_6,
                    R.drawable.date_month_7, R.drawable.date_month_8, R.drawable.date_month_9,
                    R.drawable.date_month_10, R.drawable.date_month_11, R.drawable.date_month_12};

    public ImageView monthView;
    public ImageView day1View;
    public ImageView day2View;

    public DateView(Context context) {
        super(context, null);
        init(context);
    }

    public DateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public DateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.layout_calendar_day, this, true);

        monthView = findViewById(R.id.date_top_img);
        day1View = findViewById(R.id.date_bot_1_img);
        day2View = findViewById(R.id.date_bot_2_img);

        // In the layout editor a sample date, month 1 and day 11, is shown so the preview is not
        // empty.
        if (isInEditMode()) {
            setDate(1, 11);
        }
    }


    public void setDate(int month, int day) {
        // A month of 0 or above 12, a day above 31, or any negative value hides the view and
        // leaves the images unchanged.
        if (month < 1 || month > 12 || day < 0 || day > 31) {
            // Hiding is one-way. A later valid call sets the images but does not make the view
            // visible again.
            setVisibility(GONE);
            return;
        }

        // Days 0 to 9 show a leading zero: day 7 sets day1View to digit 0 and day2View to 7, and
        // day 0 shows 00.
        if (day <= 9) {
            day2View.setVisibility(View.VISIBLE);

            day2View.setImageResource(dayArray[day]);
            day1View.setImageResource(dayArray[0]);
        } else {
            day2View.setVisibility(View.VISIBLE);

            // Two-digit days split into tens and units: day 25 gives digits 2 and 5, and day 31
            // gives 3 and 1.
            day1View.setImageResource(dayArray[day / 10]);
            day2View.setImageResource(dayArray[day % 10]);
        }

        monthView.setImageResource(monthArray[month - 1]);
    }


}
