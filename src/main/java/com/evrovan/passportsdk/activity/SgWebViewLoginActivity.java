/*
 * Hosts a login web page in a WebView and reports the outcome through SogouWebLoginManager.result,
 * with code 1 for success, 2 for a user cancel and 3 for a decode error. initViews builds the
 * WebView and attaches webViewClient. initData then forms loginUrl from the client id and loads
 * it. After each http(s) page finishes loading, the client injects a script read once from the
 * sogou.js asset, rebinds the page's back link and, when showThird is false, removes the .trd-qq
 * and .trd-sina elements. Navigation to two special URL schemes ends the activity with a result,
 * while the return URL reloads the login page and later clears history.
 */
package com.evrovan.passportsdk.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.SogouWebLoginManager;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ViewUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * @description: 搜狗登陆webview activity
 */
public class SgWebViewLoginActivity extends PassportActivity
{
    private static final String TAG = SgWebViewLoginActivity.class.getSimpleName();
    /**
     * Read from intent extras or saved state and passed with every result to
     * SogouWebLoginManager.getInstance.
     */
    private String clientId, clientSecret;
    private WebView webView;
    private FrameLayout contentFrame;
    /**
     * sogouScript caches the asset text after its first successful read; loginUrl is built in
     * initData and compared against in onPageFinished.
     */
    private String sogouScript, loginUrl;
    private Context appContext;
    private boolean needClearHistory; //重新加载登录页后需清空历史
    /**
     * Defaults to true when the extra is absent; false makes onPageFinished strip the two
     * third-party login elements.
     */
    private boolean showThird = true;

    @Override
    public void onBackPressed()
    {
        // Back moves through WebView history first; only at its start does it report a user cancel
        // (code 2) and close.
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            sendResult(2, ResourceUtil.getString(this, "passport_error_user_cancel"));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "[onCreate] [start sg webview login activity]");
        // A window feature must be requested before setContentView, which initViews calls next.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appContext = this;
        // The WebView must exist before initData, which loads the login URL into it.
        initViews();
        // Saved state takes priority over intent extras after recreation.
        if (savedInstanceState == null)
        {
            initData(getIntent().getExtras());
        }
        else
        {
            initData(savedInstanceState);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        webViewClient = null;
        // The WebView is detached from its parent frame before destroy() is called on it.
        contentFrame.removeAllViews();
        webView.destroyDrawingCache();
        webView.clearFormData();
        webView.destroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Logger.d(TAG, "[onSaveInstanceState] clientId=" + clientId);
        // Stored under the keys that initData reads back.
        outState.putString("clientId", clientId);
        outState.putString("clientSecret", clientSecret);
        outState.putBoolean("showThird", showThird);
    }

