/*
 * Base class for screens built around one CustomWebView. onCreate is final and fixes the order:
 * set the layout, set up the WebView, then call the subclass's onInitCompleted, so mWebView is
 * ready whenever subclass code runs. Page-finished and load-error events pass from the inner
 * WebViewClient to overridable hooks that do nothing by default. Pause, resume and destroy are
 * forwarded to WebViewUtils, and Back first walks the page's history.
 */
package com.evrovan.translator.web;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evrovan.translator.R;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.widgets.webview.CustomWebView;
import com.evrovan.translator.widgets.webview.WebViewUtils;

public abstract class BaseWebviewActivity extends BaseActivity{

	protected abstract void onInitCompleted(Bundle savedInstanceState);
	
	protected abstract FrameLayout getWebViewWrapper();
	protected CustomWebView mWebView;
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initWebView casts the view with id web to CustomWebView, so the layout from
		// getContentViewId must contain one.
		setContentView(getContentViewId());
		initWebView();
		onInitCompleted(savedInstanceState);
	}
	
	private void initWebView(){
		mWebView = (CustomWebView) findViewById(R.id.web);
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mWebView.setCustomWebViewClient(new InnerWebViewClient());
		mWebView.setCustomWebChromeClient(new CustomWebView.BrowserChromeClient(this));
	}
	
	
	/**
	 * Both hooks are called from InnerWebViewClient and are empty unless a subclass overrides
	 * them.
	 */
	protected void onPageFinished(WebView webView, String url) {
		
	}
	protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		WebViewUtils.onPause(mWebView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		WebViewUtils.onResume(mWebView);
	}

	@Override
	protected void onDestroy() { 
		// The WebView is handed to WebViewUtils before the base class runs its own destroy.
		WebViewUtils.onDestroy(mWebView);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when tryGoBack reports that it moved back in the page history;
		// otherwise the activity's default Back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.tryGoBack()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class InnerWebViewClient extends CustomWebView.BaseWebViewClient{

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			BaseWebviewActivity.this.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			BaseWebviewActivity.this.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}
		
		@Override
		protected boolean handleCustomUrl(WebView view, String url) {
			return false;
		}
		
	}
	protected abstract int getContentViewId();
}
