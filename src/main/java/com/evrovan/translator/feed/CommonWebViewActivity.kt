/*
 * Hosts a web page in a WebView and gives the app's own pages a JavaScript bridge for closing,
 * opening links, login, account lookup, sharing and word-translation popups. onInitCompleted reads
 * the url, toolbar and title extras that start writes, loads the page and shows a loading overlay
 * that onPageFinished hides. Bridge calls arrive off the main thread, so each one that touches
 * views posts its work to the WebView. Bridge calls also leave state for later steps: shareUrl
 * fills the share fields read by onClick, and jumpPhoneLogin or getPassport store the JS function
 * name that login results call, including the result delivered to onActivityResult under request
 * code 6.
 */
package com.evrovan.translator.feed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.widgets.BottomDialog
import com.evrovan.baseui.widgets.webview.CustomWebView
import com.evrovan.baseui.widgets.webview.FixedWebView
import com.evrovan.baseui.widgets.webview.GeneralWebViewActivity
import com.evrovan.translator.R
import com.evrovan.translator.login.SogouLoginEntryActivity
import com.evrovan.translator.profile.nickname.NickNameActivity
import app.login2.ResponseUIListenerAdapter as LoginCallback
import app.login2.LoginSogouManager as LoginManager
import app.translate.select.ClickWordPopupController
import app.selection.popup.SelectionManager
import app.selection.popup.SelectionInfo
import app.feed.ShareHelper
import app.route.UrlJumpHelper
import app.report.feed.FeedReporter
import app.display.SystemUtils
import folder.cache.PreferenceManager
import app.ext.base.anim.AnimDrawableLoader
import org.json.JSONObject

class CommonWebViewActivity : GeneralWebViewActivity() {

    /**
     * Set only by shareUrl; every share button in onClick force-unwraps it, so those buttons must
     * not be reachable before shareUrl has run.
     */
    private var mUrl: String? = null
    private var mTitle: String? = null
    /**
     * Default share image, replaced by the imgUrl argument of each shareUrl call.
     */
    private var mImgUrl = "http://cdn.example/phonetic/transapp_channel/logo/120.png"
    /**
     * Share description, set only by shareUrl together with mUrl.
     */
    private var mText: String? = null
    /**
     * Name of a page-side JavaScript function. The latest jumpPhoneLogin or getPassport call
     * overwrites it, and later login results call whatever name it holds then, passing the account
     * id or nothing.
     */
    private var mJSLoginCallback: String? = null
    /**
     * Created in onInitCompleted; toggleWordTooltip uses a safe call, so a tooltip request before
     * that does nothing.
     */
    private var mPopWindowFactory: ClickWordPopupController? = null

    override fun getContentViewId() = R.layout.activity_common_web_view

    override fun onInitCompleted(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivWebBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvFeedback).setOnClickListener(this)

