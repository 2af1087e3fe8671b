/*
 * Draws an alignment overlay: two vertical and two horizontal lines at the thirds of the view that
 * fade out toward the edges, plus a hint text on a rounded green background. onLayout works out
 * the grid spacing, four text anchor points just outside the grid and four corner control points.
 * onDraw paints the lines and then the rotated text at mTextCenterPoint. setRotationState picks a
 * corner control point for the move between the old and new state. startTextRotateAnimation then
 * slides the text along a quadratic curve between the two anchors while turning it between the two
 * angles from RotationState.computeSteps; the whole overlay is skipped while
 * needShowAlignInfo(false) is in effect.
 */
package com.evrovan.translator.cameratranslate.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.camera.view.rotation.RotationState;
import app.camera.view.rotation.RotationStateAlt;
import app.camera.view.rotation.RotationStateDefault;
import app.camera.view.rotation.RotationStateFourth;
import app.display.SystemUtils;
import com.evrovan.translator.R;

public class RotationView extends View {
    /**
     * Pixels, not dp: the top anchor, for example, sits 150 px above the upper horizontal line.
     */
    private static final int TEXT_DISTANCE = 150;//四条线中点到中点文字的距离
    private static final float LINE_WIDTH_DP = 0.5f;//线宽
    /**
     * Field initializers run after the View constructor has stored the context, so getContext() is
     * usable here; this padding widens the text background.
     */
    private final float TEXT_BACK_GROUND_DELTA = SystemUtils.dpToPx(getContext(), 5);
    public String mHintText = "";
    private Paint mContourPaint;
    private Paint mControlPaint;
    private Paint mLinePaint;
    private Paint mTextPaint;
    private TextPaint textPaint;
    private Path mPath = new Path();
    private float mRotationDegree;
    /**
     * Transparent, white, transparent, stretched over each line's full length, so every line is
     * brightest in the middle and fades out at both ends.
     */
    private int[] gradientColors = {0x00000000, 0xffffffff, 0x00000000};//定义线性渐变数组
    private Paint mGradientLinePaint;
    private Point topCenterPoint = new Point();
    private Point rightCenterPoint = new Point();
    private Point bottomCenterPoint = new Point();
    private Point leftCenterPoint = new Point();
    /**
     * After updateBezierControlPoint this refers to one of the four corner point objects rather
     * than holding its own copy.
     */
    private Point bezierControlPoint = new Point();
    private Point mTextCenterPoint = new Point();
    private Point mTopLeftControlPoint = new Point();
    private Point mTopRightControlPoint = new Point();
    private Point mBottomLeftControlPoint = new Point();
    private Point mBottomRightControlPoint = new Point();
    /**
     * Grid cell width and height in pixels, set by updateLinePoint.
     */
    private int dx;
    private int dy;
    private Paint mTextBackGroundPaint;
    private Rect mTextRect = new Rect();
    private RectF backGroundRectF = new RectF();
    private int textBackGroundRadius = SystemUtils.dpToPx(getContext(), 10);

    private RotationState mRotationState = new RotationStateDefault();
    private boolean isAnimationText;
    /**
     * The running text animation, kept so the next state change can cancel it before starting
     * another.
     */
    private ValueAnimator mTextAnimator;

    private boolean mIsShowAlignInfo = true;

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

    /**
     * A new LinearGradient is made per line because shader coordinates are absolute, so each one
     * must span exactly its own line from edge to edge; with dx 360 the vertical lines fall at x
     * 360 and 720.
     */
    private void drawLine(Canvas canvas) {
        //绘制渐变线
        LinearGradient linearGradient = new LinearGradient(dx, 0, dx, getMeasuredHeight(), gradientColors, null, Shader.TileMode.CLAMP);
        LinearGradient linearGradient2 = new LinearGradient(dx * 2, 0, dx * 2, getMeasuredHeight(), gradientColors, null, Shader.TileMode.CLAMP);
        mGradientLinePaint.setShader(linearGradient);
        canvas.drawLine(dx, 0, dx, getMeasuredHeight(), mGradientLinePaint);
        mGradientLinePaint.setShader(linearGradient2);
        canvas.drawLine(dx * 2, 0, dx * 2, getMeasuredHeight(), mGradientLinePaint);

        LinearGradient linearGradient3 = new LinearGradient(0, dy, getMeasuredWidth(), dy, gradientColors, null,
                Shader.TileMode.CLAMP);
        LinearGradient linearGradient4 = new LinearGradient(0, dy * 2, getMeasuredWidth(), dy * 2, gradientColors, null,
                Shader.TileMode.CLAMP);

        mGradientLinePaint.setShader(linearGradient3);
        canvas.drawLine(0, dy, getMeasuredWidth(), dy, mGradientLinePaint);
        mGradientLinePaint.setShader(linearGradient4);
        canvas.drawLine(0, dy * 2, getMeasuredWidth(), dy * 2, mGradientLinePaint);
    }