    private void initViews()
    {
        int layoutID = ResourceUtil.getLayoutId(this, "passport_activity_sg_web");
        // An id of 0 means the layout resource was not found.
        if (layoutID != 0)
        {
            setContentView(layoutID);
        }
        else
        {
            finish();
        }
        contentFrame = (FrameLayout) findViewById(ResourceUtil.getId(this, "passport_web_content"));
        // Built with the application context and added into the layout frame instead of being
        // inflated.
        webView = new WebView(getApplicationContext());
        contentFrame.addView(webView);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // Removes these named JavaScript interfaces from the WebView on API 11 and higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            webView.removeJavascriptInterface("searchBoxJavaBridge");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
        }
        // webViewClient is a field initializer, so it is already set when onCreate runs even
        // though it is declared further down.
        webView.setWebViewClient(webViewClient);
        //禁止长按弹出actionmode menu
        UserEntity userEntity = LoginManagerFactory.userEntity;
        // Long-press action-mode menu items are disabled only when the shared user entity asks for
        // it.
        if (null != userEntity && userEntity.isDisabledWebActionModeMenuItems())
        {
            ViewUtil.reflectDisabledActionModeMenuItems(webView);
        }
    }


    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void loadPageScript()
    {
        // A cached script runs at once; otherwise the asset is read on a background thread and the
        // script runs on the main thread in onPostExecute.
        if (!TextUtils.isEmpty(sogouScript))
        {
            runJavascript(sogouScript);
        }
        else
        {
            new AsyncTask<String, Void, String>()
            {
                @Override
                protected String doInBackground(String... args)
                {
                    return readSogouScript();
                }

                @Override
                protected void onPostExecute(String result)
                {
                    super.onPostExecute(result);
                    if (!TextUtils.isEmpty(result))
                    {
                        runJavascript(result);
                    }
                }
            }.execute();
        }
    }

    /**
     * Reads the whole asset into a string with the platform default charset and caches it in
     * sogouScript. Any error yields null, so nothing is injected.
     */
    private String readSogouScript()
    {
        String javascriptString = null;
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        try
        {
            inputStream = getAssets().open("sogou.js");
            byte[] buffer = new byte[1024];
            int size = 0;
            baos = new ByteArrayOutputStream();
            // Copies up to 1024 bytes per pass until read returns -1 at end of stream.
            while ((size = inputStream.read(buffer)) > 0)
            {
                baos.write(buffer, 0, size);
            }
            javascriptString = sogouScript = baos.toString();
            return javascriptString;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
                if (baos != null)
                {
                    baos.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    private WebViewClient webViewClient = new WebViewClient()
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // needClearHistory is set when the return URL redirects to loginUrl, so once the
            // reloaded login page finishes, back cannot return to pages from before the reload.
            if (loginUrl.equals(url) && needClearHistory)
            {
                webView.clearHistory();
                needClearHistory = false;
            }
            // Only web pages get the injected scripts; other schemes such as about: are skipped.
            if (url.startsWith("http"))
            {
                loadPageScript();//注入js脚本
                // Runs right after loadPageScript, which on the first page may still be reading
                // the asset in the background.
                runJavascript("$('.backlink').click(function(e){ backBtnClick()})"); //替换搜狗返回按钮事件
                if (!showThird)
                {
                    runJavascript("$('.trd-qq').remove();\n  $('.trd-sina').remove();"); //隐藏qq，新浪登录
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
        {
            //https证书不可信出现，弹框提示用户
            if (isFinishing())
            {
                return;
            }
            // The user's choice decides whether the page load continues or is cancelled.
            ViewUtil.showSSLErrorAlert(SgWebViewLoginActivity.this, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    handler.proceed();
                }
            }, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    handler.cancel();
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Logger.d(TAG, "[shouldOverrideUrlLoading] url=" + url);
            // The scheme prefix is matched case-insensitively; returning true keeps the WebView
            // from loading these URLs.
            if (url.toLowerCase().startsWith("loginsuccess://".toLowerCase()))
            {
                try
                {
                    url = URLDecoder.decode(url, "UTF-8");
                    String allResultJson = url.substring(url.indexOf("{"));
                    sendResult(1, allResultJson);
                }
                catch (UnsupportedEncodingException e)
                {
                    sendResult(3, e.getMessage());
                    e.printStackTrace();
                }
                // Hidden before finish so the page is no longer shown while the activity closes.
                webView.setVisibility(View.INVISIBLE);
                finish();
                return true;
            }
            else if (url.toLowerCase().startsWith("sgpassportscheme://".toLowerCase()))
            {
                // This scheme means the user backed out of the page, reported as code 2.
                sendResult(2, ResourceUtil.getString(SgWebViewLoginActivity.this, "passport_error_user_cancel", "\u7528\u6237\u53d6\u6d88"));
                webView.setVisibility(View.INVISIBLE);
                finish();
                return true;
            }
            else if ("https://m.evrovan.com/".toLowerCase().equals(url.toLowerCase()))
            {
                webView.loadUrl(loginUrl);
                needClearHistory = true;
                return true;
            }
            // All other URLs load normally in the WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_IMPLICIT_ONLY closes the keyboard only when it was not shown explicitly by the
        // user.
        imm.hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void initData(Bundle bundle)
    {
        if (null != bundle)
        {
            clientId = bundle.getString("clientId");
            clientSecret = bundle.getString("clientSecret");
            showThird = bundle.getBoolean("showThird", true);
        }
        // ru is the return address intercepted in shouldOverrideUrlLoading. A missing clientId is
        // appended as the text "null".
        loginUrl = PassportInternalConstant.PASSPORT_URL_WAP_LOGIN_INDEX + "?"
                + "client_id=" + clientId
                + "&v=5"
                + "&ru=" + "https://m.evrovan.com/";
        Logger.d(TAG, "[initData] login url=" + loginUrl);
        webView.loadUrl(loginUrl);
    }

    private void runJavascript(String javascriptString)
    {
        // Below KitKat, script runs through a javascript: URL; from KitKat on, evaluateJavascript
        // is used with no result callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            String js = "javascript:" + javascriptString;
            webView.loadUrl(js);
        }
        else
        {
            webView.evaluateJavascript(javascriptString, null);
        }
    }

    private void sendResult(int code, String message)
    {
        // The code is 1 for success with the JSON payload, 2 for a cancel, or 3 for an error
        // message.
        SogouWebLoginManager.getInstance(appContext, clientId, clientSecret).result(code, message);
    }
}
