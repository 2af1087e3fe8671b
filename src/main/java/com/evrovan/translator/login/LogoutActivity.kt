/*
 * Shows a logout web page in a WebView. The activity first fetches the page URL through
 * TranslateApi and loads it. After every page finish it injects a script that forwards the page's
 * USER_REMOVE_EVENT to the logoutCallback bridge. When the current page host matches the fetched
 * URL's host, the bridge calls reportPostport, logs out on result "1" and closes the screen. A
 * Handler drives a simulated progress bar and shows or hides the error panel. isLoadingUrl,
 * currentProgress and pageHost are shared by the WebView callbacks, the bridge thread and that
 * Handler.
 */
package com.evrovan.translator.login

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication

import app.display.SystemUtils
import app.login2.ApiResponse
import app.login2.LoginSogouManager
import app.feed.model.HomeData
import app.network.ResponseCallback
import app.network.TranslateApi
import folder.cache.PreferenceManager
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

class LogoutActivity : BaseActivity(), ResponseCallback<ApiResponse> {


    /**
     * URL from the last successful fetch; isLogoutPage compares its host with the loaded page.
     */
    private var url: String? = null
    /**
     * True while a fetch or page load is running; the fake progress waits at 80 until it turns
     * false.
     */
    var isLoadingUrl: Boolean = false
    /**
     * Simulated progress from 0 to 100, raised in steps of 5 by message 10.
     */
    private var currentProgress: Int = 0
    /**
     * Response status that marks a successful URL fetch.
     */
    private val REQUEST_SUCCESS= "0"
    /**
     * isremoved value from the page that counts as a successful logout.
     */
    private val SUCCESS_RESULT= "1"
    /**
     * Last real page URL before an error; retry reloads it, or fetches the URL again when it is
     * empty.
     */
    private var currentUrl=""
    /**
     * Written by WebView callbacks and read on the JavaScript bridge thread, hence volatile.
     */
    @Volatile
    private var pageHost: String? = null
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LogoutActivity::class.java)
            // Uses the base class slide-in transition when it can; a non-Activity context needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context is BaseActivity) {
                context.startActivityFromRightAnim(intent)
            } else if (context is Activity) {
                context.startActivity(intent)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout)
        initView()
        initData()
    }


    /**
     * The result comes back through this activity's onSuccess or onError.
     */
    private fun initData() {
        isLoadingUrl = true
        TranslateApi.fetchLogoutUrl(this)
    }

    private fun initView() {
        findViewById<ImageView?>(R.id.ivBack)?.let {
            it.setOnClickListener {
                finishWith2RightAnim()
            }
        }
        findViewById<TextView?>(R.id.web_err_retry)?.let { btnRetry ->
            btnRetry.setOnClickListener {
                findViewById<LinearLayout?>(R.id.web_err_wrapper)?.let {
                    it.visibility = View.GONE
                }
                // Retry resets the fake progress to 0 and starts a new tick chain before
                // reloading.
                isLoadingUrl = true
                currentProgress = 0
                findViewById<ProgressBar?>(R.id.web_progress)?.let {
                    it.progress = currentProgress
                    it.visibility = View.VISIBLE
                }
                handler?.sendEmptyMessageDelayed(10, 40)
                // With no failed page URL recorded, the URL fetch itself is retried.
                if (TextUtils.isEmpty(currentUrl)) {
                    initData()
                } else {
                    findViewById<WebView>(R.id.wvLogout).loadUrl(currentUrl)
                }
            }
        }
        val settings = findViewById<WebView?>(R.id.wvLogout)?.settings
        settings?.setSupportZoom(true)
        // JavaScript must be on for the injected event listener and the bridge call.
        settings?.javaScriptEnabled = true
        settings?.textZoom = 90
        findViewById<WebView?>(R.id.wvLogout)?.webViewClient = LogoutWebViewClient()
        // The name logoutCallback must match the object that the injected script calls.
        findViewById<WebView?>(R.id.wvLogout)?.addJavascriptInterface(LogoutJsBridge(), "logoutCallback")
        // Remote WebView debugging is turned on only in debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && 0 != (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending progress and error messages so the Handler does not touch views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onError(networkError: NetworkError?, connectionItem: NetworkRequest?) {
        // showNetEnable shows the error panel whatever its argument.
        showNetEnable(true)
        isLoadingUrl = false
    }

    override fun onSuccess(data: ApiResponse, connectionItem: NetworkRequest?) {
        // Example: status "0" loads data.url; any other status, such as "1", ends loading and
        // shows the error panel.
        if (REQUEST_SUCCESS == data.status) {
            url = data.data?.url
            findViewById<WebView?>(R.id.wvLogout)?.loadUrl(url)
        } else {
            isLoadingUrl = false
            showNetEnable(true)
        }
    }

    private fun isLogoutPage(): Boolean {
        // Returns false when no URL was fetched; otherwise hosts are compared ignoring case, and a
        // null pageHost never matches.
        val expected = url?.let { Uri.parse(it).host } ?: return false
        return expected.equals(pageHost, ignoreCase = true)
    }

    private fun showNetEnable(error: Boolean) {
        findViewById<LinearLayout?>(R.id.web_err_wrapper)?.let {
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Built while the activity is constructed, so it uses the main looper and its view updates run
     * on the main thread.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 10 advances the fake progress, 11 animates it to 100, 20 shows the error panel and
            // 21 hides it.
            when (msg.what) {
                10 -> updateweb_progressByFakePosition()
                11 -> finishProgressAnimation()
                20 -> {
                    findViewById<LinearLayout>(R.id.web_err_wrapper).visibility = View.VISIBLE
                }
                21 -> {
                    findViewById<LinearLayout>(R.id.web_err_wrapper).visibility = View.GONE
                }
            }
        }
    }

    private fun updateweb_progressByFakePosition() {
        if (findViewById<ProgressBar?>(R.id.web_progress) == null) return
        // Trace: from 0, each 40 ms tick adds 5, so 80 is reached after 16 ticks, about 640 ms.
        // After that it polls every 40 ms until isLoadingUrl is false, then hands off to message
        // 11.
        if (currentProgress < 80) {
            currentProgress += 5
            findViewById<ProgressBar?>(R.id.web_progress)!!.progress = currentProgress
            handler?.sendEmptyMessageDelayed(10, 40)
        } else {
            if (!isLoadingUrl) {
                handler?.sendEmptyMessage(11)
            } else {
                handler?.sendEmptyMessageDelayed(10, 40)
            }
        }
    }

    private fun finishProgressAnimation() {
        findViewById<ProgressBar?>(R.id.web_progress) ?: return
        findViewById<ProgressBar?>(R.id.web_progress)?.let {
            it.visibility = View.VISIBLE
            // Animates from the current value to 100 over 200 ms at a steady rate, then hides the
            // bar.
            val animator = ValueAnimator
                    .ofInt(findViewById<ProgressBar?>(R.id.web_progress)?.progress!!, 100)
            animator.duration = 200
            animator.interpolator = LinearInterpolator()
            animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                findViewById<ProgressBar?>(R.id.web_progress)!!.progress = animation.animatedValue as Int
            })
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<ProgressBar?>(R.id.web_progress)!!.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator.start()
        }
    }

    inner class LogoutWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, pageUrl: String?, favicon: Bitmap?) {
            super.onPageStarted(view, pageUrl, favicon)
            // Records the host of the page now loading, which the bridge later checks against the
            // fetched URL.
            pageHost = pageUrl?.let { Uri.parse(it).host }
            isLoadingUrl = true
            currentProgress = 0
            findViewById<ProgressBar?>(R.id.web_progress)?.let {
                it.visibility = View.VISIBLE
            }
            // Progress restarts from 0 on every page start, including redirects and the blank page
            // loaded after an error.
            handler?.sendEmptyMessageDelayed(10, 40)
        }

        override fun onPageFinished(view: WebView?, pageUrl: String?) {
            super.onPageFinished(view, pageUrl)
            pageHost = pageUrl?.let { Uri.parse(it).host }
            isLoadingUrl = false
            // The error view is hidden 600 ms later. onReceivedError removes this pending message,
            // so an error that arrives within that window stays visible. The blank page loaded
            // after an error does not queue it.
            if ("about:blank" != pageUrl) {
                handler?.sendEmptyMessageDelayed(21,600)
            }
            // The listener is added again after each finished page; the event's detail.isremoved
            // reaches the bridge as a string.
            findViewById<WebView?>(R.id.wvLogout)?.let {
                val js = "javascript:window.addEventListener(\"USER_REMOVE_EVENT\", function(e){\n" +
                        "      logoutCallback.onLogoutResult(e.detail.isremoved);\n" +
                        "});\n"
                it.evaluateJavascript(js, null)
            }
        }


        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            isLoadingUrl = false
            // Saves the failing page for retry; an empty URL or the blank page never replaces it.
            if (!TextUtils.isEmpty(view.url) && "about:blank" != view.url) {
                currentUrl = view.url?:""
            }
            // Replaces the WebView's own error page with a blank page.
            view.loadUrl("about:blank")
            // Cancels any pending hide, so the error panel is shown and stays visible.
            handler?.removeMessages(21)
            handler?.sendEmptyMessage(20)
        }

    }

    inner class LogoutJsBridge {

        /**
         * Called from page script on a WebView background thread; it does nothing unless the
         * loaded page is on the fetched URL's host.
         */
        @JavascriptInterface
        fun onLogoutResult(isRemoved: String) {
            if (!isLogoutPage()) {
                return
            }
            val app = SogouApplication.Companion
            val imei = SystemUtils.getImei(app.getApplication())
            val unionId = LoginSogouManager.getInstance().unionId
            // The report is sent for every result, and its response is ignored.
            TranslateApi.reportPostport(imei, unionId, object : ResponseCallback<HomeData> {

                override fun onSuccess(data: HomeData, connectionItem: NetworkRequest?) {
                }

                override fun onError(networkError: NetworkError?, connectionItem: NetworkRequest?) {
                }
            })
            // Only "1" logs out, sets the stored last_use_new_word_book_api value to 0 and shows
            // the success toast; any other value shows the failure toast.
            if (SUCCESS_RESULT==isRemoved) {
                LoginSogouManager.getInstance().performLogout(app.getApplication(), false)
                PreferenceManager.getInstance().putLong("last_use_new_word_book_api", 0L)
                STToastUtils.show(app.getApplication(),R.string.logout_success_toast, 500)
            }else {
                STToastUtils.show(app.getApplication(),R.string.logout_fail_toast, 500)
            }
            // The screen closes after both success and failure.
            finishWith2RightAnim()
        }
    }
}
