/*
 * Draws an overlay on a ConstraintLayout: a rounded hole is cut in the translucent background
 * around the target rect set through setData. A dashed line or arc runs from the bottom of the
 * view with id translate_history to the target's top-left corner and ends in an arrowhead.
 * onLayout captures the source rect, and onDraw draws nothing until both rects are set.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovan.translator.R;

import app.util3.DensityUtils;

public class LayerLayout extends ConstraintLayout {

    private Rect mSourceRect;
    private Paint mRectPaint;
    private Paint mLinePaint;
    private Rect mTargetRect;

    public LayerLayout(Context context) {
        this(context, null);
    }

    public LayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw unless this flag is cleared. The software layer gives the view
        // its own bitmap, so the transparent SRC_OUT fill below clears background pixels.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(context.getResources().getColor(R.color.transparency_background));

        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setColor(0x00000000);
        mRectPaint.setStyle(Paint.Style.FILL);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(0xFFFFFFFF);
        mLinePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2));
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSourceRect == null || mTargetRect == null) {
            return;
        }

        // With a fully transparent source, SRC_OUT writes transparent pixels, so the rounded rect
        // becomes a hole in the background; it is 10 dp wider than the target on each side and has
        // 20 dp corners.
        mRectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawRoundRect(new RectF(mTargetRect.left - DensityUtils.dipToPx(getContext(), 10),
                mTargetRect.top, mTargetRect.right + DensityUtils.dipToPx(getContext(), 10),
                mTargetRect.bottom),
                DensityUtils.dpToPx(getContext(), 20),
                DensityUtils.dpToPx(getContext(), 20),
                mRectPaint);

        mLinePaint.setPathEffect(new DashPathEffect(new float[] {DensityUtils.dpToPx(getContext(), 6),
                DensityUtils.dpToPx(getContext(), 3)}, 1));
        // The line starts a quarter of the way across the source's bottom edge and ends at the
        // target's top-left corner.
        float sourceX = mSourceRect.left + mSourceRect.width() / 4f;
        float sourceY = mSourceRect.bottom;
        float targetX = mTargetRect.left;
        float targetY = mTargetRect.top;
        Path path = new Path();
        if (sourceX == targetX) {
            path.moveTo(sourceX, sourceY);
            path.lineTo(targetX, targetY);
        } else {
            // With d = targetY - sourceY, a circle of radius d√2, centred at source height d to
            // one side of the target, passes through the target at 45°, so a 45° arc joins source
            // height to the target. Example: d = 100 gives r ≈ 141.4, and the left branch's arc
            // starts at x = targetX - 41.4. sourceX is replaced by that start point, and the arrow
            // test below uses the new value.
            float r = (float) ((targetY - sourceY) * Math.sqrt(2));
            RectF oval = new RectF();
            if (sourceX < targetX) {
                sourceX = targetX + targetY - sourceY - r;
                oval.left = sourceX;
                oval.top = sourceY - r;
                oval.right = targetX + targetY - sourceY + r;
                oval.bottom = sourceY + r;
                path.arcTo(oval, 135, 45);
            } else {
                sourceX = targetX - targetY + sourceY + r;
                oval.left = targetX - targetY + sourceY - r;
                oval.top = sourceY - r;
                oval.right = sourceX;
                oval.bottom = sourceY + r;
                path.arcTo(oval, 0, 45);
            }
        }
        canvas.drawPath(path, mLinePaint);
        // Cleared so the arrowhead is drawn solid.
        mLinePaint.setPathEffect(null);

        float arrowSize = DensityUtils.dipToPx(getContext(), 8);
        Path arrow = new Path();
        arrow.moveTo(targetX, targetY);
        // For a straight line, two 45° strokes form a downward point; for an arc, one horizontal
        // and one vertical stroke run back from the tip on the side the arc comes from.
        if (sourceX == targetX) {
            arrow.lineTo((float) (targetX + arrowSize * Math.sqrt(2) / 2),
                    (float) (targetY - arrowSize * Math.sqrt(2) / 2));
            arrow.moveTo(targetX, targetY);
            arrow.lineTo((float) (targetX - arrowSize * Math.sqrt(2) / 2),
                    (float) (targetY - arrowSize * Math.sqrt(2) / 2));
        } else if (sourceX < targetX) {
            arrow.lineTo(targetX - arrowSize, targetY);
            arrow.moveTo(targetX, targetY);
            arrow.lineTo(targetX, targetY - arrowSize);
        } else {
            arrow.lineTo(targetX + arrowSize, targetY);
            arrow.moveTo(targetX, targetY);
            arrow.lineTo(targetX, targetY - arrowSize);
        }
        canvas.drawPath(arrow, mLinePaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without the source view nothing new is stored. The rect comes from getGlobalVisibleRect,
        // so it is in global window coordinates.
        View sourceView = findViewById(R.id.translate_history);
        if (sourceView == null) {
            return;
        }
        mSourceRect = new Rect();
        sourceView.getGlobalVisibleRect(mSourceRect);
    }

    /**
     * Target rect that onDraw uses for the hole and the arrow tip; this method doesn't redraw the
     * view.
     */
    public void setData(Rect rect) {
        mTargetRect = rect;
    }
}
