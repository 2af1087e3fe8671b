/*
 * Behaves as a normal RelativeLayout but also tells a listener each time a touch gesture starts
 * anywhere inside it, including over child views. Touch dispatch is unchanged, because both
 * overrides return the superclass result.
 */
package com.evrovan.baseui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class DispatchTouchRelativeLayout extends RelativeLayout {

    public DispatchTouchRelativeLayout(Context context) {
        super(context);
    }

    public DispatchTouchRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchTouchRelativeLayout(Context context, @Nullable AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fires only on ACTION_DOWN, so the listener is called once per gesture. It then returns
     * super's result, so children still receive and handle the touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchBackNotify != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                touchBackNotify.onTouchBack();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Stays null until setTouchBackNotify is called; while it is null, no notifications are sent.
     */
    public RelativeTouchBackListener touchBackNotify;

    public void setTouchBackNotify(RelativeTouchBackListener notify) {
        this.touchBackNotify = notify;
    }

    public interface RelativeTouchBackListener {
        void onTouchBack();
    }
}
