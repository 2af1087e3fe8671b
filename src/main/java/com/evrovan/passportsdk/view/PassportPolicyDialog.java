/*
 * Builds and shows a modal consent dialog with policy text, a line of tappable policy links and
 * agree/disagree buttons. Tapping a link opens its URL in a WebView panel inside the same dialog,
 * and the back key steps through that panel's history. The Builder gathers the settings and the
 * constructor wraps a BaseDialog whose content comes from buildContentView, which assigns the view
 * fields that every other method then uses. The body's height is clamped by update() after the
 * first layout and again after each orientation change, provided the host forwards
 * onConfigurationChanged. Each button dismisses the dialog, calls its listener and logs a stats
 * event.
 */
package com.evrovan.passportsdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportInternalUtils;
import com.evrovan.passportsdk.activity.helper.PolicyClick;
import com.evrovan.passportsdk.activity.helper.PrivatePolicyClick;
import com.evrovan.passportsdk.stats.StatsReporter;
import com.evrovan.passportsdk.entity.PolicyItem;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.i.IOnGlobalLayoutListener;
import com.evrovan.passportsdk.util.FakeBoldSpan;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.Utils4UI;
import com.evrovan.passportsdk.util.ViewUtil;

import java.util.List;

public class PassportPolicyDialog {
    // webPage state
    private static final int STATE_INVISIBLE = 0;
    /**
     * Values for webState: showWebPage sets the visible value and closeWebPage sets the invisible
     * one.
     */
    private static final int STATE_VISIBLE = 1;
    /**
     * Host activity, used for inflating the layout, looking up resources by name, reporting stats
     * and showing the SSL alert.
     */
    private Activity activity;
    /**
     * Runs after the dialog is dismissed by the disagree button; may be null.
     */
    public View.OnClickListener cancelListener;
    public TextView cancelButton;

    /**
     * Runs after the dialog is dismissed by the agree button; may be null.
     */
    public View.OnClickListener confirmListener;
    public TextView confirmButton;

    public BaseDialog dialog;

    /**
     * Dialog body that doScreen and update resize; its layout params are cast to
     * RelativeLayout.LayoutParams, so its parent in the layout must be a RelativeLayout.
     */
    public View contentView;
    /**
     * Scrolling area inside contentView; its params are cast to LinearLayout.LayoutParams, and
     * update switches it to height 0 with weight 1 when the body is capped.
     */
    public View scrollView;

    /**
     * Passed to PassportInternalUtils to build the agreement and private policy URLs.
     */
    public String clientId;
    public String clientSecret;

    /**
     * Extra policies whose texts are appended to the link line, each made clickable; null and
     * empty lists are treated alike.
     */
    public List<PolicyItem> policyItemList;
    /**
     * Body text shown above the links; policyTitle replaces the layout's title only when it is
     * non-empty.
     */
    public String policyTxt;
    public String policyTitle;

    /**
     * UI
     */
    public View webContainer;
    public ImageView webBackButton;
    public TextView webTitle;
    public WebView webView;
    public TextView titleText;
    public TextView linkText;
    public TextView policyText;
    public ProgressBar progressBar;
    /**
     * First URL loaded for the current web page; the back key closes the panel once history
     * returns to it.
     */
    private String webUrl;

    /**
     * flag
     */
    private int webState;

    /**
     * Inflated root, kept so onConfigurationChanged can read its height after a rotation.
     */
    private View rootView;
    /**
     * -1 matches no real orientation, so the first configuration change after the dialog shows is
     * always handled.
     */
    private int lastOrientation = -1;
    /**
     * Root height in pixels at the last update; a rotation is applied only once the height moves
     * more than 100 px away from this.
     */
    private int lastHeight;

