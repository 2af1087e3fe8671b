/*
 * Runs the writing assistant's entry screen, which offers text entry, a camera button for
 * handwriting recognition and a card with the most recently stored article. Every onResume defers
 * init, which rereads the stored article, decides whether to play the one-time camera hint
 * animation and attaches all click listeners. Text taps and the record card open
 * WritingEditActivity. The camera tap goes through CameraPermissionHelper, and the permission
 * callbacks below lead either to HandWritingOcrActivity or to a toast. Clearing the record goes
 * through a confirm dialog whose positive callback clears CorrectRecordManager and hides the card.
 */
package com.evrovan.translator.writeassistant

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util2.ThreadUtils
import folder.cache.PreferenceManager
import app.stats2.UmengDataReporter
import writing.assistant.CameraPermissionHelper
import writing.assistant.WritingCorrectReporter
import correction.model.CorrectRecordManager
import com.airbnb.lottie.LottieAnimationView
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.baseui.IntervalClickListener
import com.evrovan.translator.R
import com.evrovan.translator.handwritingocr.HandWritingOcrActivity
import com.evrovan.translator.writeassistant.writingedit.WritingEditActivity
import com.bumptech.glide.Glide
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * The annotation makes the CAMERA-annotated methods below the permission callbacks for this
 * activity.
 */
@RuntimePermissions
class WritingEnterActivity : BaseActivity() {


    companion object {
        /**
         * Fragment tag that lets the clear-history dialog be found again, so it is not stacked
         * twice.
         */
        private const val HISTORY_CLEAR_TAG = "HISTORY_CLEAR_TAG"

        /**
         * Opens this screen with the right-slide transition when the caller is a BaseActivity,
         * otherwise with a plain startActivity.
         */
        fun start(context: Context) {
            val intent = Intent(context, WritingEnterActivity::class.java)
            if (context is BaseActivity) {
                context.startActivityFromRightAnim(intent)
            } else {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-activity context such as an application or service.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }

    /**
     * Text of the stored article as last read by init; an empty value means no record card is
     * shown.
     */
    private var recentlyContent: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_writing_enter)
    }

    override fun onResume() {
        super.onResume()
        // Runs init on every resume, so the record card reflects changes made in the edit screen;
        // init is deferred through ThreadUtils rather than called inline.
        ThreadUtils.post(Runnable { init() })
    }

    private fun hideOcrAnim() {
        val ivOcrAnim = findViewById<LottieAnimationView?>(R.id.ivOcrAnim)
        ivOcrAnim?.visibility = View.GONE
    }

    private fun hideRecentlyContent() {
        val rlEnterRecord = findViewById<RelativeLayout?>(R.id.rlEnterRecord)
        rlEnterRecord?.visibility = View.GONE
    }

