/*
 * Turns vertical finger movement into a translation offset kept between -transYHeight and 0 and
 * reports each change to a listener. The owner feeds every touch event to onTouchEvent:
 * ACTION_DOWN resets gesture state, and each ACTION_MOVE first checks whether a vertical drag has
 * begun, then lets consumeScroll take as much of the move as the remaining range allows. The
 * returned copy of the event is shifted by what was consumed, so only the leftover movement passes
 * on. A drag can only begin once onOverScrolled has been called during the current gesture.
 */
package com.evrovan.translator.widgets.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class TranslationDetector implements ITranslatable {

    /**
     * 可平移的距离
     */
    private float transYHeight;

    /**
     * 当前位置
     */
    private float currentTransY;

    /**
     * 当前显示的内容是否已经在顶部？
     */
    private boolean inPageTop = true;

    /**
     * Y轴消长的坐标
     */
    private int downY;
    /**
     * X轴消长的坐标
     */
    private int downX;
    /**
     * 滑动消长中？
     */
    private boolean dragging;
    /**
     * 滑动方向被锁定？
     */
    private boolean directionLocked;
    /**
     * Y轴滑动起点的坐标
     */
    private int dragStartY;

    private Context context;


    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];

    private OnTranslationChangeListener listener;

    public TranslationDetector(Context context) {
        this.context = context;
    }

    @Override
    public void setTranslationListener(OnTranslationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTransYHeight(float transYHeight) {
        this.transYHeight = transYHeight;

        //当缩短划动距离的时候，内容需要跟随平滑的滚动
        if (transYHeight < -currentTransY) {
            // Example: the range shrinks from 100 to 60 while the offset is -80, so the offset
            // becomes -60 and the listener is told.
            currentTransY = -transYHeight;

            if (listener != null) {
                listener.onTranslationYChanged(currentTransY);
            }
        }
    }

    /**
     * Clamps into [-transYHeight, 0] without notifying the listener; with transYHeight 100, 20
     * becomes 0 and -150 becomes -100.
     */
    @Override
    public void setCurrTransY(float currTransY) {
        if (currTransY > 0) {
            currentTransY = 0;
        } else if (currTransY < -transYHeight) {
            currentTransY = -transYHeight;
        } else {
            currentTransY = currTransY;
        }
    }

    @Override
    public float getTransYHeight() {
        return transYHeight;
    }

    @Override
    public float getCurrTransY() {
        return currentTransY;
    }


    @Override
    public void reset() {
        currentTransY = 0;

        if (listener != null) {
            listener.onTranslationYChanged(currentTransY);
        }
    }

    /**
     * Compares vertical and horizontal change since the last recorded position; a mostly vertical
     * move after an overscroll locks the direction and remembers where it began, and dragging
     * turns on once the finger is at least the system touch slop from there. A sideways-dominant
     * move, or no overscroll yet, drops the lock, and dragging stays on until the next
     * ACTION_DOWN.
     */
    private void detectDrag(int y, int x) {
        if (!dragging) {
            if (!inPageTop && Math.abs(downY - y) > Math.abs(downX - x)) {
                if (!directionLocked) {
                    directionLocked = true;
                    dragStartY = downY;
                }
            } else {
                directionLocked = false;
            }
            if (directionLocked) {
                int totalDragDistance = Math.abs(dragStartY - y);
                int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                dragging = totalDragDistance >= touchSlop;
            }
        }
    }

    /**
     * Positive dy (finger moving up) pushes the offset toward -transYHeight and negative dy pulls
     * it back toward 0, each limited by the room left. Example with range 100 and offset -30: dy
     * 50 takes all 50 and reaches -80; another dy 50 takes only 20, reaching -100.
     */
    private boolean consumeScroll(int dx, int dy, int[] scrollOffset, int[] scrollConsumed) {

        boolean consumed = false;
        int dragedY = 0;
        if (dragging) {
            if (dy > 0 && -currentTransY < transYHeight) {
                dragedY = (int) Math.min(dy, currentTransY + transYHeight);
                currentTransY += -dragedY;

                if (listener != null) {
                    listener.onTranslationYChanged(currentTransY);
                }
            } else if (dy < 0 && currentTransY < 0) {
                dragedY = (int) Math.max(dy, currentTransY);
                currentTransY += -dragedY;

                if (listener != null) {
                    listener.onTranslationYChanged(currentTransY);
                }
            }
        }
        scrollOffset[1] = dragedY;
        return dragedY != 0 ? true : consumed;
    }

    public MotionEvent onTouchEvent(MotionEvent e) {
        if(transYHeight <= 0){
            return e;
        }
        MotionEvent curEvent = e;
        switch (curEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) e.getY();
                downX = (int) e.getX();
                dragging = false;
                directionLocked = false;
                // Cleared here and set only by onOverScrolled, so each gesture starts with drag
                // detection off.
                inPageTop = true;
                scrollOffset[0] = scrollOffset[1] = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A copy is returned for every move, shifted down by the consumed distance so the
                // receiver sees the finger as having moved that much less.
                MotionEvent vtev = MotionEvent.obtain(curEvent);
                int y = (int) curEvent.getY();
                int x = (int) curEvent.getX();

                detectDrag(y, x);
                int dy = downY - y;
                int dx = downX - x;
                if (consumeScroll(dx, dy, scrollOffset, scrollConsumed)) {
                    vtev.offsetLocation(0, scrollOffset[1]);
                }
                // The next move's dy is measured from this shifted point rather than from the raw
                // y.
                downY = y + scrollOffset[1];
                downX = x;
                curEvent = vtev;
                break;
        }
        return curEvent;
    }

    public void onOverScrolled(int scrollX, int scrollY,
            boolean clampedX, boolean clampedY) {
        inPageTop = false;
    }


    public interface OnTranslationChangeListener {
        void onTranslationYChanged(float t);
    }
}
