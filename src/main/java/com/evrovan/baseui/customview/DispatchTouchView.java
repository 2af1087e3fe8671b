/*
 * A plain View that calls its listener on each touch event it receives and always declines the
 * event, so the touch falls through to the views behind it.
 */
package com.evrovan.baseui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class DispatchTouchView extends View {

    public DispatchTouchView(Context context) {
        super(context);
    }

    public DispatchTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchTouchView(Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false leaves ACTION_DOWN unconsumed, so the rest of the gesture is not delivered
     * here and the listener usually fires just once per gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchBackNotify != null) {
            touchBackNotify.onTouchBack();
        }
        return false;
    }

    public ViewTouchBackListener touchBackNotify;

    public void setTouchBackNotify(ViewTouchBackListener notify) {
        this.touchBackNotify = notify;
    }

    public interface ViewTouchBackListener {
        void onTouchBack();
    }
}