    private fun init() {
        recentlyContent = CorrectRecordManager.INSTANCE.getStoredArticle().toString()
        if (recentlyContent == "") {
            hideRecentlyContent()
        } else {
            showRecentlyContent(recentlyContent)
        }

        // The flag is written before the animation plays, so the camera hint appears only on the
        // first entry for as long as the preference is kept.
        if (!PreferenceManager.getInstance().getBoolean("WRITING_ENTER_CAMERA_ANIM", false)) {
            PreferenceManager.getInstance().putBoolean("WRITING_ENTER_CAMERA_ANIM", true)
            showOcrAnim()
        } else {
            hideOcrAnim()
        }

        val clEnterTop = findViewById<ConstraintLayout?>(R.id.clEnterTop)
        // Listeners are re-attached on each resume; each assignment replaces the previous
        // listener, so taps do not report twice.
        clEnterTop?.setOnClickListener(object : IntervalClickListener() {
            override fun onSingleClick(v: View) {
                UmengDataReporter.INSTANCE.reportAssisText()
                WritingEditActivity.launch(this@WritingEnterActivity)
                WritingCorrectReporter.getInstance().reportHomeInputTap()
            }
        })

        val ivEnterBack = findViewById<ImageView?>(R.id.ivEnterBack)
        ivEnterBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finishWith2RightAnim()
                WritingCorrectReporter.getInstance().reportHomeOpenTap()
            }
        })

        val tvEnterRecordContent = findViewById<TextView?>(R.id.tvEnterRecordContent)
        tvEnterRecordContent?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sends the text currently displayed on the card rather than recentlyContent,
                // falling back to an empty string when the view or its text is missing.
                val content = findViewById<TextView>(R.id.tvEnterRecordContent)?.text?.toString()
                        ?: ""
                // Passes 1 along with the text, unlike the plain launch used by the top input
                // area.
                WritingEditActivity.launch(this@WritingEnterActivity, 1, content)
                WritingCorrectReporter.getInstance().reportHomeRecentBatchTap()
            }
        })

        val editText = findViewById<EditText?>(R.id.etEnterCursor)
        editText?.requestFocus()

        val clEnterBottom = findViewById<ConstraintLayout?>(R.id.clEnterBottom)
        clEnterBottom?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UmengDataReporter.INSTANCE.reportAssisImage()
                // The camera screen is not opened here; it opens only through toHandWritingOcr
                // once the CAMERA permission flow allows it.
                CameraPermissionHelper.requestCameraPermission(this@WritingEnterActivity)
                WritingCorrectReporter.getInstance().reportHomeCameraTap()
            }
        })

        val ivEnterRecordClose = findViewById<ImageView?>(R.id.ivEnterRecordClose)
        ivEnterRecordClose?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog is built on every tap; the negative button only reports the cancel,
                // and the positive button clears the stored record and hides the card.
                val commonDialogFragment = CommonDialogFragment.Builder()
                        .withTitle(resources.getString(R.string.continue_record_clear_tips))
                        .withNegativeStr(resources.getString(R.string.cancel))
                        .withPositiveStr(resources.getString(R.string.confirm))
                        .setNegativeListener(NegativeListener())
                        .setPositiveListener(object : CommonDialogFragment.OnResultListener {
                            override fun onResult(result: Boolean) {
                                CorrectRecordManager.INSTANCE.clearRecord()
                                hideRecentlyContent()
                                WritingCorrectReporter.getInstance().reportHomeRecentCloseConfirmTap()
                            }
                        }).build()

                try {
                    // Skips showing when a dialog with this tag already exists, such as after a
                    // quick double tap, and any exception thrown by show is ignored so the close
                    // tap below is still reported.
                    if (supportFragmentManager.findFragmentByTag(HISTORY_CLEAR_TAG) == null) {
                        commonDialogFragment.show(supportFragmentManager, HISTORY_CLEAR_TAG)
                    }
                } catch (e: Exception) {
                }
                WritingCorrectReporter.getInstance().reportHomeRecentCloseTap()
            }
        })
        // The background animation starts on every init, unlike the first-entry-only camera hint.
        showOcrBgAnim()
    }

    /**
     * Opens the handwriting recognition screen, annotated to need the CAMERA permission.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun toHandWritingOcr() {
        HandWritingOcrActivity.start(this)
    }

    private fun showOcrAnim() {
        val ivOcrAnim = findViewById<LottieAnimationView?>(R.id.ivOcrAnim)
        ivOcrAnim?.visibility = View.VISIBLE
        ivOcrAnim?.repeatCount = ValueAnimator.INFINITE
        ivOcrAnim?.playAnimation()
        // Stops the hint after 2050 ms by looking the view up again, then hides it.
        ThreadUtils.postDelayed(Runnable {
            findViewById<LottieAnimationView?>(R.id.ivOcrAnim)?.cancelAnimation()
            findViewById<LottieAnimationView?>(R.id.ivOcrAnim)?.visibility = View.GONE

        }, 2050)
    }

    private fun showOcrBgAnim() {
        findViewById<LottieAnimationView?>(R.id.ivOcrBgAnim)?.repeatCount = ValueAnimator.INFINITE
        findViewById<LottieAnimationView?>(R.id.ivOcrBgAnim)?.playAnimation()
    }

    /**
     * Makes the record card visible with the given text and reports that the card was shown, so
     * the report fires on every resume while a record exists.
     */
    private fun showRecentlyContent(content: String) {
        findViewById<RelativeLayout?>(R.id.rlEnterRecord)?.visibility = View.VISIBLE
        findViewById<TextView?>(R.id.tvEnterRecordContent)?.text = content
        WritingCorrectReporter.getInstance().reportHomeRecentBatchShown()
    }

    /**
     * Both the denial and the never-ask-again case show the same no-camera-permission toast.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun cameraDenied() {
        STToastUtils.show(this, R.string.oops_no_camera_permission)
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun cameraNeverAsked() {
        STToastUtils.show(this, R.string.oops_no_camera_permission)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each of the two animations is paused only when it is running, then cleared.
        if (findViewById<LottieAnimationView?>(R.id.ivOcrAnim) != null && findViewById<LottieAnimationView?>(R.id.ivOcrAnim)!!.isAnimating) {
            findViewById<LottieAnimationView?>(R.id.ivOcrAnim)!!.pauseAnimation()
        }
        findViewById<LottieAnimationView?>(R.id.ivOcrAnim)?.clearAnimation()

        if (findViewById<LottieAnimationView?>(R.id.ivOcrBgAnim) != null && findViewById<LottieAnimationView?>(R.id.ivOcrBgAnim)!!.isAnimating) {
            findViewById<LottieAnimationView?>(R.id.ivOcrBgAnim)!!.pauseAnimation()
        }
        findViewById<LottieAnimationView?>(R.id.ivOcrBgAnim)?.clearAnimation()

        // Clears Glide's in-memory image cache when this screen is destroyed.
        Glide.get(this).clearMemory()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the permission result to CameraPermissionHelper together with the request code
        // and grant results.
        CameraPermissionHelper.handlePermissionResult(this,requestCode, grantResults)
    }
}
