/*
 * Shows a bottom sheet of share and text actions for written text, and sends the stored title and
 * content to one of four platforms. The host sets the title, content, source and action listener
 * before the view is built. initView enables or greys out the buttons depending on whether there
 * is content. Each click is reported to WritingCorrectReporter. The contrast, copy and feedback
 * clicks go to the host listener. The share clicks pass through a shared truncation dialog and
 * then startShare, which checks network, app presence and title length before building the share
 * object and sending it with ShareHelper.
 */
package com.evrovan.translator.writeassistant.share

import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.annotation.StringRes
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseBottomSheetDialog
import com.evrovan.baseui.widgets.dlg.CommonAlertDialog
import com.evrovan.passportsdk.IResponseUIListener
import com.evrovan.passportsdk.share.entity.BaseShareObject
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import app.login.ShareHelper
import ocr.translate.Logger2
import app.util2.NetworkUtils
import app.lib.common.DrawableUtils
import app.display.SystemUtils
import writing.assistant.WritingCorrectReporter
import kotlinx.android.synthetic.main.dlg_write_assist_share.view.*
import org.json.JSONObject

/**
 * The sheet can be closed by dragging, and it is its own click listener for every action row.
 */
class WriteAssistShareDialog : BaseBottomSheetDialog(), View.OnClickListener {

    /**
     * Host callback for the three non-share actions; while it is null, those clicks are only
     * reported.
     */
    private var options: ShareActionListener? = null
    private var mShareTitle = ""
    private var mShareContent = ""
    private var mUrl = ""
    /**
     * Passed unchanged to the reporter on feedback and on each share click, so setSource must be
     * called before the user taps for the report to carry the right value.
     */
    private var mSource = 1
    /**
     * A single alert, created lazily and reused by the three share paths that truncate; each path
     * replaces its callback, so Confirm always runs the platform most recently tapped.
     */
    private var mDialog: CommonAlertDialog? = null

    private var isContractVisible = true

    override fun canDragClose(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.dlg_write_assist_share
    }

    override fun initView() {
        requireView().ll_share_friends.setOnClickListener(this)
        requireView().ll_share_wx.setOnClickListener(this)
        requireView().ll_share_qq.setOnClickListener(this)
        requireView().ll_share_weibo.setOnClickListener(this)
        requireView().ll_copy_text.setOnClickListener(this)
        requireView().ll_contrast.setOnClickListener(this)
        requireView().ll_feedback.setOnClickListener(this)
        // The enabled state is decided once, from the content present when initView runs.
        // setOnClickListener makes a view clickable, so isClickable = false must come after it.
        // With empty content, contrast, copy and all four share rows are disabled and greyed;
        // feedback stays active.
        if (mShareContent.isEmpty()) {
            requireView().iv_contrast.setImageResource(R.drawable.ic_write_assist_contrast_invisible)
            requireView().ll_contrast.isClickable = false
            requireView().tv_contrast.setTextColor(Color.parseColor("#cccccc"))
            requireView().iv_copy_text.setImageResource(R.drawable.ic_write_assist_copy_text_invisible)
            requireView().ll_copy_text.isClickable = false
            requireView().tv_copy_text.setTextColor(Color.parseColor("#cccccc"))
            requireView().iv_share_qq.setImageResource(R.drawable.ic_write_assist_share_qq_invisible)
            requireView().ll_share_qq.isClickable = false
            requireView().tv_share_qq.setTextColor(Color.parseColor("#cccccc"))
            requireView().iv_share_friends.setImageResource(R.drawable.ic_write_assist_share_weixin_friend_invisible)
            requireView().ll_share_friends.isClickable = false
            requireView().tv_share_friends.setTextColor(Color.parseColor("#cccccc"))
            requireView().iv_share_weixin.setImageResource(R.drawable.ic_write_assist_share_weixin_invisible)
            requireView().ll_share_wx.isClickable = false
            requireView().tv_share_wexin.setTextColor(Color.parseColor("#cccccc"))
            requireView().iv_share_weibo.setImageResource(R.drawable.ic_write_assist_share_weibo_invisible)
            requireView().ll_share_weibo.isClickable = false
            requireView().tv_share_weibo.setTextColor(Color.parseColor("#cccccc"))
        } else {
            requireView().iv_contrast.setImageResource(R.drawable.ic_write_assist_contrast)
            requireView().ll_contrast.isClickable = true
            requireView().tv_contrast.setTextColor(Color.parseColor("#666666"))
            requireView().iv_copy_text.setImageResource(R.drawable.ic_write_assist_copy_text)
            requireView().ll_copy_text.isClickable = true
            requireView().tv_copy_text.setTextColor(Color.parseColor("#666666"))
            requireView().iv_share_qq.setImageResource(R.drawable.ic_write_assist_share_qq)
            requireView().ll_share_qq.isClickable = true
            requireView().tv_share_qq.setTextColor(Color.parseColor("#666666"))
            requireView().iv_share_friends.setImageResource(R.drawable.ic_write_assist_share_weixin_friend)
            requireView().ll_share_friends.isClickable = true
            requireView().tv_share_friends.setTextColor(Color.parseColor("#666666"))
            requireView().iv_share_weixin.setImageResource(R.drawable.ic_write_assist_share_weixin)
            requireView().ll_share_wx.isClickable = true
            requireView().tv_share_wexin.setTextColor(Color.parseColor("#666666"))
            requireView().iv_share_weibo.setImageResource(R.drawable.ic_write_assist_share_weibo)
            requireView().ll_share_weibo.isClickable = true
            requireView().tv_share_weibo.setTextColor(Color.parseColor("#666666"))
        }
    }

