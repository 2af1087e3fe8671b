/*
 * SurfaceView that hands all touch handling to its own TouchScaleManager: every constructor
 * initialises the manager with the context, the TouchListenerHost setters forward listeners to it,
 * and onTouchEvent passes each event together with the view's current size.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.evrovan.translator.cameratranslate.camera.TouchScaleManager;

import app.camera.control.TouchListenerHost;

public class TouchScaleSurfaceView extends SurfaceView implements TouchListenerHost {
    /**
     * One manager per view, created before the constructors call init().
     */
    public TouchScaleManager touchScaleManager = new TouchScaleManager();

    public TouchScaleSurfaceView(Context context) {
        super(context);
        init();
    }

    public TouchScaleSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public TouchScaleSurfaceView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    private void init() {
        touchScaleManager.init(getContext());
    }

    public void setMaxZoom(int zoom) {
        touchScaleManager.setMaxZoom(zoom);
    }

    @Override
    public void setScaleTouchListener(TouchScaleManager.ScaleTouchListener callback) {
        touchScaleManager.setScaleTouchListener(callback);
    }

    @Override
    public void setOnFlingListener(TouchScaleManager.FlingListener cb) {
        touchScaleManager.setFlingListener(cb);
    }

    @Override
    public void setManualFocusListener(TouchScaleManager.ManualFocusListener cb) {
        touchScaleManager.setManualFocusListener(cb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The manager's result decides whether the event counts as consumed; width and height are
        // read per event, so a resized view passes its new size.
        return touchScaleManager.onTouchEvent(getWidth(), getHeight(), event);
    }
}