    /**
     * Copies the builder's values, then creates a centred BaseDialog that uses the system dialog
     * animation and gets its content from buildContentView.
     */
    public PassportPolicyDialog(final Builder builder) {
        this.activity = builder.mContext;
        this.clientId = builder.mClientId;
        this.clientSecret = builder.mClientSecret;
        this.policyTxt = builder.policyTxt;
        this.policyTitle = builder.policyTitle;
        this.policyItemList = builder.policyItemList;
        this.confirmListener = builder.mConfirmListener;
        this.cancelListener = builder.mCancelListener;

        dialog = new BaseDialog(activity, ResourceUtil.getStyleId(activity, "passport_dialog_style")) {
            @Override
            public View createContentView() {
                return buildContentView();
            }

            @Override
            public void show() {
                super.show();
            }

            @Override
            public boolean showAtCenter() {
                return true;
            }

            @Override
            @StyleRes
            public int getAnimation() {
                return android.R.style.Animation_Dialog;
            }
        };
        // Outside touches do not cancel, so the user must leave through a button.
        dialog.setCanceledOnTouchOutside(false);
        // The WebView is destroyed on dismiss, so its page can't be shown again by this instance
        // afterwards.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (webView != null) {
                    webView.destroyDrawingCache();
                    webView.clearFormData();
                    webView.destroy();
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Only key-up is handled. Because every back key-up returns true, the dialog's
                // default back handling never runs, and back never dismisses the dialog. It only
                // leaves the web page. Example: open agreement A, tap a link to B; back goes from
                // B to A via goBack, and the next back sees A equal to webUrl and closes the
                // panel.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {

                    if (webContainer != null
                            && webContainer.getVisibility() == View.VISIBLE) {
                        // webView comes from the same layout as webContainer, so it is assigned
                        // whenever webContainer is.
                        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                        WebHistoryItem currentItem = (webBackForwardList == null ? null : webBackForwardList.getCurrentItem());
                        if (currentItem != null && TextUtils.equals(currentItem.getUrl(), webUrl)) {
                            closeWebPage();
                        } else {
                            if (webView.canGoBack()) {
                                // handle back
                                webView.goBack();
                            } else {
                                closeWebPage();
                            }
                        }
                    }
                    return true;

                }
                return false;
            }
        });
    }

    /**
     * The host must call this from its own onConfigurationChanged. It acts only while the dialog
     * is showing and the orientation differs from the one recorded at the last update; the width
     * is set at once and the height waits for the new layout.
     */
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (dialog != null && dialog.isShowing()) {
            if (newConfig.orientation != lastOrientation) {
                doScreen(newConfig);
                ViewUtil.addOnGlobalLayoutListener(rootView, new IOnGlobalLayoutListener() {
                    @Override
                    public boolean onGlobal() {
                        int height = rootView.getHeight();
                        // Passes where the height barely changed are ignored; e.g. a last height
                        // of 1800 with a new height of 1790 is skipped, but 1800 to 1000 runs
                        // update.
                        if (height > 0 && Math.abs(rootView.getHeight() - lastHeight) > 100) {
                            // The orientation is read again from the screen, not from newConfig,
                            // and stored with the height as the new baseline.
                            lastOrientation = ViewUtil.getScreenOrientation(activity);
                            lastHeight = rootView.getHeight();
                            update(activity, rootView.getHeight(), lastOrientation);
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
    }

    public void doScreen(Configuration newConfig) {
        /**
         * 更改dialog和内容区的尺寸
         */
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//如果竖屏
            // Portrait: the body spans the full width, and the scroll area goes back to wrapping
            // its content with no weight, undoing any cap that update applied before.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(layoutParams);
            contentView.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams scrollLayoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            scrollLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollLayoutParams.weight = 0f;
            scrollView.setLayoutParams(scrollLayoutParams);
        } else {
            // Landscape: the width is fixed at 279 dp converted to pixels; the scroll area's
            // params are left unchanged.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = Utils4UI.dip2px(activity, 279);
            contentView.setLayoutParams(layoutParams);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        dialog.show();
        // confirmButton is assigned in bindButtons during buildContentView, so the content must be
        // built by the time dialog.show() returns.
        confirmButton.requestFocusFromTouch();
        StatsReporter.getInstance().onEvent(activity, "sg_passportui_agreement_alert_page");
    }

    /**
     * height is the root height in pixels and screen is an orientation constant. Portrait bounds
     * start at 309–430 dp, with the maximum lowered to height minus 80 dp when height is under 510
     * dp. Landscape bounds are 260–310 dp, with the maximum set to height minus 20 dp when height
     * is under 330 dp. Example at a density of 1: portrait height 450 gives max 370 and min 309;
     * landscape height 250 gives max 230, and then min becomes 180.
     */
    public void update(final Context context, int height, int screen) {
        int contentHeight = contentView.getHeight();
        int maxHeight = Utils4UI.dip2px(context, 430);
        int minHeight = Utils4UI.dip2px(context, 309);
        Logger.d("asdfg", "update,height=" + contentHeight + ",min=" + minHeight + ",max=" + maxHeight + ",screenHeight=" + height + ",lastScreenMode=" + screen);
        // This portrait adjustment is also computed in landscape, where the next block overwrites
        // maxHeight.
        if (height < Utils4UI.dip2px(context, 510)) {
            maxHeight = height - Utils4UI.dip2px(context, 80);
        }
        if (screen == Configuration.ORIENTATION_LANDSCAPE) {
            maxHeight = Utils4UI.dip2px(context, 310);
            minHeight = Utils4UI.dip2px(context, 260);
            Logger.d("asdfg", "update,height=" + contentHeight + ",min=" + minHeight + ",max=" + maxHeight + ",screenHeight=" + height + ",lastScreenMode=" + screen);
            if (height < Utils4UI.dip2px(context, 330)) {
                maxHeight = height - Utils4UI.dip2px(context, 20);
            }
        }
        if (maxHeight < minHeight) {
            // The 50 is in pixels, not dp, so the gap between the bounds shrinks in dp on denser
            // screens.
            minHeight = maxHeight - 50;
        }
        Logger.d("asdfg", "update,height=" + contentHeight + ",min=" + minHeight + ",max=" + maxHeight);
        // Too tall: the body is capped at maxHeight, and the scroll area takes the remaining space
        // with weight 1 and scrolls. Too short: only a minimum height is set, and the scroll
        // params are left as they are.
        if (contentHeight > maxHeight) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.height = maxHeight;
            contentView.setLayoutParams(layoutParams);
            contentView.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams scrollLayoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            scrollLayoutParams.height = 0;
            scrollLayoutParams.weight = 1f;
            scrollView.setLayoutParams(scrollLayoutParams);
        } else if (contentHeight < minHeight) {
            contentView.setMinimumHeight(minHeight);
        }
        contentView.setVisibility(View.VISIBLE);
    }

    private View buildContentView() {
        // Views and resources are looked up by name through ResourceUtil. Every view field used
        // elsewhere in the class is assigned here.
        final View root = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "passport_dialog_policy"), null);
        titleText = (TextView) root.findViewById(ResourceUtil.getId(activity, "passport_dialog_policy_title"));
        scrollView = root.findViewById(ResourceUtil.getId(activity, "passport_dialog_policy_scroll"));
        contentView = root.findViewById(ResourceUtil.getId(activity, "passport_dialog_policy_content"));
        linkText = (TextView) root.findViewById(ResourceUtil.getId(activity, "passport_dialog_policy_link"));
        policyText = (TextView) root.findViewById(ResourceUtil.getId(activity, "passport_dialog_policy_txt"));
        webContainer = root.findViewById(ResourceUtil.getId(activity, "passport_dialog_policy_web"));
        webBackButton = (ImageView) root.findViewById(ResourceUtil.getId(activity, "passport_dialog_policy_web_back"));
        webTitle = (TextView) root.findViewById(ResourceUtil.getId(activity, "passport_dialog_policy_web_title"));
        webView = (WebView) root.findViewById(ResourceUtil.getId(activity, "passport_dialog_policy_webview"));
        progressBar = (ProgressBar) root.findViewById(ResourceUtil.getId(activity, "passport_dialog_policy_Bar"));
        webBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWebPage();
            }
        });
        policyText.setText(policyTxt);
        if (!TextUtils.isEmpty(policyTitle)) {
            titleText.setText(policyTitle);
        }
        float[] policyContentLineSpace = LoginManagerFactory.getUiConfig().getPolicyContentLineSpace();
        // The array is read as (extra spacing, multiplier) and must have at least two entries; it
        // is applied only when either value is non-zero, so a pair of zeros keeps the layout's
        // spacing.
        if (policyContentLineSpace != null && (policyContentLineSpace[0] != 0 || policyContentLineSpace[1] != 0)) {
            policyText.setLineSpacing(policyContentLineSpace[0], policyContentLineSpace[1]);
            linkText.setLineSpacing(policyContentLineSpace[0], policyContentLineSpace[1]);
        }

        // The configured size is cut to a whole number and applied in pixels (unit 0 is
        // TypedValue.COMPLEX_UNIT_PX) only when positive; a value such as 0.5 becomes 0 and is
        // skipped.
        int textSize = (int) LoginManagerFactory.getUiConfig().getPolicyContentTextSize();
        if (textSize > 0) {
            policyText.setTextSize(0, textSize);
            linkText.setTextSize(0, textSize);
        }

        // setupWebView needs linkText, webView and progressBar, and bindButtons needs the root;
        // all of these are set above.
        setupWebView();
        bindButtons(root);

        // A dialog built in landscape gets the fixed landscape width before its first layout.
        if (ViewUtil.getScreenOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE) {
            doScreen(activity.getResources().getConfiguration());
        }
        // After the first layout with a non-zero height, this records the baseline orientation and
        // height that onConfigurationChanged compares against, then applies the height bounds.
        ViewUtil.addOnGlobalLayoutListener(root, new IOnGlobalLayoutListener() {
            @Override
            public boolean onGlobal() {
                if (root.getHeight() > 0) {
                    lastOrientation = ViewUtil.getScreenOrientation(activity);
                    lastHeight = root.getHeight();
                    update(activity, root.getHeight(), lastOrientation);
                    return true;
                }
                return false;
            }
        });
        rootView = root;
        return root;
    }

    /**
     * Configures the WebView and builds the clickable link line, whose click spans open URLs
     * through showWebPage.
     */
    private void setupWebView() {
        UserEntity loginSDKUser = LoginManagerFactory.userEntity;
        // When the logged-in user entity asks for it, the WebView's text-selection action menu
        // items are disabled through ViewUtil.
        if (loginSDKUser != null && loginSDKUser.isDisabledWebActionModeMenuItems()) {
            ViewUtil.reflectDisabledActionModeMenuItems(webView);
        }
        WebSettings webSettings = webView.getSettings();
        // Enable javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Enable access files
        webSettings.setAllowFileAccess(true);
        // set page layout
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Enable zoom
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        // Use wide viewport
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        // Enable app cache
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Enable geolocation
        webSettings.setGeolocationEnabled(true);
        // Remove introuble java interface
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // These named JavaScript interfaces are removed from the WebView.
            webView.removeJavascriptInterface("searchBoxJavaBridge");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden at 100 and shown with the current value otherwise, so it
                // reappears whenever a new load reports progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // While the activity is finishing, no alert is shown and the handler is left as it
                // is.
                if (activity.isFinishing()) {
                    return;
                }
                // The user decides: the first listener lets the load continue despite the
                // certificate error, the second cancels it.
                ViewUtil.showSSLErrorAlert(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow every link itself, inside the dialog.
                return false;
            }

        });

        String str = activity.getString(ResourceUtil.getStringId(activity, "passport_string_v2_policy_content"));
        String argeement = activity.getString(ResourceUtil.getStringId(activity, "passport_string_v2_agreement"));
        String privatePolicy = activity.getString(ResourceUtil.getStringId(activity, "passport_string_v2_private_policy"));
        // The template's two format slots take the agreement name and the private policy name, in
        // that order.
        String sss = String.format(str, argeement, privatePolicy);

        int size = policyItemList == null ? 0 : policyItemList.size();
        // With no extra items, the text is cut right after the private policy name, dropping
        // whatever the template has after it. Example: "Read A and P first." becomes "Read A and
        // P". If the name is not found or sits at index 0, the text is not cut.
        if (size == 0) {
            int index = sss.indexOf(privatePolicy);
            if (index > 0) {
                sss = sss.substring(0, index + privatePolicy.length());
            }
        } else {
            // Item texts are appended directly after the full formatted text, comma-separated,
            // with no separator before the first; e.g. "…P." plus items X and Y gives "…P.X,Y".
            StringBuilder builder = new StringBuilder(sss);
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    builder.append(",");
                }
                builder.append(policyItemList.get(i).getTxt());
            }
            sss = builder.toString();
        }

        SpannableString ss = new SpannableString(sss);
        ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtil.getColor(activity, "passport_v2_color_main_txt"));
        // Each name is located by its first occurrence. It must be present, because indexOf gives
        // -1 otherwise and SpannableString rejects a negative start.
        int start = sss.indexOf(argeement);
        int end = start + argeement.length();

        ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The click span gets the URL, its page title and a callback; the callback opens the URL
        // in the embedded panel instead of leaving the dialog.
        ss.setSpan(
                new PolicyClick(PassportInternalUtils.getArgeementUrl(clientId),
                        activity.getString(ResourceUtil.getStringId(activity, "passport_string_title_regist_page3")), false, new PolicyClick.IPolicyClick() {
                    @Override
                    public void showPolicyView(String url, String name) {
                        showWebPage(url, name);
                    }
                }), start,
                end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        start = sss.indexOf(privatePolicy);
        end = start + privatePolicy.length();

        span = new ForegroundColorSpan(ResourceUtil.getColor(activity, "passport_v2_color_main_txt"));
        ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(
                new PrivatePolicyClick(PassportInternalUtils.getPrivatePolicyUrl(clientId),
                        activity.getString(ResourceUtil.getStringId(activity, "passport_string_title_private_policy"))
                        , false, new PolicyClick.IPolicyClick() {
                    @Override
                    public void showPolicyView(String url, String name) {
                        showWebPage(url, name);
                    }
                }), start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Each item gets the same colour and click span on the first occurrence of its text; if
        // that text also appears earlier in the line, the span lands on the earlier spot.
        for (int i = 0; i < size; i++) {
            PolicyItem policyItem = policyItemList.get(i);
            start = sss.indexOf(policyItem.getTxt());
            end = start + policyItem.getTxt().length();
            span = new ForegroundColorSpan(ResourceUtil.getColor(activity, "passport_v2_color_main_txt"));
            ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(
                    new PolicyClick(policyItem.getUrl(), policyItem.getTitle()
                            , false, new PolicyClick.IPolicyClick() {
                        @Override
                        public void showPolicyView(String url, String name) {
                            showWebPage(url, name);
                        }
                    }), start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod lets the click spans receive taps, and the transparent highlight
        // stops the tapped range from being tinted.
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        linkText.setHighlightColor(Color.TRANSPARENT);
        linkText.setText(ss);
    }

    /**
     * Both buttons dismiss the dialog first, then call their optional listener, then log their own
     * stats event.
     */
    private void bindButtons(View view) {

        cancelButton = (TextView) view.findViewById(ResourceUtil.getId(activity, "passport_dialog_policy_cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                StatsReporter.getInstance().onEvent(activity, "sg_passportui_agreement_alert_btn_disagree");
            }
        });

        String str = ResourceUtil.getString(activity, "passport_string_btn_agree");

        SpannableString ss = new SpannableString(str);
        // Fake-bold styling covers the whole agree label.
        ss.setSpan(new FakeBoldSpan(), 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        confirmButton = (TextView) view.findViewById(ResourceUtil.getId(activity, "passport_dialog_policy_confirm"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                StatsReporter.getInstance().onEvent(activity, "sg_passportui_agreement_alert_btn_agree");
            }
        });

        confirmButton.setText(ss);
    }

    /**
     * History is cleared before the new load so back cannot reach pages from an earlier visit;
     * webUrl records this entry point for the back-key check.
     */
    private void showWebPage(String url, String title) {
        webState = STATE_VISIBLE;
        webUrl = url;
        webTitle.setText(title);
        webView.clearHistory();
        webView.loadUrl(url);
        webContainer.setVisibility(View.VISIBLE);
    }

    private void closeWebPage() {
        // Loading a blank page stops the current one and keeps it from flashing into view on the
        // next open; history is cleared after it.
        webView.loadUrl("about:blank");
        webView.clearHistory();
        webContainer.setVisibility(View.GONE);
        webState = STATE_INVISIBLE;
    }

    /**
     * Collects the dialog's settings through chained setters; nothing is checked, and unset fields
     * reach the dialog as null. The activity is required because every resource lookup goes
     * through it.
     */
    public static class Builder {
        public String mClientId;
        public String mClientSecret;

        public List<PolicyItem> policyItemList;
        public String policyTxt;
        public String policyTitle;

        public View.OnClickListener mConfirmListener;
        public View.OnClickListener mCancelListener;

        public Activity mContext;

        public Builder(Activity context) {
            mContext = context;
        }

        public Builder setClientId(String clientId) {
            this.mClientId = clientId;
            return this;
        }

        public Builder setClientSecret(String clientSecret) {
            this.mClientSecret = clientSecret;
            return this;
        }

        public Builder setPolicyTxt(String policyTxt) {
            this.policyTxt = policyTxt;
            return this;
        }

        public Builder setPolicyTitle(String policyTitle) {
            this.policyTitle = policyTitle;
            return this;
        }

        public Builder setPolicyItemList(List<PolicyItem> policyItemList) {
            this.policyItemList = policyItemList;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.mConfirmListener = confirmListener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener cancelListener) {
            this.mCancelListener = cancelListener;
            return this;
        }

        /**
         * Every call creates a new dialog, each with its own BaseDialog and views.
         */
        public PassportPolicyDialog build() {
            return new PassportPolicyDialog(this);
        }
    }
}
