/*
 * Shows a third-party web page in a WebView and lets the user translate its text in place, then
 * switch back to the original. After the launch extras are read, a two-second loading screen and a
 * one-time consent dialog come before the URL loads. Each finished page gets a script from assets,
 * and the JSInvoker bridge receives the page's text segments plus the name of a page function that
 * applies results. The floating button's tag ("translate", "long", "loading", "origin") decides
 * what a click does, while mHasClickTranslate, set after the first response, turns on the spinner
 * and resets later pages to the translate state. Each segment is sent separately, and every
 * response is wrapped as JSON and passed to that page function.
 */
package com.evrovan.translator.webpagetranslate

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import app.ui.ImageAnimator
import app.util3.DensityUtils
import ocr.translate.Logger2
import app.util2.NetworkUtils
import app.util2.ScreenUtils
import app.util2.ThreadUtils
import folder.cache.PreferenceManager
import app.display.FileUtils2
import app.feedback.FeedbackFactory
import app.network.ResponseCallback
import app.network.TranslateApi
import translate.api.TranslateApi as WebsiteTranslateApi
import app.website.model.WebsiteDataParser
import app.website.model.WebsiteRequest
import app.wordcard.ApiResponse
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseWebViewActivity
import com.evrovan.baseui.widgets.dlg.CommonAlertDialog
import com.evrovan.baseui.widgets.webview.CustomWebView
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import kotlinx.android.synthetic.main.activity_web_page_translate.*
import org.json.JSONObject
import java.net.URI

class WebPageTranslateActivity : BaseWebViewActivity(), View.OnClickListener {

    /**
     * Set only by transWeb from the bridge's JSON and stays null until a page reports.
     * translateWeb sends one request per entry, using its url and data.
     */
    var mAllText: List<WebsiteRequest>? = null//当前页面全部文本
    /**
     * Used verbatim as the callee of the expression built in showTranslatedWebPage, so it must
     * name a function that exists in the current page.
     */
    var mJsReplaceFunction: String? = null//js代码回调方法名
    /**
     * Becomes true after the first translate response, whether it succeeds or fails. From then on,
     * clicks show the spinning loading icon and newly reported pages reset the button to the
     * translate state.
     */
    var mHasClickTranslate: Boolean = false//是否点击过翻译按钮

    companion object {
        private const val URL_EXTRA = "url"
        private const val TITLE_EXTRA = "title"
        private const val ICON_URL_EXTRA = "icon"

        /**
         * Passes url, title and icon URL as extras. onInitCompleted parses the URL with URI to get
         * a host, and enablePush reads all three extras again.
         */
        fun start(
            context: Context,
            url: String,
            title: String,
            iconUrl: String
        ) {
            val intent = Intent(context, WebPageTranslateActivity::class.java)
            intent.putExtra(URL_EXTRA, url)
            intent.putExtra(TITLE_EXTRA, title)
            intent.putExtra(ICON_URL_EXTRA, iconUrl)
            // An Activity context starts the screen in its own task and plays the slide-in
            // transition. Any other context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context is Activity) {
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.slide_right_in, R.anim.no_anim)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_web_page_translate
    }

