/*
 * Bridges a SurfaceView to the camera-control layer. The constructor registers this object as the
 * holder's callback and hands it to the SurfaceCallback, so surface lifecycle events flow from the
 * holder through here to that callback. Whoever holds the CameraView asks it for the size and
 * attaches a Camera preview through it. The view is held weakly, and getHeight, getWidth and
 * setPreviewDisplay need it still reachable.
 */
package com.evrovan.translator.cameratranslate.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.camera.control.CameraView;
import app.camera.control.SurfaceCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class SurfaceCameraAdapter implements SurfaceHolder.Callback, CameraView {

    private WeakReference<SurfaceView> surfaceViewReference;

    private SurfaceCallback iCameraSurfaceListener;


    public SurfaceCameraAdapter(View surface, SurfaceCallback callback) {
        // The cast throws ClassCastException for any View that is not a SurfaceView.
        SurfaceView surfaceView = (SurfaceView) surface;
        surfaceView.getHolder().addCallback(this);
        this.surfaceViewReference = new WeakReference<>(surfaceView);
        
        iCameraSurfaceListener = callback;
        // The callback is linked only after the listener field is set, so it can call back into
        // this adapter at once.
        callback.setCameraView(this);
    }

    //===============CameraView===============//
    @Override
    public int getHeight() {
        return surfaceViewReference.get().getHeight();
    }

    @Override
    public int getWidth() {
        return surfaceViewReference.get().getWidth();
    }

    @Override
    public boolean isInvalid() {
        // Becomes true after release() clears the reference or after the view has been collected.
        return surfaceViewReference.get() == null;
    }

    @Override
    public void release() {
        SurfaceView surfaceView = surfaceViewReference.get();
        if (surfaceView != null) {
            // Unregistering stops the holder from forwarding further lifecycle events here;
            // clearing then makes isInvalid() report true.
            surfaceView.getHolder().removeCallback(this);
            surfaceViewReference.clear();
        }
    }

    @Override
    public void setPreviewDisplay(Camera mCamera) throws IOException {
        mCamera.setPreviewDisplay(surfaceViewReference.get().getHolder());
    }

    //===============SurfaceHolder.Callback===============//
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        iCameraSurfaceListener.surfaceCreated();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only the new size is forwarded; the pixel format is dropped.
        iCameraSurfaceListener.onSurfaceChanged(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        iCameraSurfaceListener.surfaceDestroyed();
    }
}
