/*
 * A TextureView that sends its touches to a TouchScaleManager, like the SurfaceView variant. It
 * also reads a top dead-band height from XML and sets a fixed bottom dead-band, so focus taps near
 * either edge are ignored. Listener setters forward to the manager.
 */
package com.evrovan.translator.cameratranslate.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.evrovan.translator.R;

import app.camera.control.TouchListenerHost;

public class TouchScaleTextureView extends TextureView implements TouchListenerHost {

    private TouchScaleManager touchScaleManager;

    public TouchScaleTextureView(Context context) {
        super(context);
        touchScaleManager =  new TouchScaleManager();
        init(context, null);
    }

    public TouchScaleTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchScaleManager =  new TouchScaleManager();
        init(context, attrs);
    }

    public TouchScaleTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchScaleManager =  new TouchScaleManager();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 获取自定义属性, 放弃处理点高度
        int forbidTopTouchHeight = 0;
        // The code-only constructor passes null attrs, which leaves the top band at 0.
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TouchScaleTextureView, 0, 0);
            // Reads index 0 of the TouchScaleTextureView styleable as a dimension converted to
            // pixels, defaulting to 0 when the attribute is absent.
            forbidTopTouchHeight = typedArray.getDimensionPixelSize(0, 0);
            // TypedArray must be recycled once read.
            typedArray.recycle();
        }
        touchScaleManager.init(getContext());
        touchScaleManager.setForbidTopTouchHeight(forbidTopTouchHeight);
        // The bottom 100 pixels never trigger focus, whatever the XML says.
        touchScaleManager.setForbidBottomTouchHeight(100);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Passes the current view size on every event, so a resize takes effect at once.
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
