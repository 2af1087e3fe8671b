/*
 * An edit text that keeps its scrolling parent from taking vertical drags while its own text can
 * still scroll. On ACTION_DOWN it forbids interception. On each ACTION_MOVE it allows interception
 * again once the text sits at its top and is dragged down, or at its bottom and is dragged up. The
 * previous touch position is stored after each event to tell the drag direction.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomScrollEditView extends AppCompatEditText {
    private static final String TAG = "CustomScrollEditView";
    private int mLastX;
    private int mLastY;

    public CustomScrollEditView(Context context) {
        super(context);
    }

    public CustomScrollEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                String msgy = "y:\u3000" + y;
                String msgLasty = "mLastY:\u3000" + mLastY;
                // Positive when the finger moved up: last 500, now 480 gives 20.
                int deltaY = mLastY - y;
                if (isStopScrollUp(x, y) || isStopScrollDown(x, y)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Stored after every event, so each move is compared with the event just before it.
        mLastX = x;
        mLastY = y;
        return super.dispatchTouchEvent(event);
    }

    private boolean isStopScrollDown(int x, int y) {
        // A finger moving down (deltaY below 0) at scrollY 0 means no text lies above, so the
        // parent may scroll.
        int scrollY = this.getScrollY();
        boolean isTop = scrollY == 0;
        int deltaY = mLastY - y;
        boolean isStop = deltaY < 0 && isTop;
        return isStop;
    }

    private boolean isStopScrollUp(int x, int y) {
        int scrollY = this.getScrollY();
        // Zero at the bottom: a 300px text area (view height less padding) over 800px of text is at
        // the bottom with scrollY 500.
        // If the text is shorter than the view, this is never 0.
        int i = getMeasuredHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom()
                + scrollY - getLayout().getHeight();
        boolean isBottom = i == 0;
        // A finger moving up while at the bottom means no text lies below.
        int deltaY = mLastY - y;
        boolean isStop = deltaY > 0 && isBottom;
        return isStop;
    }
}