    /**
     * The view is asserted non-null; ids outside the seven rows are ignored.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_contrast -> onContrast()

            R.id.ll_copy_text -> onCopyText()

            R.id.ll_share_wx -> onShareWX()

            R.id.ll_share_qq -> onShareQQ()

            R.id.ll_feedback -> onFeedback()

            R.id.ll_share_friends -> onShareFriends()

            R.id.ll_share_weibo -> onShareWeibo()
        }
    }

    private fun onContrast() {
        WritingCorrectReporter.getInstance().reportRecentBatchOpen()
        options?.contrast()
    }

    private fun onCopyText() {
        WritingCorrectReporter.getInstance().reportRecentBatchClose()
        options?.copyText()
    }

    private fun onFeedback() {
        WritingCorrectReporter.getInstance().reportBatchCardAction306(mSource)
        options?.feedback()
    }

    /**
     * Platform code 3 shares to the same package as onShareWX, but with the first builder flag set
     * to true.
     */
    private fun onShareFriends() {
        WritingCorrectReporter.getInstance().reportBatchCardAction309(mSource)
        // Content over 1024 characters is not shared straight away; e.g. 1500 characters asks
        // first, and on Confirm only the first 1024 are kept.
        if (mShareContent.length > 1024) {
            if (mDialog == null) {
                mDialog = CommonAlertDialog.initDialog(getContext())
                mDialog!!.setCancelable(false)
            }
            mDialog!!.setClickCallback(object : CommonAlertDialog.ClickCallback {
                override fun onConfirm() {
                    // This overwrites the stored content, so the truncated text is also what later
                    // actions on this instance see.
                    mShareContent = mShareContent.substring(0, 1024)
                    startShare(3, R.string.p11_share_wx_missing, "com.tencent.mm")
                }

                // Cancel does nothing: the content stays whole, and the sheet stays open because
                // dismiss runs only in startShare.
                override fun onCancel() {

                }
            })
            mDialog!!.customShow(null, 0, "超过平台的字数限制,已自动截断处理", Gravity.CENTER, "取消",
                    "继续分享", R.color.text_h2, R.color.text_h2, R.color.text_h2, R.color.text_h2, 16, 16)

        } else {
            startShare(3, R.string.p11_share_wx_missing, "com.tencent.mm")
        }
    }

    /**
     * QQ (code 2) has no length check here; only the title limit in allowShare applies.
     */
    private fun onShareQQ() {
        WritingCorrectReporter.getInstance().reportBatchCardAction308(mSource)
        startShare(2, R.string.p11_share_qq_missing, "com.tencent.mobileqq")
    }

    private fun onShareWX() {
        WritingCorrectReporter.getInstance().reportBatchCardAction307(mSource)
        // Same 1024-character rule as onShareFriends, but it shares with platform code 1.
        if (mShareContent.length > 1024) {
            if (mDialog == null) {
                mDialog = CommonAlertDialog.initDialog(getContext())
                mDialog!!.setCancelable(false)
            }
            mDialog!!.setClickCallback(object : CommonAlertDialog.ClickCallback {
                override fun onConfirm() {
                    mShareContent = mShareContent.substring(0, 1024)
                    startShare(1, R.string.p11_share_wx_missing, "com.tencent.mm")
                }

                override fun onCancel() {

                }
            })
            mDialog!!.customShow(null,
                    0,
                    "超过平台的字数限制,已自动截断处理",
                    Gravity.CENTER,
                    "取消",
                    "继续分享",
                    R.color.text_h2,
                    R.color.text_h2,
                    R.color.text_h2,
                    R.color.text_h2, 16, 16)

        } else {
            startShare(1, R.string.p11_share_wx_missing, "com.tencent.mm")
        }
    }

    private fun onShareWeibo() {
        WritingCorrectReporter.getInstance().reportBatchCardAction310(mSource)
        mShareContent.apply {
            // The Weibo limit is 260 characters. For example, 300 characters becomes the first
            // 260, then a newline and the app tag are appended. The suffix is added after
            // truncation, so the final text is longer than 260.
            if (length > 260) {
                if (mDialog == null) {
                    mDialog = CommonAlertDialog.initDialog(getContext())
                    mDialog!!.setCancelable(false)
                }
                mDialog!!.setClickCallback(object : CommonAlertDialog.ClickCallback {
                    override fun onConfirm() {
                        mShareContent = mShareContent.substring(0, 260)
                        mShareContent += "\n@示例应用"
                        startShare(4, R.string.p11_share_weibo_missing, "com.sina.weibo")
                    }

                    override fun onCancel() {

                    }
                })
                mDialog!!.customShow(null,
                        0,
                        "超过平台的字数限制,已自动截断处理",
                        Gravity.CENTER,
                        "取消",
                        "继续分享",
                        R.color.text_h2,
                        R.color.text_h2,
                        R.color.text_h2,
                        R.color.text_h2, 16, 16)

            } else {
                // Short content also gets the suffix, appended directly to the stored content.
                mShareContent += "\n@示例应用"
                startShare(4, R.string.p11_share_weibo_missing, "com.sina.weibo")
            }
        }
    }

