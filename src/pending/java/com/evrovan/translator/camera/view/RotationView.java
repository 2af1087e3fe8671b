/*
 * Draws a 3x3 grid of thin lines and a hint label with a rounded background, placed just outside
 * one edge of the middle cell. onLayout computes the grid spacing, the four edge anchors and the
 * four corner control points, and onDraw draws the lines first, then the rotated label. When
 * setRotationState receives a state with another orientation, it picks the corner shared by the
 * old and new edges. It then starts an animator that moves the label along a quadratic curve from
 * the old anchor to the new one while turning it. Each animation frame writes mTextCenterPoint and
 * mRotationDegree, which onDraw reads on the next draw.
 */
package com.evrovan.translator.camera.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evrovan.translator.R;
import com.evrovan.translator.camera.view.rotation.BottomState;
import com.evrovan.translator.camera.view.rotation.LeftState;
import com.evrovan.translator.camera.view.rotation.RightState;
import com.evrovan.translator.camera.view.rotation.RotationState;
import com.evrovan.translator.camera.view.rotation.TopState;
import app.util3.DensityUtils;

/**
 * description: 照相翻译的画竖线横线的装饰控件
 */
public class RotationView extends View {

    /**
     * Distance in raw pixels, not dp, between each edge of the middle cell and the label anchor
     * outside it.
     */
    private static final int TEXT_DISTANCE = 100;
    private static final float LINE_WIDTH_DP = 0.5f;

    private Paint mContourPaint;
    private Paint mControlPaint;
    private Paint mLinePaint;
    private Paint mTextPaint;
    private Paint mTextBackGroundPaint;

    /**
     * Holds the curve of the most recent label animation; drawTextCenter strokes it together with
     * the four anchors.
     */
    private Path mPath = new Path();
    private int rowHeight;
    private int columnWidth;

    /**
     * Label anchors for the four states, one TEXT_DISTANCE outside the top, right, bottom and left
     * edges of the middle cell.
     */
    private Point topCenterPoint = new Point();
    private Point rightCenterPoint = new Point();
    private Point bottomCenterPoint = new Point();
    private Point leftCenterPoint = new Point();

    private Point bezierControlPoint = new Point();
    private Point mTextCenterPoint = new Point();
    /**
     * Curve control points at the centers of the four corner cells, so the label swings around the
     * corner between two edges.
     */
    private Point mTopLeftControlPoint = new Point();
    private Point mTopRightControlPoint = new Point();
    private Point mBottomLeftControlPoint = new Point();
    private Point mBottomRightControlPoint = new Point();
    /**
     * Text bounds are measured only while this rect still has zero width, so the background is
     * sized once from the first hint text drawn.
     */
    private Rect mTextRect = new Rect();
    private RectF backGroundRectF = new RectF();
    private int textBackGroundRadius = DensityUtils.dip2px(getContext(), 10);

    private float mRotationDegree; // 用来控制文字旋转的角度，跟着动画变化

    /**
     * Starts in TopState, matching the label being placed at the top anchor in onLayout.
     */
    private RotationState mRotationState = new TopState();
    private final float TEXT_BACK_GROUND_DELTA = DensityUtils.dip2px(getContext(), 5);//文字和背景之间的边距,dp
    private boolean isAnimationText; // 是否在文字动画中
    private ValueAnimator mTextAnimator;

    public String mHintText = "";

    public RotationView(Context context) {
        super(context);
        init();
    }

    public RotationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RotationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHintText = getResources().getString(R.string.pic_line_txt);

        mContourPaint = new Paint();
        mContourPaint.setColor(Color.BLUE);
        mContourPaint.setStyle(Paint.Style.STROKE);

