/*
 * Shows a news article in a custom WebView and lets the user share it to QQ or Weixin, either from
 * a bottom share dialog or from page JavaScript. onCreate reads the feed_link extra, builds the
 * views, web view and presenter, and loads the page. onNewIntent reloads the same web view with a
 * new link. Share requests go through showQQ or showWX, which check n.a and q before handing off
 * to the presenter. Lifecycle callbacks pass the web view to widgets.webview.c helpers, and
 * JsInvoker posts each page call onto the web view's thread.
 */
package com.evrovan.translator.news;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evrovan.translator.R;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.utils.n;
import com.evrovan.translator.utils.q;
import com.evrovan.translator.widgets.BottomDialog;
import com.evrovan.translator.widgets.webview.CustomWebView;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, com.evrovan.translator.news.a_2.c {
    /**
     * Created in onCreate only when feed_link is non-empty, and it stays null otherwise.
     */
    private CustomWebView mWebView;
    /**
     * Built only alongside the web view, so it is null when the page link is empty.
     */
    private c mPresenter;
    private RelativeLayout mNaviView;
    /**
     * Created lazily by the first showDialog and reused for every later share.
     */
    private BottomDialog mDialog;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.share) {
            showDialog();
        } else if (id == R.id.back) {
            mPresenter.c();
            finish();
        } else if (id == R.id.ll_share_qq) {
            showQQ();
            // The button path calls the presenter's e() after the share attempt, while the
            // JsInvoker path calls it before.
            mPresenter.e();
        } else if (id == R.id.ll_share_wx) {
            showWX(false);
            mPresenter.e();
        } else if (id == R.id.ll_share_friends) {
            showWX(true);
            mPresenter.e();
        }
    }

    private void showQQ() {
        // When n.a(this) is false, only a no_network_alert toast shows and the dialog stays open.
        // When q.b(this) is false, a no_qq_alert toast shows and the dialog closes.
        if (n.a(this)) {
            if (!q.b(this)) {
                Toast.makeText(this, R.string.no_qq_alert, Toast.LENGTH_SHORT).show();
                dismissDialog();
            } else {
                mPresenter.b();
            }
        } else {
            Toast.makeText(this, R.string.no_network_alert, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * favour is true for the ll_share_friends button and shareWXTimeline, and false for
     * ll_share_wx and shareWXSession, and it is passed straight to mPresenter.a. The checks mirror
     * showQQ but use q.a and the no_wx_alert message.
     */
    private void showWX(boolean favour) {
        if (n.a(this)) {
            if (!q.a(this)) {
                Toast.makeText(this, R.string.no_wx_alert, Toast.LENGTH_SHORT).show();
                dismissDialog();
            } else {
                mPresenter.a(favour);
            }
        } else {
            Toast.makeText(this, R.string.no_network_alert, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected boolean needOpenActivityDurationTrack() {
        return true;
    }

    @Override
    public Activity getViewAct() {
        return this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new feed_link replaces the current page in the same web view, and the presenter then
        // receives the new intent.
        mWebView.loadUrl(intent.getExtras().getString("feed_link"));
        mPresenter.a(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        String url = getIntent().getExtras().getString("feed_link");
        // With an empty link nothing below runs: no views are wired, no web view is created and
        // mPresenter stays null.
        if (!TextUtils.isEmpty(url)) {
            mNaviView = (RelativeLayout) findViewById(R.id.navi_view);
            ImageView share = (ImageView) findViewById(R.id.share);
            share.setOnClickListener(this);
            ImageView back = (ImageView) findViewById(R.id.back);
            back.setOnClickListener(this);
            FrameLayout webWrapper = (FrameLayout) findViewById(R.id.webview_wrapper);
            mWebView = new CustomWebView(getApplicationContext());
            mWebView.setCustomWebViewClient(new NewsWebViewClient());
            mWebView.setPadding(0, (int) getResources().getDimension(R.dimen.bottom_bar_height), 0, 0);
            mWebView.setCustomWebChromeClient(new CustomWebView.a_2(this));
            JsInvoker invoker = new JsInvoker();
            // Page scripts reach JsInvoker's @JavascriptInterface methods under the name
            // JSInvoker.
            mWebView.addJavascriptInterface(invoker, "JSInvoker");
            FrameLayout.LayoutParams opt = new FrameLayout.LayoutParams(CustomWebView.LayoutParams.MATCH_PARENT, CustomWebView.LayoutParams.MATCH_PARENT);
            webWrapper.addView(mWebView, opt);
            mWebView.loadUrl(url);
            // The presenter is created after loadUrl has started and is then given the launching
            // intent.
            mPresenter = new c(this);
            mPresenter.a(getIntent());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first navigates within the web view. The activity handles it when there is no web
        // view or tryGoBack returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.tryGoBack()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showDialog() {
        // The dialog and its three click listeners are set up once, and later calls only show it
        // again.
        if (mDialog == null) {
            mDialog = new BottomDialog(this, R.style.dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
            mDialog.setContentView(view);
            View qq = view.findViewById(R.id.ll_share_qq);
            View wx = view.findViewById(R.id.ll_share_wx);
            View wxFriendcircle = view.findViewById(R.id.ll_share_friends);
            qq.setOnClickListener(this);
            wx.setOnClickListener(this);
            wxFriendcircle.setOnClickListener(this);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        // d() runs on every showDialog call, even when the dialog was already showing.
        mPresenter.d();
    }

    @Override
    public void dismissDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected com.evrovan.translator.base.b_2 getBasePrensenter() {
        // Returns null when onCreate skipped setup for an empty link.
        return mPresenter;
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.evrovan.translator.widgets.webview.c.b(mWebView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.evrovan.translator.widgets.webview.c.a(mWebView);
    }

    @Override
    protected void onDestroy() {
        com.evrovan.translator.widgets.webview.c.c(mWebView);
        super.onDestroy();
    }

    /**
     * This client leaves a() returning false and the error and page-finished callbacks empty, and
     * it passes SSL errors to the parent class's handler.
     */
    private class NewsWebViewClient extends CustomWebView.b_2 {

        @Override
        protected boolean a(WebView view, String url) {
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    // 供网页调用的分享和顶栏控制接口，回调都切回主线程执行
    private class JsInvoker {
        @JavascriptInterface
        public void shareWXSession() {
            // Posting is needed because @JavascriptInterface methods are invoked on a WebView
            // background thread, and views must be touched on the UI thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mPresenter.e();
                    showWX(false);
                }
            });
        }

        @JavascriptInterface
        public void shareWXTimeline() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mPresenter.e();
                    showWX(true);
                }
            });
        }

        @JavascriptInterface
        public void shareQQSession() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mPresenter.e();
                    showQQ();
                }
            });
        }

        @JavascriptInterface
        public void showTopBar() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mNaviView.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void hideTopBar() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mNaviView.setVisibility(View.GONE);
                }
            });
        }
    }
}
