/*
 * Phone-number and SMS-code login screen built on UnionLoginManager, configured from the clientId
 * and clientSecret intent extras. The get-code view checks the number and asks the manager to send
 * a code; on success it disables itself for a 60-second countdown. If sending fails with error
 * 20257, a PassportCheckCodeDialog opens and the send is retried with what the dialog returns. The
 * login button, when the policy box is checked, logs in with the number and code and returns the
 * response both as the "result" extra and through doCallBack(0, ...). Back and the title back icon
 * report -7 with the cancel message.
 */
package com.evrovan.passportsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.UnionLoginManager;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MyCountDownTimer;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.TextWatchUtil;
import com.evrovan.passportsdk.util.ToastUtil;
import com.evrovan.passportsdk.view.MultiTypeEditText;
import com.evrovan.passportsdk.view.PassportCheckCodeDialog;

import org.json.JSONObject;

public class UnionSmsLoginActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private int loginButtonId, getCodeViewId;
    private MultiTypeEditText phoneEdit;
    private EditText checkCodeEdit;
    private TextView getCodeView;
    private TextWatchUtil textWatch;
    private Button loginButton;
    private MyCountDownTimer countDownTimer;
    /**
     * Read from intent extras in initAnimations; also passed to the check-code dialog.
     */
    private String clientId;
    private String clientSecret;
    private UnionLoginManager loginManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "passport_activity_union_sms_login"));
        context = this;
        initViews();
        // initAnimations reads the client credentials, creates loginManager and builds the
        // countdown timer; every handler below relies on loginManager.
        initAnimations();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //设置登录取消
        loginManager.doCallBack(-7, ResourceUtil.getString(this, "passport_error_login_cancel"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textWatch != null) {
            textWatch.clear();
        }
    }

    @Override
    public void onClick(View v) {
        // A code is requested only after initAnimationListeners accepts the phone number; the
        // first request carries no check code or key.
        if (v.getId() == getCodeViewId) {
            //发送短信验证码
            boolean result = initAnimationListeners();
            if (result) {
                sendSmsLoginCode(null, null);
            }

        } else if (v.getId() == loginButtonId) {
            //点击登陆按钮
            if (getPolicyCheckState()) { //隐私协议选框选中
                // showToast performs the SMS-code login; if the policy box is unchecked, the click
                // does nothing here.
                showToast();
            }
        } else if (v.getId() == ResourceUtil.getId(this, "passport_activity_base_title_left_iv")) {
            finish();
            //设置登录取消
            loginManager.doCallBack(-7, ResourceUtil.getString(this, "passport_error_login_cancel"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInputMethod();
    }

    private void initAnimations() {
        //获取传来的Id和密钥
        clientId = getIntent().getStringExtra("clientId");
        clientSecret = getIntent().getStringExtra("clientSecret");
        setPolicyView(clientId);
        loginManager = UnionLoginManager.getInstance(this, clientId, clientSecret);
        //获取验证码倒计时
        countDownTimer = new MyCountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {
                // When the countdown ends, the get-code view is re-enabled with its original
                // colour and text, unless the activity is finishing.
                if (!isFinishing()) {
                    getCodeView.setEnabled(true);
                    getCodeView.setTextColor(Color.parseColor("#ff463c"));
                    getCodeView.setText(ResourceUtil.getStringId(context, "passport_string_get_check_code"));
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    String string = getString(ResourceUtil.getStringId(context, "passport_string_already_send"));
                    long showTime = millisUntilFinished / 1000;
                    String allText = string + showTime + "s";
                    getCodeView.setText(allText);
                } else {
                    // Stops ticking once the activity is finishing.
                    cancel();
                }
            }
        };
    }

    /**
     * Returns false after a toast when the number is empty or fails CommonUtil.checkPhoneFormat;
     * true means a code may be sent.
     */
    private boolean initAnimationListeners() {
        String rawPhone = phoneEdit.getEditContent();
        if (TextUtils.isEmpty(rawPhone)) {
            ToastUtil.longToast(context, ResourceUtil.getStringId(context, "passport_string_input_phone"));
            return false;
        }
        if (!CommonUtil.checkPhoneFormat(rawPhone)) { //检测手机号格式
            ToastUtil.longToast(context, ResourceUtil.getStringId(context, "passport_string_phone_not_correct"));
            return false;
        }
        return true;
    }

    /**
     * Logs in with the entered number and code; the loading indicator shown here is hidden in both
     * callbacks. On success the raw response JSON is returned as the "result" extra with RESULT_OK
     * and also passed to doCallBack with code 0. On failure the server message is toasted and the
     * screen stays open.
     */
    private void showToast() {
        String mobile = phoneEdit.getEditContent();
        String code = checkCodeEdit.getText().toString();

        showLoading();

        loginManager.loginWithSmsCode(this, -1, mobile, code, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                Intent intent = new Intent();
                intent.putExtra("result", response.toString());
                setResult(RESULT_OK, intent);
                finish();
                loginManager.doCallBack(0, response.toString());
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                hideLoading();
                ToastUtil.longToast(context, errorMsg);
            }
        });

    }

    private void initViews() {
        setTitleLeftIv(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
        setTitleTv(getString(ResourceUtil.getStringId(this, "passport_string_union_sms_login")));

        int editCheckCode = ResourceUtil.getId(this, "passport_activity_ed_check_code");
        int editPhone = ResourceUtil.getId(this, "passport_activity_union_sms_ed_phone");
        getCodeViewId = ResourceUtil.getId(this, "passport_activity_get_check_code");
        loginButtonId = ResourceUtil.getId(this, "passport_activity_union_sms_login_btn");
        checkCodeEdit = findViewById(editCheckCode);
        phoneEdit = findViewById(editPhone);
        getCodeView = findViewById(getCodeViewId);
        loginButton = findViewById(loginButtonId);
        getCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        //文字输入监听
        textWatch = new TextWatchUtil(loginButton, phoneEdit.getEditText(), checkCodeEdit);
    }

    /**
     * Requests a login SMS for the entered number. checkCode and checkCodeKey are null on the
     * first try and are filled from the check-code dialog on a retry.
     */
    private void sendSmsLoginCode(String checkCode, String checkCodeKey) {
        final String editContent = phoneEdit.getEditContent();
        loginManager.sendSmsLoginSmsCode(this, -1, editContent, checkCode, checkCodeKey, 1, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Logger.d("UnionSmsLoginActivity", "[sendSmsCode] onSuccess result=" + response.toString());
                getCodeView.setEnabled(false);
                getCodeView.setTextColor(Color.parseColor("#666666"));
                // Calling cancel before start restarts the 60-second countdown even if one is
                // already running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.start();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Logger.e("UnionSmsLoginActivity", "[sendSmsCode] onFail, errCode=" + errorCode + ",errMsg=" + errorMsg);
                // Error 20257 opens the check-code dialog; submitting it calls this method again
                // with the entered code and key, then closes the dialog. Any other error is only
                // toasted.
                if (errorCode == 20257) {
                    final PassportCheckCodeDialog checkCodeDialog = new PassportCheckCodeDialog(context, clientId, clientSecret);
                    checkCodeDialog.setCallBack(new PassportCheckCodeDialog.CheckCodeChangeListener() {
                        @Override
                        public void onSubmit(String checkCode, String checkCodeKey) {
                            sendSmsLoginCode(checkCode, checkCodeKey);

                            checkCodeDialog.cancel();
                        }
                    });
                    checkCodeDialog.show();
                } else {
                    ToastUtil.longToast(context, errorMsg);
                }
            }
        });
    }
}
