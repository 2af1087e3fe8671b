/*
 * Shares a web page through one of four numbered channels using the login module's share helper.
 * Each shareToChannel entry checks one permission through SystemUtils; if it is missing, a toast
 * is shown and nothing else happens. Otherwise saveAndShare stores the url, image url, title and
 * description in companion fields, prepareAndShare gets thumbnail bytes, and shareByType builds
 * the channel's share object from those fields. The fields are process-wide state, so a second
 * share started before an image load finishes overwrites the values the first callback will read.
 */
package app.feed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.display.SystemUtils
import app.login.ShareHelper as LoginShareHelper
import app.ui.BitmapUtils
import app.ui.ImageBytes
import app.ui.ImageLoader
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.evrovan.baselib.STToastUtils
import com.evrovan.passportsdk.share.entity.BaseShareObject
import com.evrovan.translator.R

/**
 * Has no instance state; every member is in the companion object and is called statically.
 */
class ShareHelper {
    companion object {
        val DEFAULT_LOGO_URL = "http://static.example/phonetic/transapp_channel/logo/120.png"
        var shareUrl: String? = ""
        var shareImgUrl: String? = ""
        /**
         * Thumbnail from the latest prepareAndShare run: either the loaded bitmap as JPEG or
         * ImageBytes.defaultImageBytes(). It is written just before each shareByType call.
         */
        var shareImageBytes: ByteArray? = null
        var shareTitle: String? = ""
        var shareDescription: String? = ""

        //按渠道类型生成分享内容
        private fun shareByType(context: Context?, type: Int, bytes: ByteArray) {
            var shareObject: BaseShareObject? = null
            // Types 1 and 3 send image bytes; 2 and 4 send the image URL. Any other type passes a
            // null object to share.
            when (type) {
                // The boolean flag is the only difference between types 1 and 3.
                1 -> shareObject = LoginShareHelper.createWeChatWebpageShare(false, shareUrl, shareTitle, shareDescription, bytes)
                // Types 2 and 4 cast context to Activity, so a null or non-Activity context throws
                // here.
                2 -> shareObject = LoginShareHelper.createQQImageTextShare(context as Activity, shareUrl, shareTitle, shareDescription, shareImgUrl)
                3 -> shareObject = LoginShareHelper.createWeChatWebpageShare(true, shareUrl, shareTitle, shareDescription, bytes)
                4 -> shareObject = LoginShareHelper.createWeiboTextShare(context as Activity, shareUrl, shareTitle, shareDescription, shareImgUrl)
            }
            //调用第三方的分享
            LoginShareHelper.share(context, type, shareObject, null)
        }

        /**
         * Channel 1 and channel 3 need the accessibility check, channel 2 needs auto-start and
         * channel 4 needs the window permission; each failure shows its own toast string.
         */
        fun shareToChannelOne(context: Context, url: String, imgUrl: String, title: String, description: String) {
            if (!SystemUtils.isAccessibilityPermissionGranted(context)) {
                STToastUtils.showToast(context, R.string.share_accessibility_permission)
                return
            }
            saveAndShare(context, 1, url, imgUrl, title, description)
        }

        fun shareToChannelTwo(context: Context, url: String, imgUrl: String, title: String, description: String) {
            if (!SystemUtils.isAutoStartAllowed(context)) {
                STToastUtils.showToast(context, R.string.share_autorun_permission)
                return
            }
            saveAndShare(context, 2, url, imgUrl, title, description)
        }

        fun shareToChannelThree(context: Context, url: String, imgUrl: String, title: String, description: String) {
            if (!SystemUtils.isAccessibilityPermissionGranted(context)) {
                STToastUtils.showToast(context, R.string.share_accessibility_permission)
                return
            }
            saveAndShare(context, 3, url, imgUrl, title, description)
        }

        fun shareToChannelFour(context: Context, url: String, imgUrl: String, title: String, description: String) {
            if (!SystemUtils.isWindowPermissionGranted(context)) {
                STToastUtils.showToast(context, R.string.share_window_permission)
                return
            }
            saveAndShare(context, 4, url, imgUrl, title, description)

        }

        /**
         * Skips the permission checks. The four fields must be set before prepareAndShare, because
         * shareByType reads them rather than taking arguments.
         */
        fun saveAndShare(context: Context?, channel: Int, url: String?, imgUrl: String?, title: String?, description: String?) {
            shareUrl = url
            shareImgUrl = imgUrl
            shareTitle = title
            shareDescription = description
            prepareAndShare(context, channel)
        }

        private fun prepareAndShare(context: Context?, channel: Int) {
            // The default logo needs no load, so the default bytes are shared at once and this
            // call finishes synchronously.
            if (shareImgUrl == DEFAULT_LOGO_URL) {
                shareImgUrl = DEFAULT_LOGO_URL
                shareImageBytes = ImageBytes.defaultImageBytes()
                shareByType(context, channel, shareImageBytes!!)
                return
            }
            // Any other URL loads asynchronously. Control returns before sharing, which starts
            // only inside one of the two callbacks below.
            ImageLoader.getInstance().loadBitmap(context, shareImgUrl, object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Only types 1 and 3 use these bytes; types 2 and 4 send shareImgUrl instead.
                    shareImageBytes = BitmapUtils.bitmapToJpegBytes(resource)
                    shareByType(context, channel, shareImageBytes!!)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A failed load still shares, falling back to the default logo URL and bytes,
                    // so types 2 and 4 then point at the default logo.
                    shareImgUrl = DEFAULT_LOGO_URL
                    shareImageBytes = ImageBytes.defaultImageBytes()
                    shareByType(context, channel, shareImageBytes!!)
                    super.onLoadFailed(errorDrawable)
                }
            })
        }
    }
}
