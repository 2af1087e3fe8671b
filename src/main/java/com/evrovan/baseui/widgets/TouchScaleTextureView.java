/*
 * TextureView counterpart of TouchScaleSurfaceView that also sets the manager's forbidden top and
 * bottom touch heights. init reads the top height from a layout attribute, initialises the manager
 * with the context and sets both heights before any listener can be attached; every touch event
 * then goes to the manager with the view's size.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.evrovan.translator.R;
import com.evrovan.translator.cameratranslate.camera.TouchScaleManager;

import app.camera.control.TouchListenerHost;

public class TouchScaleTextureView extends TextureView implements TouchListenerHost {

    public TouchScaleManager touchScaleManager = new TouchScaleManager();

    public TouchScaleTextureView(Context context) {
        super(context);
        init(context, null);
    }

    public TouchScaleTextureView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public TouchScaleTextureView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // Stays 0 when the view is built from code without attributes.
        int topDiff = 0;
        if (attributeSet != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attributeSet, R.styleable.TouchScaleTextureView, 0, 0);
            // Index 0 is the first attribute of the TouchScaleTextureView styleable;
            // getDimensionPixelSize turns its dp or sp value into whole pixels and returns 0 when
            // the attribute is absent.
            topDiff = typedArray.getDimensionPixelSize(0, 0);
            // The TypedArray is shared and must be recycled once read.
            typedArray.recycle();
        }
        touchScaleManager.init(getContext());
        touchScaleManager.setForbidTopTouchHeight(topDiff);
        // The bottom height is fixed, not read from attributes.
        touchScaleManager.setForbidBottomTouchHeight(100.0F);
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
        return touchScaleManager.onTouchEvent(getWidth(), getHeight(), event);
    }
}
