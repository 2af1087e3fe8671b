/*
 * Article detail screen. The link arrives in the feed_link extra and is loaded into the WebView,
 * and a NewsDetailPresenter is given the intent, load errors, scroll progress and share events.
 * Sharing can start from the native share dialog or from page JavaScript through the JSInvoker
 * bridge; both paths check the network and whether the target app is installed before calling the
 * presenter. If the first intent has no link, setup waits until onNewIntent brings one.
 */
package com.evrovan.translator.web.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evrovan.translator.R;
import com.evrovan.translator.base.BasePresenter;
import com.evrovan.translator.offline.view.PopWindowFactory;
import app.util3.DensityUtils;
import app.util2.NetworkUtils;
import com.evrovan.translator.web.BaseWebviewActivity;
import com.evrovan.translator.widgets.BottomDialog;
import com.evrovan.translator.widgets.webview.CustomWebView;

public class NewsDetailActivity extends BaseWebviewActivity implements View.OnClickListener,NewsContract.ShareListener{

	private BottomDialog mDialog;
	private NewsDetailPresenter mPresenter;
	private RelativeLayout mNaviView;
	private PopWindowFactory mPopWindwoFactory;
	
	/**
	 * Methods exposed to page JavaScript run off the UI thread, so each one posts its work to the
	 * WebView before touching views or the presenter.
	 */
	private class JsBridge {
		@JavascriptInterface
		public void shareWXSession(){
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mPresenter.onShareItemClicked();
					showWX(false);
				}
			});
		}
		
		@JavascriptInterface
		public void shareWXTimeline(){
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mPresenter.onShareItemClicked();
					showWX(true);
				}
			});
		}
		
		@JavascriptInterface
		public void shareQQSession(){
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mPresenter.onShareItemClicked();
					showQQ();
				}
			});
		}
		
		@JavascriptInterface
		public void showTopBar(){
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mNaviView.setVisibility(View.VISIBLE);;
				}
			});
		}
		
		@JavascriptInterface
		public void hideTopBar(){
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mNaviView.setVisibility(View.GONE);
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dialog rows report onShareItemClicked after starting the share, while the JavaScript
		// bridge reports it before.
		int id = v.getId();
		if (id == R.id.share) {
			showDialog();
		}else if (id == R.id.back) {
			mPresenter.onBackClicked();
			NewsDetailActivity.this.finish();
		}else if (id == R.id.ll_share_qq) {//qq分享
			showQQ();
			mPresenter.onShareItemClicked();
		}else if (id == R.id.ll_share_wx) {//微信分享
			showWX(false);
			mPresenter.onShareItemClicked();
		}else if (id == R.id.ll_share_friends) {//朋友圈分享
			showWX(true);
			mPresenter.onShareItemClicked();
		}
	}
	
	/**
	 * With no network only a toast shows and the dialog stays open. If isQQInstalled is false, a
	 * toast shows and the dialog closes. Otherwise the presenter shares.
	 */
	private void showQQ(){
		if (NetworkUtils.isNetworkConnected(this)) {
			if(!DensityUtils.isQQInstalled(this)){
				Toast.makeText(this, R.string.no_qq_alert, Toast.LENGTH_SHORT).show();
				dismissDialog();
			}else{
				mPresenter.shareToQQ();
			}
		}else {
			Toast.makeText(this, R.string.no_network_alert, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Makes the same checks as showQQ; inSharedMoment passes through to shareToWX and is true for
	 * the friends row and for shareWXTimeline.
	 */
	private void showWX(boolean inSharedMoment){
		if (NetworkUtils.isNetworkConnected(this)) {
			if(!DensityUtils.isWXInstalled(this)){
				Toast.makeText(this, R.string.no_wx_alert, Toast.LENGTH_SHORT).show();
				dismissDialog();
			}else{
				mPresenter.shareToWX(inSharedMoment);
			}
		}else {
			Toast.makeText(this, R.string.no_network_alert, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		mPresenter.onLoadError();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (mPresenter == null) {
			// Started without a link, the page was never set up: set it up for this intent's link.
			setIntent(intent);
			onInitCompleted(null);
			return;
		}
		// A later intent reuses the page that is already set up: its link is loaded and the
		// presenter reads the intent again.
		mWebView.loadUrl(intent.getExtras().getString("feed_link"));
		mPresenter.handleIntent(intent);
	}
	
	@Override
	protected void onInitCompleted(Bundle savedInstanceState) {
		// Without a link everything below is skipped, leaving mPresenter null until onNewIntent
		// tries again.
		String feedId = getIntent().getExtras().getString("feed_link");
		if(TextUtils.isEmpty(feedId)){
			return;
		}
		mNaviView = (RelativeLayout) findViewById(R.id.navi_view);
		((ImageView) findViewById(R.id.share)).setOnClickListener(this);
		((ImageView) findViewById(R.id.back)).setOnClickListener(this);
		JsBridge jsBridge = new JsBridge();
		// Registered before loadUrl so the page being loaded can reach it under the name
		// JSInvoker.
		mWebView.addJavascriptInterface(jsBridge, "JSInvoker");
		mWebView.loadUrl(feedId);
		mWebView.setOnScrollChangeListener(new CustomWebView.ScrollListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt, float range) {
				// percentage of the page that has been scrolled into view
				int p = (int) ((t + mWebView.getMeasuredHeight()) / range * 100.0F);
				// With t = 500, a view 1000 px tall and range 3000, p is (500 + 1000) / 3000 * 100
				// = 50.
				mPresenter.reportReadPercent(p);
			}
		});
		mPresenter =new NewsDetailPresenter(this);
		mPresenter.start();
		mPresenter.handleIntent(getIntent());
		mPopWindwoFactory = new PopWindowFactory(this);
	}
	
	@Override
	protected FrameLayout getWebViewWrapper() {
		return (FrameLayout) findViewById(R.id.webview_wrapper);
	}
	
	/**
	 * Builds the dialog once and reuses it, with all three share rows routed back to onClick. The
	 * presenter is told the dialog was shown even when it was already open.
	 */
	private void showDialog(){
		if(mDialog == null){
			mDialog = new BottomDialog(this,R.style.dialog);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
			mDialog.setContentView(view);
			View ll_qq = view.findViewById(R.id.ll_share_qq);
			View ll_wx = view.findViewById(R.id.ll_share_wx);
			View ll_friends = view.findViewById(R.id.ll_share_friends);
			ll_qq.setOnClickListener(this);
			ll_wx.setOnClickListener(this);
			ll_friends.setOnClickListener(this);
		}
		if(!mDialog.isShowing()){
			mDialog.show();
		}
		mPresenter.onShareDialogShown();
	}
	
	@Override
	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	
	/**
	 * super.onDestroy runs first and passes the WebView to WebViewUtils.onDestroy; only then is
	 * the pop-up factory released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPopWindwoFactory != null) {
			mPopWindwoFactory.release();
		}
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_detail;
	}
	
	@Override
	public Activity getViewAct() {
		return this;
	}
	
	@Override
	protected boolean needOpenActivityDurationTrack() {
		return true;
	}
	
	/**
	 * Null until onInitCompleted has created the presenter.
	 */
	@Override
	protected BasePresenter getBasePrensenter() {
		return mPresenter;
	}
}
