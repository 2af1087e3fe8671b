/*
 * Shows a web page whose URL and optional title arrive as intent extras, with JavaScript enabled.
 * The header shows the passed title, or the loaded page's own title when none was passed.
 * onPageStarted shows the in-page back arrow only while there is web history to go back to. The
 * close icon and the hardware back key both leave the screen with the bottom animation. start
 * builds the intent and chooses the launch mode by context type.
 */
package com.evrovan.translator.doctranslate_v2.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import ocr.translate.Logger2
import com.evrovan.baseui.BaseWebViewActivity
import com.evrovan.translator.R

class DocQAActivity : BaseWebViewActivity() {

    /**
     * A non-empty value here takes priority over the page title in onPageFinished.
     */
    private var mTitle:String? = null


    override fun onInitCompleted(bundle: Bundle?) {
        val url = intent.getStringExtra(URL_EXTRA)
        mTitle = intent.getStringExtra(TITLE_EXTRA)
        if (!mTitle.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_web_title).text = mTitle
        }
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true
        mWebView.loadUrl(url)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finishWith2BottomAnim()
        }
        // Steps back through web history; with no history left it hides itself instead of closing.
        findViewById<ImageView>(R.id.iv_web_back).setOnClickListener {
            if (mWebView.canGoBack()) {
                Logger2.logDebugWithTag("zzzz", "current url = ${mWebView.url}")
                mWebView.goBack()
            } else {
                findViewById<ImageView>(R.id.iv_web_back).visibility = View.GONE
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var result = false
        // Hardware back always closes the screen, even when web history exists; other keys go to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWith2BottomAnim()
            result = true
        } else {
            result = super.onKeyDown(keyCode, event)
        }
        return result
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_doc_qa
    }


    override fun onPageFinished(view: WebView?, url: String?) {
        var title = view!!.title
        // A title that is just a URL (either scheme, any case) is replaced with the fixed fallback
        // text.
        if(title.startsWith("https://", true) || title.startsWith("http://", true)){
            title = "示例应用"
        }

        // The page title is used only when no title came with the intent.
        if(mTitle.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_web_title).text = title
        }
    }

    override fun onPageStarted(view: WebView?, url: String?) {
        Logger2.logDebugWithTag("zzzz","load url = $url")
        // Visibility is refreshed at every page start, so the arrow tracks history as the user
        // navigates.
        if (view!!.canGoBack()) {
            findViewById<ImageView>(R.id.iv_web_back).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_web_back).visibility = View.GONE
        }
    }


    companion object {
        private const val TITLE_EXTRA = "title"
        private const val URL_EXTRA = "url"
        /**
         * A null title leaves the extra empty, so the page title is shown instead.
         */
        fun start(context:Context, url:String, title:String?) {
            val intent = Intent(context,com.evrovan.translator.doctranslate_v2.web.DocQAActivity::class.java)
            intent.putExtra(URL_EXTRA,url)
            intent.putExtra(TITLE_EXTRA,title)
            // An Activity context gets the popup animation; any other context needs
            // FLAG_ACTIVITY_NEW_TASK, as Android requires when starting an activity outside an
            // activity.
            if(context is Activity) {
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.popup_in /* 0x7f01000c */, R.anim.hold /* 0x7f01002c */)
            }else{
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
