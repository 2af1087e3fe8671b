/*
 * Draws a dashed tree connector. A vertical stub runs from the top edge at mUpPos down to
 * lineHeight, a horizontal bar at lineHeight spans left to right, and a vertical drop runs from
 * lineHeight to twice lineHeight at each x in posList. setPosList supplies the positions and
 * derives the bar's ends. Nothing is drawn until a non-empty list has been set.
 */
package com.evrovan.baseui.customview.affix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.display.SystemUtils;
import app.graphics.util.ListUtils;

import java.util.Collections;
import java.util.List;

public class AffixLines extends View {

    public int lineHeight;

    public Paint paint;

    public List<Integer> posList;

    public int mUpPos;

    public int left;
    public int right;
    public Context mContext;

    /**
     * Mutable, but read only when each view is constructed, so changing it affects only views
     * created afterwards.
     */
    public static int DEFAULT_LINE_HEIGHT_IN_DP = 16;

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

    private void initLineHeight() {
        lineHeight = SystemUtils.dpToPx(mContext, DEFAULT_LINE_HEIGHT_IN_DP);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#696969"));
        paint.setStrokeWidth(SystemUtils.dpToPx(mContext, 0.5f));
        // Dashes of four units separated by gaps of four units, starting at phase zero.
        paint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drops span y from lineHeight to 2 * lineHeight, so the view needs at least twice
        // lineHeight of height to show them.
        if (ListUtils.isNotEmpty(posList)) {
            for (int area : posList) {
                canvas.save();
                Path path = new Path();
                path.moveTo(area, lineHeight);
                path.lineTo(area, lineHeight * 2);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
            //上面竖线
            canvas.save();
            Path path = new Path();
            path.moveTo(mUpPos, 0);
            path.lineTo(mUpPos, lineHeight);
            canvas.drawPath(path, paint);
            canvas.restore();
            //中间横线
            canvas.save();
            Path path2 = new Path();
            path2.moveTo(left, lineHeight);
            path2.lineTo(right, lineHeight);
            canvas.drawPath(path2, paint);
            canvas.restore();
        }
    }


    public void setPosList(int upPos, List<Integer> posList) {
        this.posList = posList;
        this.mUpPos = upPos;
        // Collections.max and min throw on an empty list, and a null list fails too, so callers
        // must pass at least one position. The bar runs from the leftmost to the rightmost of
        // mUpPos and the drops: upPos 50 with [20, 80] gives left 20 and right 80, and upPos 90
        // with [20, 80] gives right 90.
        int max = Collections.max(posList);
        int min = Collections.min(posList);
        left = Math.min(mUpPos, min);
        right = Math.max(mUpPos, max);
        invalidate();
    }
}
