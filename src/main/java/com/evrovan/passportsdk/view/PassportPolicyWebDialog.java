/*
 * Builds one Android Dialog in code when build() is called: a white vertical column with a centred
 * title above a WebView that loads the given URL. The Builder only collects the activity, title
 * and url. The private constructor reads them once, so setter calls made after build() do not
 * change a dialog that already exists. show() and dismiss() both act on that single Dialog, which
 * also closes on back or on a touch outside its window.
 */
package com.evrovan.passportsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.passportsdk.util.Utils4UI;

/**
 * An agreement page shown over the login page: its title and the page in a web view, closed by
 * back or a tap outside.
 */
public class PassportPolicyWebDialog {

    private final Dialog dialog;

    private PassportPolicyWebDialog(Builder builder) {
        Activity activity = builder.activity;
        dialog = new Dialog(activity);
        // Must run before setContentView below, because a window feature has to be requested
        // before any content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setTextColor(ColorUtils.COLOR_V2_BLACK);
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        int pad = Utils4UI.dip2px(activity, 12);
        title.setPadding(pad, pad, pad, pad);
        title.setText(builder.title);
        // A null or empty title hides the row entirely, and GONE takes no space, so the web view
        // moves up to the top.
        title.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        WebView webView = new WebView(activity);
        // A plain WebViewClient keeps links tapped inside the page loading in this web view rather
        // than opening another app.
        webView.setWebViewClient(new WebViewClient());
        // With no URL the web view stays blank but is still added at full size.
        if (!TextUtils.isEmpty(builder.url)) {
            webView.loadUrl(builder.url);
        }
        // The height is fixed at Utils4UI.dip2px(activity, 400) instead of WRAP_CONTENT, and the
        // width fills the dialog.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Utils4UI.dip2px(activity, 400)));
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String url;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public PassportPolicyWebDialog build() {
            return new PassportPolicyWebDialog(this);
        }
    }
}
