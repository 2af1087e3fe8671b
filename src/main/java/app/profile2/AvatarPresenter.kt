/*
 * Runs the avatar change as a chain of activity results. openGallery starts a pick. A successful
 * pick is re-encoded into the pick file and passed to the system crop activity, and a successful
 * crop is compressed and uploaded. The fragment must forward its results to onActivityResult,
 * which routes them by request code. Both working files live in one AvatarTempFiles, so the upload
 * reads the crop file that startCrop created.
 */
package app.profile2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.login2.ResponseUIListenerAdapter
import app.login2.LoginSogouManager
import com.evrovan.translator.profile.ProfileFragment
import folder.cache.PreferenceManager
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * The avatar change of the profile page: opens the gallery, crops the picked picture to a square
 * and uploads it for the logged-in account, then refreshes the page.
 */
class AvatarPresenter(private val fragment: ProfileFragment) {

    companion object {
        private const val REQUEST_PICK = 50
        private const val REQUEST_CROP = 51
        private const val REQUEST_STORAGE_PERMISSION = 52
        private const val KEY_AVATAR_GUIDE = "profile_avatar_guide_needed"
        /**
         * 3072 * 1024 = 3,145,728 bytes, the size that upload tries to get under.
         */
        private const val MAX_AVATAR_BYTES = 3072 * 1024

        /** The request code of the storage permission asked for before the document list opens. */
        fun getRequestCode(): Int = REQUEST_STORAGE_PERMISSION

        /**
         * Gives the same value as getRequestCode, so either one matches the permission result.
         */
        fun getStoragePermissionRequestCode(): Int = REQUEST_STORAGE_PERMISSION
    }

    private val tempFiles = AvatarTempFiles()

    /** True until the guide to the avatar change was shown once. */
    var isAvatarGuideNeeded: Boolean
        get() = PreferenceManager.getInstance().getBoolean(KEY_AVATAR_GUIDE, true)
        set(value) = PreferenceManager.getInstance().putBoolean(KEY_AVATAR_GUIDE, value)

    fun openGallery(activity: Activity?) {
        if (activity == null) return
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        fragment.startActivityForResult(intent, REQUEST_PICK)
    }

    /** Returns true for the pick and crop results, which it handles; false for any other. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, fragment: ProfileFragment, activity: Activity): Boolean {
        when (requestCode) {
            REQUEST_PICK -> {
                if (resultCode == Activity.RESULT_OK) onPicked(data, fragment, activity)
            }
            REQUEST_CROP -> {
                if (resultCode == Activity.RESULT_OK) upload(fragment, activity)
            }
            else -> return false
        }
        // Also reached when the pick or crop result was not RESULT_OK, so a cancelled step is
        // consumed and nothing further happens.
        return true
    }

    private fun onPicked(data: Intent?, fragment: ProfileFragment, activity: Activity) {
        val uri = data?.data ?: return
        // Any failure from decoding to writing is printed and swallowed. No crop starts and the
        // user gets no message.
        try {
            val bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, uri) ?: return
            tempFiles.createPickFile()
            val pickFile = tempFiles.pickFile ?: return
            // Re-encoding as JPEG at quality 80 gives the crop activity a local file, whatever the
            // picked source was.
            FileOutputStream(pickFile).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            startCrop(pickFile, fragment, activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startCrop(imageFile: File, fragment: ProfileFragment, activity: Activity) {
        tempFiles.createCropFile()
        // If the crop file cannot be created, the crop never starts.
        val cropFile = tempFiles.cropFile ?: return
        val intent = Intent("com.android.camera.action.CROP")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        // The grant flags let the crop activity read the source and write its output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra("output", Uri.fromFile(cropFile))
        val source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(activity, activity.packageName + ".fileProvider", imageFile)
        } else {
            Uri.fromFile(imageFile)
        }
        intent.setDataAndType(source, "image/*")
        fragment.startActivityForResult(intent, REQUEST_CROP)
    }

    private fun upload(fragment: ProfileFragment, activity: Activity) {
        val cropFile = tempFiles.cropFile ?: return
        val bitmap = BitmapFactory.decodeFile(cropFile.absolutePath) ?: return
        var quality = 90
        var bytes: ByteArray
        // Trace: the loop compresses at 90, 80 and so on down to 20. After the pass at 20 the
        // quality is 10 and the loop stops. So 20 is the lowest quality tried, and a picture still
        // over the limit is uploaded as it is.
        do {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            bytes = out.toByteArray()
            quality -= 10
        } while (bytes.size > MAX_AVATAR_BYTES && quality > 10)
        fragment.showLoading()
        LoginSogouManager.getInstance().uploadAvatar(activity, bytes, object : ResponseUIListenerAdapter() {
            override fun onSuccess(jsonObject: JSONObject?) {
                super.onSuccess(jsonObject)
                fragment.hideLoading()
                fragment.updateUserUI()
                fragment.showToast("头像上传成功")
            }

            override fun onFail(errCode: Int, errMessage: String?) {
                super.onFail(errCode, errMessage)
                fragment.hideLoading()
                // The server text is added only when it is present and the code is not -99.
                // Otherwise the generic message is shown.
                if (!TextUtils.isEmpty(errMessage) && errCode != -99) {
                    fragment.showToast("头像上传失败，$errMessage")
                } else {
                    fragment.showToast("头像上传失败")
                }
            }
        })
    }
}
