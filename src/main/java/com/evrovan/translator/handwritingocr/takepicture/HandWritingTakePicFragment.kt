package com.evrovan.translator.handwritingocr.takepicture

import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.camera.control.CameraController
import app.camera.control.CameraListener
import app.core.translate.camera.CameraCallback
import app.ui.BasePresenter
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R
import com.evrovan.translator.cameratranslate.camera.TextureCameraAdapter
import com.evrovan.translator.cameratranslate.data.bean.PicData
import thread.pool.BackgroundExecutor
import java.io.File
import java.io.IOException

/**
 * The camera step of hand-writing recognition: a preview, a flash button and a shutter. The taken
 * picture is saved to the cache folder and handed to the activity's crop step.
 */
class HandWritingTakePicFragment : BaseFragment(), View.OnClickListener {

    private val cameraEngine = CameraController()
    private var lightOn = false

    private val cameraListener = object : CameraListener {
        override fun onSurfaceCreated() {
            if (!isHidden) {
                cameraEngine.startPreview()
            }
        }

        override fun onSurfaceDestroyed() {
            closeCamera()
        }

        override fun onFrameUpdated() {}

        override fun onToggleLight(b: Boolean) {
            updateLightImage(b)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_hand_writing_take_pic

    override fun getPresenter(): BasePresenter? = null

    override fun createRootViewDone(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        cameraEngine.setActivity(requireActivity())
        cameraEngine.addCameraListener(cameraListener)
        TextureCameraAdapter(mRootView.findViewById<TextureView>(R.id.camera_view), cameraEngine)
        mRootView.findViewById<View>(R.id.ivTakepicButton).setOnClickListener(this)
        mRootView.findViewById<View>(R.id.iv_take_pic_flash).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivTakepicButton -> takePicture()
            R.id.iv_take_pic_flash -> cameraEngine.toggleLight(!lightOn)
        }
    }

    private fun takePicture() {
        cameraEngine.takePicture(null, null, Camera.PictureCallback { data, _ ->
            BackgroundExecutor.getInstance().execute {
                val dir = context?.cacheDir ?: return@execute
                val file = File(dir, "hand_writing_${System.currentTimeMillis()}.jpg")
                try {
                    file.writeBytes(data)
                } catch (e: IOException) {
                    return@execute
                }
                activity?.runOnUiThread {
                    (activity as? CameraCallback)?.showCropPictureFragment(PicData(file.absolutePath, 2), 0, false)
                }
            }
        })
    }

    /** Shows the flash button in the light's state. */
    fun updateLightImage(enable: Boolean) {
        lightOn = enable
        mRootView?.findViewById<ImageView>(R.id.iv_take_pic_flash)?.setImageResource(
                if (enable) R.drawable.camera_fragment_flash_on_icon else R.drawable.camera_fragment_flash_off_icon)
    }

    /** The activity hides this step while the crop step shows: the camera is let go and the step hidden. */
    fun hideFragment() {
        closeCamera()
        parentFragmentManager.beginTransaction().hide(this).commit()
    }

    fun showFragment() {
        cameraEngine.startPreview()
    }

    private fun closeCamera() {
        cameraEngine.toggleLight(false)
        cameraEngine.stopPreview()
        cameraEngine.releaseCamera()
    }

    override fun onDestroy() {
        cameraEngine.removeCameraListener(cameraListener)
        cameraEngine.release()
        super.onDestroy()
    }

    companion object {
        fun newInstance(): HandWritingTakePicFragment = HandWritingTakePicFragment()
    }
}
