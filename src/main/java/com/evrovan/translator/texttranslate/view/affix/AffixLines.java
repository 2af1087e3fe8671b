/*
 * Draws dashed lines that join one upper x position to several lower x positions, like a bracket.
 * setPosList stores the positions and works out the horizontal span. onDraw then draws a stub from
 * the top down to lineHeight at the upper position, a horizontal line at lineHeight across the
 * span, and a drop from lineHeight to twice lineHeight at each lower position. Nothing is drawn
 * until a non-empty list has been set.
 */
package com.evrovan.translator.texttranslate.view.affix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.graphics.util.ListUtils;
import app.display.SystemUtils;

import java.util.Collections;
import java.util.List;

public class AffixLines extends View {

    private Context mContext;

    private Paint paint;
    private List<Integer> posList;
    private int lineHeight;
    /**
     * Converted to pixels once per constructor; the drawing uses the band from 0 to twice this
     * height.
     */
    private static int DEFAULT_LINE_HEIGHT_IN_DP = 16;

    private int left;
    private int right;

    public AffixLines(Context context) {
        super(context);
        mContext = context;
        initLineHeight();
        initPaint();
    }

    public AffixLines(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLineHeight();
        initPaint();
    }

    public AffixLines(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLineHeight();
        initPaint();
    }

    public AffixLines(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initLineHeight();
        initPaint();
    }

    private void initLineHeight(){
        lineHeight = SystemUtils.dpToPx(mContext, DEFAULT_LINE_HEIGHT_IN_DP);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#696969"));
        paint.setStrokeWidth(SystemUtils.dpToPx(mContext, 0.5f));
        // Dashes of 4 pixels on and 4 pixels off, starting at phase 0.
        PathEffect effect = new DashPathEffect(new float[]{4, 4}, 0);
        paint.setPathEffect(effect);
    }
    /**
     * The x coordinate of the single upper line.
     */
    private int mUpPos;
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ListUtils.isNotEmpty(posList)) {
            for (int i : posList) {
                canvas.save();
                Path path = new Path();
                path.moveTo(i, lineHeight);
                path.lineTo(i, lineHeight * 2);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
            canvas.save();
            Path overPosPath = new Path();
            overPosPath.moveTo(mUpPos, 0);
            overPosPath.lineTo(mUpPos, lineHeight);
            canvas.drawPath(overPosPath, paint);
            canvas.restore();
            canvas.save();
            Path linePath = new Path();
            linePath.moveTo(left, lineHeight);
            linePath.lineTo(right, lineHeight);
            canvas.drawPath(linePath, paint);
            canvas.restore();
        }
    }

    public void setPosList(int pos, List<Integer> posList) {
        this.posList = posList;
        this.mUpPos = pos;
        // Collections.max and min throw on an empty list, so posList must be non-null and
        // non-empty. Example: pos 50 with list [20, 80] gives left 20 and right 80; pos 100 would
        // give right 100.
        int max = Collections.max(posList);
        int min = Collections.min(posList);
        left = Math.min(mUpPos, min);
        right = Math.max(mUpPos, max);
        invalidate();
    }
}