        // The extras read here are written by start; a missing toolbar extra leaves the navigation
        // bar in its layout state.
        val url = intent.getStringExtra(URL_EXTRA)
        if (intent.getBooleanExtra(TOOLBAR_EXTRA, false)) {
            findViewById<RelativeLayout>(R.id.navi_view).visibility = View.VISIBLE
        }
        mTitle = intent.getStringExtra(TITLE_EXTRA)
        mPopWindowFactory = ClickWordPopupController()
        val webSettings = findViewById<FixedWebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        // The bridge hands out the account and starts logins, so only the app's own pages get it.
        if (UrlJumpHelper.isOwnWebPage(url)) {
            findViewById<CustomWebView>(R.id.webView).addJavascriptInterface(JsBridge(), "JSInvoker")
        }
        findViewById<CustomWebView>(R.id.webView).loadUrl(url)
        // A non-empty title extra is fixed in the toolbar; onPageFinished only writes the page's
        // own title when mTitle is null or empty.
        if (!mTitle.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvWebTitle).text = mTitle
        }
        val loadingBackground =
            AnimDrawableLoader.create(this@CommonWebViewActivity, R.drawable.rotate_loading).apply {
                setLoopCount(0)
            }
        findViewById<ImageView>(R.id.iv_loading).setImageDrawable(loadingBackground)
        // The overlay stays visible until onPageFinished clears its drawable and hides it.
        findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> {
                finishWith2BottomAnim()
            }
            // Closes any open share dialog first so it doesn't stay over the previous page.
            R.id.ivWebBack -> {
                dismissDialog()
                findViewById<CustomWebView>(R.id.webView).goBack()
            }
            // The four share buttons exist only in the dialog built by showDialog. Each one closes
            // the dialog, reports a click and hands the fields stored by shareUrl to one
            // ShareHelper channel.
            R.id.button_800011 -> {
                dismissDialog()
                FeedReporter.getInstance().value.report403()
                ShareHelper.shareToChannelTwo(this, mUrl!!, mImgUrl, mTitle!!, mText!!)
            }
            R.id.button_800010 -> {
                dismissDialog()
                FeedReporter.getInstance().value.report404()
                ShareHelper.shareToChannelOne(this, mUrl!!, mImgUrl, mTitle!!, mText!!)
            }
            R.id.button_800013 -> {
                dismissDialog()
                FeedReporter.getInstance().value.report405()
                ShareHelper.shareToChannelThree(this, mUrl!!, mImgUrl, mTitle!!, mText!!)
            }
            R.id.button_800015 -> {
                dismissDialog()
                FeedReporter.getInstance().value.report406()
                ShareHelper.shareToChannelFour(this, mUrl!!, mImgUrl, mTitle!!, mText!!)
            }
        }
    }

    /**
     * Runs on every navigation. The in-page back arrow appears only while the WebView has history;
     * for example, it is hidden on the first page and shown after a link is followed.
     */
    override fun onPageStarted(view: WebView?, url: String?) {
        if (view!!.canGoBack()) {
            findViewById<ImageView>(R.id.ivWebBack).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivWebBack).visibility = View.GONE
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        var title = view!!.title
        if (title.startsWith("https://", true) || title.startsWith("http://", true)) {
            title = "示例应用"
        }
        if (mTitle.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvWebTitle).text = title
        }
        findViewById<ImageView>(R.id.iv_loading).setImageDrawable(null)
        findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
    }

    /**
     * The hardware back key closes the activity instead of stepping back through web history; only
     * ivWebBack navigates the WebView back.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWith2BottomAnim()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Exposed to page scripts as "JSInvoker". Methods that change views or fields post to the
     * WebView so the work runs on its UI thread; getNickName returns at once and touches no views.
     */
    inner class JsBridge {

        @JavascriptInterface
        fun close() {
            findViewById<CustomWebView>(R.id.webView).post {
                finishWith2BottomAnim()
            }
        }

        /**
         * Opens the link in a new instance of this activity with the toolbar shown and an empty
         * title, so that page's own title fills the toolbar.
         */
        @JavascriptInterface
        fun jumpLink(link: String) {
            findViewById<CustomWebView>(R.id.webView).post {
                start(this@CommonWebViewActivity, link, true, "")
            }
        }

        /**
         * When isWeixinLogin is false, the bottom login entry opens with request code 6, and
         * onActivityResult later answers the stored callback. Otherwise bindMobile answers it
         * directly, with the account id on success or no argument on failure.
         */
        @JavascriptInterface
        fun jumpPhoneLogin(callback: String) {
            findViewById<CustomWebView>(R.id.webView).post {
                mJSLoginCallback = callback
                if (!LoginManager.getInstance().isWeixinLogin) {
                    SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(
                        this@CommonWebViewActivity, 6,
                        object : LoginCallback() {
                            override fun onFail(errCode: Int, errorMsg: String?) {
                                super.onFail(errCode, errorMsg)
                            }

                            override fun onSuccess(jsonObject: JSONObject?) {
                                super.onSuccess(jsonObject)
                                // After loginType 3 succeeds, the nickname screen opens only once
                                // per install state: the preference flag is set right after, so
                                // later logins skip it.
                                if (LoginManager.getInstance().loginType == 3) {
                                    if (!PreferenceManager.getInstance().getBoolean("login_edit_nick_name", false)) {
                                        NickNameActivity.start(
                                            "nickname_source_html",
                                            this@CommonWebViewActivity
                                        )
                                        PreferenceManager.getInstance().putBoolean("login_edit_nick_name", true)
                                    }
                                }
                            }
                        }
                    )
                } else {
                    LoginManager.getInstance().bindMobile(
                        this@CommonWebViewActivity,
                        object : LoginCallback() {
                            override fun onSuccess(jsonObject: JSONObject) {
                                // The bind result can arrive after the activity has closed; the
                                // guard avoids running script in a WebView that is finishing or
                                // destroyed.
                                if (!isFinishing && !isDestroyed) {
                                    findViewById<CustomWebView>(R.id.webView).evaluateJavascript(
                                        "${mJSLoginCallback}(\"${LoginManager.getInstance().currentUserInfo?.sgunionid
                                            ?: ""}\")",
                                        PhoneLoginCallback.instance
                                    )
                                }
                            }

                            override fun onFail(errCode: Int, errorMsg: String?) {
                                if (!isFinishing && !isDestroyed) {
                                    findViewById<CustomWebView>(R.id.webView).evaluateJavascript(
                                        "$mJSLoginCallback()",
                                        PhoneLoginCallback.instance
                                    )
                                }
                            }
                        }
                    )

                }
            }
        }

        @JavascriptInterface
        fun shareUrl(url: String, imgUrl: String, title: String, description: String) {
            findViewById<CustomWebView>(R.id.webView).post {
                mUrl = url
                mImgUrl = imgUrl
                mTitle = title
                mText = description
                showDialog()
            }
        }

        @JavascriptInterface
        fun getNickName(): String {
            return LoginManager.getInstance().currentUserInfo?.userName ?: ""
        }

        @JavascriptInterface
        fun getPassport(callback: String) {
            findViewById<CustomWebView>(R.id.webView).post {
                mJSLoginCallback = callback
                if (LoginManager.getInstance().currentUserInfo != null) {
                    findViewById<CustomWebView>(R.id.webView)
                        .evaluateJavascript("${mJSLoginCallback}(\"${LoginManager.getInstance().currentUserInfo?.sgunionid
                            ?: ""}\")",
                            PassportSuccessCallback.instance
                        )
                } else {
                    findViewById<CustomWebView>(R.id.webView).evaluateJavascript("$mJSLoginCallback()",
                        PassportFailCallback.instance)
                }
            }
        }

        @JavascriptInterface
        fun toggleWordTooltip(
            status: Boolean, word: String,
            xFloat: Float, yFloat: Float,
            wFloat: Float, hFloat: Float
        ) {
            val activity = this@CommonWebViewActivity
            val x = SystemUtils.dpToPx(activity, xFloat)
            val y = SystemUtils.dpToPx(activity, yFloat)
            val w = SystemUtils.dpToPx(activity, wFloat)
            val h = SystemUtils.dpToPx(activity, hFloat)

            findViewById<CustomWebView>(R.id.webView).post {
                val rectF = RectF(x.toFloat(), y.toFloat(), (x + w).toFloat(), (y + h).toFloat())
                SelectionManager.getInstance().setSelection(
                    SelectionInfo(
                        false,
                        0,
                        0,
                        0,
                        0,
                        word,
                        "en",
                        "zh-CHS"
                    )
                )
                mPopWindowFactory?.createPopup(
                    "en", "zh-CHS", true, activity,
                    w.toFloat(), h.toFloat(), rectF, word,
                    findViewById<CustomWebView>(R.id.webView)
                )
            }
        }

    }

    /**
     * The dialog and its button listeners are built once and reused; the isShowing check keeps a
     * repeated shareUrl from showing it twice.
     */
    private fun showDialog() {
        if (shareDialog == null) {
            shareDialog = BottomDialog(this, R.style.BottomDialog)
            val view = LayoutInflater.from(this).inflate(R.layout.popwindow_feedswindow, null)
            shareDialog!!.setContentView(view)
            val button0 = view.findViewById<View>(R.id.button_800010)
            val button5 = view.findViewById<View>(R.id.button_800015)
            val button3 = view.findViewById<View>(R.id.button_800013)
            val button2 = view.findViewById<View>(R.id.button_800011)
            button0.setOnClickListener(this)
            button5.setOnClickListener(this)
            button2.setOnClickListener(this)
            button3.setOnClickListener(this)
        }
        if (!shareDialog!!.isShowing) {
            shareDialog!!.show()
        }
    }

    private var shareDialog: BottomDialog? = null

    private fun dismissDialog() {
        if (shareDialog != null && shareDialog!!.isShowing) {
            shareDialog!!.dismiss()
        }
    }

    /**
     * Request code 6 matches the one passed by jumpPhoneLogin. Result 1000 answers
     * mJSLoginCallback, first binding a mobile number when the account has no id. Result 3000 does
     * nothing, and any other result shows a login-failure toast without calling the page back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 底部登录页返回的请求码
        if (requestCode == 6) {
            when (resultCode) {
                3000 -> {
                }
                1000 -> {
                    if (LoginManager.getInstance().currentUserInfo?.sgunionid.isNullOrEmpty()) {
                        LoginManager.getInstance().bindMobile(
                            this@CommonWebViewActivity,
                            object : LoginCallback() {
                                override fun onSuccess(jsonObject: JSONObject) {
                                    if (!isFinishing && !isDestroyed) {
                                        findViewById<CustomWebView>(R.id.webView).evaluateJavascript(
                                            "${mJSLoginCallback}(\"${LoginManager.getInstance().currentUserInfo?.sgunionid
                                                ?: ""}\")",
                                            LoginResultCallback.instance)
                                    }
                                }

                                override fun onFail(errCode: Int, errorMsg: String?) {
                                    if (!isFinishing && !isDestroyed) {
                                        findViewById<CustomWebView>(R.id.webView).evaluateJavascript(
                                            "$mJSLoginCallback()",
                                            LoginResultCallback.instance)
                                    }
                                }
                            }
                        )
                    } else {
                        // The account already has an id here, so the callback is called at once
                        // without binding.
                        findViewById<CustomWebView>(R.id.webView).evaluateJavascript("${mJSLoginCallback}(\"${LoginManager.getInstance().currentUserInfo?.sgunionid
                            ?: ""}\")",
                            LoginResultFallbackCallback.instance)
                    }
                }
                else -> {// 其他结果提示登录失败
                    STToastUtils.show(this@CommonWebViewActivity, "登录失败，请重新登录")
                }
            }
        }
    }

    /**
     * This and the four callbacks below are private singletons with empty bodies. The values
     * returned by evaluateJavascript are ignored, and one shared instance of each is reused for
     * every call.
     */
    private class LoginResultCallback private constructor() : ValueCallback<String> {

        companion object {
            val instance = LoginResultCallback()
        }

        override fun onReceiveValue(value: String?) {

        }
    }

    private class LoginResultFallbackCallback private constructor() : ValueCallback<String> {

        companion object {
            val instance = LoginResultFallbackCallback()
        }

        override fun onReceiveValue(value: String?) {

        }
    }

    private class PhoneLoginCallback private constructor() : ValueCallback<String> {

        companion object {
            val instance = PhoneLoginCallback()
        }

        override fun onReceiveValue(value: String?) {

        }
    }

    private class PassportSuccessCallback private constructor() : ValueCallback<String> {

        companion object {
            val instance = PassportSuccessCallback()
        }

        override fun onReceiveValue(value: String?) {

        }
    }

    private class PassportFailCallback private constructor() : ValueCallback<String> {

        companion object {
            val instance = PassportFailCallback()
        }

        override fun onReceiveValue(value: String?) {

        }
    }

    companion object {

        private const val URL_EXTRA = "url"
        private const val TOOLBAR_EXTRA = "toolbar"
        private const val TITLE_EXTRA = "title"

        /**
         * Puts the url, toolbar flag and title into extras that onInitCompleted reads. Passing a
         * null or empty title lets the loaded page's title fill the toolbar.
         */
        fun start(context: Context, url: String, toolbar: Boolean, title: String?) {
            val intent = Intent(context, CommonWebViewActivity::class.java)

            intent.putExtra(URL_EXTRA, url)
            intent.putExtra(TOOLBAR_EXTRA, toolbar)
            intent.putExtra(TITLE_EXTRA, title)

            // Only an Activity can apply the custom enter and exit animations. Other contexts need
            // FLAG_ACTIVITY_NEW_TASK, because Android requires it when starting an activity from
            // outside an activity.
            when (context) {
                is Activity -> {
                    context.startActivity(intent)
                    context.overridePendingTransition(
                        R.anim.activity_enter_anim,
                        R.anim.activity_exit_with_top_anim
                    )
                }
                else -> {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            }
        }
    }
}
