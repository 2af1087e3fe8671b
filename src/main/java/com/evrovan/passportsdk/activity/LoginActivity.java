/*
 * Shows the account login screen: an account and password form, a forgot-password link,
 * third-party login buttons, and an agreement line whose two linked parts open policy pages in an
 * embedded WebView over the form. Every button goes through onClick, which hands the work to the
 * login manager built from clientId and clientSecret. Both values are read in onCreate from the
 * shared LoginManagerFactory.userEntity. pageState records whether a WebView page is showing, and
 * back uses it to close that page before cancelling the login. A static instance points at the
 * live screen so finishInstance and the static helpers can reach it.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.SogouLoginManager;
import com.evrovan.passportsdk.activity.helper.PolicyClick;
import com.evrovan.passportsdk.activity.helper.PrivatePolicyClick;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ViewUtil;
import com.evrovan.passportsdk.view.PassportCheckCodeHelper;
import com.evrovan.passportsdk.view.PassportTextViewWithClean;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    private static final String tag = LoginActivity.class.getSimpleName();
    private PassportTextViewWithClean accountInput;
    private PassportTextViewWithClean passwordInput;
    private Button loginButton;
    private TextView wechatButton;
    private TextView qqButton;
    private TextView weiboButton;
    private TextView forgetButton;
    private TextView policyView;
    private String clientId;
    private String clientSecret;
    private WebView webView;
    /**
     * Set in onCreate and cleared by finishInstance; onClick's account-format error branch reaches
     * the toast through getInstance.
     */
    private static LoginActivity instance;
    // 0：初始界面  1：协议页面
    private int pageState;

    /**
     * Restores the login-state title bar: the login title plus a visible right-hand register entry
     * whose clicks come back to onClick. closeWebView calls it again to undo the title changes
     * made by showPolicyPage.
     */
    private void initAnimationListeners() {
        super.setTitleTv(getString(ResourceUtil.getStringId(this, "passport_string_title_login")));
        getTitleRightTv().setVisibility(View.VISIBLE);
        super.setTitleRightTv(getString(ResourceUtil.getStringId(this, "passport_string_titleright_login")),
                ResourceUtil.getDrawableId(this, "passport_activity_login_btn_regist"), this);

    }

    /**
     * 显示最近一次登录成功的账户
     */
    private void showToast() {
        // Prefills the account field with the last account stored on the shared user entity;
        // nothing happens when there is no entity or its account is empty.
        if(LoginManagerFactory.userEntity!=null && !TextUtils.isEmpty(LoginManagerFactory.userEntity.getUserAccount())){
            accountInput.setEditString(LoginManagerFactory.userEntity.getUserAccount());

        }
    }

    /**
     * 初始化复制相关
     */
    private void hideToast() {
        // Configures the policy WebView and builds the agreement text. Action-mode menu items are
        // disabled only when the user entity asks for it. Returning false from
        // shouldOverrideUrlLoading keeps link navigation inside this WebView.
        final UserEntity entity = LoginManagerFactory.userEntity;
        if (entity != null && entity.isDisabledWebActionModeMenuItems()) {
            ViewUtil.reflectDisabledActionModeMenuItems(webView);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view,final String url) {
                return false;
            }

            @Override
            public void onReceivedSslError(final WebView view,
                    final SslErrorHandler handler,final SslError error) {
                // An SSL error that arrives while the activity is finishing gets no dialog;
                // otherwise the user's choice in the alert decides whether the load proceeds or is
                // cancelled.
                if(isFinishing()) {
                    return;
                }
                ViewUtil.showSSLErrorAlert(LoginActivity.this,
                        new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(
                                    final DialogInterface dialogInterface,
                                    final int i) {
                                handler.proceed();
                            }
                        }, new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(
                                    final DialogInterface dialogInterface,
                                    final int i) {
                                handler.cancel();
                            }
                        });
            }

        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
        }

        // The label is the three strings joined. With lengths a, b and c, the colour covers [a,
        // a+b+c), the agreement link [a, a+b) and the private policy link starts where indexOf
        // first finds the third string, which is a+b when that text does not occur earlier. For
        // example, lengths 5, 4 and 6 give 5..15, 5..9 and 9..15.
        final String str1 = getString(ResourceUtil.getStringId(this, "passport_string_login_agree"));
        final String str2 = getString(ResourceUtil.getStringId(this, "passport_string_regist_agreement"));
        final String str3 = getString(ResourceUtil.getStringId(this, "passport_string_regist_private_policy"));
        final StringBuilder sb = new StringBuilder(str1);
        sb.append(str2).append(str3);
        final SpannableString str = new SpannableString(sb.toString());
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#6EA7E7")),str1.length(),str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new PolicyClick(getArgeementUrl(clientId),ResourceUtil.getString("passport_string_title_regist_page3"),
                false,new PolicyClick.IPolicyClick() {
            @Override
            public void showPolicyView(String url, String title) {
                // Both link callbacks load their page into this activity's WebView through
                // showPolicyOn.
                LoginActivity.showPolicyOn(LoginActivity.this, url, title);
            }
        }), str1.length(), str1.length()+str2.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        str.setSpan(new PrivatePolicyClick(getPrivatePolicyUrl(clientId),ResourceUtil.getString("passport_string_title_private_policy"),
                        false,new PolicyClick.IPolicyClick() {
            @Override
            public void showPolicyView(String url, String title) {
                LoginActivity.showPolicyOn(LoginActivity.this, url, title);
            }
        }), sb.indexOf(str3), sb.indexOf(str3)+str3.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the clickable spans respond to taps; the transparent highlight
        // hides the tap background.
        policyView.setMovementMethod(LinkMovementMethod.getInstance());
        policyView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        policyView.setText(str);
    }

    private void hideKeyboard() {
        InputMethodManager methodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the account field's window token, which is the same window as the password field,
        // so the keyboard is hidden whichever field has focus.
        methodManager.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
    }

    public static void finishInstance() {
        // Clearing the reference after finish makes a second call do nothing and keeps getInstance
        // from returning a finished screen.
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    private void closeWebView() {
        // Loading a blank page clears the policy content before the view is hidden; then pageState
        // and the title return to the login state.
        webView.loadUrl("about:blank");
        webView.setVisibility(View.GONE);
        pageState = 0;
        initAnimationListeners();
    }

    public static LoginActivity getInstance() {
        return instance;
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    public void loadCheckCodeDialog(String imgUrl, IResponseUIListener listener) {
        // The check-code helper gets the account and password currently in the form together with
        // the client credentials, and the caller's listener.
        new PassportCheckCodeHelper(this,clientId,clientSecret,accountInput.getEditString(),passwordInput.getEditString(),imgUrl,listener).showCheckCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5000 is forwarded. On success the login manager's success listener
        // receives the JSON result, and this screen closes. On failure the screen stays open and
        // nothing is reported.
        if(requestCode == 5000) {
            LoginManagerFactory.onActivityResultData(requestCode, resultCode, data, new IResponseUIListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    SogouLoginManager.getInstance(LoginActivity.this.getApplicationContext(),clientId,clientSecret).doListenerOnSucc(LoginManagerFactory.ProviderType.SOGOU, jsonObject);
                    finishInstance();
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                }

            });
        }
	}

	@Override
    public void onBackPressed() {
        // Hides the keyboard, then simulates a tap on the title back icon so the system back key
        // follows onClick's logic: close the policy page if one is open, otherwise cancel the
        // login.
        hideKeyboard();
       super.getTitleLeftIv().performClick();
    }

	@Override
	public void onClick(final View v) {
		// Each branch compares the clicked id with ids looked up by resource name, so a view's
		// branch runs only if this activity was set as its listener.
		int id = v.getId();
		if(id == ResourceUtil.getId(this, "passport_activity_login_forget_btn")) { // 忘记密码
			SogouLoginManager.getInstance(this.getApplicationContext(),clientId,clientSecret).toFindPassword(this);
		} else if(id == ResourceUtil.getId(this, "passport_activity_login_login_btn")) { // 登陆
			// Login starts only when the account passes the format check, with the loading
			// indicator shown before the request. A failed check shows a toast instead.
			if(CommonUtil.checkAccountFormat(accountInput.getEditString())) {
				showLoading();
				SogouLoginManager.getInstance(this.getApplicationContext(),clientId,clientSecret).toLogin(accountInput.getEditString(), passwordInput.getEditString());
			} else {
                int id_toast = ResourceUtil.getStringId(this, "passport_string_account_not_correct");
                LoginActivity.getInstance().setToastTv(getString(id_toast));
			}
		} else if (id == ResourceUtil.getId(this, "passport_activity_login_qq_btn")) { // qq登陆
			SogouLoginManager.getInstance(this.getApplicationContext(),clientId,clientSecret).toThirdLogin(LoginManagerFactory.ProviderType.QQ);
		} else if (id == ResourceUtil.getId(this, "passport_activity_login_weibo_btn")) { // 微博登陆
			SogouLoginManager.getInstance(this.getApplicationContext(),clientId,clientSecret).toThirdLogin(LoginManagerFactory.ProviderType.WEIBO);
		} else if (id == ResourceUtil.getId(this, "passport_activity_login_wechat_btn")) { // 微信登陆
			SogouLoginManager.getInstance(this.getApplicationContext(),clientId,clientSecret).toThirdLogin(LoginManagerFactory.ProviderType.WECHAT);
		} else if(id ==  ResourceUtil.getId(this,"passport_activity_base_title_left_iv")) {
		    // With the form showing, back reports a cancel error to the login manager's listener,
		    // sets RESULT_CANCELED and closes. With a policy page showing, it only closes that
		    // page.
		    if(pageState==0) {
                SogouLoginManager.getInstance(this.getApplicationContext(),clientId,clientSecret).doListenerOnFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "login cancel");
                this.setResult(RESULT_CANCELED);
                hideKeyboard();
                finishInstance();
            } else {
		        closeWebView();
            }
		} else if(id == ResourceUtil.getId(this,"passport_activity_base_title_right_tv")) {
            // The title's right entry starts registration; showPolicyPage hides it while a policy
            // page is open.
            SogouLoginManager.getInstance(this.getApplicationContext(),clientId,clientSecret).toRegist();
        }

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // instance is set before the layout so the static helpers resolve to this screen. clientId
        // and clientSecret stay null when no user entity exists, and later calls receive those
        // nulls.
        instance = this;
		super.setContentView(ResourceUtil.getLayoutId(this, "passport_activity_login"));
		if(LoginManagerFactory.userEntity!=null) {
            clientId = LoginManagerFactory.userEntity.getClientId();
            clientSecret = LoginManagerFactory.userEntity.getClientSecret();
        }
		pageState = 0;
		// Order matters: views are looked up first, then listeners are attached, then the account
		// is prefilled. The WebView and agreement text come last and read clientId for the policy
		// URLs.
		initViews();
		initAnimations();
        showToast();
        hideToast();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own teardown, with its drawing cache and
        // form data cleared first.
        if (webView != null) {
            webView.destroyDrawingCache();
            webView.clearFormData();
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        hideKeyboard();
    }

	public static void showPolicyOn(LoginActivity instance, String url, String title) {
        instance.showPolicyPage(url,title);
    }

	private void initAnimations() {
		loginButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		// The login button starts disabled; the two text-change listeners watch both fields and
		// update the button as their text changes.
		loginButton.setEnabled(false);
		initAnimationListeners();
        super.setTitleLeftIv(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
		accountInput.addTextChangedListener(ViewUtil.getNewEditTextListener(accountInput.getEditText(),
				new EditText[] {accountInput.getEditText(),passwordInput.getEditText()},
				new TextView[] {loginButton},
                0));
		passwordInput.addTextChangedListener(ViewUtil.getNewEditTextListener(passwordInput.getEditText(),
				new EditText[] {accountInput.getEditText(),passwordInput.getEditText()},
				new TextView[] {loginButton},
                16));
	}



	private void initViews() {
		// Every view is resolved by resource name through ResourceUtil, so the layout must define
		// all these ids, and the casts fix the view types the rest of the class relies on.
		accountInput = (PassportTextViewWithClean)super.findViewById(ResourceUtil.getId(this, "passport_activity_login_account_et"));
		passwordInput = (PassportTextViewWithClean)super.findViewById(ResourceUtil.getId(this, "passport_activity_login_psw_et"));
		loginButton = (Button)super.findViewById(ResourceUtil.getId(this, "passport_activity_login_login_btn"));
		forgetButton = (TextView)super.findViewById(ResourceUtil.getId(this, "passport_activity_login_forget_btn"));
		weiboButton = (TextView)super.findViewById(ResourceUtil.getId(this, "passport_activity_login_weibo_btn"));
		wechatButton = (TextView)super.findViewById(ResourceUtil.getId(this, "passport_activity_login_wechat_btn"));
		qqButton = (TextView)super.findViewById(ResourceUtil.getId(this, "passport_activity_login_qq_btn"));
        policyView = (TextView) findViewById(ResourceUtil.getId(this,"passport_activity_login_policy"));
        webView = (WebView) findViewById(ResourceUtil.getId(this,"passport_activity_webview"));
	}

    private void showPolicyPage(String url, String title) {
        // Switches to the policy state: pageState 1 makes back close this page, and the register
        // entry stays hidden until closeWebView restores the title.
        pageState = 1;
        setTitleTv(title);
        getTitleRightTv().setVisibility(View.GONE);
        webView.loadUrl(url);
        webView.setVisibility(View.VISIBLE);
    }

    public static String getClientId(LoginActivity instance) {
        // These static getters return the credentials that the given screen copied from the user
        // entity in onCreate.
        return instance.clientId;
    }

    public static String getClientSecret(LoginActivity instance) {
        return instance.clientSecret;
    }
}
