/*
 * Draws a closed blue outline, 2dp wide, through a list of points above its own background.
 * setData stores the list without redrawing, so the outline changes only at the next invalidation.
 * A null or empty list draws nothing.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util3.DensityUtils;

import java.util.List;

public class RectConstraintLayout extends ConstraintLayout {

    private List<PointF> mPointList;

    public RectConstraintLayout(Context context) {
        this(context, null);
    }

    public RectConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; without this the outline would never be drawn.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Children are drawn after onDraw, so they cover the outline where they overlap it.
        if (mPointList != null && mPointList.size() > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLUE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2f));
            PointF startPoint = mPointList.get(0);
            Path path = new Path();
            path.moveTo(startPoint.x, startPoint.y);
            // Points are in this view's pixel coordinates. For points A, B and C the path runs
            // A-B-C and then back to A, closing the triangle.
            for (int i = 1; i < mPointList.size(); i++) {
                PointF pointF = mPointList.get(i);
                path.lineTo(pointF.x, pointF.y);
            }
            path.lineTo(startPoint.x, startPoint.y);
            canvas.drawPath(path, paint);
        }
    }

    public void setData(List<PointF> list) {
        mPointList = list;
    }
}
