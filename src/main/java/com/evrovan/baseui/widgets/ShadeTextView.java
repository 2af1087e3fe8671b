/*
 * Draws a semi-transparent black segment across the lower part of the view's bounds, then lets the
 * normal text draw on top of it. The paint is set up once in the constructor and reused on every
 * draw.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ShadeTextView extends AppCompatTextView {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShadeTextView(Context context) {
        this(context, null);
    }

    public ShadeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An alpha of 0x88 over black makes the shade translucent, so the background still shows
        // through.
        mPaint.setColor(Color.parseColor("#88000000"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        // Angles run clockwise from three o'clock and sweep 156.926 degrees from 11.537, ending at
        // 168.463 (180 - 11.537), so the segment is symmetric about the vertical axis. It is drawn
        // before super.onDraw so the text lands above it.
        canvas.drawArc(new RectF(0, 0, width, height), 11.537f, 156.926f, false, mPaint);
        super.onDraw(canvas);
    }
}
