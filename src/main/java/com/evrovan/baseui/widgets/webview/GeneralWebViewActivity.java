/*
 * Shows a single web page in a BaseWebViewActivity whose top bar holds back and close icons and a
 * title. Callers start it through jumpGeneralWebView or an Intent carrying URL, title,
 * fixed-title, white-icon and bar-color extras, and onInitCompleted applies them and loads the URL
 * into mWebView. The page start and finish callbacks show the back icon only while the view has
 * history, and finishing a page may replace the bar title with the page title. Back steps through
 * history and closes the activity once none is left, while close always finishes.
 */
package com.evrovan.baseui.widgets.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.baseui.BaseWebViewActivity;
import com.evrovan.tts.R;

import app.ui.StatusBarUtils;

public class GeneralWebViewActivity extends BaseWebViewActivity implements View.OnClickListener {

    private String mUrl;

    public static final String GENERAL_WEB_URL = "GENERAL_WEB_URL";

    public static final String GENERAL_WEB_TITLE = "GENERAL_WEB_TITLE";

    /**
     * Read from the FIX_TITLE extra; when true, the page's own title never overwrites the bar
     * title.
     */
    public boolean isFixTitle = false;

    public static final String FIX_TITLE = "FIX_TITLE";

    public static final String GENERAL_WEB_TITLE_COLOR = "GENERAL_WEB_TITLE_COLOR";

    public static final String GENERAL_WEB_ICON_WHITE = "GENERAL_WEB_ICON_WHITE";

    /**
     * Passes an empty title, so the bar shows the page title once the page finishes.
     */
    public static void jumpGeneralWebView(Context context, String url) {
        jumpGeneralWebView(context, url, "");
    }

    /**
     * Only the URL and title are set, so the fixed-title and white-icon flags default to false.
     * The missing color extra makes Color.parseColor throw, which onInitCompleted catches.
     */
    public static void jumpGeneralWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, GeneralWebViewActivity.class);
        intent.putExtra(GENERAL_WEB_URL, url);
        intent.putExtra(GENERAL_WEB_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.tts_webview_layout;
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        super.onPageStarted(view, url);
        // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift when
        // history appears.
        if (view.canGoBack()) {
            findViewById(R.id.back_icon).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.back_icon).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view.canGoBack()) {
            findViewById(R.id.back_icon).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.back_icon).setVisibility(View.INVISIBLE);
        }
        TextView title = findViewById(R.id.title);
        // An empty page title or a fixed title leaves the current bar text untouched.
        if (TextUtils.isEmpty(view.getTitle()) || isFixTitle) {

        } else {
            title.setText(view.getTitle());
        }
    }

    @Override
    public void onInitCompleted(Bundle savedInstanceState) {

        if (getIntent() != null) {
            // Appending "" turns a missing extra into the string "null" rather than a null
            // reference.
            mUrl = getIntent().getStringExtra(GENERAL_WEB_URL) + "";
            isFixTitle = getIntent().getBooleanExtra(FIX_TITLE, false);

            Boolean isGeneralWebViewOn = getIntent().getBooleanExtra(GENERAL_WEB_ICON_WHITE, false);
            if (isGeneralWebViewOn) {
                ((ImageView) findViewById(R.id.back_icon)).setImageResource(R.drawable.tts_general_webview_back_icon);
                ((ImageView) findViewById(R.id.close_icon)).setImageResource(R.drawable.tts_general_webview_close_icon);
                ((TextView) findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.tts_white));
            }
            // Parsed by Color.parseColor, for example "#FF3366". A missing or malformed value
            // throws, is caught, and leaves both the bar and the status bar at their defaults.
            String title_color = getIntent().getStringExtra(GENERAL_WEB_TITLE_COLOR);
            try {
                findViewById(R.id.top_bar).setBackgroundColor(Color.parseColor(title_color));
                StatusBarUtils.setStatusBarColor(this, Color.parseColor(title_color), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mWebView.loadUrl(mUrl);
        // The explicit title is set after loading starts; onPageFinished may still replace it
        // unless isFixTitle is true.
        String mTitle = getIntent().getStringExtra(GENERAL_WEB_TITLE);
        if (!TextUtils.isEmpty(mTitle)) {
            ((TextView) findViewById(R.id.title)).setText(mTitle);
        }
        findViewById(R.id.back_icon).setOnClickListener(this);
        findViewById(R.id.close_icon).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_icon) {
            // Back steps through history first and finishes the activity only when none is left.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }

        } else if (id == R.id.close_icon) {
            finish();

        }
    }

}
