/*
 * A SurfaceView that hands every touch to its own TouchScaleManager, passing its current width and
 * height so focus areas scale to the view. The listener setters forward to that manager. No
 * forbidden bands are set, so they stay 0 and focus accepts the full height.
 */
package com.evrovan.translator.cameratranslate.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import app.camera.control.TouchListenerHost;

/**
 * 把触摸事件交给 TouchScaleManager 处理的 SurfaceView
 */
public class TouchScaleSurfaceView extends SurfaceView implements TouchListenerHost {
    private TouchScaleManager touchScaleManager;

    public TouchScaleSurfaceView(Context context) {
        super(context);
        // The manager must exist before init(), which calls into it.
        touchScaleManager = new TouchScaleManager();
        init();
    }

    public TouchScaleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchScaleManager = new TouchScaleManager();
        init();
    }

    public TouchScaleSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchScaleManager = new TouchScaleManager();
        init();
    }

    private void init() {
        touchScaleManager.init(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true as the manager does, so the view consumes each gesture and keeps getting
        // its move and up events.
        return touchScaleManager.onTouchEvent(getWidth(), getHeight(), event);
    }

    @Override
    public void setManualFocusListener(TouchScaleManager.ManualFocusListener listener) {
        touchScaleManager.setManualFocusListener(listener);
    }

    public void setMaxZoom(int maxZoom) {
        touchScaleManager.setMaxZoom(maxZoom);
    }

    @Override
    public void setOnFlingListener(TouchScaleManager.FlingListener listener) {
        touchScaleManager.setFlingListener(listener);
    }

    @Override
    public void setScaleTouchListener(TouchScaleManager.ScaleTouchListener scaleTouchListener) {
        touchScaleManager.setScaleTouchListener(scaleTouchListener);
    }

}
