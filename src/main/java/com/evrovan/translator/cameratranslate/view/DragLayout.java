package com.evrovan.translator.cameratranslate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Lets the result page be pulled down with one finger. Let go past a quarter of the height, the
 * drag counts as "action one" (leave the page); otherwise the page slides back.
 */
public class DragLayout extends FrameLayout {

    /**
     * Hears of drags. onDragStart answers whether the content is zoomed: a zoomed content is not
     * dragged, so the finger pans it instead.
     */
    public interface DragListener {
        boolean onDragStart(View old);

        void onDragEnd(boolean isActionOne, View mLastDraggedChildView);
    }

    private final ViewDragHelper dragHelper;
    private DragListener dragListener;
    private View draggedChild;
    private int draggedChildTop;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                if (dragListener != null && dragListener.onDragStart(child)) {
                    return false;
                }
                if (draggedChild != child
                        || dragHelper.getViewDragState() != ViewDragHelper.STATE_SETTLING) {
                    draggedChildTop = child.getTop();
                }
                draggedChild = child;
                return true;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                return Math.max(draggedChildTop, top);
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                return child.getLeft();
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return getHeight();
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                boolean actionOne = releasedChild.getTop() - draggedChildTop > getHeight() / 4;
                if (!actionOne) {
                    dragHelper.settleCapturedViewAt(releasedChild.getLeft(), draggedChildTop);
                    ViewCompat.postInvalidateOnAnimation(DragLayout.this);
                }
                if (dragListener != null) {
                    dragListener.onDragEnd(actionOne, releasedChild);
                }
            }
        });
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    /** Puts a dragged child back where it started. */
    public void resetMenuLayout() {
        if (draggedChild != null) {
            dragHelper.abort();
            draggedChild.offsetTopAndBottom(draggedChildTop - draggedChild.getTop());
            draggedChild = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