    /**
     * Returns true only when the network is connected, the target package is supported, and the
     * title has at most 243 characters. Otherwise it shows the matching toast and returns false;
     * for example, a title of 244 characters fails.
     */
    private fun allowShare(@StringRes appAlertMsgId: Int, packageName: String): Boolean {
        if (NetworkUtils.isNetworkConnected(SogouApplication.getAppInstance())) {
            if (!SystemUtils.isFeatureSupported(SogouApplication.getAppInstance(), packageName)) {
                STToastUtils.showToastRes(mActivity, appAlertMsgId)
            } else if (mShareTitle.length > 243) {
                STToastUtils.showToastText(mActivity, "分享失败,分享文字过长")
            } else {
                return true
            }
        } else {
            STToastUtils.showToastRes(mActivity, R.string.network_error)
        }
        return false
    }

    /**
     * Returns null for unknown codes and for code 2, because the QQ path performs the share itself
     * inside this call.
     */
    private fun createShareObject(title: String, content: String, platform: Int): BaseShareObject? {
        var shareObject: BaseShareObject? = null

        when (platform) {
            1 -> {
                shareObject = ShareHelper.createWeChatTextShare(false, content, getDrawableBytes(1))
            }

            3 -> shareObject = ShareHelper.createWeChatTextShare(true, content, getDrawableBytes(3))

            // QQ is shared through the app directly, so no share object is returned
            2 -> ShareHelper.shareToQQApp(mActivity, content)

            4 -> shareObject = ShareHelper.createWeiboTextOnlyShare(mActivity,
                    content)
        }
        return shareObject
    }

    private fun getDrawableUrl(shareType: Int): String {
        return "http://cdn.example/phonetic/transapp_channel/logo/512.png"
    }

    /**
     * Codes 1 and 3 use the white-background logo; every other code falls back to the plain logo.
     */
    private fun getDrawableBytes(shareType: Int): ByteArray {
        return when (shareType) {
            1, 3 -> {
                DrawableUtils.getBytesFromDrawable(R.drawable.applogo_bg_white)
            }

            2 -> {
                DrawableUtils.getBytesFromDrawable(R.drawable.applogo)
            }

            4 -> {
                DrawableUtils.getBytesFromDrawable(R.drawable.applogo)
            }

            else -> {
                DrawableUtils.getBytesFromDrawable(R.drawable.applogo)
            }
        }
    }

    /**
     * Exceptions from building or sending the share are caught and turned into a failure toast.
     * The sheet is dismissed in every case, including when allowShare refuses.
     */
    private fun startShare(platform: Int, @StringRes appAlertMsgId: Int, packageName: String) {
        if (allowShare(appAlertMsgId, packageName)) {
            try {
                val shareObject = createShareObject(mShareTitle, mShareContent, platform)
                if (shareObject != null) {
                    ShareHelper.share(mActivity, platform, shareObject, mResponseUIListener)
                } else if (platform == 2) {
                    STToastUtils.showToastText(mActivity, "已分享")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                STToastUtils.showToastText(mActivity, "分享失败")
            }
        }
        this.dismiss()
    }

    /**
     * One listener per dialog, passed to every ShareHelper.share call from startShare.
     */
    private var mResponseUIListener: IResponseUIListener = ShareResponseListener()

    /**
     * Platform results are only logged; neither success nor failure reaches the host or the UI.
     */
    class ShareResponseListener : IResponseUIListener {

        override fun onSuccess(value: JSONObject?) {
            Logger2.logDebugWithTag("aaa", "onSuccess")
        }

        override fun onFail(code: Int, msg: String?) {
            Logger2.logDebugWithTag("aaa", "onFail")
        }
    }

    /**
     * Implemented by the host to handle the contrast, copy and feedback rows; the dialog only
     * reports the click and forwards it.
     */
    interface ShareActionListener {
        fun contrast()
        fun copyText()
        fun feedback()
    }

    fun setTitle(title: String) {
        mShareTitle = title
    }

    /**
     * Must be set before the view is built, because both initView's enabled state and the length
     * checks read this field.
     */
    fun setContent(content: String) {
        mShareContent = content
    }

    fun setUrl(url: String) {
        mUrl = url
    }

    fun isContractVisible(): Boolean {
        return isContractVisible
    }

    fun setContractVisible(isContractVisible: Boolean) {
        this.isContractVisible = isContractVisible
    }

    fun setOptions(options: ShareActionListener) {
        this.options = options
    }

    fun setSource(source: Int) {
        mSource = source
    }
}