        mControlPaint = new Paint();
        mControlPaint.setColor(Color.RED);
        mControlPaint.setStyle(Paint.Style.FILL);

        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor("#FFFFFFFF"));
        mLinePaint.setStrokeWidth(DensityUtils.dip2px(getContext(), LINE_WIDTH_DP));

        mTextBackGroundPaint = new Paint();
        mTextBackGroundPaint.setColor(Color.parseColor("#B320BC63"));

        mTextPaint = new Paint();
        mTextPaint.setTextSize(DensityUtils.sp2px(getContext(), 13));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) { // 宽高改变
            updateLinePoint();

            int measuredWidth = getMeasuredWidth() / 2;
            int measuredHeight = getMeasuredHeight() / 2;

            // Example for a 900x1200 view: columnWidth 300, rowHeight 400, so top is (450, 300),
            // bottom (450, 900), right (700, 600) and left (200, 600).
            topCenterPoint.set(measuredWidth, rowHeight - TEXT_DISTANCE);
            bottomCenterPoint.set(getMeasuredWidth() / 2, rowHeight * 2 + TEXT_DISTANCE);
            rightCenterPoint.set(columnWidth * 2 + TEXT_DISTANCE, measuredHeight);
            leftCenterPoint.set(columnWidth - TEXT_DISTANCE, measuredHeight);

            // Every layout change puts the label back at the top anchor, whatever the current
            // state is.
            mTextCenterPoint.set(topCenterPoint.x, topCenterPoint.y);
            // This set must come before the corner points are set. After a state change
            // bezierControlPoint refers to one of the corner Point objects, so the lines below
            // restore that corner.
            bezierControlPoint.set(measuredWidth, measuredHeight);

            // With the 900x1200 example the corners are (150, 200), (750, 200), (150, 1000) and
            // (750, 1000).
            mTopLeftControlPoint.set(columnWidth / 2, rowHeight / 2);
            mTopRightControlPoint.set(columnWidth / 2 + columnWidth * 2, rowHeight / 2);
            mBottomLeftControlPoint.set(columnWidth / 2, rowHeight / 2 + rowHeight * 2);
            mBottomRightControlPoint.set(columnWidth / 2 + columnWidth * 2, rowHeight / 2 + rowHeight * 2);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawLine(canvas);
        drawText(canvas);
    }

    /**
     * 绘制文字和文字背景，文字在正中心，文字背景跟着文字区域走
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        canvas.save();

        // Rotating about the label center turns the text and its background together; save and
        // restore keep the rotation from reaching later drawing.
        canvas.rotate(mRotationDegree, mTextCenterPoint.x, mTextCenterPoint.y);
        drawTextBackGround(canvas);
        canvas.drawText(this.mHintText, mTextCenterPoint.x, mTextCenterPoint.y, mTextPaint);
        canvas.restore();
    }

    private void drawTextBackGround(Canvas canvas) {
        canvas.save();
        // getTextBounds gives a box relative to the text origin, so shifting it left by half its
        // width centers it under center-aligned text. It is then padded by twice
        // TEXT_BACK_GROUND_DELTA on each side and by TEXT_BACK_GROUND_DELTA + 2 px above and
        // below.
        if (mTextRect.width() == 0) {
            mTextPaint.getTextBounds(this.mHintText, 0, this.mHintText.length(), mTextRect);
            backGroundRectF.set(mTextRect);
            backGroundRectF.offset(-mTextRect.width()/2, 0);
            backGroundRectF.set(backGroundRectF.left - TEXT_BACK_GROUND_DELTA * 2,
                    backGroundRectF.top - TEXT_BACK_GROUND_DELTA - 2,
                    backGroundRectF.right + TEXT_BACK_GROUND_DELTA * 2,
                    backGroundRectF.bottom + TEXT_BACK_GROUND_DELTA + 2);
        }
        // The background is kept in text-origin coordinates, so translating to the label center
        // puts it around the text drawn at that same point.
        canvas.translate(mTextCenterPoint.x, mTextCenterPoint.y);
        canvas.drawRoundRect(backGroundRectF, textBackGroundRadius, textBackGroundRadius,
                mTextBackGroundPaint);
        canvas.restore();
    }

    /**
     * 通过动画，控制文字按贝塞尔走，旋转
     * @param fromDegree 原始旋转角度
     * @param toDegree 终点旋转角度
     * @param startPoint 起始点
     * @param endPoint 终点
     * @param bezierControlPoint 贝塞尔控制点
     */
    public void startTextRotateAnimation(int fromDegree, int toDegree, Point startPoint,
            Point endPoint,
            Point bezierControlPoint) {

        // getCenterPoint returns null for a state that is not one of the four known types, so such
        // transitions are dropped here.
        if (endPoint == null || bezierControlPoint == null || startPoint == null) return; // 空点不处理

        final int deltaDegree = toDegree - fromDegree;
        final int finalFromDegree = fromDegree;
        final Point finalStartPoint = startPoint;
        final Point finalEndPoint = endPoint;
        final Point finalBezierControlPoint = bezierControlPoint;

        // path用来调试是否移动的是正确的曲线
        final Path path = new Path();
        path.moveTo(finalStartPoint.x, finalStartPoint.y);
        path.quadTo(finalBezierControlPoint.x, finalBezierControlPoint.y, finalEndPoint.x,
                finalEndPoint.y);
        mPath = path;
        // Cancelling the running animator leaves only one update listener writing the label
        // position and angle.
        if (mTextAnimator != null) {
            mTextAnimator.cancel();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        mTextAnimator = valueAnimator;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            float position[] = new float[2]; // 点的坐标

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = animation.getAnimatedFraction();
                isAnimationText = animatedFraction != 1;
                // Angle and position both follow the same fraction; e.g. from 0 to 90 degrees at
                // fraction 0.5, the label is at 45 degrees and halfway along the curve's length.
                mRotationDegree = finalFromDegree + deltaDegree * animatedFraction;

                // The position comes from arc length along the curve, not from the curve
                // parameter, so the label moves at even speed along the curve.
                PathMeasure iPathMeasure = new PathMeasure(path, false);
                iPathMeasure.getPosTan(iPathMeasure.getLength() * animatedFraction, position, null);
                mTextCenterPoint.set((int) position[0], (int) position[1]);
                invalidate();
            }
        });
        valueAnimator.setDuration(300).start();
    }

    private void drawTextCenter(Canvas canvas) {
        canvas.drawPath(mPath, mContourPaint);
        canvas.drawCircle(topCenterPoint.x, topCenterPoint.y, 5, mControlPaint);
        canvas.drawCircle(rightCenterPoint.x, rightCenterPoint.y, 5, mControlPaint);
        canvas.drawCircle(bottomCenterPoint.x, bottomCenterPoint.y, 5, mControlPaint);
        canvas.drawCircle(leftCenterPoint.x, leftCenterPoint.y, 5, mControlPaint);
    }

    private void drawLine(Canvas canvas) {
        // Two vertical and two horizontal lines at one and two thirds of the size split the view
        // into nine cells.
        canvas.drawLine(columnWidth, 0, columnWidth, getMeasuredHeight(), mLinePaint);
        canvas.drawLine(columnWidth * 2, 0, columnWidth * 2, getMeasuredHeight(), mLinePaint);
        canvas.drawLine(0, rowHeight, getMeasuredWidth(), rowHeight, mLinePaint);
        canvas.drawLine(0, rowHeight * 2, getMeasuredWidth(), rowHeight * 2, mLinePaint);
    }

    private void updateLinePoint() {
        // Integer division comes first; e.g. a width of 1000 gives columnWidth 333.
        columnWidth = (int) (getMeasuredWidth() / 3 + 0.5);
        rowHeight = (int) (getMeasuredHeight() / 3 + 0.5);
        Log.i("test", "dx " + columnWidth + " dy: " + rowHeight);
    }

    /**
     *
     * @param oldState 旧状态
     * @param newState 新状态
     */
    private void updateBezierControlPoint(RotationState oldState, RotationState newState) {
        // Chooses the corner that lies between the two edges: Top to Right uses the top-right
        // corner and Right to Bottom uses the bottom-right corner. A move between opposite edges
        // goes through the fallback corner of each branch, e.g. Top to Bottom uses top-left. The
        // field is pointed at the corner Point itself, without copying it.
        if (oldState instanceof TopState) {
            if (newState instanceof RightState) {
                bezierControlPoint = mTopRightControlPoint;
            } else {
                bezierControlPoint = mTopLeftControlPoint;
            }
        } else if (oldState instanceof RightState) {
            if (newState instanceof TopState) {
                bezierControlPoint = mTopRightControlPoint;
            } else {
                bezierControlPoint = mBottomRightControlPoint;
            }
        } else if (oldState instanceof BottomState) {
            if (newState instanceof RightState) {
                bezierControlPoint = mBottomRightControlPoint;
            } else {
                bezierControlPoint = mBottomLeftControlPoint;
            }
        } else if (oldState instanceof LeftState) {
            if (newState instanceof TopState) {
                bezierControlPoint = mTopLeftControlPoint;
            } else {
                bezierControlPoint = mBottomLeftControlPoint;
            }
        }
    }

    private Point getCenterPoint(RotationState rotationState) {
        if (rotationState instanceof TopState) {
            return topCenterPoint;
        } else if (rotationState instanceof RightState) {
            return rightCenterPoint;
        } else if (rotationState instanceof LeftState) {
            return leftCenterPoint;
        } else if (rotationState instanceof BottomState) {
            return this.bottomCenterPoint;
        }
        return null;
    }

    public RotationState getRotationState() {
        return mRotationState;
    }

    // 更新RotationState
    public void setRotationState(RotationState mRotationState) {
        // The parameter shadows the field: this.mRotationState is the current state and
        // mRotationState is the requested one. A null state or the same orientation does nothing.
        // The field is assigned last because the old state is still needed to pick the start
        // anchor and the degrees.
        if (mRotationState != null && this.mRotationState.orientation != mRotationState.orientation) {
            this.updateBezierControlPoint(this.mRotationState, mRotationState);
            // Element 0 is used as the starting angle and element 1 as the final angle of the
            // label.
            int[] deltaDegree = RotationState.getRotateDegrees(this.mRotationState, mRotationState);
            this.startTextRotateAnimation(deltaDegree[0], deltaDegree[1],
                    getCenterPoint(this.mRotationState), getCenterPoint(mRotationState),
                    this.bezierControlPoint);
            this.mRotationState = mRotationState;
        }
    }
}