    /**
     * Lays the hint out anew on every frame, wrapping at 500 px, with the layout's top-left at the
     * text center; drawText has already rotated the canvas.
     */
    private void drawMultilineText(Canvas canvas) {
        canvas.save();
        canvas.translate(mTextCenterPoint.x, mTextCenterPoint.y);
        StaticLayout myStaticLayout = new StaticLayout(mHintText, textPaint, 500, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        myStaticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Rotating about the text center turns background and text together, and restore keeps the
     * rotation from reaching anything drawn afterwards.
     */
    private void drawText(Canvas canvas) {
        canvas.save();
        canvas.rotate(mRotationDegree, mTextCenterPoint.x, mTextCenterPoint.y);
        drawTextBackGround(canvas);
        drawMultilineText(canvas);
        canvas.restore();
    }

    /**
     * The box is measured only while mTextRect is still empty, i.e. on the first draw, or on every
     * draw if the hint measures zero wide; later draws reuse backGroundRectF. getTextBounds is
     * baseline-relative and starts at x 0, so shifting left by half the width centers it. It is
     * then padded by twice the delta left and right and by the delta plus 2 px top and bottom.
     */
    private void drawTextBackGround(Canvas canvas) {
        canvas.save();
        if (mTextRect.width() == 0) {
            mTextPaint.getTextBounds(mHintText, 0, mHintText.length(), mTextRect);
            backGroundRectF.set(mTextRect);
            backGroundRectF.offset(-mTextRect.width() / 2, 0);
            backGroundRectF.set(backGroundRectF.left - TEXT_BACK_GROUND_DELTA * 2, backGroundRectF.top - TEXT_BACK_GROUND_DELTA - 2,
                    backGroundRectF.right + TEXT_BACK_GROUND_DELTA * 2, backGroundRectF.bottom + TEXT_BACK_GROUND_DELTA + 2);
        }
        canvas.translate(mTextCenterPoint.x, mTextCenterPoint.y);
        canvas.drawRoundRect(backGroundRectF, textBackGroundRadius, textBackGroundRadius, mTextBackGroundPaint);
        canvas.restore();
    }

    /**
     * Paints the current animation curve in blue and the four anchors as red 5 px dots.
     */
    private void drawTextCenter(Canvas canvas) {
        canvas.drawPath(mPath, mContourPaint);
        canvas.drawCircle(topCenterPoint.x, topCenterPoint.y, 5, mControlPaint);
        canvas.drawCircle(rightCenterPoint.x, rightCenterPoint.y, 5, mControlPaint);
        canvas.drawCircle(bottomCenterPoint.x, bottomCenterPoint.y, 5, mControlPaint);
        canvas.drawCircle(leftCenterPoint.x, leftCenterPoint.y, 5, mControlPaint);
    }

    /**
     * Maps a state to its anchor: the default state to the top, RotationStateAlt to the right,
     * RotationStateFourth to the left. Any other state yields null, which makes
     * startTextRotateAnimation return without moving the text.
     */
    private Point getCenterPoint(RotationState rotationState) {
        if (rotationState instanceof RotationStateDefault) {
            return topCenterPoint;
        } else if (rotationState instanceof RotationStateAlt) {
            return rightCenterPoint;
        } else if (rotationState instanceof RotationStateFourth) {
            return leftCenterPoint;
        }
        return null;
    }

    /**
     * Two text paints at 13 sp: mTextPaint only measures the hint for its background, while the
     * anti-aliased textPaint renders it through StaticLayout.
     */
    private void init() {
        mHintText = getResources().getString(R.string.scale_hint);
        mContourPaint = new Paint();
        mContourPaint.setColor(Color.BLUE);
        mContourPaint.setStyle(Paint.Style.STROKE);
        mControlPaint = new Paint();
        mControlPaint.setColor(Color.RED);
        mControlPaint.setStyle(Paint.Style.FILL);
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor("#99FFFFFF"));
        mLinePaint.setStrokeWidth(SystemUtils.dpToPx(getContext(), LINE_WIDTH_DP));
        mTextBackGroundPaint = new Paint();
        mTextBackGroundPaint.setColor(Color.parseColor("#B320BC63"));

        mTextPaint = new Paint();
        mTextPaint.setTextSize(SystemUtils.spToPx(this.getContext(), 13));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        textPaint = new TextPaint();
        textPaint.setTextSize(SystemUtils.spToPx(this.getContext(), 13));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        mGradientLinePaint = new Paint();//创建画笔
    }

    /**
     * 根据上一个状态和即将要跳转到的状态，更新贝塞尔曲线的控制点
     *
     * @param lastState  上一个旋转状态
     * @param nextState  即将跳转到的旋转状态
     */
    private void updateBezierControlPoint(RotationState lastState, RotationState nextState) {
        // Chooses the corner cell lying between the old and new anchor, e.g. top to right uses the
        // top-right corner and right to left uses the bottom-right one. If lastState is none of
        // the three types, the previous control point stays.
        if (lastState instanceof RotationStateDefault) {
            bezierControlPoint = nextState instanceof RotationStateAlt ? mTopRightControlPoint : mTopLeftControlPoint;
        } else if (lastState instanceof RotationStateAlt) {
            bezierControlPoint = nextState instanceof  RotationStateDefault ? mTopRightControlPoint : mBottomRightControlPoint;
        } else if (lastState instanceof RotationStateFourth) {
            bezierControlPoint = nextState instanceof RotationStateDefault ? mTopLeftControlPoint : mBottomLeftControlPoint;
        }
    }

    private void updateLinePoint() {
        // Integer division happens before the 0.5 is added, so the cast gives floor(width / 3):
        // width 1000 gives dx 333, width 1080 gives 360.
        dx = (int) (getMeasuredWidth() / 3 + 0.5d);
        dy = (int) (getMeasuredHeight() / 3 + 0.5d);
    }

    public RotationState getRotationState() {
        return mRotationState;
    }

    /**
     * 是否展示对准的线和提示信息
     *
     * @param isShow 是否需要展示
     */
    public void needShowAlignInfo(boolean isShow) {
        // An unchanged value triggers no redraw; postInvalidate schedules one and may be called
        // from a non-UI thread.
        if (mIsShowAlignInfo == isShow) {
            return;
        }

        mIsShowAlignInfo = isShow;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines come first so the hint is painted over them.
        if (mIsShowAlignInfo) {
            drawLine(canvas);
            drawText(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Anchors and control points are recomputed only when the bounds changed. For a 1080×1920
        // view, dx 360 and dy 640 give top anchor (540, 490), right (870, 960), left (210, 960),
        // and corner points such as top-left (180, 320) and bottom-right (900, 1600).
        if (changed) {
            updateLinePoint();
            final int topCenterX = getMeasuredWidth() / 2;
            final int topCenterY = getMeasuredHeight() / 2;
            topCenterPoint.set(topCenterX, dy - TEXT_DISTANCE);
            bottomCenterPoint.set(getMeasuredWidth() / 2, dy * 2 + TEXT_DISTANCE);
            rightCenterPoint.set(dx * 2 + TEXT_DISTANCE, topCenterY);
            leftCenterPoint.set(dx - TEXT_DISTANCE, topCenterY);
            // The text starts at the top anchor, the one used by the default state.
            mTextCenterPoint.set(topCenterPoint.x, topCenterPoint.y);

            // Must come before the corner updates: bezierControlPoint may be the same object as a
            // corner point, and the following lines then overwrite whatever this set put into it.
            bezierControlPoint.set(topCenterX, topCenterY);
            // Each control point is the center of a corner cell of the 3×3 grid.
            mTopLeftControlPoint.set(dx / 2, dy / 2);
            mTopRightControlPoint.set(dx / 2 + dx * 2, dy / 2);
            mBottomLeftControlPoint.set(dx / 2, dy / 2 + dy * 2);
            mBottomRightControlPoint.set(dx / 2 + dx * 2, dy / 2 + dy * 2);

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRotationState(RotationState rotationState) {
        // A null state or one with the same code is ignored, so repeated reports of the current
        // orientation start no animation.
        if (rotationState == null || mRotationState.code == rotationState.code) {
            return;
        }

        // Every step here reads the old mRotationState, so the assignment has to come last;
        // degrees[0] is the start angle and degrees[1] the target.
        updateBezierControlPoint(mRotationState, rotationState);
        int[] degrees = RotationState.computeSteps(mRotationState, rotationState);
        startTextRotateAnimation(degrees[0], degrees[1], getCenterPoint(mRotationState), getCenterPoint(rotationState), bezierControlPoint);

        mRotationState = rotationState;
    }

    public void setText(String text) {
        this.mHintText = text;
        postInvalidate();
    }

    public void startTextRotateAnimation(final int startDegree, final int gotoDegree, Point startPoint, final Point endPoint,
                                         final Point controlPoint) {
        // Returns before touching mPath or any running animation if a point is missing.
        if (endPoint == null || controlPoint == null || startPoint == null) {
            return;
        }
        final int rotationDelta = gotoDegree - startDegree;
        final Path path = new Path();
        path.moveTo(startPoint.x, startPoint.y);
        path.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
        mPath = path;
        // Only one animator drives the text: a running one is cancelled, leaving the text where
        // its last frame put it, and the new curve begins at startPoint.
        if (mTextAnimator != null) {
            mTextAnimator.cancel();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        mTextAnimator = valueAnimator;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Reused by every frame to receive the position from getPosTan.
            final float[] points = new float[2];

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Fraction after the animator's interpolator; isAnimationText stays true until it
                // is exactly 1. The angle is interpolated linearly, so going from 0 to 90 a
                // fraction of 0.5 gives 45.
                float animatedValue = animation.getAnimatedFraction();
                isAnimationText = animatedValue != 1;
                mRotationDegree = startDegree + rotationDelta * animatedValue;
                PathMeasure pathMeasure = new PathMeasure(path, false);
                // Position is taken by distance along the curve rather than by the curve
                // parameter, so fraction 0.5 lands at half the arc length.
                pathMeasure.getPosTan(pathMeasure.getLength() * animatedValue, points, null);
                mTextCenterPoint.set((int) points[0], (int) points[1]);
                invalidate();
            }
        });
        // Runs 300 ms from 0 to 1.
        valueAnimator.setDuration(300).start();

    }
}
