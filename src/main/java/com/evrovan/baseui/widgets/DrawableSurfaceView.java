/*
 * Shows a green focus square that shrinks around the last touch point, drawn on a transparent
 * SurfaceView kept on top of the window. A touch stores the point and time, resets the side to 300
 * and turns drawing on. A background thread then calls doDraw about every 16 ms, shrinking the
 * square by 10 px per frame down to 200 and clearing the surface once 1000 ms have passed since
 * the touch. Surface callbacks start and stop that thread, and release stops drawing and
 * unregisters the callback. Touch coordinates, size and timestamps are written on the UI thread
 * and read by the draw thread.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class DrawableSurfaceView extends SurfaceView implements Runnable, SurfaceHolder.Callback {

    /**
     * 从点击开始画板持续时间
     */
    private static final int FRAME_STAY_TIME = 1000;
    /**
     * 框的初始边长
     */
    private int mFrameLength = 300;
    /**
     * 当前画布
     */
    private Canvas mCanvas;
    /**
     * Unfilled 2 px green stroke, used for the square and its four tick marks.
     */
    private Paint mPaint;
    private SurfaceHolder mHolder;
    /**
     * Loop flag for the draw thread, cleared by surfaceDestroyed and release.
     */
    private volatile boolean mThreadFlag;
    /**
     * Turned on by a touch and off once the square reaches its minimum size, so a settled square
     * stays on screen without being redrawn.
     */
    private boolean mNeedDraw;
    /**
     * 最后点击时刻时间
     */
    private long mClickTime;
    /**
     * 线程
     */
    private volatile Thread mThread;
    /**
     * 框的中心坐标，即点击点
     */
    private int x, y;
    public volatile boolean isAllowAnyDraw = true;

    public DrawableSurfaceView(Context context) {
        super(context);
        init();
    }

    public DrawableSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawableSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Skips work when the surface is not valid, and posts the canvas only if lockCanvas returned
     * one.
     */
    private void clear() {
        if (!mHolder.getSurface().isValid()) return;
        try {
            mCanvas = mHolder.lockCanvas();
            if (mCanvas != null) {
                mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            }
            if (mHolder != null && mCanvas != null) {
                mHolder.unlockCanvasAndPost(mCanvas);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制焦点框，根据定时事件不断变小，直至达到最小值，实现焦点框的聚焦效果
     */
    private void drawFrame() {
        // From 300 the side reaches 200 after ten frames; the eleventh frame drops it to 190,
        // which is clamped back to 200 and stops redrawing. That is eleven frames, about 176 ms at
        // the loop's 16 ms sleep.
        mFrameLength = mFrameLength - 10;
        if (mFrameLength < 200) {
            mFrameLength = 200;
            mNeedDraw = false;
        }
        int paddingValue = mFrameLength / 2;
        try {
            mCanvas = null;
            if (!mHolder.getSurface().isValid()) return;
            mCanvas = mHolder.lockCanvas();
            if (mCanvas != null) {
                //先清空上一帧
                mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                mCanvas.drawRect(new Rect(x - paddingValue, y - paddingValue, x + paddingValue, y + paddingValue), mPaint);
                // Each side gets an inward tick at its midpoint one tenth of the side long, for
                // example 20 px when the side is 200.
                mCanvas.drawLine(x - paddingValue, y, x - paddingValue + mFrameLength / 10, y, mPaint);
                mCanvas.drawLine(x + paddingValue - mFrameLength / 10, y, x + paddingValue, y, mPaint);
                mCanvas.drawLine(x, y - paddingValue, x, y - paddingValue + mFrameLength / 10, mPaint);
                mCanvas.drawLine(x, y + paddingValue - mFrameLength / 10, x, y + paddingValue, mPaint);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posting in finally returns the locked canvas even when a draw call throws.
            if (mHolder != null && mCanvas != null) {
                mHolder.unlockCanvasAndPost(mCanvas);
            }
        }
    }

    private void init() {
        setZOrderOnTop(true);
        if (mHolder == null) {
            mHolder = getHolder();
            mHolder.addCallback(this);
        }
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#00FF72"));
        mPaint.setStrokeWidth(2);
        setFocusable(true);
    }

    /**
     * The old thread is not stopped by the flag, which is set true again at once; it ends because
     * its loop requires it to be the current mThread.
     */
    private void startThread() {
        if (mThread != null) {
            mThreadFlag = false;
            mThread = null;
        }
        mThread = new Thread(this);
        mThreadFlag = true;
        mThread.start();
    }

    /**
     * 超过停留时间则清屏，否则绘制焦点框
     */
    public void doDraw() {
        // Once the stay time has passed, the surface is cleared on every loop pass until the next
        // touch.
        if (System.currentTimeMillis() - mClickTime > FRAME_STAY_TIME) {
            clear();
        } else if (mNeedDraw) {
            drawFrame();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch events are ignored, as are touches inside the top, left or bottom padding.
        if (event.getPointerCount() == 1) {
            if (event.getY() < getPaddingTop() || event.getX() < getPaddingLeft())
                return false;
            if (event.getY() + getPaddingBottom() > getHeight()) return false;
            mClickTime = System.currentTimeMillis();
            x = (int) event.getX();
            y = (int) event.getY();
            mFrameLength = 300;
            mNeedDraw = true;
        }
        // Always returns false, so the event is never consumed; a view that declines ACTION_DOWN
        // receives no later events of that gesture.
        return false;
    }

    /**
     * 结束绘制以及线程
     */
    public void release() {
        // The holder callback is removed 16 ms later on the UI thread; after that mHolder is null,
        // and init does not run again to restore it.
        mNeedDraw = false;
        mThreadFlag = false;
        isAllowAnyDraw = false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mHolder != null) {
                    mHolder.removeCallback(DrawableSurfaceView.this);
                    mHolder = null;
                }
            }
        }, 16);
    }


    @Override
    public void run() {
        // Thread.sleep clears the interrupt status when it throws, so in practice only mThreadFlag
        // or a newer thread started by startThread ends this loop.
        while (!Thread.currentThread().isInterrupted() && mThreadFlag && Thread.currentThread() == mThread) {
            if (isAllowAnyDraw) {
                // Locking this and checking mThread again keeps a replaced thread from drawing
                // once startThread has installed a newer one.
                synchronized (this) {
                    if (Thread.currentThread() == mThread) {
                        doDraw();
                    }
                }
            }
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //启动线程重绘
        startThread();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isAllowAnyDraw = true;
        startThread();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mNeedDraw = false;
        mThreadFlag = false;
        isAllowAnyDraw = false;
    }
}
