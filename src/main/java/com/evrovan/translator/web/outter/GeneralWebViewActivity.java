/*
 * Shows one arbitrary URL in the WebView. jumpGeneralWebView passes the URL through the
 * GENERAL_WEB_URL extra, and onInitCompleted reads it and loads it once the base class has set up
 * the WebView. A back button closes the screen.
 */
package com.evrovan.translator.web.outter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evrovan.translator.R;
import app.util2.NetworkUtils;
import com.evrovan.translator.web.BaseWebviewActivity;

public class GeneralWebViewActivity extends BaseWebviewActivity implements View.OnClickListener {

	public static final String GENERAL_WEB_URL = "GENERAL_WEB_URL";
	
	private String mUrl;
	
	public static void jumpGeneralWebView(Context context, String generalUrl) {
		Intent intent = new Intent(context, GeneralWebViewActivity.class);
		intent.putExtra(GENERAL_WEB_URL, generalUrl);
		context.startActivity(intent);
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_web_normal;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back) {
			this.finish();
		}
	}

	@Override
	protected void onInitCompleted(Bundle savedInstanceState) {
		if (getIntent() != null) {
			// Appending an empty string turns a missing extra into the text "null", so mUrl is
			// never null here.
			mUrl = getIntent().getStringExtra(GENERAL_WEB_URL) + "";
		}
		// When offline only a toast is shown, and nothing here retries the load later.
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.error_net, Toast.LENGTH_LONG).show();
		}else {
			mWebView.loadUrl(mUrl);
		}
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	protected FrameLayout getWebViewWrapper() {
		return (FrameLayout) findViewById(R.id.webview_wrapper);
	}

}
