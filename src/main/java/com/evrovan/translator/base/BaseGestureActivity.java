/*
 * Activity base that passes each touch event the activity receives to a gesture detector, with the
 * activity as its listener, and then to the default handling. The callbacks only log flings and
 * scrolls, and they consume nothing except the down event. Subclasses override them to react to
 * gestures.
 */
package com.evrovan.translator.base;

import android.os.Bundle;
import androidx.core.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evrovan.plus.util.LogUtils;

//手势监听
public class BaseGestureActivity extends BaseActivity
implements GestureDetector.OnGestureListener{
    private static final String DEBUG_TAG = "Gestures";
    private GestureDetectorCompat mDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; a touch event arriving before this line would find the
        // detector null.
        mDetector = new GestureDetectorCompat(this,this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        this.mDetector.onTouchEvent(event);
        // Be sure to call the superclass implementation
        return super.onTouchEvent(event);
    }


    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        LogUtils.d(DEBUG_TAG, "onFling: " + e1.toString()+e2.toString());
        LogUtils.d(DEBUG_TAG, "onFling: velocityX: " + velocityX + "; velocityY：" + velocityY);
        // Returning false leaves the fling unconsumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        LogUtils.d(DEBUG_TAG, "onFling: " + e1.toString()+e2.toString());
        LogUtils.d(DEBUG_TAG, "onFling: distanceX: " + distanceX + "; distanceY：" + distanceY);
        // Also returns false, leaving the scroll unconsumed.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }
}
