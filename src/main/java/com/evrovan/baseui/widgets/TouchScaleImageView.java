package com.evrovan.baseui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放、缩放后可拖动的图片：图片先按 doInitScale 放进 View（默认等比缩放居中），
 * 之后缩放倍数限制在初始大小的 1～MAX_SCALE 倍之间，放大时可拖动但不露出空白；
 * 双击在初始大小与 DOUBLE_TAP_SCALE 倍之间切换，单击交给 executeClickAction（默认 performClick）。
 */
public class TouchScaleImageView extends AppCompatImageView {

    public interface ScaleCallback {
        void onScaleStart();

        void onScaleEnd();
    }

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    protected Matrix mImgMatrix = new Matrix();
    protected float viewWidth;
    protected float viewHeight;
    /** 初始缩放下图片显示的宽高。 */
    protected float origWidth;
    protected float origHeight;

    private final float[] matrixValues = new float[9];
    private float initScale = 1f;
    private boolean touchable = true;
    private boolean initialized;
    private ScaleCallback scaleCallback;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchScaleImageView(Context context) {
        this(context, null);
    }

    public TouchScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchScaleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (scaleCallback != null) {
                    scaleCallback.onScaleStart();
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (scaleCallback != null) {
                    scaleCallback.onScaleEnd();
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isScaled()) {
                    mImgMatrix.postTranslate(-distanceX, -distanceY);
                    fixTranslation();
                    setImageMatrix(mImgMatrix);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return executeClickAction(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isScaled()) {
                    resetScale();
                } else {
                    if (scaleCallback != null) {
                        scaleCallback.onScaleStart();
                    }
                    scaleBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    if (scaleCallback != null) {
                        scaleCallback.onScaleEnd();
                    }
                }
                return true;
            }
        });
    }

    public void setScaleCallback(ScaleCallback scaleCallback) {
        this.scaleCallback = scaleCallback;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * 当前是否比初始大小放大了。
     */
    public boolean isScaled() {
        return getCurrentScale() > initScale * 1.01f;
    }

    /**
     * 单击（非双击）时调用；返回是否已处理。
     */
    public boolean executeClickAction(float x, float y) {
        return performClick();
    }

    /**
     * 回到初始缩放，下次布局或换图时重新计算。
     */
    public void resetStatus() {
        initialized = false;
        mImgMatrix.reset();
        if (getDrawable() != null && viewWidth > 0 && viewHeight > 0) {
            initScaleIfNeeded();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initialized = false;
        initScaleIfNeeded();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        initialized = false;
        initScaleIfNeeded();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        initialized = false;
        initScaleIfNeeded();
    }

    private void initScaleIfNeeded() {
        Drawable drawable = getDrawable();
        if (initialized || drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        mImgMatrix.reset();
        doInitScale(drawable);
        initScale = getCurrentScale();
        initialized = true;
    }

    /**
     * 初始摆放：等比缩放到完整放进 View 并居中。子类可改写（如按宽度铺满）。
     */
    public void doInitScale(Drawable drawable) {
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        float scale = Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
        mImgMatrix.setScale(scale, scale);
        mImgMatrix.postTranslate((viewWidth - drawableWidth * scale) * 0.5f, (viewHeight - drawableHeight * scale) * 0.5f);
        origWidth = drawableWidth * scale;
        origHeight = drawableHeight * scale;
        setImageMatrix(mImgMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private float getCurrentScale() {
        mImgMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        float current = getCurrentScale();
        float target = Math.max(initScale, Math.min(current * factor, initScale * MAX_SCALE));
        float applied = target / current;
        mImgMatrix.postScale(applied, applied, focusX, focusY);
        fixTranslation();
        setImageMatrix(mImgMatrix);
    }

    private void resetScale() {
        initialized = false;
        initScaleIfNeeded();
    }

    /**
     * 图片比 View 小的方向居中，比 View 大的方向不让边缘离开 View 边界。
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mImgMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        mImgMatrix.postTranslate(dx, dy);
    }
}
