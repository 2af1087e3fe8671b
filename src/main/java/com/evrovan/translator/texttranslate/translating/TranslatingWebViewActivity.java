/*
 * Shows a URL in a web view screen with an optional title. Callers start it through the static
 * jump helpers, which put the URL and title into the launch intent. Once the base class finishes
 * setup it calls onInitCompleted, which reads those extras, loads the page and wires the back,
 * close and fake bottom views. The back button steps back through web history before it closes the
 * screen.
 */
package com.evrovan.translator.texttranslate.translating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovan.baseui.BaseWebViewActivity;
import com.evrovan.baseui.customview.DispatchTouchView;
import com.evrovan.tts.R;

public class TranslatingWebViewActivity extends BaseWebViewActivity implements View.OnClickListener {
    public static final String GENERAL_WEB_URL = "GENERAL_WEB_URL";
    public static final String GENERAL_WEB_TITLE = "GENERAL_WEB_TITLE";

    private String mUrl;
    public DispatchTouchView fakeBottom;

    public static void jumpGeneralWebView(Context context, String url) {
        // An empty title leaves the title view with its layout text, because onInitCompleted only
        // sets non-empty titles.
        jumpGeneralWebView(context, url, "");
    }

    public static void jumpGeneralWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, TranslatingWebViewActivity.class);
        intent.putExtra(GENERAL_WEB_URL, url);
        intent.putExtra(GENERAL_WEB_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_general_webview;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back_btn) {
            // Back moves through the web view's history first and closes the screen only when
            // there is no page to go back to.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.btn_close) {
            finish();
        }
    }

    @Override
    public void onInitCompleted(Bundle savedInstance) {
        getWindow().setBackgroundDrawableResource(R.color.white);
        if (getIntent() != null) {
            mUrl = "" + getIntent().getStringExtra(GENERAL_WEB_URL);
        }
        mWebView.loadUrl(mUrl);
        String title = getIntent().getStringExtra(GENERAL_WEB_TITLE);
        if (!TextUtils.isEmpty(title)) {
            TextView mTitle = findViewById(R.id.title);
            mTitle.setText(title);
        }
        findViewById(R.id.iv_back_btn).setOnClickListener(TranslatingWebViewActivity.this);
        findViewById(R.id.btn_close).setOnClickListener(TranslatingWebViewActivity.this);
        fakeBottom = findViewById(R.id.fakeBottom);
        // A touch-back from the fake bottom view closes the screen directly, skipping web history.
        fakeBottom.setTouchBackNotify(new DispatchTouchView.ViewTouchBackListener() {
            @Override
            public void onTouchBack() {
                finish();
            }
        });
    }

}
