/*
 * Interprets touches on a camera preview. Single-finger events produce a manual-focus rectangle in
 * the -1000..1000 area coordinates and, on release, a fling direction. Two-finger moves emit +1 or
 * -1 zoom steps by comparing the finger spacing with the previous event. The hosting view calls
 * init() and then forwards each touch with its current size. Results go to listeners set through
 * setters, which may be null. mMultiTouch spans one gesture: it is set on a second pointer down
 * and reset on the next ACTION_DOWN, and it blocks the fling for that gesture.
 */
package com.evrovan.translator.cameratranslate.camera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class TouchScaleManager implements ScaleGestureDetector.OnScaleGestureListener {
    private static final String TAG = "TouchScaleSurfaceView";

    private float mScaleFactor = 1.f;
    private int mMaxZoom = 10;
    private ScaleGestureDetector mDetector;
    private float oldDist = 1f;
    private Rect mFocusArea;
    private float forbidTopTouchHeight = 0;
    private float forbidBottomTouchHeight = 0;

    private ManualFocusListener mManualFocusListener;
    private ScaleTouchListener mScaleTouchListener;
    private FlingListener mFlingListener;
    /**
     * In pixels; the movement along the dominant axis must exceed 100 to count as a fling.
     */
    private final int MIN_FLING_LENGTH = 100; //最短fling距离
    private int downX = 0; //按下坐标
    private int downY = 0;
    private boolean mMultiTouch = false; //本次手势是否出现过多指

    /**
     * 返回一个 Rect 值， 格式化过的点击区域
     *
     * @param x         用户点击事件的横坐标
     * @param y         /触摸事件的竖坐标
     * @param coefficle 坐标系统系数，pixels=unit*coefficle
     * @param width     /预览区域的宽度
     * @param height    预览区域的高度
     */
    private Rect calculateTapArea(float x, float y, float coefficle, int width, int height) {
        // Size of the focus square in area units; with coefficle 1 it is 300 of the 2000-unit
        // range.
        float focusAreaSize = 300;
        int areaSize = Float.valueOf(focusAreaSize * coefficle).intValue();
        // Maps a pixel to -1000..1000, so x=0 gives -1000, x=width/2 gives 0 and x=width gives
        // 1000.
        int centerX = (int) (x / width * 2000 - 1000);
        int centerY = (int) (y / height * 2000 - 1000);
        // Edges are clamped separately, so near a border the square shrinks rather than shifts.
        // Example: x=540, y=0 on 1080x1920 gives centre (0,-1000) and a rect of
        // (-150,-1000,150,-850).
        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);

        RectF rectF = new RectF(left, top, clamp(centerX + areaSize / 2, -1000, 1000), clamp(centerY + areaSize / 2, -1000, 1000));

        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Distance between pointers 0 and 1; it needs at least two pointers in the event.
     */
    private static float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public float getForbidBottomTouchHeight() {
        return forbidBottomTouchHeight;
    }

    public float getForbidTopTouchHeight() {
        return forbidTopTouchHeight;
    }

    public void init(Context context) {
        mDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float currentScaleFactor = detector.getScaleFactor();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mScaleFactor = detector.getScaleFactor();
    }

    /**
     * 用户点击事件
     *
     * @param event 用户触摸屏幕事件
     */
    public boolean onTouchEvent(int width, int height, MotionEvent event) {

        // Every single-pointer event (down, each move and up) goes to both handlers, so the focus
        // listener fires on moves as well as taps.
        if (event.getPointerCount() == 1) {
            handleFocus(width, height, event);
            handleFling(event);
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK){
                case MotionEvent.ACTION_POINTER_DOWN:
                    mMultiTouch = true;
                    // Sets the baseline spacing that the next move is compared with.
                    oldDist = getFingerSpacing(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float newDist = getFingerSpacing(event);
                    // Any growth gives +1 and any shrink gives -1, whatever its size; equal
                    // spacing emits nothing.
                    if (newDist > oldDist) {
                        if (mScaleTouchListener != null)
                            mScaleTouchListener.onScale(1);
                    } else if (newDist < oldDist) {
                        if (mScaleTouchListener != null)
                            mScaleTouchListener.onScale(-1);
                    }
                    // Each step compares with the previous event, not with the gesture start.
                    oldDist = newDist;
                    break;
            }
        }


        return true;
    }

    private void handleFling(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //按下
                downX = (int) event.getX();
                downY = (int) event.getY();
                mMultiTouch = false;
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that ever had two fingers does not produce a fling.
                if (mFlingListener != null && !mMultiTouch) {
                    //离开
                    int upX = (int) event.getX();
                    int upY = (int) event.getY();
                    int moveX = upX - downX;
                    int moveY = upY - downY;
                    // The larger axis wins; equal movement is treated as vertical.
                    if (Math.abs(moveX) > Math.abs(moveY)) {
                        //横向滑动
                        if (Math.abs(moveX) > MIN_FLING_LENGTH) {
                            // Codes: right is 0, left 1, down 2, up 3, since screen y grows
                            // downward. Example: down (100,500), up (300,520) gives moveX=200 > 20
                            // and > 100, so onFling(0).
                            mFlingListener.onFling(moveX > 0 ? 0 : 1);
                        }
                    } else {
                        // 纵向滑动
                        if (Math.abs(moveY) > MIN_FLING_LENGTH) {
                            mFlingListener.onFling(moveY > 0 ? 2 : 3);
                        }
                    }
                }
                break;
            default:
                break;

        }

    }

    private void handleFocus(int width, int height, MotionEvent event) {
        // Touches in the top band of forbidTopTouchHeight pixels are ignored for focus.
        if (event.getY() < forbidTopTouchHeight) {
            return;
        }
        // Ignores the bottom band. Example: height 1920 with a 100-pixel band ignores y > 1820.
        if (event.getY() + forbidBottomTouchHeight > height) {
            return;
        }
        mFocusArea = calculateTapArea(event.getX(), event.getY(), 1f, width, height);
        if (mManualFocusListener != null) {
            mManualFocusListener.onManualFocus(mFocusArea);
        }
    }

    public void setManualFocusListener(ManualFocusListener listener) {
        mManualFocusListener = listener;
    }

    /**
     * 相机聚焦请求接口
     */
    public interface ManualFocusListener {
        void onManualFocus(Rect focusArea);
    }

    public void setFlingListener(FlingListener listener) {
        mFlingListener = listener;
    }

    /**
     * 滑动事件
     */
    public interface FlingListener {
        void onFling(int direction);
    }

    public interface ScaleTouchListener {
        void onScale(int delta);
    }


    public void setMaxZoom(int maxZoom) {
        mMaxZoom = maxZoom;
    }

    public void setScaleTouchListener(ScaleTouchListener scaleTouchListener) {
        mScaleTouchListener = scaleTouchListener;
    }

    public void setForbidTopTouchHeight(float forbidTopTouchHeight) {
        this.forbidTopTouchHeight = forbidTopTouchHeight;
    }

    public void setForbidBottomTouchHeight(float forbidBottomTouchHeight) {
        this.forbidBottomTouchHeight = forbidBottomTouchHeight;
    }
}
