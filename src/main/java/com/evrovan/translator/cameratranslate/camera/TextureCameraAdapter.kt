/*
 * Adapts a TextureView to the CameraView interface. The constructor registers the adapter with the
 * given SurfaceCallback and as the view's surface-texture listener, so every TextureView surface
 * event is passed on to that callback. setPreviewDisplay attaches the camera preview to the view's
 * texture. Size queries and isInvalid read the view through a weak reference, so the adapter does
 * not keep the view alive. Call release to stop passing on events.
 */
package com.evrovan.translator.cameratranslate.camera

import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.TextureView
import android.view.View
import app.camera.control.CameraView
import app.camera.control.SurfaceCallback
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Any other view type, null included, makes construction fail with IllegalArgumentException.
 */
class TextureCameraAdapter(surfaceView: View?, private val iCameraSurfaceListener: SurfaceCallback) :
    TextureView.SurfaceTextureListener, CameraView {

    private val TAG = "TextureCameraAdapter"

    private val textureViewReference: WeakReference<TextureView?>


    init {
        if (surfaceView is TextureView) {
            textureViewReference = WeakReference(surfaceView as TextureView?)
            iCameraSurfaceListener.setCameraView(this)
            surfaceView.surfaceTextureListener = this

        } else throw IllegalArgumentException("Should use texture ")
    }


    /**
     * @see CameraView.setPreviewDisplay
     */
    @Throws(IOException::class)
    override fun setPreviewDisplay(camera: Camera) {
        // Does nothing once the view has been cleared or collected, so the camera is given no
        // preview target.
        textureViewReference.get()?.let {
            camera.setPreviewTexture(it.surfaceTexture)
        }
    }

    override fun getHeight(): Int {
        val textureView = textureViewReference.get()
        // Both sizes fall back to 0 once the view is gone; isInvalid tells this case apart from a
        // view that really measures 0.
        return if (textureView != null)
            textureView.height
        else 0
    }

    override fun getWidth(): Int {
        val textureView = textureViewReference.get()
        return if (textureView != null)
            textureView.width
        else 0
    }

    override fun isInvalid(): Boolean {
        return textureViewReference.get() == null
    }

    /**
     * Detaches the surface texture listener and clears the view reference.
     */
    override fun release() {
        // If the view is already collected, nothing runs, but the reference is empty anyway, so
        // isInvalid still reports true.
        textureViewReference.get()?.also {
            it.surfaceTextureListener = null
            textureViewReference.clear()
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        iCameraSurfaceListener.surfaceCreated()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        iCameraSurfaceListener.onSurfaceChanged(width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        iCameraSurfaceListener.surfaceDestroyed()
        // Returning true tells TextureView to release the SurfaceTexture itself after this
        // callback.
        return true
    }


    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        iCameraSurfaceListener.onSurfaceTextureUpdated(surface)
    }


}
