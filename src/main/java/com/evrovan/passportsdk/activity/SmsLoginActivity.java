/*
 * Provides an SMS login screen with a phone field, a code field and a get-code control, and is
 * opened through startSmsLogin with client credentials that build a PassportLoginManager. The
 * get-code control first validates the phone, then sends a code; on success it disables itself
 * while a 60-second countdown shows the seconds left. The login button, when getPolicyCheckState
 * allows it, submits the phone and code and returns the response under "result". A 20257 error
 * from either call opens PassportCheckCodeDialog, whose submitted values rerun that same call.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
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
import com.evrovan.passportsdk.PassportLoginManager;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MyCountDownTimer;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.TextWatchUtil;
import com.evrovan.passportsdk.util.ToastUtil;
import com.evrovan.passportsdk.view.MultiTypeEditText;
import com.evrovan.passportsdk.view.PassportCheckCodeDialog;

import org.json.JSONObject;

/**
 * 通过短信验证码登录
 */

public class SmsLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText codeEdit;//验证码编辑框
    private MultiTypeEditText phoneEdit;//手机号码编辑框
    private TextView getCodeTextView;//获取验证码按钮
    private Button loginButton;//登陆按钮
    private MyCountDownTimer countDownTimer;
    private PassportLoginManager loginManager;
    private String clientId;
    private String clientSecret;
    /**
     * Resolved once in initViews so that onClick can match clicked views by id.
     */
    private int getCodeButtonId;
    private int loginButtonId;
    private Context context;
    /**
     * Built over the login button and both edit fields, and released with clear() in onDestroy.
     */
    private TextWatchUtil textWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "passport_activity_sms_login"));
        context = this;
        initViews();
        initData();
    }

    @Override
    public void onClick(View view) {
        // A click on the get-code control sends only after checkPhoneInput passes. A click on
        // login proceeds only when getPolicyCheckState returns true, and the back arrow finishes
        // the screen.
        int viewId = view.getId();
        if(viewId == getCodeButtonId){
            if(checkPhoneInput())
                sendSmsCode(null, null);
        }else if(viewId == loginButtonId){
            if(getPolicyCheckState())
                loginBySmsCode(null, null);
        }else if(viewId == ResourceUtil.getId(this, "passport_activity_base_title_left_iv")){
            finish();
        }
    }

    /**
     * 通过短信验证码登陆
     * @param clientId 登陆所需要的clientId值
     * @param clientSecret 登陆所需要的clientSecret值
     * @param requestCode 请求码
     */
    public static void startSmsLogin(Activity activity, String clientId, String clientSecret, int requestCode){
        // Only the credentials travel in the intent; the outcome returns to the caller's
        // onActivityResult with the given request code.
        Intent intent = new Intent(activity, SmsLoginActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(textWatcher != null){
            textWatcher.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInputMethod();
    }

    /**
     * 初始化控件（找到控件，绑定点击事件，初始化标题栏和编辑框的输入监听）
     */
    private void initViews() {
        // The activity itself handles the back arrow, through onClick.
        setTitleLeftIv(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
        setTitleTv(getString(ResourceUtil.getStringId(this, "passport_string_sms_login")));

        int codeEditId = ResourceUtil.getId(this, "passport_activity_ed_check_code");
        int phoneEditId = ResourceUtil.getId(this, "passport_activity_sms_login_ed_phone");
        getCodeButtonId = ResourceUtil.getId(this, "passport_activity_get_check_code");
        loginButtonId = ResourceUtil.getId(this, "passport_activity_sms_login_btn");

        codeEdit = (EditText) findViewById(codeEditId);
        phoneEdit = (MultiTypeEditText) findViewById(phoneEditId);
        getCodeTextView = (TextView) findViewById(getCodeButtonId);
        loginButton = (Button) findViewById(loginButtonId);
        getCodeTextView.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        textWatcher = new TextWatchUtil(loginButton, phoneEdit.getEditText(), codeEdit);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        clientId = getIntent().getStringExtra("clientId");
        clientSecret = getIntent().getStringExtra("clientSecret");
        setPolicyView(clientId);
        loginManager = PassportLoginManager.getInstance(this, clientId, clientSecret);
        // Sixty seconds in total, ticking every second. The text is the "already sent" label plus
        // the whole seconds left, e.g. 42000 ms gives the label followed by "42s".
        countDownTimer = new MyCountDownTimer(60000L, 1000L){
            @Override
            public void onTick(long l) {
                if(!isFinishing()) {
                    String sendSecond = getString(ResourceUtil.getStringId(context, "passport_string_already_send"));
                    getCodeTextView.setText(sendSecond + l / 1000 + "s");
                }else{
                    // Stops ticking once the activity is finishing.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                if(!isFinishing()) {
                    // When the countdown ends, the control's enabled state, color and label are
                    // restored for a new send.
                    getCodeTextView.setEnabled(true);
                    getCodeTextView.setTextColor(Color.parseColor("#ff463c"));
                    getCodeTextView.setText(ResourceUtil.getStringId(context, "passport_string_get_check_code"));
                }
            }
        };
    }

    /**
     * 根据验证码登陆
     * @param checkCode 验证码
     * @param nonStr 随机数
     */
    private void loginBySmsCode(String checkCode, String nonStr){
        // Both fields are read at call time, so a retry from the captcha dialog sends whatever the
        // fields hold then.
        String phoneNum = phoneEdit.getEditContent();
        String smsCode = codeEdit.getText().toString();
        showLoading();
        loginManager.loginBySmsCode(-1,phoneNum, smsCode,checkCode, nonStr, 1, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                Intent intent = new Intent();
                // The response string goes under "result", not the "resultData" key used by
                // SmsCodeV2Activity.
                intent.putExtra("result", response.toString());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFail(int error_code, String error_msg) {
                hideLoading();
                if(error_code == 20257){//错误码20257 图形验证码错误
                    // Each failure creates a new dialog. Submitting it reruns the login with the
                    // entered values and closes the dialog, and another 20257 opens a fresh one.
                    final PassportCheckCodeDialog checkCodeDialog = new PassportCheckCodeDialog(context, clientId, clientSecret);
                    checkCodeDialog.setCallBack(new PassportCheckCodeDialog.CheckCodeChangeListener() {
                        @Override
                        public void onSubmit(String checkCode, String nonStr) {
                            loginBySmsCode(checkCode, nonStr);
                            checkCodeDialog.cancel();
                        }
                    });
                    checkCodeDialog.show();
                }else{
                    ToastUtil.longToast(context, error_msg);
                }
            }
        });
    }
    //发送短信验证码
    private void sendSmsCode(String checkCode, String nonStr){
        loginManager.sendSmsCode(-1, phoneEdit.getEditContent(), checkCode, nonStr, 1, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Logger.d("SmsLoginActivity", "[sendSmsCode] onSuccess result=" + response.toString());
                // The control stays disabled and recolored until onFinish. Cancelling before
                // starting restarts the 60 seconds on every successful send.
                getCodeTextView.setEnabled(false);
                getCodeTextView.setTextColor(Color.parseColor("#666666"));
                if(countDownTimer != null){
                    countDownTimer.cancel();
                    countDownTimer.start();
                }
            }

            @Override
            public void onFail(int error_code, String error_msg) {
                Logger.e("SmsLoginActivity", "[sendSmsCode] onFail, errCode=" + error_code + ",errMsg=" + error_msg);
                if(error_code == 20257){//错误码20257 图形验证码错误
                    // The same captcha loop as in loginBySmsCode, except that the dialog's values
                    // rerun sendSmsCode.
                    final PassportCheckCodeDialog checkCodeDialog = new PassportCheckCodeDialog(context, clientId, clientSecret);
                    checkCodeDialog.setCallBack(new PassportCheckCodeDialog.CheckCodeChangeListener() {
                        @Override
                        public void onSubmit(String checkCode, String nonStr) {
                            sendSmsCode(checkCode, nonStr);
                            checkCodeDialog.cancel();
                        }
                    });
                    checkCodeDialog.show();
                }else{
                    ToastUtil.longToast(context, error_msg);
                }
            }
        });
    }

    private boolean checkPhoneInput(){
        // Empty input shows the phone prompt toast, and non-empty input must pass
        // CommonUtil.checkPhoneFormat. Either failure returns false, so no code is requested.
        String phoneNum = phoneEdit.getEditContent();
        if(TextUtils.isEmpty(phoneNum)){
            ToastUtil.longToast(context, ResourceUtil.getStringId(context, "passport_string_input_phone"));
            return false;
        }else {
            if(!CommonUtil.checkPhoneFormat(phoneNum)){
                ToastUtil.longToast(context, ResourceUtil.getStringId(context, "passport_string_phone_not_correct"));
                return false;
            }
            return true;
        }
    }
}
