/*
 * Runs the account-and-password login page: it checks the typed account and a password of 6 to 16
 * characters, calls PassportLoginManager.login, and hands the response JSON back to the caller as
 * the "resultData" extra with RESULT_OK. Register, reset-password and phone-verification screens
 * are started for a result, and their answers come back through onActivityResult; the
 * phone-verification answer re-runs the login with a captcha pair. layoutLoginItems builds the row
 * of third-party login icons in code, collapsed behind a "more" icon at first and expanded when
 * that icon is tapped. Orientation changes go through adjustLayout, which resets margins, the
 * scroll container height and the icon row.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.PassportLoginManager;
import com.evrovan.passportsdk.UnionLoginUiController;
import com.evrovan.passportsdk.immersion.ImmersionBarConfig;
import com.evrovan.passportsdk.immersion.NavBarHelper;
import com.evrovan.passportsdk.immersion.BarFlag;
import com.evrovan.passportsdk.activity.helper.PolicyClick;
import com.evrovan.passportsdk.activity.helper.PrivatePolicyClick;
import com.evrovan.passportsdk.stats.ErrorCodeChecker;
import com.evrovan.passportsdk.stats.StatsReporter;
import com.evrovan.passportsdk.entity.LoginItem;
import com.evrovan.passportsdk.entity.UiConfig;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.i.IOnGlobalLayoutListener;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ToastUtil;
import com.evrovan.passportsdk.util.Utils4UI;
import com.evrovan.passportsdk.util.ViewUtil;
import com.evrovan.passportsdk.view.ConfirmDialog;
import com.evrovan.passportsdk.view.MultiTypeEditTextV2;
import com.evrovan.passportsdk.view.PassportPolicyWebDialog;
import com.evrovan.passportsdk.view.PassportScrollView;
import com.evrovan.passportsdk.view.UnResizeRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks for the login button, the register text and the title back icon; onClick
 * tells them apart by comparing view ids.
 */