    override fun onInitCompleted(savedInstanceState: Bundle?) {
        ivBack.setOnClickListener(this)
        ivWebBack.setOnClickListener(this)
        tvFeedback.setOnClickListener(this)
        ivTranslateWeb.setOnClickListener(this)
        val url = intent.getStringExtra(URL_EXTRA)
        var hostName: String = URI(url).host
        if (hostName.startsWith("www.")) {
            hostName = hostName.replace("www.", "", ignoreCase = true)
        }
        tvWebTitle.text = hostName
        // 支持javascript
        mWebView.settings.apply {
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT//默认的缓存使用模式：使用缓存
        }
        // Remote inspection of WebView contents is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        mWebView.setOnScrollChangeListener(object : CustomWebView.ScrollChangeCallback {
            override fun onScrollChange(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int, webScale: Float) {
                // Scrolling collapses the button only while it is visible and tagged "long". It
                // shrinks to 50dp, takes the translate icon as the shrink starts, and slides
                // toward the screen centre when done.
                if (ivTranslateWeb.visibility == View.VISIBLE && ivTranslateWeb.tag == "long") {
                    ImageAnimator.animateWidth(
                        ivTranslateWeb,
                        DensityUtils.dpToPx(this@WebPageTranslateActivity, 50f),
                        300,
                        object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                startTranslateAnimation()
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                            }

                            override fun onAnimationStart(animation: Animator?) {
                                switchToTranslateState()
                            }
                        })
                }
            }
        })
        // Registered before the first loadUrl under the global name "JSInvoker", so page script
        // can call transWeb.
        val jsBridge = JsBridge()
        mWebView.addJavascriptInterface(jsBridge, "JSInvoker")

        rl_loading.visibility = View.VISIBLE
        iv_loading.setImageResource(R.drawable.sogou_loading)
        val loadingAnim = iv_loading.drawable as AnimationDrawable
        loadingAnim.start()
        ivTranslateWeb.visibility = View.GONE
        // Keeps the loading animation up for two seconds before anything loads. The check below
        // stops the callback from touching views of an activity that was closed in the meantime.
        ThreadUtils.postDelayed(Runnable {
            // Check if Activity has been finished or destroyed. if yes, no need to run following code.
            if (isFinishing || isFinishOrDestroy())
                return@Runnable

            rl_loading.visibility = View.GONE
            (iv_loading.drawable as AnimationDrawable).stop()
            // The consent flag is saved only on confirm, so the dialog reappears on each launch
            // until the user accepts. The dialog cannot be dismissed, and choosing to return
            // closes the screen without loading anything.
            if (!PreferenceManager.getInstance().getBoolean("AGREED_VISIT_THIRD_WEBSITE", false)) {
                val commonAlertDialog = CommonAlertDialog.initDialog(this)
                commonAlertDialog.setCancelable(false)
                commonAlertDialog.customShow(
                    "网站内容由第三方提供", Gravity.CENTER, "星河APP仅限提供技术支持，\n以后不再提示", 13,
                    "返回", "知晓并继续",
                    R.color.red, R.color.red, R.color.common_text_35,
                    R.color.common_text_35,
                    Gravity.CENTER, Gravity.CENTER
                )
                commonAlertDialog.setClickCallback(object : CommonAlertDialog.ClickCallback {
                    override fun onConfirm() {
                        PreferenceManager.getInstance().putBoolean("AGREED_VISIT_THIRD_WEBSITE", true)
                        mWebView.loadUrl(url)
                    }

                    override fun onCancel() {
                        finishWith2BottomAnim()
                    }
                })
            } else {
                mWebView.loadUrl(url)
            }
        }, 2000)
    }

    override fun onPageStarted(view: WebView?, url: String?) {
        // The web back arrow is shown only when the WebView has history to go back to.
        if (mWebView.canGoBack()) {
            ivWebBack.visibility = View.VISIBLE
        } else {
            ivWebBack.visibility = View.GONE
        }
        // Hidden on every navigation until transWeb reports translatable text for the new page.
        ivTranslateWeb.visibility = View.GONE
    }

    override fun onBackKeyDown(): Boolean {
        finishWith2BottomAnim()
        return true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // Runs for each finished page, so the push status update and script injection repeat on
        // every navigation inside the WebView.
        enablePush()
        rl_loading.visibility = View.GONE
        injectJsCode()
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> {
                finishWith2BottomAnim()
            }
            R.id.ivWebBack -> {
                mWebView.goBack()
            }
            R.id.ivTranslateWeb -> {
                translateWeb()
            }
            R.id.tvFeedback -> {
                FeedbackFactory.startFromSource14(this)
            }
        }
    }

    /**
     * 翻译
     */
    private fun translateWeb() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            STToastUtils.show(this, "网络错误，请重试")
            return
        }
        // Only "translate" and "long" start a translation. "origin" restores the original text and
        // returns to the translate state, and any other tag, such as "loading" while requests run,
        // makes the click do nothing.
        if (ivTranslateWeb.tag != "translate" && ivTranslateWeb.tag != "long") {
            if (ivTranslateWeb.tag == "origin") {//显示原文
                showOriginText()
                switchToTranslateState()
            }
            return
        }
        // Nothing is sent until at least one segment has been reported.
        mAllText ?: return
        if (mAllText!!.isEmpty()) return

        val animator = ObjectAnimator.ofFloat(ivTranslateWeb, "rotation", 0F, 360F)
        animator.duration = 3000
        animator.repeatMode = ValueAnimator.RESTART
        animator.repeatCount = ValueAnimator.INFINITE
        // The spinner and the "loading" tag are used only after an earlier response. On the first
        // click the icon stays still and further clicks are not blocked.
        if (mHasClickTranslate) {
            ivTranslateWeb.setImageResource(R.drawable.animation_loading)
            animator.start()
            ivTranslateWeb.tag = "loading"
        }
        // Sends one request per segment. Each callback ends the shared spinner and replays the
        // width animation, so with several segments the first response stops the spinner and later
        // ones repeat the animation.
        for (item in mAllText!!) {
            WebsiteTranslateApi.send(item.url, item.data!!, object : ResponseCallback<String> {
                override fun onSuccess(data: String, request: NetworkRequest?) {
                    animator.end()
                    mHasClickTranslate = true
                    ImageAnimator.animateWidth(
                        ivTranslateWeb,
                        DensityUtils.dpToPx(this@WebPageTranslateActivity, 50f),
                        300,
                        object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                startTranslateAnimation()
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                            }

                            // When a translation arrives, the button turns into the
                            // back-to-original state, so the next click runs showOriginText.
                            override fun onAnimationStart(animation: Animator?) {
                                showOriginalState()
                            }
                        })
                    Logger2.logDebugWithTag("WebPageTranslateActivity", data)
                    // Wraps the raw response as {"status":0,"error":"","data":...}, the shape
                    // handed to the page's replace function. data must itself be a JSON object, or
                    // the JSONObject constructor throws.
                    val responseBody = JSONObject()
                    responseBody.put("status", 0)
                    responseBody.put("error", "")
                    responseBody.put("data", JSONObject(data))
                    showTranslatedWebPage(responseBody)
                }

                override fun onError(error: NetworkError?, request: NetworkRequest?) {
                    animator.end()
                    mHasClickTranslate = true
                    ImageAnimator.animateWidth(
                        ivTranslateWeb,
                        DensityUtils.dpToPx(this@WebPageTranslateActivity, 50f),
                        300,
                        object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                startTranslateAnimation()
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                            }

                            // On failure the button returns to the translate state so the user can
                            // try again; only the error message is logged.
                            override fun onAnimationStart(animation: Animator?) {
                                switchToTranslateState()
                            }
                        })
                    Logger2.logErrorWithTag("WebPageTranslateActivity", error!!.errorMessage)
                }
            })
        }
    }

    /**
     * 将当前页面的文本翻译的结果显示在网页上
     */
    private fun showTranslatedWebPage(jsonObject: JSONObject) {
        // JSONObject.toString yields a JSON literal, which is also a valid JavaScript object
        // literal, so the call reads like fn({"status":0,...}). The return value is only logged.
        mWebView.evaluateJavascript("$mJsReplaceFunction($jsonObject)", ShowTranslatedCallback)
    }

    /**
     * 回到原文
     */
    private fun showOriginText() {
        // Restores the text through a global function in the page; its result is only logged.
        mWebView.evaluateJavascript("javascript:window.sogouTranslatorAppNodeOriginText()", ShowOriginTextCallback)
    }

    inner class JsBridge {

        @JavascriptInterface
        fun transWeb(jsonString: String, function: String) {
            mWebView.post(Runnable {
                Logger2.logDebug(jsonString + " " + function)
                mAllText = WebsiteDataParser.INSTANCE.parse(jsonString)
                mJsReplaceFunction = function
                if (canTranslate()) {
                    ivTranslateWeb.visibility = View.VISIBLE
                    // On pages reported after the first translation, the button is reset to the
                    // translate state, replacing "origin" or "loading" left from the previous
                    // page.
                    if (mHasClickTranslate)
                        switchToTranslateState()
                } else {
                    ivTranslateWeb.visibility = View.GONE
                }
            })
        }
    }

    //当前页面是否有可翻译的文本
    private fun canTranslate():Boolean {
        return !(mAllText == null || mAllText!!.isEmpty())
    }

    private object ShowTranslatedCallback : ValueCallback<String> {
        override fun onReceiveValue(ret: String?) {
            Logger2.logDebug("showTranslatedWebPage：$ret")
        }
    }

    //回到原文
    private object ShowOriginTextCallback : ValueCallback<String> {
        override fun onReceiveValue(ret: String?) {
            Logger2.logDebug("showOriginText：$ret")
        }
    }

    private object InjectResultCallback : ValueCallback<String> {
        override fun onReceiveValue(ret: String?) {
            Logger2.logDebug("注入后的返回值：$ret")
        }
    }

    /**
     * Tag "origin" makes the next click restore the original text instead of translating.
     */
    private fun showOriginalState() {
        ivTranslateWeb.tag = "origin"
        ivTranslateWeb.setImageResource(R.drawable.back_top2)
        ivTranslateWeb.setPadding(
            DensityUtils.dpToPx(this, 12f),
            DensityUtils.dpToPx(this, 10.5f),
            DensityUtils.dpToPx(this, 12f),
            DensityUtils.dpToPx(this, 8.8f)
        )
    }

    /**
     * Tag "translate" makes the next click send every stored segment again.
     */
    private fun switchToTranslateState() {
        ivTranslateWeb.tag = "translate"
        ivTranslateWeb.setImageResource(R.drawable.translate)
        ivTranslateWeb.setPadding(
            DensityUtils.dpToPx(this, 12f),
            DensityUtils.dpToPx(this, 10.5f),
            DensityUtils.dpToPx(this, 12f),
            DensityUtils.dpToPx(this, 8.8f)
        )
    }

    private fun startTranslateAnimation() {
        // 滑动到屏幕中间
        val width = ScreenUtils.getScreenWidth(this) / 2 - DensityUtils.dpToPx(this, 73f)
        val animator = ObjectAnimator.ofFloat(ivTranslateWeb, "translationX", width.toFloat())
        animator.duration = 300
        animator.start()
    }


    private fun enablePush() {
        // Reports this site with the flag true, using the title, URL and icon from the launch
        // intent. PushEnableCallback ignores both success and error.
        TranslateApi.updatePushStatusJson(
            true, intent.getStringExtra(TITLE_EXTRA), intent.getStringExtra(URL_EXTRA),
            intent.getStringExtra(ICON_URL_EXTRA), PushEnableCallback()
        )
    }

    private fun injectJsCode() {
        // The script is read from assets on every call and evaluated in whichever page just
        // finished; its result is only logged.
        val injectJs = FileUtils2.readAssetText(SogouApplication.getContext(), "web_translate_app_debug.js")
        mWebView.evaluateJavascript(injectJs.toString(), InjectResultCallback)
    }

    private class PushEnableCallback : ResponseCallback<ApiResponse> {
        override fun onSuccess(data: ApiResponse, request: NetworkRequest?) {

        }

        override fun onError(error: NetworkError?, request: NetworkRequest?) {

        }

    }
}
