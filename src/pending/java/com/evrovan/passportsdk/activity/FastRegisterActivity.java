/*
 * Registers an account by phone number, SMS code and password through RegistManager. Tapping the
 * code button validates the phone and requests an SMS; success starts a 60-second countdown on
 * that button. Error 20257 instead opens a captcha dialog whose answer resends the request.
 * Register requires the policy check and a valid phone, and on success returns the server JSON to
 * the caller as the "result" extra with RESULT_OK.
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
import com.evrovan.passportsdk.RegistManager;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MyCountDownTimer;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.TextWatchUtil;
import com.evrovan.passportsdk.util.ToastUtil;
import com.evrovan.passportsdk.view.MultiTypeEditText;
import com.evrovan.passportsdk.view.PassportCheckCodeDialog;

import org.json.JSONObject;

public class FastRegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText checkCodeEdit;
    private MultiTypeEditText phoneEdit;
    private MultiTypeEditText passwordEdit;
    private Button registerButton;
    private TextView checkCodeView;
    /**
     * Resource ids are looked up by name at runtime and kept here so onClick can compare against
     * them.
     */
    private int getCheckCodeId;
    private int registerButtonId;
    private String clientId;
    private String clientSecret;
    private MyCountDownTimer countDownTimer;
    private RegistManager registManager;
    private Context context;
    private TextWatchUtil textWatchUtil;

    @Override
    public void onClick(View view) {
        // Ids are compared with ifs rather than a switch because they are resolved by name at
        // runtime, not compile-time constants.
        int viewId = view.getId();
        if (viewId == getCheckCodeId) {
            // The first request goes out without captcha values; checkPhone shows its own toast
            // when it fails.
            if (checkPhone()) {
                sendCheckCode(null, null);
            }
        } else if (viewId == registerButtonId) {
            // The policy check runs first, so an unchecked policy blocks registration before the
            // phone is validated.
            if (getPolicyCheckState() && checkPhone()) {
                register();
            }
        } else if (viewId == ResourceUtil.getId(this, "passport_activity_base_title_left_iv")) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "passport_activity_fast_register"));

        context = this;
        initViews();
        initData();
    }

    /**
     * The countdown is cancelled so its ticks stop updating views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textWatchUtil != null) {
            textWatchUtil.clear();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInputMethod();
    }

    private void initData() {
        clientId = getIntent().getStringExtra("clientId");
        clientSecret = getIntent().getStringExtra("clientSecret");
        setPolicyView(clientId);
        registManager = RegistManager.getInstance(this, clientId, clientSecret);

        // Counts down 60000 ms in 1000 ms ticks; a tick with 42000 ms left shows the already-sent
        // text followed by "42s". Both callbacks leave the view alone once the activity is
        // finishing.
        countDownTimer = new MyCountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    // Restores the enabled state and colour that sendCheckCode changed when the
                    // SMS went out.
                    checkCodeView.setEnabled(true);
                    checkCodeView.setTextColor(Color.parseColor("#ff463c"));
                    checkCodeView.setText(ResourceUtil.getStringId(context, "passport_string_get_check_code"));
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    String content = getString(ResourceUtil.getStringId(context, "passport_string_already_send"));
                    long restSeconds = millisUntilFinished / 1000;
                    checkCodeView.setText(content + restSeconds + "s");
                } else {
                    cancel();
                }
            }
        };
    }

    /**
     * Returns false with a toast for an empty or badly formatted number; both click paths depend
     * on this check.
     */
    private boolean checkPhone() {
        String phone = phoneEdit.getEditContent();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.longToast(context, ResourceUtil.getStringId(context, "passport_string_input_phone"));
            return false;
        }
        if (!CommonUtil.checkPhoneFormat(phone)) {
            ToastUtil.longToast(context, ResourceUtil.getStringId(context, "passport_string_phone_not_correct"));
            return false;
        }
        return true;
    }

    private void register() {
        String phone = phoneEdit.getEditContent();
        String password = passwordEdit.getEditContent();
        String smsCode = checkCodeEdit.getText().toString();
        // The loading indicator is hidden in both callbacks, so it stays up until the server
        // answers.
        showLoading();
        registManager.regist(RegistManager.AccountType.PHONE, phone, password, smsCode, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                hideLoading();
                Logger.d("FastRegisterActivity", "[register] onSuccess result=" + jsonObject.toString());
                ToastUtil.longToast(context, ResourceUtil.getStringId(context, "passport_string_register_success"));
                Intent data = new Intent();
                data.putExtra("result", jsonObject.toString());
                // The caller receives the raw response JSON as a string under the request code
                // given to startRegister.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                hideLoading();
                Logger.e("FastRegisterActivity", "[register] onFail, errCode=" + errCode + ",errMsg=" + errMsg);
                ToastUtil.longToast(context, errMsg);
            }
        });
    }

    private void initViews() {
        setTitleLeftIv(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
        setTitleTv(getString(ResourceUtil.getStringId(this, "passport_string_fast_register")));

        int checkCodeViewId = ResourceUtil.getId(this, "passport_activity_ed_check_code");
        int phoneEditId = ResourceUtil.getId(this, "passport_activity_register_ed_phone");
        int passwordEditId = ResourceUtil.getId(this, "passport_activity_register_ed_psw");
        getCheckCodeId = ResourceUtil.getId(this, "passport_activity_get_check_code");
        registerButtonId = ResourceUtil.getId(this, "passport_activity_bt_register");

        checkCodeView = findViewById(getCheckCodeId);
        checkCodeEdit = findViewById(checkCodeViewId);
        registerButton = findViewById(registerButtonId);
        phoneEdit = findViewById(phoneEditId);
        passwordEdit = findViewById(passwordEditId);

        checkCodeView.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // TextWatchUtil receives the register button and the three input fields; onDestroy calls
        // clear on it.
        textWatchUtil = new TextWatchUtil(registerButton, phoneEdit.getEditText(), checkCodeEdit, passwordEdit.getEditText());
    }

    private void sendCheckCode(String captchaToken, String captcha) {
        // captchaToken and captcha are null on the first try and filled from the dialog on a
        // retry.
        registManager.sendSmsCode(RegistManager.AccountType.PHONE, -1, phoneEdit.getEditContent(), captchaToken, captcha, 1, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Logger.d("FastRegisterActivity", "[sendSmsCode] onSuccess result=" + jsonObject.toString());
                checkCodeView.setEnabled(false);
                checkCodeView.setTextColor(Color.parseColor("#666666"));
                // Cancelling before starting restarts the countdown from 60 s if an earlier one
                // was still running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.start();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Logger.e("FastRegisterActivity", "[sendSmsCode] onFail, errCode=" + errCode + ",errMsg=" + errMsg);
                // 20257: a picture check code is required before the SMS can be sent
                if (errCode == 20257) {
                    PassportCheckCodeDialog dialog = new PassportCheckCodeDialog(context, clientId, clientSecret);
                    dialog.setCallBack(new PassportCheckCodeDialog.CheckCodeChangeListener() {
                        @Override
                        public void onSubmit(String captchaToken, String captcha) {
                            // Resends with the captcha values, then closes the dialog; another
                            // 20257 error would open a new dialog.
                            sendCheckCode(captchaToken, captcha);
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtil.longToast(context, errMsg);
                }
            }
        });
    }

    /**
     * Started for result, so the caller's onActivityResult gets RESULT_OK and the "result" extra
     * after a successful registration.
     */
    public static void startRegister(Activity activity, String clientId, String clientSecret, int requestCode) {
        Intent intent = new Intent(activity, FastRegisterActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);
        activity.startActivityForResult(intent, requestCode);
    }
}