public class AccountLoginV2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of icon slots in the collapsed row. In expanded mode it is also the cap when fewer
     * than four items exist.
     */
    public static final int PER_LINE_MAX_NUM = 4;

    /**
     * Credentials come from the starting intent, or from LoginManagerFactory.userEntity when the
     * intent has no clientId. They are passed on to every sub-screen and login controller.
     */
    private String clientId;
    private String clientSecret;
    public UserEntity userEntity;
    public UiConfig uiConfig;
    private Context context;
    private PassportLoginManager loginManager;

    /**
     * Calling code used for the phone-format checks. It is 86 unless area selection is enabled and
     * a saved country pair exists (see initData).
     */
    private int countryCode;
    private String countryName;

    /**
     * Ids resolved at runtime through ResourceUtil and kept so that onClick can compare them with
     * v.getId().
     */
    private int registerBtnId;
    private int loginBtnId;
    private TextView registerTxt;

    /**
     * Spacing and icon sizes in dp, converted with Utils4UI.dip2px in layoutLoginItems. Landscape
     * adds 10 dp to MIN_DISTANCE and caps each gap at MAX_DISTANCE.
     */
    public int MIN_DISTANCE = 19;
    public int MAX_DISTANCE = 38;
    public int IMAGE_WIDTH_BIG = 33;
    public int IMAGE_WIDTH_SMALL = 29;

    private UnResizeRelativeLayout thirdLoginContainer = null;
    private View loginButton = null;
    private TextView loginBtnText = null;
    private ProgressBar loadingBar = null;

    /**
     * Marker and label views inside help2View. They are shown only in portrait, and
     * calcContentHeight subtracts their heights.
     */
    private View lastLoginHelpView = null;
    private View nameHelpView = null;

    private View help1View, help2View;
    private MultiTypeEditTextV2 accountEdit, pwdEdit;

    private TextView oneKeyLoginTxt, oneKeyNoRegisterTxt;

    /**
     * Horizontal icon row and its item container. Both are looked up in initScrollListener rather
     * than initViews.
     */
    private PassportScrollView passportScrollView;
    private RelativeLayout loginItemContainer;
    private ScrollView rootScroll;
    private RelativeLayout rootScrollContainer;

    /**
     * True until the first onResume, so the keyboard is opened on the account field only once.
     */
    private boolean firstResume = true;
    /**
     * Mode last passed to layoutLoginItems, so a rotation rebuilds the row in the same collapsed
     * or expanded state.
     */
    private boolean itemsFullWidth = false;
    /**
     * Numeric provider value of the last saved login type. Items whose provider has this value
     * show the last-login marker.
     */
    private int lastLoginType;

    /**
     * Counts failures with code 20206 for the life of the page and is never reset. From the fifth
     * such failure on, each one opens the find-password dialog.
     */
    private int failCount = 0;

    /**
     * Edit text that last gained focus. The focus listeners record it, and onConfigurationChanged
     * focuses it again.
     */
    public View focusView;


    /**
     * Starts the page for a result with request code 11266. On success the caller receives
     * RESULT_OK and the response JSON string in "resultData".
     */
    public static void startLogin(Activity activity, String clientId, String clientSecret) {
        Intent intent = new Intent(activity, AccountLoginV2Activity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);
        activity.startActivityForResult(intent, 11266);
    }

    /**
     * Returns true unconditionally, so every policy gate on this page lets the action through.
     * setPolicyView hides the check box to match.
     */
    @Override
    public boolean getPolicyCheckState() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("AccountLoginActivity", "[onActivityResult] requestCode=" + requestCode + ", resultCode=" + resultCode + ", data == null ?" + (data == null));
        // Request codes 101 and 102 are the ones passed to RegisterV2Activity and
        // ResetPasswordV2Activity. A successful result is relayed unchanged to this page's caller
        // and the page closes; a cancel or missing data leaves the user here.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK && data != null) {
                String resultData = data.getStringExtra("resultData");
                Intent intent = new Intent();
                intent.putExtra("resultData", resultData);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK && data != null) {
                String resultData = data.getStringExtra("resultData");
                Intent intent = new Intent();
                intent.putExtra("resultData", resultData);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (requestCode == 11264) {
            if (resultCode == RESULT_OK) {
                String randstr = null;
                String ticket = null;
                // The result is a JSON object whose "captcha" and "randstr" fields become the
                // ticket and randstr for a second attempt. A parse error or a missing field leaves
                // them null.
                String s = data == null ? null : data.getStringExtra("resultData");
                Logger.d("AccountLoginActivity", "onResult,s=" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject result = new JSONObject(s);
                        ticket = result.getString("captcha");
                        randstr = result.getString("randstr");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // If either value is empty, an error toast is shown and the retry is skipped, so
                // the user has to tap login again.
                if (TextUtils.isEmpty(ticket) || TextUtils.isEmpty(randstr)) {
                    ToastUtil.longToast(AccountLoginV2Activity.this, ResourceUtil.getString(AccountLoginV2Activity.this, "passport_string_v2_checkcode_error"));
                    return;
                }
                // Re-runs the same checks and login call, this time with the captcha pair
                // attached.
                loginWithCaptcha(ticket, randstr);
            }
            // Runs for every result of this request, including a cancel, and makes mContentFL lay
            // out again after the web page closes.
            mContentFL.requestLayout();
        }
    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_CANCELED with an empty intent, which separates a back press from
        // a login that returned data.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        super.onBackPressed();
        StatsReporter.getInstance().report("sg_passportui_account_login_btn_back");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. initData must fill uiConfig, the country fields and loginManager
        // before initViews reads them. The rootScroll listener set in initViews reads
        // loginItemContainer, which is assigned only in initScrollListener; this works because
        // that listener first runs at the layout pass after onCreate returns.
        setContentView(ResourceUtil.getLayoutId(this, "passport_activity_v2_login_account"));
        context = this;
        initData();
        initViews();
        initScrollListener();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls destory on both custom edit views. The null checks cover an onCreate that ended
        // before initViews assigned them.
        if (accountEdit != null) {
            accountEdit.destory();
        }
        if (pwdEdit != null) {
            pwdEdit.destory();
        }
    }

    @Override
    public ImmersionBarConfig setImmersionBar(@NonNull ImmersionBarConfig configDelegate) {
        ImmersionBarConfig config = super.setImmersionBar(configDelegate);
        // With landscape full screen off, the result of a second super call is returned and
        // nothing below runs.
        if (!PassportConstant.ISLANDSPACEFULLSCREEN) {
            return super.setImmersionBar(configDelegate);
        }
        // Portrait shows the bar at height 50 with fitsSystemWindows on and dark status font off.
        // Landscape hides the status bar at height 34, with dark font on and fitsSystemWindows
        // off.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            config.setBarHeight(50);
            config.setFlag(BarFlag.FLAG_SHOW_BAR);
            config.setFitsSystemWindows(true);
            config.setStatusBarDarkFont(false);
        } else {
            config.setBarHeight(34);
            config.setFlag(BarFlag.FLAG_HIDE_STATUS_BAR);
            config.setStatusBarDarkFont(true);
            config.setFitsSystemWindows(false);
        }
        return configDelegate;
    }

    @Override
    public void onImmersionConfigChange(Configuration newConfig) {
        // In landscape full-screen mode the base class handling is skipped. onConfigurationChanged
        // then drives the bars through adjustLayout, which calls setSystemBar and applies the
        // immersion config.
        if (!PassportConstant.ISLANDSPACEFULLSCREEN) {
            super.onImmersionConfigChange(newConfig);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard and removes the focus listeners. onResume attaches them again after a
        // delay, so the two steps stay paired across pause and resume.
        hideSoftInputMethod();
        clearFocusListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume opens the keyboard on the account field; later resumes leave focus
        // where it was.
        if (firstResume) {
            showSoftInput(accountEdit.getEditText(), 400);
            firstResume = false;
        }
        // The listeners are attached again on every resume because onPause removes them.
        initFocusListeners();
        StatsReporter.getInstance().report("sg_passportui_account_login_page");
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passing isReal as true makes adjustLayout also rebuild the icon row for the new display
        // width.
        adjustLayout(true, newConfig);
        // 重新设置焦点，更改横竖屏之后焦点会丢失
        try {
            if (focusView != null) {
                focusView.requestFocus();
                // A second focus request 100 ms later repeats the first one after the re-layout.
                // The isFinishing check stops it from touching a page that is closing.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isFinishing()) {
                                if (focusView != null) {
                                    focusView.requestFocus();
                                }
                            }
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }, 100);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Enables login only for a non-empty account and a password of 6 to 16 characters; a
     * 5-character password, for example, keeps the button disabled. Both text watchers call this
     * after every edit.
     */
    private void refreshLoginButton() {
        String userName = accountEdit.getEditContent();
        String password = pwdEdit.getEditContent();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 16) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    /**
     * 延迟设置账号和密码输入框的焦点监听，失去焦点时校验输入内容
     */
    private void initFocusListeners() {
        // Attached 100 ms after resume and skipped if the page started finishing in the meantime.
        // When a field loses focus it shows its own validation error; when it gains focus it
        // records itself in focusView.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                accountEdit.setEditFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            if (TextUtils.isEmpty(accountEdit.getEditContent())) {
                                accountEdit.showError(ResourceUtil.getString(AccountLoginV2Activity.this, "passport_error_account_empty"));
                            }
                        } else {
                            focusView = accountEdit.getEditText();
                        }
                    }
                });
                pwdEdit.setEditFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String pwd = pwdEdit.getEditContent();
                            if (TextUtils.isEmpty(pwd)) {
                                pwdEdit.showError(ResourceUtil.getString(AccountLoginV2Activity.this, "passport_error_pwd_empty"));
                            } else if (pwd.length() < 6 || pwd.length() > 16) {
                                pwdEdit.showError(ResourceUtil.getString(AccountLoginV2Activity.this, "passport_error_pwd_length"));
                            }
                        } else {
                            focusView = pwdEdit.getEditText();
                        }
                    }
                });
            }
        }, 100);
    }

    /**
     * 清除 {@link #accountEdit} 和 {@link #pwdEdit} 的 OnFocusChangeListener
     */
    private void clearFocusListeners() {
        // Any exception here is ignored, for example when the edit views were never assigned.
        try {
            accountEdit.setEditFocusChangeListener(null);
            pwdEdit.setEditFocusChangeListener(null);
        } catch (Exception ignored) {
        }
    }

    private void startLoginV2Activity() {
        // With CLEAR_TOP, an existing LoginV2Activity in the task is brought back instead of a new
        // one being stacked. This page then finishes without calling setResult.
        Intent intent = new Intent(this, LoginV2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void initScrollListener() {
        passportScrollView = findViewById(ResourceUtil.getId(this, "passport_login_v2_scroll"));
        loginItemContainer = findViewById(ResourceUtil.getId(this, "passport_login_v2_scroll_body"));
        // Waits for the first layout that gives the scroll view a non-zero width, then builds the
        // icon row in collapsed mode at that width. It returns false while the width is still
        // zero.
        ViewUtil.addOnGlobalLayoutListener(passportScrollView, new IOnGlobalLayoutListener() {
            @Override
            public boolean onGlobal() {
                if (passportScrollView.getWidth() > 0) {
                    layoutLoginItems(true, passportScrollView.getWidth());
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        // Intent extras take priority. The factory's userEntity supplies credentials only when no
        // clientId was passed.
        clientId = getIntent().getStringExtra("clientId");
        clientSecret = getIntent().getStringExtra("clientSecret");
        if (TextUtils.isEmpty(clientId)) {
            if (LoginManagerFactory.userEntity != null) {
                clientId = LoginManagerFactory.userEntity.getClientId();
                clientSecret = LoginManagerFactory.userEntity.getClientSecret();
            }
        }
        userEntity = LoginManagerFactory.userEntity;
        uiConfig = LoginManagerFactory.getUiConfig();
        String type = PreferenceUtil.getLastLoginType(this);
        // Turns the stored provider name into its numeric value, which bindLoginItemView compares
        // against each item's provider.
        lastLoginType = LoginManagerFactory.ProviderType.valueByName(type).value();
        Logger.d("AccountLoginActivity", "initData,clientId=" + clientId + ",type=" + type + ",lastLoginType=" + lastLoginType);
        Pair<Integer, String> pair = PreferenceUtil.getCountryCountry(this);
        // The saved country is used only when area selection is enabled and a pair was stored.
        // Otherwise the code is 86 and the name is the localized country string.
        if (uiConfig.isAreaSelectAble() && pair != null) {
            countryCode = pair.first;
            countryName = pair.second;
        } else {
            countryCode = 86;
            countryName = ResourceUtil.getString(AccountLoginV2Activity.this, "passport_string_v2_country_china");
        }
        // Built from the resolved credentials, so it must come after the fallback above.
        loginManager = PassportLoginManager.getInstance(this, clientId, clientSecret);
    }

    /**
     * Shown after repeated 20206 failures. Confirming opens password reset with request code 102
     * and prefills the account: as a phone number if it matches the country's phone format, else
     * as a mail address if it matches mail format, else neither. Cancel just closes the dialog.
     */
    private void showFindPwdDialogInternal() {
        new ConfirmDialog.Builder(this)
                .setDesc(ResourceUtil.getString(AccountLoginV2Activity.this, "passport_string_v2_to_find_pwd"))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String account = accountEdit.getEditContent();
                        String phone = "";
                        String mail = "";
                        if (CommonUtil.checkPhoneFormat(countryCode, account)) {
                            phone = account;
                        } else if (CommonUtil.checkMailFormat(account)) {
                            mail = account;
                        }
                        ResetPasswordV2Activity.startResetPassword(AccountLoginV2Activity.this, clientId, clientSecret, phone, mail, 102);
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .create()
                .show();
    }

    /**
     * 计算横屏时 {@link #rootScrollContainer} 内容所需的最小高度
     */
    private int calcContentHeight() {
        // Estimates the landscape content height. It adds the height areas of the stacked views,
        // each reduced by a fixed dp amount: 13 for each field, 4 for the button, 49 for the
        // register text, and 20 for help2View. It then adds 30 dp and subtracts the marker and
        // label inside help2View. adjustLayout enlarges rootScrollContainer to this value when it
        // exceeds the available height.
        int height = 0;
        int step = Utils4UI.dip2px(this, 13);
        height += ViewUtil.getViewHeightArea(accountEdit) - step;
        height += ViewUtil.getViewHeightArea(pwdEdit) - step;
        step = Utils4UI.dip2px(this, 4);
        height += ViewUtil.getViewHeightArea(loginButton) - step;
        // The register text counts only when registration is enabled, which matches the views that
        // are actually laid out.
        if (uiConfig.isAccountV2PageRegisterAble()) {
            step = Utils4UI.dip2px(this, 45);
            step += Utils4UI.dip2px(this, 4);
            height += ViewUtil.getViewHeightArea(registerTxt) - step;
        }

        Logger.d("AccountLoginActivity", "help2Height=" + ViewUtil.getViewHeightArea(help2View) + ",help2Height=" + help2View.getHeight());
        step = Utils4UI.dip2px(this, 20);
        height += ViewUtil.getViewHeightArea(help2View) - step;

        Logger.d("AccountLoginActivity", "lastLoginHelpHeight=" + lastLoginHelpView.getHeight() + ",nameHeight=" + nameHelpView.getHeight());
        height += Utils4UI.dip2px(this, 25);
        height += Utils4UI.dip2px(this, 5);
        height -= ViewUtil.getViewHeightArea(lastLoginHelpView);
        height -= ViewUtil.getViewHeightArea(nameHelpView);

        return height;
    }

    private void initTextWatchers() {
        // Each watcher only re-checks the login button after each change; the other callbacks are
        // empty.
        accountEdit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshLoginButton();
            }
        });
        pwdEdit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshLoginButton();
            }
        });
    }

    /**
     * 跳转到用户服务协议界面
     */
    private void showPolicy(String url, String policyContent) {
        // Three routes, in priority order: a host-supplied URL click listener, then
        // WebPolicyActivity if the config asks for an activity, otherwise an in-page web dialog.
        if (uiConfig.getUrlClickListener() != null) { // 若指定了回调，则不跳转Activity
            uiConfig.getUrlClickListener().onUrlClick(url, policyContent);
        } else if (uiConfig.isPolicyActivity()) {
            new WebPolicyActivity.Builder(this)
                    .setTitle(policyContent)
                    .setUrl(url)
                    .setPolicyActivityCls(uiConfig.getPolicyActivityCls())
                    .start();
        } else {
            new PassportPolicyWebDialog.Builder(this)
                    .setTitle(policyContent)
                    .setUrl(url)
                    .build()
                    .show();
        }
    }


    /**
     * 初始化控件及其监听
     */
    private void initViews() {
        setTitleLeftIv(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
        setTitleTv(getString(ResourceUtil.getStringId(this, "passport_string_v2_account_login")));

        // policyCheckBox, policyView and policyTxt are fields of BaseActivity. They must be
        // assigned here before setPolicyView runs at the end of this method.
        policyCheckBox = findViewById(ResourceUtil.getId(this, "passport_activity_v2_policy_check_box"));
        policyView = findViewById(ResourceUtil.getId(this, "passport_activity_v2_policy"));
        policyTxt = findViewById(ResourceUtil.getId(this, "passport_activity_v2_policy_text"));
        // INVISIBLE rather than GONE keeps the policy row's space. setPolicyView then does
        // nothing, because it only fills a visible row.
        if (!uiConfig.isAccountV2PolicyDisplay()) {
            policyView.setVisibility(View.INVISIBLE);
        } else {
            policyView.setVisibility(View.VISIBLE);
        }
        float[] lineSpaces = uiConfig.getPolicyContentLineSpace();
        // Line spacing is applied only when the config supplies an array whose extra spacing or
        // multiplier is non-zero.
        if (lineSpaces != null && (lineSpaces[0] != 0 || lineSpaces[1] != 0)) {
            policyTxt.setLineSpacing(lineSpaces[0], lineSpaces[1]);
        }
        // The size is cut to whole pixels and applied only when it is positive.
        int textSize = (int) uiConfig.getPolicyContentTextSize();
        if (textSize > 0) {
            policyTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        rootScroll = findViewById(ResourceUtil.getId(this, "passport_root_scroll"));
        rootScrollContainer = findViewById(ResourceUtil.getId(this, "passport_root_scroll_p"));
        thirdLoginContainer = findViewById(ResourceUtil.getId(this, "passport_activity_login_third_p"));
        help1View = findViewById(ResourceUtil.getId(this, "passport_activity_v2_help1"));
        help2View = findViewById(ResourceUtil.getId(this, "passport_activity_v2_help2"));


        lastLoginHelpView = help2View.findViewById(ResourceUtil.getId(context, "passport_activity_login_last"));
        nameHelpView = help2View.findViewById(ResourceUtil.getId(context, "passport_activity_login_item_txt"));

        accountEdit = findViewById(ResourceUtil.getId(this, "passport_activity_login_ed_account"));
        pwdEdit = findViewById(ResourceUtil.getId(this, "passport_activity_login_ed_psw"));

        // 在键盘的完成改成登录
        pwdEdit.addEditActionListener(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE, new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideSoftInputMethod();
                    loginWithCaptcha(null, null);
                }
                return false;
            }
        });

        oneKeyLoginTxt = findViewById(ResourceUtil.getId(this, "passport_activity_login_one_key"));
        oneKeyNoRegisterTxt = findViewById(ResourceUtil.getId(this, "passport_activity_login_one_key_no_register"));
        // loginBtnId is captured during the lookup for use in onClick. The button starts disabled
        // until refreshLoginButton sees valid input.
        loginButton = findViewById(loginBtnId = ResourceUtil.getId(this, "passport_activity_login_p"));
        loginButton.setOnClickListener(this);
        loginBtnText = findViewById(ResourceUtil.getId(context, "passport_activity_login_btn_confirm"));
        loginButton.setEnabled(false);
        loadingBar = findViewById(ResourceUtil.getId(context, "passport_activity_login_loading"));
        loadingBar.setVisibility(View.GONE);
        registerBtnId = ResourceUtil.getId(this, "passport_activity_login_register_bt");

        // 设置找回密码的监听
        pwdEdit.getUserBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }
                if (!getPolicyCheckState()) {
                    return;
                }
                String account = accountEdit.getEditContent();
                String phone = "";
                String mail = "";
                if (CommonUtil.checkPhoneFormat(countryCode, account)) {
                    phone = account;
                } else if (CommonUtil.checkMailFormat(account)) {
                    mail = account;
                }
                StatsReporter.getInstance().report("sg_passportui_account_login_btn_findpwd");
                ResetPasswordV2Activity.startResetPassword(AccountLoginV2Activity.this, clientId, clientSecret, phone, mail, 102);
            }
        });
        // Hidden entirely, without keeping its space, when the config disables password recovery
        // on this page.
        pwdEdit.getUserBtn().setVisibility(uiConfig.isAccountV2PageFindPswAble() ? View.VISIBLE : View.GONE);
        // Both one-key texts open the same LoginV2Activity; which one is visible depends on
        // whether registration is enabled.
        oneKeyLoginTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoginV2Activity();
                StatsReporter.getInstance().report("sg_passportui_account_login_btn_oneclick");
            }
        });
        oneKeyNoRegisterTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoginV2Activity();
                StatsReporter.getInstance().report("sg_passportui_account_login_btn_oneclick");
            }
        });
        // 设置注册的监听
        registerTxt = findViewById(registerBtnId);
        registerTxt.setOnClickListener(this);
        // Without registration the register text keeps its space but is invisible, and the
        // no-register variant of the one-key text replaces the normal one.
        if (!uiConfig.isAccountV2PageRegisterAble()) {
            registerTxt.setVisibility(View.INVISIBLE);
            oneKeyLoginTxt.setVisibility(View.INVISIBLE);
            oneKeyNoRegisterTxt.setVisibility(View.VISIBLE);
        }
        // Builds the clickable policy text, which depends on the policyView visibility set above.
        setPolicyView(clientId);

        initTextWatchers();

        // On the first layout where both heights are known, a landscape start gets the landscape
        // sizing without rebuilding the icon row (isReal false). A portrait start keeps the
        // inflated layout.
        ViewUtil.addOnGlobalLayoutListener(rootScroll, new IOnGlobalLayoutListener() {
            @Override
            public boolean onGlobal() {
                if (rootScroll.getHeight() > 0 && loginItemContainer.getHeight() > 0) {
                    if (ViewUtil.getScreenOrientation(AccountLoginV2Activity.this) == Configuration.ORIENTATION_LANDSCAPE) {
                        adjustLayout(false, getResources().getConfiguration());
                        Logger.d("AccountLoginActivity", "onResult,scrollRootChild=" + rootScrollContainer.getHeight());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setPolicyView(String clientId) {
        if (policyView != null && policyView.getVisibility() == View.VISIBLE) {
            String policy = getString(ResourceUtil.getStringId(this, "passport_string_v2_policy_content3"));
            String userArgeement = getString(ResourceUtil.getStringId(this, "passport_string_agreement"));
            String privatePolicy = getString(ResourceUtil.getStringId(this, "passport_string_private_policy"));

            //获得加入超链接的spannablestring对象
            SpannableString spannableString = new SpannableString(policy);
            ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtil.getColor(this, "passport_color_policy_light"));
            // The localized policy sentence must contain the agreement name, ignoring case.
            // Otherwise indexOf returns -1 and setSpan receives a negative start; the same holds
            // for the private-policy name.
            int start = policy.toLowerCase().indexOf(userArgeement.toLowerCase());
            int end = start + userArgeement.length();
            spannableString.setSpan(new PolicyClick(getArgeementUrl(clientId), ResourceUtil.getString(this, "passport_string_agreement"), new PolicyClick.IPolicyClick() {
                @Override
                public void showPolicyView(String url, String policyContent) {
                    showPolicy(url, policyContent);
                }
            }), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span2 = new ForegroundColorSpan(ResourceUtil.getColor(this, "passport_color_policy_light"));
            int start2 = policy.toLowerCase().indexOf(privatePolicy.toLowerCase());
            int end2 = start2 + privatePolicy.length();
            spannableString.setSpan(new PrivatePolicyClick(getPrivatePolicyUrl(clientId), ResourceUtil.getString(this, "passport_string_private_policy"), new PolicyClick.IPolicyClick() {
                @Override
                public void showPolicyView(String url, String policyContent) {
                    showPolicy(url, policyContent);
                }
            }), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(span2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyTxt.setText(spannableString);
            policyCheckBox.setVisibility(View.GONE);
            // A highlight color of 0 removes the tap highlight, and LinkMovementMethod makes the
            // click spans react to touches. Hiding the check box matches getPolicyCheckState
            // returning true.
            policyTxt.setHighlightColor(0);
            policyTxt.setMovementMethod(LinkMovementMethod.getInstance());

            policyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param fullWidth   为 true 时最多展示一行，超出部分以“更多”图标代替
     * @param parentWidth 可用宽度
     */
    private void layoutLoginItems(boolean fullWidth, float parentWidth) {
        // Rebuilds every item view from scratch on each call. In full-width mode, offset shifts
        // the row so that its left edge lines up with the register text's left position inside the
        // container.
        itemsFullWidth = fullWidth;
        loginItemContainer.removeAllViews();
        int offset = 0, selfOffset = 0;
        if (fullWidth) {
            offset = registerTxt.getLeft() - (passportScrollView.getLeft() + loginItemContainer.getPaddingLeft() + loginItemContainer.getLeft());
        }
        int maxNum = PER_LINE_MAX_NUM;
        List<LoginItem> loginItems = uiConfig.getV2LoginItems();
        int size = loginItems == null ? 0 : loginItems.size();
        boolean isLandscape = ViewUtil.getScreenOrientation(this) == Configuration.ORIENTATION_LANDSCAPE;
        // Usable width leaves out the offset on both sides and the container's left and right
        // padding.
        float width = parentWidth - offset * 2 - loginItemContainer.getPaddingLeft() - loginItemContainer.getPaddingRight();
        int imgWidthBig = Utils4UI.dip2px(this, IMAGE_WIDTH_BIG);
        int imgWidth = Utils4UI.dip2px(this, fullWidth ? IMAGE_WIDTH_BIG : IMAGE_WIDTH_SMALL);
        // Icon size depends on the mode: the big size when collapsed, the small size when
        // expanded. The measured views are still centered on these slots.
        int minDistance = Utils4UI.dip2px(this, MIN_DISTANCE + (isLandscape ? 10 : 0));

        int oneKeyTextWidth = 0;
        // In landscape the one-key text takes space at the start of the row. Its width comes from
        // whichever of the two texts is already laid out, or is measured later.
        if (isLandscape) {
            if (oneKeyLoginTxt.getWidth() > 0) {
                oneKeyTextWidth = oneKeyLoginTxt.getWidth();
            } else if (oneKeyNoRegisterTxt.getWidth() > 0) {
                oneKeyTextWidth = oneKeyNoRegisterTxt.getWidth();
            }
        }
        // Fits as many icons as the width allows with minimum gaps. n icons and n-1 gaps need
        // n*icon + (n-1)*gap, so n = (gap + width) / (gap + icon). With pixel values width 300,
        // gap 19 and icon 33, 319/52 gives 6.
        maxNum = (int) ((minDistance + width) / (minDistance + imgWidth));

        // Collapsed mode caps this at 4; expanded mode with four or more items caps it at the item
        // count. In the example, collapsed gives 4, and the gap below becomes (300 - 4*33)/3 = 56.
        maxNum = Math.min(maxNum, !fullWidth && size >= PER_LINE_MAX_NUM ? size : PER_LINE_MAX_NUM);
        float distance = (width - imgWidth * maxNum) / (maxNum - 1);

        if (isLandscape) {
            // Landscape splits the width left after the one-key text and the icons into maxNum+1
            // gaps, and limits each gap to MAX_DISTANCE dp.
            distance = (width - oneKeyTextWidth - imgWidth * maxNum) / (maxNum + 1);
            float maxDistance = (float) Utils4UI.dip2px(this, MAX_DISTANCE);
            distance = distance > maxDistance ? maxDistance : distance;
        }

        // Removes the first SOGOU provider item from the list returned by uiConfig before the row
        // is built; the size is then counted again.
        for (int i = 0; i < size; i++) {
            if (loginItems.get(i).getProviderType() == LoginManagerFactory.ProviderType.SOGOU) {
                loginItems.remove(i);
                break;
            }
        }
        size = loginItems == null ? 0 : loginItems.size();

        // set 数据
        List<LoginItem> reSizeLoginItems = new ArrayList<>();
        // In collapsed mode with more items than fit, the first maxNum-1 items are kept and a
        // "more" item with a null provider is added; 6 items with maxNum 4 give 3 icons plus
        // "more". In every other case all items are used.
        if (fullWidth) {
            if (size > maxNum) {
                for (int i = 0; i < maxNum - 1; i++) {
                    reSizeLoginItems.add(loginItems.get(i));
                }
                reSizeLoginItems.add(new LoginItem.Builder()
                        .setName(ResourceUtil.getString(AccountLoginV2Activity.this, "passport_string_v2_more"))
                        .setProviderType(null) // providerType 为 null 表示“更多”图标
                        .setIconRes(ResourceUtil.getDrawableId(AccountLoginV2Activity.this, "passport_v2_login_more"))
                        .build());
            } else if (size > 0) {
                reSizeLoginItems.addAll(loginItems);
            }
        } else {
            if (size > 0) {
                reSizeLoginItems.addAll(loginItems);
            }
        }

        size = reSizeLoginItems.size();
        // Row width covers only the slots actually used, and landscape adds the one-key text plus
        // one more gap. For example, 4 icons of 33 with gaps of 56 give 300, so in a 300-wide area
        // the centered row starts right at offset.
        int take = Math.min(size, maxNum);
        float totalWidth = take * imgWidth + (take - 1) * distance;
        if (isLandscape) {
            totalWidth += (oneKeyTextWidth + distance);
        }

        // Portrait lays out one view per item. Every item is added, even past maxNum, and the
        // scroll view handles the overflow.
        if (!isLandscape) {
            for (int i = 0; i < size; i++) {

                View loginItemView = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "passport_activity_login_item"), loginItemContainer, false);
                bindLoginItemView(false, imgWidth, imgWidthBig, reSizeLoginItems.get(i), loginItemView);
                // Measured unconstrained, so rWidth is the item's natural width including its
                // label.
                loginItemView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                int rWidth = loginItemView.getMeasuredWidth();
                Logger.d("AccountLoginActivity", "initLoginItemView,minDistance="
                        + minDistance + ",width=" + width + ",maxNum=" + maxNum + ",distance=" + distance
                        + ",parentW=" + parentWidth + ",viewW=" + rWidth + ",imgWidth=" + imgWidth);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Slot i starts at the centered row origin plus i steps of icon plus gap.
                // Subtracting half the extra measured width centers the wider item view on its
                // icon slot. With start 0, i = 1, icon 33, gap 56 and measured width 45, the
                // margin is 89 - 6 = 83.
                lp.leftMargin = offset + (int) ((width - totalWidth) / 2F + i * (imgWidth + distance)) - (rWidth - imgWidth) / 2;
                loginItemContainer.addView(loginItemView, lp);
            }
        } else {
            // Landscape adds one extra child first: a TextView that copies the one-key text's
            // size, colors and text, and opens LoginV2Activity like the real one. Icons follow
            // from index 1.
            for (int i = 0; i < size + 1; i++) {
                int rWidth;
                if (i == 0) {
                    TextView oneKeyTxt = new TextView(context);
                    oneKeyTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, oneKeyLoginTxt.getTextSize());
                    oneKeyTxt.setTextColor(oneKeyLoginTxt.getTextColors());
                    oneKeyTxt.setText(oneKeyLoginTxt.getText());
                    oneKeyTxt.setGravity(Gravity.CENTER_VERTICAL);
                    oneKeyTxt.setPadding(0, Utils4UI.dip2px(this, 5), 0, Utils4UI.dip2px(this, 5));
                    // If neither original text had a width yet, the copy is measured
                    // unconstrained, so the later icon positions still leave room for it.
                    if (oneKeyTextWidth == 0) {
                        oneKeyTxt.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                        oneKeyTextWidth = oneKeyTxt.getMeasuredWidth();
                    }
                    oneKeyTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startLoginV2Activity();
                            StatsReporter.getInstance().report("sg_passportui_account_login_btn_oneclick");
                        }
                    });

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = offset + (int) ((width - totalWidth) / 2F);
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    loginItemContainer.addView(oneKeyTxt, lp);
                    // selfOffset pushes every following icon past the text.
                    selfOffset = oneKeyTextWidth;
                    rWidth = oneKeyTextWidth;
                } else {
                    View loginItemView = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "passport_activity_login_item"), loginItemContainer, false);
                    bindLoginItemView(isLandscape, imgWidth, imgWidthBig, reSizeLoginItems.get(i - 1), loginItemView);
                    loginItemView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                    rWidth = loginItemView.getMeasuredWidth();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Icons start after the text width and one gap; otherwise the formula matches
                    // portrait, with i-1 as the slot index.
                    lp.leftMargin = offset + (int) ((width - totalWidth) / 2F + selfOffset + distance + (i - 1) * (imgWidth + distance)) - (rWidth - imgWidth) / 2;
                    loginItemContainer.addView(loginItemView, lp);
                }
                Logger.d("AccountLoginActivity", "initLoginItemView,minDistance="
                        + minDistance + ",width=" + width + ",maxNum=" + maxNum + ",distance=" + distance
                        + ",parentW=" + parentWidth + ",viewW=" + rWidth + ",imgWidth=" + imgWidth);
            }
        }

        // Scrolling is enabled only when more items were built than maxNum. That can happen only
        // in expanded mode, because a collapsed row holds at most maxNum items.
        passportScrollView.setScroll(size > maxNum);
    }

    /**
     * 横竖屏复用方法，设置 loginItemView
     *
     * @param isLandScape   是否是横屏
     * @param imgWidth      icon width
     * @param imgWidthBig   新建布局参数时的 icon 高度
     * @param item          bind 数据
     * @param loginItemView loginItemView
     */
    private void bindLoginItemView(final boolean isLandScape, int imgWidth, int imgWidthBig, final LoginItem item, View loginItemView) {

        // Fills one inflated item view for either orientation. An empty name hides the label but
        // keeps its space.
        final TextView txtItem = (TextView) loginItemView.findViewById(ResourceUtil.getId(this, "passport_activity_login_item_txt"));
        final ImageView imageItem = (ImageView) loginItemView.findViewById(ResourceUtil.getId(this, "passport_activity_login_item_icon"));
        final View last = loginItemView.findViewById(ResourceUtil.getId(this, "passport_activity_login_last"));
        if (TextUtils.isEmpty(item.getName())) {
            txtItem.setVisibility(View.INVISIBLE);
        } else {
            txtItem.setVisibility(View.VISIBLE);
            txtItem.setText(item.getName());
        }
        // 标记上次登录方式
        if (item.getProviderType() != null && item.getProviderType().value() == lastLoginType) {
            last.setVisibility(View.VISIBLE);
        } else {
            last.setVisibility(View.INVISIBLE);
        }
        // In landscape both the label and the marker are removed from the layout, whatever was set
        // above.
        if (isLandScape) { // 横屏时不展示文案和"上次登录方式"标识
            last.setVisibility(View.GONE);
            txtItem.setVisibility(View.GONE);
        }
        imageItem.setImageResource(item.getIconRes());

        // The cast requires the icon's parent in the item layout to be a LinearLayout. Existing
        // params are kept as they are; only when none exist are new ones made, with imgWidth as
        // width and imgWidthBig as height, centered horizontally.
        LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) imageItem.getLayoutParams();
        if (imgLayoutParams == null) {
            imgLayoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidthBig);
            imgLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        imageItem.setLayoutParams(imgLayoutParams);

        loginItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped, and the policy gate is checked before any login
                // starts.
                if (isFastClick()) {
                    return;
                }
                if (!getPolicyCheckState()) {
                    return;
                }

                // A null provider marks the "more" item; tapping it rebuilds the row in expanded
                // mode at the scroll view's current width.
                LoginManagerFactory.ProviderType providerType = item.getProviderType();
                if (providerType != null) {
                    // The install check applies only to providers listed in the install-check
                    // types. If such a provider is missing and a non-empty tip exists, the tip is
                    // shown and the login is abandoned; an empty tip lets the login go ahead.
                    List<LoginManagerFactory.ProviderType> installProviders = uiConfig.getInstallCheckTypes();
                    boolean contain = false;
                    int size = installProviders == null ? 0 : installProviders.size();
                    for (int i = 0; i < size; i++) {
                        if (installProviders.get(i).value() == item.getProviderType().value()) {
                            contain = true;
                            break;
                        }
                    }
                    if (contain && !CommonUtil.isProvideTypeInstall(AccountLoginV2Activity.this, item.getProviderType())) {
                        String tips = CommonUtil.getUninstallProviderNote(AccountLoginV2Activity.this, item.getProviderType());
                        if (!TextUtils.isEmpty(tips)) {
                            ToastUtil.longToast(AccountLoginV2Activity.this, tips);
                            return;
                        }
                    }
                    // Stats report the item's source provider unless it is OTHER, in which case
                    // the item's own provider is reported.
                    if (item.getProviderTypeSrc().value() != LoginManagerFactory.ProviderType.OTHER.value()) { // 优先上报 providerTypeSrc
                        StatsReporter.getInstance().reportProvider(item.getProviderTypeSrc());
                    } else {
                        StatsReporter.getInstance().reportProvider(item.getProviderType());
                    }
                    // Mirrors the password flow: success returns the JSON as "resultData" and
                    // closes the page. Both callbacks do nothing once the page is finishing.
                    UnionLoginUiController.getInstance(getApplicationContext(), clientId, clientSecret)
                            .toThirdLogin(
                                    AccountLoginV2Activity.this,
                                    item.getProviderType(),
                                    new IResponseUIListener() {
                                        @Override
                                        public void onSuccess(JSONObject data) {
                                            if (isFinishing()) {
                                                return;
                                            }
                                            Logger.d("AccountLoginActivity", "[loginByPsw] onSuccess");
                                            Intent intent = new Intent();
                                            intent.putExtra("resultData", data == null ? "" : data.toString());
                                            setResult(RESULT_OK, intent);
                                            AccountLoginV2Activity.this.finish();
                                        }

                                        @Override
                                        public void onFail(int errCode, String errMsg) {
                                            if (isFinishing()) {
                                                return;
                                            }
                                            // Cancel-type codes (the two cancel constants and -7)
                                            // show a toast only when uiConfig is null or asks for
                                            // a note on backing out of third-party login. Other
                                            // errors always show a toast. Every failure reports
                                            // the third-party login as failed.
                                            if (errCode == PassportConstant.ERR_CODE_LOGIN_CANCEL
                                                    || errCode == PassportConstant.ERR_CODE_LOGIN_CANCEL_AUTH
                                                    || errCode == -7) {
                                                if (uiConfig == null || uiConfig.isThirdLoginBackNote()) {
                                                    ToastUtil.longToast(AccountLoginV2Activity.this, errMsg);
                                                }
                                            } else {
                                                ToastUtil.longToast(AccountLoginV2Activity.this, errMsg);
                                            }
                                            StatsReporter.getInstance().reportThirdLogin(false, UnionLoginUiController.get().thirdLoginType);
                                        }


                                    }, uiConfig.isGetThirdUser());
                } else {
                    // 点击更多
                    layoutLoginItems(false, passportScrollView.getWidth());
                }
            }
        });
    }

    /**
     * Checks run in order: empty account, empty password, then length outside 6 to 16. The first
     * failure shows an error on that field and stops. ticket and randstr are null for a plain
     * attempt and set for the retry after phone verification.
     */
    private void loginWithCaptcha(String ticket, String randstr) {
        if (TextUtils.isEmpty(accountEdit.getEditContent())) {
            accountEdit.showError(ResourceUtil.getString(AccountLoginV2Activity.this, "passport_error_account_empty"));
            return;
        }
        String pwd = pwdEdit.getEditContent();
        if (TextUtils.isEmpty(pwd)) {
            pwdEdit.showError(ResourceUtil.getString(AccountLoginV2Activity.this, "passport_error_pwd_empty"));
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 16) {
            pwdEdit.showError(ResourceUtil.getString(AccountLoginV2Activity.this, "passport_error_pwd_length"));
            return;
        }

        // Shows the spinner and the logging-in label and turns events off until a callback
        // arrives. Each callback turns events back on first.
        loadingBar.setVisibility(View.VISIBLE);
        loginBtnText.setText(getString(ResourceUtil.getStringId(this, "passport_string_v2_logining")));
        setEventAble(false);

        // The account text is read again at call time rather than reused from the check above.
        loginManager.login(accountEdit.getEditContent(), pwd, ticket, randstr, 1, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject data) {
                setEventAble(true);
                Logger.d("AccountLoginActivity", "[loginByPsw] onSuccess");
                Intent intent = new Intent();
                intent.putExtra("resultData", data == null ? "" : data.toString());
                setResult(RESULT_OK, intent);
                finish();
                StatsReporter.getInstance().report("sg_passportui_account_login_pwd_correct");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                setEventAble(true);
                Logger.i("AccountLoginActivity", "[loginByPsw] onFail, errCode=" + errCode + ",errMsg=" + errMsg);
                // 20257 starts phone verification. The spinner and label are restored 700 ms later
                // instead of at once, while the verification page opens.
                if (errCode == 20257) {
                    openPhoneVerify(accountEdit.getEditContent());
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingBar.setVisibility(View.GONE);
                            loginBtnText.setText(getString(ResourceUtil.getStringId(AccountLoginV2Activity.this, "passport_string_title_login")));
                        }
                    }, 700);
                } else {
                    // 20206 counts toward the find-password prompt, and account-not-exist codes
                    // are only reported. Every failure other than 20257 reports a generic failure,
                    // shows the server message and restores the button.
                    if (errCode == 20206) {
                        failCount++;
                        if (failCount >= 5) {
                            showFindPwdDialogInternal();
                        }
                        StatsReporter.getInstance().report("sg_passportui_account_login_error_pwd");
                    } else if (ErrorCodeChecker.isAccountNotExist(errCode)) {
                        StatsReporter.getInstance().report("sg_passportui_account_login_error_not_exist");
                    }
                    StatsReporter.getInstance().report("sg_passportui_account_login_fail");
                    ToastUtil.longToast(context, errMsg);
                    loadingBar.setVisibility(View.GONE);
                    loginBtnText.setText(getString(ResourceUtil.getStringId(AccountLoginV2Activity.this, "passport_string_title_login")));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Register passes the account as a phone number only when the country code is positive and
        // the text matches that country's phone format; otherwise it passes an empty number. The
        // result returns with request code 101.
        int viewId = v.getId();
        if (viewId == registerBtnId) { // 注册
            StatsReporter.getInstance().report("sg_passportui_account_login_btn_register");
            if (!getPolicyCheckState()) {
                return;
            }
            String registerAccount = accountEdit.getEditContent();
            String phoneNumber = "";
            if (countryCode > 0 && CommonUtil.checkPhoneFormat(countryCode, registerAccount)) {
                phoneNumber = registerAccount;
            }
            RegisterV2Activity.startRegister(this, clientId, clientSecret, phoneNumber, countryCode, countryName, 101);
        } else if (viewId == loginBtnId) { // 登录
            StatsReporter.getInstance().report("sg_passportui_account_login_btn_login");
            if (!getPolicyCheckState()) {
                return;
            }
            // getPolicyCheckState returns true, so both checks pass and the login runs without a
            // captcha pair.
            if (getPolicyCheckState()) {
                loginWithCaptcha(null, null);
            }
        } else if (viewId == ResourceUtil.getId(this, "passport_activity_base_title_left_iv")) {
            onBackPressed();
        }
    }

    private void openPhoneVerify(String account) {
        // Opens the web page with type 1, the account as the phone number and the credentials. Its
        // result arrives in onActivityResult as request 11264.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("phoneNum", account);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);
        startActivityForResult(intent, 11264);
    }

    private void adjustLayout(boolean isReal, Configuration newConfig) {
        // Recomputes bars, heights and margins for the given configuration. dm is filled twice:
        // the real metrics first, used only for logging, then getMetrics overwrites them with the
        // display size used below.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        }
        int realHeight = dm.heightPixels;
        int realWidth = dm.widthPixels;

        display.getMetrics(dm);
        int displayHeight = dm.heightPixels;
        int displayWidth = dm.widthPixels;
        int statusHeight = Utils4UI.getStatusBarHeight(this);

        // The system bar is set before the immersion config is changed and applied.
        setSystemBar();

        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;

        // Portrait sets the bar height to 49. Landscape switches the soft input to pan mode and
        // leaves its state unchanged. Both turn dark navigation-bar font off before applying.
        ImmersionBarConfig config = immersionDelegate.getConfig();
        if (config != null) {
            if (isPortrait) {
                config.setBarHeight(49);
                config.setNavBarDarkFont(false);
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                config.setNavBarDarkFont(false);
            }
            config.apply();
        }

        // suffix is the height difference between the content frame and root, added back to the
        // display height. The status bar height is dropped unless portrait has a navigation bar or
        // landscape runs full screen. For example, display height 1080, status bar 60, no
        // navigation bar and suffix -100 give 920.
        int suffix = mContentFL.getHeight() - root.getHeight();
        // 竖屏有导航栏或横屏全屏时不扣除状态栏高度
        boolean hasNavBar = isPortrait ? NavBarHelper.hasNavBar(this) : PassportConstant.ISLANDSPACEFULLSCREEN;
        int newHeight = displayHeight - (hasNavBar ? 0 : statusHeight) + suffix;

        Logger.d("AccountLoginActivity", "isReal=" + isReal + "realHeight = " + realHeight + ", realWidth = " + realWidth +
                ", displayHeight = " + displayHeight + ", displayWidth = " + displayWidth + "isPortrait" + isPortrait +
                ", unionP = " + rootScroll.getHeight() + ", statusHeight = " + statusHeight + ", newHeight = " + newHeight);

        // In landscape the scroll container grows to calcContentHeight when that exceeds
        // newHeight, so its content can scroll, and newHeight takes the larger value. Portrait
        // resets the container to MATCH_PARENT, which undoes an earlier landscape enlargement.
        if (!isPortrait) {
            int scrollChildMinHeight = calcContentHeight();
            Logger.d("AccountLoginActivity", "minHeight=" + scrollChildMinHeight + ",newHeight=" + newHeight);
            if (scrollChildMinHeight > newHeight) {
                ViewGroup.LayoutParams layoutParams = rootScrollContainer.getLayoutParams();
                layoutParams.height = scrollChildMinHeight;
                rootScrollContainer.setLayoutParams(layoutParams);
                newHeight = scrollChildMinHeight;
            }
        } else {
            ViewGroup.LayoutParams layoutParams = rootScrollContainer.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootScrollContainer.setLayoutParams(layoutParams);
        }
        // The third-party container receives the final height, including any landscape
        // enlargement.
        thirdLoginContainer.setScreenModeChange(newHeight);

        // Portrait spacing: 65 dp under the scroll view, 13 dp above each field with 36 dp side
        // margins, 10 dp padding on the register and login texts, and a 30 dp policy row. The
        // casts require these views' parents to be RelativeLayout or LinearLayout as written.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams scrollLp = (RelativeLayout.LayoutParams) passportScrollView.getLayoutParams();
            scrollLp.bottomMargin = Utils4UI.dip2px(this, 65);
            passportScrollView.setLayoutParams(scrollLp);

            RelativeLayout.LayoutParams accountLl = (RelativeLayout.LayoutParams) accountEdit.getLayoutParams();
            accountLl.topMargin = Utils4UI.dip2px(this, 13);
            accountLl.leftMargin = Utils4UI.dip2px(this, 36);
            accountLl.rightMargin = Utils4UI.dip2px(this, 36);
            accountEdit.setLayoutParams(accountLl);

            RelativeLayout.LayoutParams pwdLL = (RelativeLayout.LayoutParams) pwdEdit.getLayoutParams();
            pwdLL.topMargin = Utils4UI.dip2px(this, 13);
            pwdLL.leftMargin = Utils4UI.dip2px(this, 36);
            pwdLL.rightMargin = Utils4UI.dip2px(this, 36);
            pwdEdit.setLayoutParams(pwdLL);

            if (uiConfig.isAccountV2PageRegisterAble()) {
                RelativeLayout.LayoutParams registerLl = (RelativeLayout.LayoutParams) registerTxt.getLayoutParams();
                registerLl.topMargin = Utils4UI.dip2px(this, 10);
                registerLl.bottomMargin = Utils4UI.dip2px(this, 40);
                registerTxt.setPadding(Utils4UI.dip2px(this, 10), Utils4UI.dip2px(this, 10), Utils4UI.dip2px(this, 10), Utils4UI.dip2px(this, 10));
                registerTxt.setLayoutParams(registerLl);

                loginBtnText.setPadding(Utils4UI.dip2px(this, 10), Utils4UI.dip2px(this, 10), Utils4UI.dip2px(this, 10), Utils4UI.dip2px(this, 10));
            }

            LinearLayout.LayoutParams policy = (LinearLayout.LayoutParams) policyView.getLayoutParams();
            policy.height = Utils4UI.dip2px(this, 30);
            policy.topMargin = Utils4UI.dip2px(this, 10);
            policy.bottomMargin = Utils4UI.dip2px(this, 15);
            policyView.setLayoutParams(policy);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) help2View.getLayoutParams();
            params.bottomMargin = Utils4UI.dip2px(this, 20);
            help2View.setLayoutParams(params);
        } else {
            // Landscape tightens the spacing: 25 dp under the scroll view, no top margin and 58 dp
            // sides for the fields, 8 dp vertical padding, a 25 dp policy row, and no bottom
            // margin under help2View.
            RelativeLayout.LayoutParams scrollLp = (RelativeLayout.LayoutParams) passportScrollView.getLayoutParams();
            scrollLp.bottomMargin = Utils4UI.dip2px(this, 25);
            passportScrollView.setLayoutParams(scrollLp);

            RelativeLayout.LayoutParams accountLl = (RelativeLayout.LayoutParams) accountEdit.getLayoutParams();
            accountLl.topMargin = Utils4UI.dip2px(this, 0);
            accountLl.leftMargin = Utils4UI.dip2px(this, 58);
            accountLl.rightMargin = Utils4UI.dip2px(this, 58);
            accountEdit.setLayoutParams(accountLl);

            RelativeLayout.LayoutParams pwdLL = (RelativeLayout.LayoutParams) pwdEdit.getLayoutParams();
            pwdLL.topMargin = Utils4UI.dip2px(this, 0);
            pwdLL.leftMargin = Utils4UI.dip2px(this, 58);
            pwdLL.rightMargin = Utils4UI.dip2px(this, 58);
            pwdEdit.setLayoutParams(pwdLL);

            if (uiConfig.isAccountV2PageRegisterAble()) {
                RelativeLayout.LayoutParams registerLl = (RelativeLayout.LayoutParams) registerTxt.getLayoutParams();
                registerLl.topMargin = Utils4UI.dip2px(this, 5);
                registerLl.bottomMargin = Utils4UI.dip2px(this, 0);
                registerTxt.setPadding(Utils4UI.dip2px(this, 10), Utils4UI.dip2px(this, 8), Utils4UI.dip2px(this, 10), Utils4UI.dip2px(this, 8));
                registerTxt.setLayoutParams(registerLl);

                loginBtnText.setPadding(Utils4UI.dip2px(this, 10), Utils4UI.dip2px(this, 8), Utils4UI.dip2px(this, 10), Utils4UI.dip2px(this, 8));
            }

            LinearLayout.LayoutParams policy = (LinearLayout.LayoutParams) policyView.getLayoutParams();
            policy.height = Utils4UI.dip2px(this, 25);
            policy.topMargin = Utils4UI.dip2px(this, 5);
            policy.bottomMargin = Utils4UI.dip2px(this, 0);


            policyView.setLayoutParams(policy);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) help2View.getLayoutParams();
            params.bottomMargin = Utils4UI.dip2px(this, 0);
            help2View.setLayoutParams(params);
        }

        // The marker and label inside help2View appear only in portrait, matching
        // bindLoginItemView, which removes them from landscape items.
        lastLoginHelpView.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        nameHelpView.setVisibility(isPortrait ? View.VISIBLE : View.GONE);

        // Only real configuration changes rebuild the icon row. The width used is the display
        // width minus the scroll view's side margins, and the current collapsed or expanded state
        // is kept. The first landscape pass from initViews leaves the row to initScrollListener.
        if (isReal) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) passportScrollView.getLayoutParams();
            layoutLoginItems(itemsFullWidth, displayWidth - params.leftMargin - params.rightMargin);
        }
        // Portrait shows the one-key text that matches the registration setting. Landscape hides
        // both, because layoutLoginItems puts its own copy at the start of the icon row.
        if (isPortrait) {
            if (uiConfig.isAccountV2PageRegisterAble()) {
                oneKeyLoginTxt.setVisibility(View.VISIBLE);
            } else {
                oneKeyNoRegisterTxt.setVisibility(View.VISIBLE);
            }
            // help1View keeps its space in portrait but is removed from the layout in landscape.
            help1View.setVisibility(View.INVISIBLE);
        } else {
            help1View.setVisibility(View.GONE);
            oneKeyLoginTxt.setVisibility(View.GONE);
            oneKeyNoRegisterTxt.setVisibility(View.GONE);
        }
    }

}
