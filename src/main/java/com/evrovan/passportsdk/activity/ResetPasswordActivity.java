/*
 * A password reset screen. The user enters a phone number, requests an SMS code, then enters the
 * code and a new password and taps reset. Requesting a code first checks the phone format and
 * sends with no check code. A successful send starts a 60-second countdown that disables the
 * button, and error 20257 opens a check-code dialog that retries the send. A reset tap first needs
 * the policy check. It then either reuses a cached userId/secureCode pair or verifies the SMS code
 * through showToast, caches the returned pair and resets. onCreate runs initViews before
 * initAnimations, which creates findPasswordManager, the manager every click path relies on.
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

import com.evrovan.passportsdk.FindPasswordManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MyCountDownTimer;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.TextWatchUtil;
import com.evrovan.passportsdk.util.ToastUtil;
import com.evrovan.passportsdk.view.MultiTypeEditText;
import com.evrovan.passportsdk.view.PassportCheckCodeDialog;

import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText checkCodeInput;
    private MultiTypeEditText phoneInput;
    private MultiTypeEditText passwordInput;
    private Button resetButton;
    private int resetButtonId;
    private int getCodeViewId;
    private String clientId;
    private String clientSecret;
    private FindPasswordManager findPasswordManager;
    private TextView getCodeView;
    private MyCountDownTimer countDownTimer;
    private Context context;

    private TextWatchUtil textWatcher;
    /**
     * userId and secureCode are cached after a successful verification and reused by later reset
     * taps until a failed reset clears them.
     */
    private String userId;
    private String secureCode;

    /**
     * Starts the screen without a result and with no pre-filled phone number.
     */
    public static void startResetPassword(Activity activity, String clientId, String clientSecret) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getCodeViewId) {
            if (checkPhoneInput()) {
                // The first request carries a null check code and token; only the dialog retry
                // supplies them.
                sendSmsCode(null, null);
            }
        } else if (id == resetButtonId) {
            // This returns before showLoading, so there is no loading indicator to dismiss.
            if(!getPolicyCheckState()){
                return;
            }
            // The loading indicator is hidden in the resetPassword callbacks or, if verification
            // fails, in the verification failure callback.
            showLoading();
            if (userId != null && secureCode != null) {
                resetPassword(userId, secureCode);
            } else {
                showToast();
            }
        } else if (id == ResourceUtil.getId(this, "passport_activity_base_title_left_iv")) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "passport_activity_reset_password"));
        context = this;

        initViews();
        initAnimations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // textWatcher is null if onCreate did not reach initViews.
        if (textWatcher != null) {
            textWatcher.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInputMethod();
    }

    /**
     * An empty number and a malformed number each show their own toast and return false, so no
     * request is sent.
     */
    private boolean checkPhoneInput() {
        String phone = phoneInput.getEditContent();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.longToast(context, ResourceUtil.getStringId(context, "passport_string_input_phone"));
            return false;
        } else if (!CommonUtil.checkPhoneFormat(phone)) {
            ToastUtil.longToast(context, ResourceUtil.getStringId(context, "passport_string_phone_not_correct"));
            return false;
        }
        return true;
    }

    /**
     * Verifies the entered code for the entered phone, then resets straight away. optString
     * returns "" for a missing key, so after any success both fields are non-null and the next tap
     * skips verification.
     */
    private void showToast() {
        findPasswordManager.verifySmsCode(this, phoneInput.getEditContent(), checkCodeInput.getText().toString(),
                new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        Logger.d("ResetPasswordActivity", "[verifySmsCode]" + result.toString());
                        userId = result.optString("userid");
                        secureCode = result.optString("scode");
                        ResetPasswordActivity.this.resetPassword(userId, secureCode);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // The reset will not run, so loading is dismissed here.
                        hideLoading();
                        Logger.e("ResetPasswordActivity", "[verifySmsCode]" + " errCode=" + errorCode + ",errMsg=" + errorMsg);
                        ToastUtil.longToast(context, errorMsg);
                    }
                });
    }

    private void initViews() {
        this.setTitleLeftIv(ResourceUtil.getDrawableId(this,"passport_btn_back"), this);
        this.setTitleTv(this.getString(ResourceUtil.getStringId(this, "passport_string_reset_psw")));
        int checkCodeInputId = ResourceUtil.getId(this, "passport_activity_ed_check_code");
        int phoneInputId = ResourceUtil.getId(this, "passport_activity_forget_ed_phone");
        int passwordInputId = ResourceUtil.getId(this, "passport_activity_forget_ed_psw");
        getCodeViewId = ResourceUtil.getId(this, "passport_activity_get_check_code");
        resetButtonId = ResourceUtil.getId(this, "passport_activity_forget_bt_reset");
        getCodeView = findViewById(getCodeViewId);
        checkCodeInput = findViewById(checkCodeInputId);
        resetButton = findViewById(resetButtonId);
        phoneInput = findViewById(phoneInputId);
        passwordInput = findViewById(passwordInputId);
        getCodeView.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        textWatcher = new TextWatchUtil(resetButton, phoneInput.getEditText(), checkCodeInput, passwordInput.getEditText());
    }

    /**
     * Reads the credentials, sets up the policy view, creates findPasswordManager and builds the
     * countdown. The timer runs for 60000 ms and ticks every 1000 ms; with 42500 ms left, integer
     * division shows the prefix text followed by "42s".
     */
    private void initAnimations() {
        clientId = getIntent().getStringExtra("clientId");
        clientSecret = getIntent().getStringExtra("clientSecret");
        setPolicyView(clientId);
        findPasswordManager = FindPasswordManager.getInstance(clientId, clientSecret);
        /**
         * 获取验证码，倒数计时
         */
        countDownTimer = new MyCountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // If the activity is finishing, the timer cancels itself so no views are updated
                // after finish.
                if (!isFinishing()) {
                    String s = getString(ResourceUtil.getStringId(context, "passport_string_already_send"));
                    getCodeView.setText(s + millisUntilFinished / 1000 + "s");
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button is re-enabled and its red color and label
                // are restored.
                if (!isFinishing()) {
                    getCodeView.setEnabled(true);
                    getCodeView.setTextColor(Color.parseColor("#ff463c"));
                    getCodeView.setText(ResourceUtil.getStringId(context, "passport_string_get_check_code"));
                }
            }
        };
    }

    private void resetPassword(String userId, String secureCode) {
        // Sends the cached pair together with the new password as it reads at this moment.
        findPasswordManager.resetPassWord(this, userId, secureCode, passwordInput.getEditContent(),
                new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        hideLoading();
                        Logger.d("ResetPasswordActivity", "[register] onSuccess result=" + result.toString());
                        ToastUtil.longToast(context,
                                ResourceUtil.getStringId(context, "passport_string_psw_reset_success"));
                        finish();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        hideLoading();
                        Logger.e("ResetPasswordActivity", "[register] onFail, errCode=" + errorCode + ",errMsg=" + errorMsg);
                        // Error 10002 keeps the cached pair, so the next tap retries the reset
                        // directly. Any other code clears the pair, so the next tap verifies the
                        // SMS code again.
                        if (errorCode != 10002) {
                            ResetPasswordActivity.this.userId = null;
                            ResetPasswordActivity.this.secureCode = null;
                        }
                        ToastUtil.longToast(context, errorMsg);
                    }
                });
    }

    private void sendSmsCode(final String checkCode, final String checkCodeId) {
        // The country is always sent as -1 and the type as 1. checkCode and checkCodeId are null
        // except on a dialog retry.
        findPasswordManager.sendSmsCode(this, -1, phoneInput.getEditContent(), checkCode, checkCodeId,
                1, new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        Logger.d("ResetPasswordActivity", "[sendSms] onSuccess result=" + result.toString());
                        getCodeView.setEnabled(false);
                        getCodeView.setTextColor(Color.parseColor("#666666"));
                        if (countDownTimer != null) {
                            // Cancelling before starting restarts the countdown from 60 s on every
                            // successful send.
                            countDownTimer.cancel();
                            countDownTimer.start();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        Logger.e("ResetPasswordActivity", "[sendSms] onFail, errCode=" + errorCode + ",errMsg=" + errorMsg);
                        // Each 20257 failure opens a new dialog. Its submit sends again with the
                        // dialog's code and token, then closes the dialog.
                        if (errorCode == 20257) {
                            final PassportCheckCodeDialog dialog = new PassportCheckCodeDialog(context, clientId, clientSecret);
                            dialog.setCallBack(new PassportCheckCodeDialog.CheckCodeChangeListener() {
                                @Override
                                public void onSubmit(String checkCode, String checkToken) {
                                    ResetPasswordActivity.this.sendSmsCode(checkCode, checkToken);
                                    dialog.cancel();
                                }
                            });
                            dialog.show();
                        } else {
                            ToastUtil.longToast(context, errorMsg);
                        }
                    }
                });
    }
}
