/*
 * Runs a phone-number registration flow across three stacked pages in one layout: an account page,
 * a password and verification-code page, and a page with a WebView that shows the user agreement
 * or the privacy policy. The account page checks the phone format and requests an SMS code. A
 * successful send starts a 60-tick countdown on the resend button and moves to the password page.
 * There, the password and code are checked and the registration is submitted. The result is handed
 * to RegistManager or returned to the caller, and then the activity finishes. Network callbacks
 * change the UI only by posting numbered messages to one Handler, while pageState decides what
 * back navigation does.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.RegistManager;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.util.AnimationUtil;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ViewUtil;
import com.evrovan.passportsdk.view.PassportCheckCodeHelper;
import com.evrovan.passportsdk.view.PassportTextViewWithClean;

import org.json.JSONObject;

/**
 * Only one of the three page layouts is visible at a time; switchPage sets visibility and title,
 * and animatePageChange slides between pages.
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
    private static final String logTag = RegistActivity.class.getSimpleName();
    /** 注册页面下标：账号页 */
    public static final int PAGE_ACCOUNT = 0;
    /** 注册页面下标：密码页 */
    public static final int PAGE_PSW = 1;

    /** 账户协议页面下标 */
    public static final int PAGE_PROTOCOL = 2;

    /** 注册类型 */
    public static final String REGIST_TYPE = "type";

    /** 调用方的clientId */
    private String clientId;
    /** 调用方的clientSecret */
    private String clientSecret;
    /** 注册页面主体 */
    private RelativeLayout accountPage;
    /**
     * Page holding pswEt, verifyCodeEt, retrieveBtn and acceptBtn, reached only after an SMS code
     * was sent successfully.
     */
    private RelativeLayout pswPage;
    /**
     * Page hosting protocolWebView; which document it loads depends on protocolType at the moment
     * the page is entered.
     */
    private RelativeLayout protocolPage;
    /** 输入注册账号的输入框 */
    private PassportTextViewWithClean accountEt;
    /** 用户点击下一步 */
    private Button accountBtn;
    /** 查看注册协议 */
    private TextView readBtn;
    /**
     * Clicking it sets protocolType to 2 and opens the protocol page with the privacy policy URL.
     */
    private TextView privatePolicyView;

    /** 输入密码框 */
    private PassportTextViewWithClean pswEt;
    /** 请求验证码 */
    private Button retrieveBtn;
    /** 验证码 */
    private PassportTextViewWithClean verifyCodeEt;
    /** 注册按钮 */
    private Button acceptBtn;
    /** webview */
    private WebView protocolWebView;
    /** 同意协议checkbox */
    private CheckBox protocolCheckBox;
    /** 输入的手机号 */
    private String phone;
    /**
     * switchPage loads the agreement only when this is 1; any other value, including the initial
     * 0, loads the privacy policy.
     */
    private int protocolType;// 1为协议，2为隐私条款
    /** 验证码倒数计时器 */
    private int countdown = 0;
    /** 发送验证码UI回调 */
    private IResponseUIListener sendCodeListener;
    /** 注册UI回调 */
    private IResponseUIListener registListener;
    /** 密码 */
    private String password;
    /** 验证码 */
    private String verifyCode;

    /**
     * Obtained in restoreState from clientId and clientSecret; used for format checks, sending SMS
     * codes and submitting the registration.
     */
    private RegistManager registManager;

    /**
     * Starts at 0, which equals PAGE_ACCOUNT; the back key and the title's left button read it to
     * step back one page or finish.
     */
    private int pageState;// 当前页面
    /**
     * The four slide animations are built in initAnimations and get their listeners in
     * initAnimationListeners.
     */
    private AnimationUtil enterFromRightAnim;
    private AnimationUtil enterFromLeftAnim;
    private AnimationUtil exitToRightAnim;
    private AnimationUtil exitToLeftAnim;
    /**
     * Single-slot holders read by the animation listeners: currentViews[0] is the incoming page,
     * nextViews[0] the outgoing one, set by animatePageChange just before animations start.
     */
    private View[] currentViews;
    private View[] nextViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: restoreState must create registManager before listeners use it,
        // and initViews must find the views before initAnimations and initListeners touch them.
        super.onCreate(savedInstanceState);

        super.setContentView(ResourceUtil.getLayoutId(this, "passport_activity_regist"));

        // On a first launch the ids come from the extras put by startActivity; on recreation they
        // come from the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            restoreState(this.getIntent().getExtras());
        } else {
            restoreState(savedInstanceState);
        }
        // initViews already calls switchPage(PAGE_ACCOUNT) before initAnimations runs; this works
        // only because an account-to-account switch matches no branch in animatePageChange, which
        // would otherwise touch the null view arrays.
        initViews();
        initAnimations();
        initAnimationListeners();
        initListeners();
        // Runs after initListeners, so the text watchers and the initially disabled accountBtn are
        // already in place when the account field is prefilled.
        loadSavedAccount();

        // 若禁用了注册协议默认勾选，则不默认选中协议复选框
        UserEntity userEntity = LoginManagerFactory.userEntity;
        // Only ever unchecks; without a shared userEntity, or when the flag is true, the checkbox
        // keeps its state from the layout.
        if(userEntity!=null && !userEntity.isPassportRegisterAgreeFlag()){
            protocolCheckBox.setChecked(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the two client values are saved; phone, pageState and countdown are not, so a
        // recreated activity starts again on the account page.
        super.onSaveInstanceState(outState);
        Logger.d(logTag, "[onSaveInstanceState] clientId=" + clientId);
        outState.putString("clientId", clientId);
        outState.putString("clientSecret", clientSecret);
    }

    /**
     * UI message codes: 0 countdown tick, 1 hide loading, 2 go to the password page, 3 show
     * msg.obj as an error toast, 4 finish. Callbacks post here instead of touching views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                /* 倒计时计时器 */
                case 0:
                    // Example: countdown set to 60 makes the first tick show "(59s)" and repost
                    // after 1000; at 1 it shows "(0s)", and the next tick finds 0, re-enables the
                    // button and stops reposting.
                    if (countdown > 0) {
                        countdown--;
                        retrieveBtn.setEnabled(false);
                        retrieveBtn.setText(RegistActivity.this.getString(ResourceUtil.getStringId(RegistActivity.this,
                                "passport_string_content_regist_retrieve_verifycode_btn"))
                                + "(" + countdown + "s)");
                        retrieveBtn.setBackgroundResource(ResourceUtil.getColorId(RegistActivity.this,
                                "passport_color_activity_regist_page_psw_retrieve_btn_disable"));
                        // Self-reposting chain; callers call removeMessages(0) before restarting
                        // it so two chains never tick at once, and onDestroy removes it.
                        this.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        retrieveBtn.setEnabled(true);
                        retrieveBtn.setText(RegistActivity.this.getString(ResourceUtil.getStringId(RegistActivity.this,
                                "passport_string_content_regist_retrieve_verifycode_btn")));
                        retrieveBtn.setBackgroundResource(ResourceUtil.getColorId(RegistActivity.this,
                                "passport_color_activity_regist_page_psw_retrieve_btn_enable"));
                    }
                    break;
                /* 隐藏加载条 */
                case 1:
                    RegistActivity.this.hideLoading();
                    break;
                /* 切换到下一页面 */
                case 2:
                    switchPage(PAGE_PSW);
                    break;
                /* 显示错误信息 */
                case 3:
                    // msg.obj carries the errorMsg from a failed callback; null or empty falls
                    // back to the passport_error_login_fail string with its default text.
                    String error = (String) msg.obj;
                    if (!TextUtils.isEmpty(error)) {
                        RegistActivity.this.setToastTv(error + "");
                    } else {
                        RegistActivity.this.setToastTv(ResourceUtil.getString(RegistActivity.this,
                                "passport_error_login_fail", "登录失败"));
                    }
                    break;
                /* 注册完成退出当前页面 */
                case 4:
                    // Posted only by registListener's success path, after the result has been set
                    // or delegated.
                    RegistActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each animation moves a page by the full screen width in pixels, all with the same 300
     * duration, so the incoming and outgoing pages travel in step.
     */
    private void initAnimations() {
        currentViews = new View[1];
        nextViews = new View[1];

        enterFromRightAnim = new AnimationUtil();
        enterFromRightAnim.setTranslate(getResources().getDisplayMetrics().widthPixels, 0f, 0f, 0f);
        enterFromRightAnim.setDuration(300);
        exitToLeftAnim = new AnimationUtil();
        exitToLeftAnim.setTranslate(0f, 0f, -getResources().getDisplayMetrics().widthPixels, 0f);
        exitToLeftAnim.setDuration(300);
        enterFromLeftAnim = new AnimationUtil();
        enterFromLeftAnim.setTranslate(-getResources().getDisplayMetrics().widthPixels, 0f, 0f, 0f);
        enterFromLeftAnim.setDuration(300);
        exitToRightAnim = new AnimationUtil();
        exitToRightAnim.setTranslate(0f, 0f, getResources().getDisplayMetrics().widthPixels, 0f);
        exitToRightAnim.setDuration(300);
    }

    /**
     * Enter animations make the incoming page visible when they start; exit animations hide the
     * outgoing page when they end. They read the holder arrays at callback time, so they act on
     * the pages last stored by animatePageChange.
     */
    private void initAnimationListeners() {
        enterFromRightAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                if (currentViews != null && currentViews.length > 0) {
                    currentViews[0].setVisibility(View.VISIBLE);
                }
            }

            public void onAnimationEnd(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {
            }
        });

        exitToLeftAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (nextViews != null && nextViews.length > 0) {
                    nextViews[0].setVisibility(View.INVISIBLE);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });

        enterFromLeftAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                if (currentViews != null && currentViews.length > 0) {
                    currentViews[0].setVisibility(View.VISIBLE);
                }
            }

            public void onAnimationEnd(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {
            }
        });

        exitToRightAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (nextViews != null && nextViews.length > 0) {
                    nextViews[0].setVisibility(View.INVISIBLE);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 加载缓存用户名
     */
    private void loadSavedAccount() {
        // Prefills only a non-empty account from the shared userEntity; otherwise the field is
        // left as the layout has it.
        UserEntity userEntity = LoginManagerFactory.userEntity;
        if (userEntity != null && !TextUtils.isEmpty(userEntity.getUserAccount())) {
            accountEt.setEditString(LoginManagerFactory.userEntity.getUserAccount());
        }
    }

    /** 隐藏输入法键盘 */
    private void hideKeyboard() {
        // The account field's window token is the activity window's, so this hides the keyboard
        // whatever field on any page has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(accountEt.getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Keeps the soft keyboard from staying up while the activity is paused.
        hideKeyboard();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown chain so it no longer reposts and updates retrieveBtn after destroy;
        // the WebView is destroyed before super.onDestroy.
        handler.removeMessages(0);
        protocolWebView.destroy();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 隐藏等待提示
        hideLoading();
        // Back steps one page back: protocol to password, password to account, and from the
        // account page the activity finishes, leaving the caller whatever result was last set.
        if (pageState == PAGE_ACCOUNT) {
            RegistActivity.super.finish();
        } else if (pageState == PAGE_PSW) {
            switchPage(PAGE_ACCOUNT);
        } else if (pageState == PAGE_PROTOCOL) {
            switchPage(PAGE_PSW);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 隐藏等待提示
        hideLoading();
        // Any key press hides the loading indicator before normal key handling.
        return super.onKeyDown(keyCode, event);
    }

    /** 恢复数据 */
    private void restoreState(Bundle savedInstanceState) {
        // A null bundle leaves clientId and clientSecret null, and RegistManager is still
        // requested with those nulls.
        if (null != savedInstanceState) {
            clientId = savedInstanceState.getString("clientId");
            clientSecret = savedInstanceState.getString("clientSecret");
        }
        registManager = RegistManager.getInstance(RegistActivity.this, clientId, clientSecret);
    }

    /**
     * Wires clicks, the enabling of the next and register buttons, the agreement checkbox, and the
     * two network callbacks that feed the handler.
     */
    private void initListeners() {
        // 手机号：下一步按钮
        accountBtn.setOnClickListener(this);
        // 获取验证码按钮
        retrieveBtn.setOnClickListener(this);
        // 注册按钮
        acceptBtn.setOnClickListener(this);
        readBtn.setOnClickListener(this);
        privatePolicyView.setOnClickListener(this);
        // 默认初始灰色
        accountBtn.setEnabled(false);
        acceptBtn.setEnabled(false);
        // 输入变化时联动按钮状态
        accountEt.addTextChangedListener(ViewUtil.getNewEditTextListener(accountEt.getEditText(),
                new EditText[] { accountEt.getEditText() }, new TextView[] { accountBtn }, 11));
        pswEt.addTextChangedListener(ViewUtil.getNewEditTextListener(pswEt.getEditText(), new EditText[] {
                pswEt.getEditText(), verifyCodeEt.getEditText() }, new TextView[] { acceptBtn }, protocolCheckBox, 16));
        verifyCodeEt.addTextChangedListener(ViewUtil.getNewEditTextListener(verifyCodeEt.getEditText(), new EditText[] {
                pswEt.getEditText(), verifyCodeEt.getEditText() }, new TextView[] { acceptBtn }, protocolCheckBox, 0));

        // 勾选协议复选框
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String password = pswEt.getEditString();
                    String verifycode = verifyCodeEt.getEditString();
                    if (TextUtils.isEmpty(password) || TextUtils.isEmpty(verifycode)) {
                        return;
                    }
                    acceptBtn.setTextColor(RegistActivity.this.getResources().getColor(
                            ResourceUtil.getColorId(RegistActivity.this,
                                    "passport_color_view_linkedbtn_btn_enable")));
                    acceptBtn.setEnabled(true);
                } else {
                    acceptBtn.setTextColor(RegistActivity.this.getResources().getColor(
                            ResourceUtil.getColorId(RegistActivity.this,
                                    "passport_color_view_linkedbtn_btn_disable")));
                    acceptBtn.setEnabled(false);
                }
            }
        });

        // Shared by the first send from the account page and the resend button. On success it
        // restarts the countdown at 60, hides loading and switches to the password page; on a
        // resend the page is already shown, so no animation runs.
        sendCodeListener = new IResponseUIListener() {
            public void onSuccess(JSONObject response) {
                handler.removeMessages(0);
                countdown = 60;
                handler.sendEmptyMessage(0);
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessage(2);
            }

            public void onFail(int reason, String errorMsg) {
                handler.sendEmptyMessage(1);
                // 需要图形验证码
                if (reason == 20257) {
                    // A fresh captcha id per prompt, the MD5 of the current time in milliseconds
                    // as a string.
                    String captchaId = CommonUtil.String2MD5(System.currentTimeMillis() + "");
                    PassportCheckCodeHelper helper = new PassportCheckCodeHelper(RegistActivity.this, clientId,clientSecret, phone,
                            captchaId, new IResponseUIListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            // 隐藏加载提示
                            handler.sendEmptyMessage(1);
                            // A null response only hides loading; the countdown and page switch
                            // are skipped.
                            if (response == null) {
                                return;
                            }

                            handler.removeMessages(0);
                            countdown = 60;
                            handler.sendEmptyMessage(0);

                            // 切换页面
                            handler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onFail(int reason, String errorMsg) {
                            // 隐藏加载提示
                            handler.sendEmptyMessage(1);
                            // 显示错误信息
                            Message msg = handler.obtainMessage(3, errorMsg);
                            handler.sendMessage(msg);
                        }
                    });
                    helper.showCheckCode();
                } else {
                    // 显示错误信息
                    Message msg = handler.obtainMessage(3, errorMsg);
                    handler.sendMessage(msg);
                }
            }
        };

        // Completion callback for registManager.regist, used only from the register button.
        registListener = new IResponseUIListener() {
            public void onSuccess(JSONObject response) {
                // 隐藏等待提示
                handler.sendEmptyMessage(1);
                // When a UI listener is set on RegistManager, the response goes there; otherwise
                // it is sent back as a JSON string under "result" with RESULT_OK to the activity
                // that used startActivity below.
                if (registManager != null && registManager.isSetUiListener()) {
                    registManager.dealRegisterResult(response);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("result", response.toString());
                    RegistActivity.this.setResult(RESULT_OK, intent);
                }
                // The finish is posted after setResult, so the result is already stored when the
                // activity closes.
                handler.sendEmptyMessage(4);
            }

            public void onFail(int reason, String errorMsg) {
                // 隐藏等待提示
                handler.sendEmptyMessage(1);
                // 显示错误信息
                Message msg = handler.obtainMessage(3, errorMsg);
                handler.sendMessage(msg);
            }
        };
    }

    /**
     * Views are found by resource name through ResourceUtil. The WebView is configured here, and
     * the first page is shown at the end.
     */
    private void initViews() {
        accountPage = (RelativeLayout) super.findViewById(ResourceUtil.getId(this,
                "passport_activity_regist_page_account"));
        pswPage = (RelativeLayout) super.findViewById(ResourceUtil.getId(this,
                "passport_activity_regist_page_psw"));
        protocolPage = (RelativeLayout) super.findViewById(ResourceUtil.getId(this,
                "passport_activity_regist_page_protocol"));

        accountEt = (PassportTextViewWithClean) super.findViewById(ResourceUtil.getId(this,
                "passport_activity_regist_page_account_et"));
        accountBtn = (Button) super.findViewById(ResourceUtil.getId(this,
                "passport_activity_regist_page_account_btn"));

        pswEt = (PassportTextViewWithClean) super.findViewById(ResourceUtil.getId(this,
                "passport_activity_regist_page_psw_psw_et"));
        verifyCodeEt = (PassportTextViewWithClean) super.findViewById(ResourceUtil.getId(this,
                "passport_activity_regist_page_psw_verifycode_et"));
        retrieveBtn = (Button) super.findViewById(ResourceUtil.getId(this,
                "passport_activity_regist_page_psw_retrieve_btn"));
        acceptBtn = (Button) super.findViewById(ResourceUtil.getId(this,
                "passport_activity_regist_page_psw_accept_btn"));
        readBtn = (TextView) super.findViewById(ResourceUtil.getId(this,
                "passport_activity_regist_page_psw_read_btn"));
        privatePolicyView = (TextView) findViewById(ResourceUtil.getId(this,"passport_activity_regist_page_private_policy"));
        protocolWebView = (WebView) super.findViewById(ResourceUtil.getId(this,
                "passport_activity_regist_page_protocol_wv"));
        protocolCheckBox = (CheckBox) findViewById(ResourceUtil.getId(this,"passport_activity_regist_page_check_protocol"));

        UserEntity userEntity = LoginManagerFactory.userEntity;
        // When the shared userEntity asks for it, the WebView's text-selection action menu items
        // are disabled through ViewUtil.
        if(userEntity != null && userEntity.isDisabledWebActionModeMenuItems()){
            ViewUtil.reflectDisabledActionModeMenuItems(protocolWebView);
        }
        // JavaScript is on for the protocol pages; on API 11 and above these three named
        // JavaScript interfaces are removed from the WebView.
        protocolWebView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            protocolWebView.removeJavascriptInterface("searchBoxJavaBridge");
            protocolWebView.removeJavascriptInterface("accessibilityTraversal");
            protocolWebView.removeJavascriptInterface("accessibility");
        }
        protocolWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                if (isFinishing()) {
                    return;
                }
                // 由用户决定是否继续加载
                ViewUtil.showSSLErrorAlert(RegistActivity.this,
                        new DialogInterface.OnClickListener() {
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
                // Returning false keeps every link loading inside this WebView instead of passing
                // it to another app.
                return false;
            }
        });
        // pageState is still PAGE_ACCOUNT here, so this only sets visibility and title; no
        // animation runs.
        switchPage(PAGE_ACCOUNT);
    }

    /**
     * 跳转到指定界面
     *
     * @param pageIndex
     */
    private void switchPage(int pageIndex) {
        // curPage is captured before pageState changes so animatePageChange gets the from/to pair;
        // an unknown index changes nothing and animates nothing.
        hideKeyboard();
        int curPage = pageState;
        if (pageIndex == PAGE_ACCOUNT) {
            pageState = PAGE_ACCOUNT;
            accountPage.setVisibility(View.VISIBLE);
            pswPage.setVisibility(View.INVISIBLE);
            protocolPage.setVisibility(View.INVISIBLE);
            super.setTitleLeftIv(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
            super.setTitleTv(this.getString(ResourceUtil.getStringId(this, "passport_string_title_regist_page1")));
        } else if (pageIndex == PAGE_PSW) {
            pageState = PAGE_PSW;
            accountPage.setVisibility(View.INVISIBLE);
            pswPage.setVisibility(View.VISIBLE);
            protocolPage.setVisibility(View.INVISIBLE);
            super.setTitleLeftIv(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
            super.setTitleTv(this.getString(ResourceUtil.getStringId(this, "passport_string_title_regist_page2")));
        }else if (pageIndex == PAGE_PROTOCOL) {
            pageState = PAGE_PROTOCOL;
            accountPage.setVisibility(View.INVISIBLE);
            pswPage.setVisibility(View.INVISIBLE);
            protocolPage.setVisibility(View.VISIBLE);
            super.setTitleLeftIv(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
            // The document is reloaded each time the protocol page is entered, with a URL built
            // from clientId.
            if(protocolType == 1){
                super.setTitleTv(this.getString(ResourceUtil.getStringId(this, "passport_string_title_regist_page3")));
                protocolWebView.loadUrl(getArgeementUrl(clientId));
            }else{
                super.setTitleTv(this.getString(ResourceUtil.getStringId(this, "passport_string_title_private_policy")));
                protocolWebView.loadUrl(getPrivatePolicyUrl(clientId));
            }
        }
        animatePageChange(curPage, pageState);
    }

    /**
     * Only four transitions animate: forward moves (account to password, password to protocol)
     * slide the new page in from the right and the old out to the left, and their reverses slide
     * the other way. Any other pair, such as same-page switches, does nothing.
     */
    private void animatePageChange(int curPage, int toPage) {
        if (curPage == PAGE_ACCOUNT && toPage == PAGE_PSW) {
            currentViews[0] = pswPage;
            nextViews[0] = accountPage;
            nextViews[0].setAnimation(exitToLeftAnim);
            currentViews[0].setAnimation(enterFromRightAnim);
            nextViews[0].startAnimation(exitToLeftAnim);
            currentViews[0].startAnimation(enterFromRightAnim);
        } else if (curPage == PAGE_PSW && toPage == PAGE_ACCOUNT) {
            currentViews[0] = accountPage;
            nextViews[0] = pswPage;
            nextViews[0].setAnimation(exitToRightAnim);
            currentViews[0].setAnimation(enterFromLeftAnim);
            nextViews[0].startAnimation(exitToRightAnim);
            currentViews[0].startAnimation(enterFromLeftAnim);
        } else if(curPage == PAGE_PSW && toPage == PAGE_PROTOCOL) {
            currentViews[0] = protocolPage;
            nextViews[0] = pswPage;
            nextViews[0].setAnimation(exitToLeftAnim);
            currentViews[0].setAnimation(enterFromRightAnim);
            nextViews[0].startAnimation(exitToLeftAnim);
            currentViews[0].startAnimation(enterFromRightAnim);
        } else if(curPage == PAGE_PROTOCOL && toPage == PAGE_PSW){
            currentViews[0] = pswPage;
            nextViews[0] = protocolPage;
            nextViews[0].setAnimation(exitToRightAnim);
            currentViews[0].setAnimation(enterFromLeftAnim);
            nextViews[0].startAnimation(exitToRightAnim);
            currentViews[0].startAnimation(enterFromLeftAnim);
        }
    }

    public void onClick(View v) {

        // Clicks are dispatched by comparing the view id with ids looked up by resource name.
        if (v.getId() == ResourceUtil.getId(this, "passport_activity_regist_page_account_btn")) {

            Editable text = accountEt.getEditText().getEditableText();
            if (text == null) {
                return;
            }
            // A positive result is an error code; its message is shown, or the login-fail fallback
            // when empty, and no SMS is requested.
            int result = registManager.formatCheck(RegistManager.FormatCheckType.PHONE, text.toString());
            if (result > 0) {
                String errorMsg = registManager.getErrorMsg(result);
                if(!TextUtils.isEmpty(errorMsg)){
                    super.setToastTv(errorMsg);
                }else{
                    super.setToastTv(ResourceUtil.getString(RegistActivity.this, "passport_error_login_fail", "登录失败"));
                }
                return;
            }
            // The phone is stored only after it passes the check; the resend button reuses this
            // stored value, not the current field text.
            phone = text.toString();
            registManager.sendSmsCode(RegistManager.AccountType.PHONE, phone, null, null, sendCodeListener);
        } else if (v.getId() == ResourceUtil.getId(this, "passport_activity_regist_page_psw_retrieve_btn")) {
            // Resend skips the format check and uses the phone from the first successful send.
            registManager.sendSmsCode(RegistManager.AccountType.PHONE, phone, null, null, sendCodeListener);
        } else if (v.getId() == ResourceUtil.getId(this, "passport_activity_regist_page_psw_accept_btn")) {
            // The password is checked before the code; the first failing check shows its message
            // and stops the submission.
            Editable password = pswEt.getEditText().getEditableText();
            if (password == null) {
                return;
            }
            int pwdResult = registManager.formatCheck(RegistManager.FormatCheckType.PASSWORD, password.toString());
            if (pwdResult > 0) {
                super.setToastTv(registManager.getErrorMsg(pwdResult));
                return;
            }
            this.password = password.toString();

            Editable verifyCode = verifyCodeEt.getEditText().getEditableText();
            if (verifyCode == null) {
                return;
            }
            int codeResult = registManager.formatCheck(RegistManager.FormatCheckType.VERIFYCODE, verifyCode.toString());
            if (codeResult > 0) {
                super.setToastTv(registManager.getErrorMsg(codeResult));
                return;
            }
            this.verifyCode = verifyCode.toString();

            registManager.regist(RegistManager.AccountType.PHONE, phone, password.toString(), verifyCode.toString(), registListener);
        } else if (v.getId() == ResourceUtil.getId(this, "passport_activity_regist_page_psw_read_btn")) {
            // Agreement link: protocolType 1 selects the agreement URL and title in switchPage.
            protocolType = 1;
            switchPage(PAGE_PROTOCOL);
        }else if (v.getId() == ResourceUtil.getId(this, "passport_activity_regist_page_private_policy")) {
            protocolType = 2;
            switchPage(PAGE_PROTOCOL);
        } else if (v.getId() == ResourceUtil.getId(this, "passport_activity_base_title_left_iv")) {
            // The title's left button, registered in switchPage with this listener, navigates like
            // back, except that it explicitly sets RESULT_CANCELED before finishing from the
            // account page.
            if (pageState == PAGE_ACCOUNT) {
                setResult(RESULT_CANCELED);
                RegistActivity.super.finish();
            } else if (pageState == PAGE_PSW) {
                switchPage(PAGE_ACCOUNT);
            } else if(pageState == PAGE_PROTOCOL){
                switchPage(PAGE_PSW);
            }
        }

    }

    /**
     * 启动该Activity
     *
     * @param activity
     */
    public static void startActivity(Activity activity, String clientId, String clientSecret, int requestCode) {
        // Extra keys match those read in restoreState; the result from registListener comes back
        // to the caller under requestCode.
        Intent intent = new Intent();
        intent.setClass(activity, RegistActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);
        activity.startActivityForResult(intent, requestCode);
    }
}
