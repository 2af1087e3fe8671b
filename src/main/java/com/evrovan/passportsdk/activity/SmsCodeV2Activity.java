/*
 * Drives the screen where the user types an SMS code sent to a phone number. It reads the phone
 * number and client credentials from the intent, shows the number, and runs a 60-second countdown
 * that keeps the resend control disabled. The request code picks one of two UnionLoginManager
 * flows: 11267 binds the phone using sgid, and any other value logs in by SMS. A send that fails
 * with 20257 opens WebActivity, and onActivityResult resends with the captcha values it returns.
 * When VerifySmsEdit reports the input complete, submitSmsCode runs and returns the server
 * response under "resultData" before finishing.
 */
package com.evrovan.passportsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.UnionLoginManager;
import com.evrovan.passportsdk.stats.ErrorCodeChecker;
import com.evrovan.passportsdk.stats.StatsReporter;
import com.evrovan.passportsdk.entity.UiConfig;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MyCountDownTimer;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ToastUtil;
import com.evrovan.passportsdk.view.VerifySmsEdit;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeV2Activity extends BaseActivity {
    private String clientId;
    private String clientSecret;
    private String sgid;
    private String phoneNum;
    private int phoneCountryCode;
    private String phoneCountryName;
    /**
     * Selects the flow in sendSmsCode and submitSmsCode (11267 binds, anything else logs in), and
     * is saved in onSaveInstanceState so a recreated screen keeps the same flow.
     */
    public int requestCode;
    private UnionLoginManager unionLoginManager;
    public TextView phoneTextView;
    public TextView retryTextView;
    public VerifySmsEdit verifyEdit;
    public View loadingView;
    /**
     * Stays null until the first updateRetryButton call loads it from resources, and is then
     * reused for every tick.
     */
    public String regetLabel = null;
    /**
     * Created in onCreate, restarted after each successful send and canceled in onDestroy.
     */
    private MyCountDownTimer countDownTimer;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the captcha page opened by startCaptchaWeb (request code 11264) are
        // handled. A canceled or non-OK result does nothing, so the screen stays as it was.
        if(requestCode == 11264) {
            if (resultCode == RESULT_OK) {
                String s = (data == null) ? null : data.getStringExtra("resultData");
                String checkCode = null;
                String nonStr = null;
                Logger.d("SmsCodeV2Activity", "onResult,s=" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // The payload must be a JSON object holding both "captcha" and "randstr".
                        // Malformed text or a missing key throws JSONException, which leaves one
                        // or both values null and leads to the error toast below.
                        JSONObject json = new JSONObject(s);
                        checkCode = json.getString("captcha");
                        nonStr = json.getString("randstr");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if(TextUtils.isEmpty(checkCode) || TextUtils.isEmpty(nonStr)) {
                    ToastUtil.longToast(this, ResourceUtil.getString(this,"passport_string_v2_checkcode_error"));
                }else {
                    // Resends to the stored phoneNum with the captcha pair, taking the same bind
                    // or login branch as the first send.
                    sendSmsCode(phoneNum, checkCode, nonStr);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "passport_activity_v2_login_sms_input"));
        initViews();
        // Sixty seconds in total, ticking every second; each tick shows the whole seconds left on
        // the resend control.
        countDownTimer = new MyCountDownTimer(60000L,1000L) {
            @Override
            public void onTick(long l) {
                // Stops the timer once the activity is finishing, so no view updates run on a
                // closing screen.
                if(isFinishing()){
                    cancel();
                    return;
                }
                // Integer division drops the leftover milliseconds, so 45500 ms shows as 45.
                int i = (int) (l/1000);
                updateRetryButton(i);
            }

            @Override
            public void onFinish() {
                if(!isFinishing()){
                    updateRetryButton(0);
                }
            }
        };
        // Only a fresh launch reads the intent and starts the countdown. On recreation the values
        // come from onSaveInstanceState, and neither updateRetryButton nor the timer is called.
        if(savedInstanceState == null) {
            //没有保存数据,首次打开，获取传入的参数
            Intent intent = getIntent();
            clientId = intent.getStringExtra("clientId");
            clientSecret = intent.getStringExtra("clientSecret");
            phoneNum = intent.getStringExtra("phoneNum");
            // The country code defaults to 86 when the extra is absent, and the request code
            // defaults to 0, which selects the login flow.
            phoneCountryCode = intent.getIntExtra("phoneCountryCode", 86);
            phoneCountryName = intent.getStringExtra("phoneCountryName");
            requestCode = intent.getIntExtra("requestCode", 0);
            sgid = intent.getStringExtra("sgid");
            showPhoneNumber();
            //启动定时器
            updateRetryButton(59);
            // Cancelling before starting resets the countdown to the full 60 seconds even if it is
            // already running; each successful send repeats this.
            if(countDownTimer != null){
                countDownTimer.cancel();
                countDownTimer.start();
            }
        }else{
            //恢复Activity数据
            clientId = savedInstanceState.getString("clientId");
            clientSecret = savedInstanceState.getString("clientSecret");
            phoneNum = savedInstanceState.getString("phoneNum");
            phoneCountryCode = savedInstanceState.getInt("phoneCountryCode", 86);
            phoneCountryName = savedInstanceState.getString("phoneCountryName");
            requestCode = savedInstanceState.getInt("requestCode", 0);
            sgid = savedInstanceState.getString("sgid");
            showPhoneNumber();
        }
        int SmsCodeLength = 0;
        // The call chain through userEntity and its UiConfig may throw, and any exception leaves
        // the length at 0. A length of 0 or less keeps VerifySmsEdit's own box count.
        try {
            SmsCodeLength = LoginManagerFactory.userEntity.getUiConfig().getSmsCodeLength();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(SmsCodeLength > 0) {
            verifyEdit.setInputCount(SmsCodeLength);
        }

        //设置返回按钮
        setTitleLeftIv(ResourceUtil.getDrawableId(this, "passport_btn_back"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        UiConfig uiConfig = LoginManagerFactory.getUiConfig();
        // A custom title from UiConfig is used when present; an empty or null title falls back to
        // the bundled SMS login string.
        if(TextUtils.isEmpty(uiConfig.getSmsCheckCodePageTitleTxt())) {
            setTitleTv(getString(ResourceUtil.getStringId(this, "passport_string_sms_login")));
        }else{
            setTitleTv(uiConfig.getSmsCheckCodePageTitleTxt());
        }

        // Built only after clientId and clientSecret have been read from the intent or the saved
        // state.
        unionLoginManager = UnionLoginManager.getInstance(this, clientId ,clientSecret);
        //绑定重新获取验证码的事件
        retryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual resend carries no captcha values, and the server may answer with 20257
                // to ask for one.
                sendSmsCode(phoneNum,null,null);
            }
        });

        verifyEdit.setInputCompleteListener(new VerifySmsEdit.InputCompleteListener() {
            @Override
            public void inputComplete(VerifySmsEdit verfy, String s) {
                // Submission starts as soon as VerifySmsEdit reports the input complete; there is
                // no separate confirm step.
                submitSmsCode(null,null);
            }
        });

        //弹出键盘
        retryTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                verifyEdit.showSoftInput();
            }
        }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden and the line animation stopped while paused; onResume restarts
        // both.
        hideSoftInputMethod();
        verifyEdit.stopLineAnimator();
    }

    @Override
    public void onResume() {
        super.onResume();
        verifyEdit.startLineAnimator();
        // After the first display the keyboard request waits 300 ms; on the first display it is
        // shown at once.
        if(!isFirstDisplay){
            verifyEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    verifyEdit.showSoftInput();
                }
            }, 300);
        }else{
            verifyEdit.showSoftInput();
        }
        StatsReporter.getInstance().report("sg_passportui_sms_login_sms_input_page");
    }

    @Override
    public void onDestroy() {
        // The timer is canceled before super.onDestroy, so no onTick or onFinish reaches the views
        // of a destroyed activity.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves every value that onCreate restores, and the key names must match the ones read in
        // its else branch.
        super.onSaveInstanceState(outState);
        outState.putString("phoneNum", phoneNum);
        outState.putInt("phoneCountryCode", phoneCountryCode);
        outState.putString("phoneCountryName", phoneCountryName);
        outState.putString("clientId", clientId);
        outState.putString("clientSecret", clientSecret);
        outState.putString("sgid", sgid);
        outState.putInt("requestCode", requestCode);
    }

    @Override
    public synchronized void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public synchronized void hideLoading(){
        try {
            // On the main thread the loading view is hidden directly; from any other thread the
            // change is posted to the view's queue, because Android views may only be changed on
            // the main thread.
            if (Looper.myLooper() == Looper.getMainLooper())
                this.loadingView.setVisibility(View.GONE);
            else {
                this.loadingView.post(new Runnable() {
                    @Override
                    public void run() {

                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(){
        //查找各个View
        phoneTextView = (TextView)findViewById(ResourceUtil.getId(this,"passport_activity_v2_sms_phone"));
        retryTextView = (TextView)findViewById(ResourceUtil.getId(this,"passport_login_v2_sms_retry"));
        verifyEdit = (VerifySmsEdit)findViewById(ResourceUtil.getId(this,"passport_login_v2_sms_verifyEditText"));
        loadingView = findViewById(ResourceUtil.getId(this,"passport_login_v2_sms_loadingView"));
    }

    private void updateRetryButton(int seconds) {
        if (regetLabel == null) {
            regetLabel = getString(ResourceUtil.getStringId(this, "passport_string_v2_sms_reget"));
        }
        // Zero means the countdown is over, so the plain label shows and the control is enabled.
        // Any other value disables it and appends the seconds, e.g. the label followed by "(59)".
        if (seconds == 0) {
            retryTextView.setText(regetLabel);
            retryTextView.setEnabled(true);
        } else {
            retryTextView.setEnabled(false);
            retryTextView.setText(String.format("%s(%d)", regetLabel, seconds));
        }
    }

    private void showPhoneNumber() {
        // A country code of 0 or less falls back to the localized China name with +86. Otherwise
        // the text is the name, "+", the code, a space and the number, e.g. code 44 gives name+44
        // followed by the number.
        if (phoneCountryCode <= 0) {
            phoneTextView.setText(ResourceUtil.getString(this,"passport_string_v2_country_china")+"+86 " + phoneNum);
        }else{
            phoneTextView.setText(phoneCountryName + "+" + phoneCountryCode + " " + phoneNum);
        }
    }

    //发送短信验证码
    private void sendSmsCode(final String phone, String captcha, String randstr) {
        // Both branches restart the countdown on success and open the captcha page on 20257. Only
        // the bind branch shows a "sent" toast, and only the login branch reports stats.
        if(requestCode==11267){
            //绑定手机号码
            unionLoginManager.sendBindMobileSmsCode(this,sgid,phoneCountryCode,phone,captcha,randstr,1,new IResponseUIListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    ToastUtil.longToast(SmsCodeV2Activity.this, ResourceUtil.getString(SmsCodeV2Activity.this, "passport_string_v2_check_code_sended"),true);
                    Logger.d("SmsCodeV2Activity", "[sendSmsCode] onSuccess result=" + response.toString());
                    updateRetryButton(59);
                    //立即执行定时任务
                    if(countDownTimer != null){
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }
                }

                @Override
                public void onFail(int error_code, String error_msg) {
                    Logger.e("SmsCodeV2Activity", "[sendSmsCode] onFail, errCode=" + error_code + ",errMsg=" + error_msg);
                    if(error_code==20257) {
                        //错误码20257 图形验证码错误
                        startCaptchaWeb(phone);
                    }else{
                        ToastUtil.longToast(SmsCodeV2Activity.this, error_msg);
                    }
                }
            });
        }else{
            //短信登录
            if(TextUtils.isEmpty(captcha)) {
                // Reported only when no captcha is supplied, which means a resend from the retry
                // control rather than a follow-up from the captcha page.
                StatsReporter.getInstance().report("sg_passportui_sms_login_btn_send_sms_retry");
            }

            unionLoginManager.sendSmsLoginSmsCode(this,phoneCountryCode,phone,captcha,randstr, 1, new IResponseUIListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    Logger.d("SmsCodeV2Activity", "[sendSmsCode] onSuccess result=" + response.toString());
                    updateRetryButton(59);
                    //立即执行定时任务
                    if(countDownTimer != null){
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }
                }
                @Override
                public void onFail(int error_code, String error_msg) {
                    Logger.e("SmsCodeV2Activity", "[sendSmsCode] onFail, errCode=" + error_code + ",errMsg=" + error_msg);
                    if(error_code==20257) {
                        //错误码20257 图形验证码错误
                        startCaptchaWeb(phone);
                    }else{
                        // The checks run in order, so at most one specific event is reported; the
                        // generic send-fail event is reported for every failure other than 20257.
                        if(ErrorCodeChecker.isPhoneFormatError(error_code)) {
                            StatsReporter.getInstance().report("sg_passportui_sms_login_phone_error_format");
                        }else if(ErrorCodeChecker.isPhoneNotExistError(error_code)) {
                            StatsReporter.getInstance().report("sg_passportui_sms_login_phone_error_not_exist");
                        }else if(ErrorCodeChecker.isSendLimitError(error_code)) {
                            StatsReporter.getInstance().report("sg_passportui_sms_login_send_sms_error_limit");
                        }
                        StatsReporter.getInstance().report("sg_passportui_sms_login_send_sms_fail");

                        ToastUtil.longToast(SmsCodeV2Activity.this, error_msg);
                    }
                }
            });
        }
    }

    //打开web页面验证图形验证码
    private void startCaptchaWeb(String phone) {
        // Type 1 and the credentials go to WebActivity, whose "resultData" extra is parsed in
        // onActivityResult under request code 11264.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("phoneNum", phone);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);
        startActivityForResult(intent,11264);
    }

    private void submitSmsCode(String captcha, String randstr){
        // The code is read from VerifySmsEdit before the UI is locked.
        final String smsCode = verifyEdit.getContent();
        showLoading();
        hideSoftInputMethod();
        // The retry control stays hidden and setEventAble(false) holds until a callback answers;
        // both failure callbacks undo this and show the error message.
        retryTextView.setVisibility(View.GONE);
        setEventAble(false);

        if(requestCode==11267){
            //对于绑定手机号码的逻辑
            unionLoginManager.bindMobile(this, sgid, phoneCountryCode, phoneNum, smsCode, new IResponseUIListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    hideLoading();
                    setEventAble(true);
                    Intent intent = new Intent();
                    // The caller receives the full server response as a JSON string under
                    // "resultData", with RESULT_OK.
                    intent.putExtra("resultData",response.toString());
                    setResult(RESULT_OK,intent);
                    finish();
                }
                @Override
                public void onFail(int error_code, String error_msg) {
                    hideLoading();
                    setEventAble(true);
                    retryTextView.setVisibility(View.VISIBLE);
                    ToastUtil.longToast(SmsCodeV2Activity.this, error_msg);
                }
            });
        }
        else {
            unionLoginManager.loginWithSmsCode(this, phoneCountryCode, phoneNum, smsCode, new IResponseUIListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    hideLoading();
                    setEventAble(true);
                    Intent intent = new Intent();
                    intent.putExtra("resultData", response.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                    // Reported after finish(), which only schedules the close, so this line still
                    // runs.
                    StatsReporter.getInstance().report("sg_passportui_sms_login_sms_correct");
                }

                @Override
                public void onFail(int error_code, String error_msg) {
                    hideLoading();
                    setEventAble(true);
                    retryTextView.setVisibility(View.VISIBLE);
                    ToastUtil.longToast(SmsCodeV2Activity.this, error_msg);
                    if(ErrorCodeChecker.isSmsCodeError(error_code)) {
                        StatsReporter.getInstance().report("sg_passportui_sms_login_sms_error");
                    }
                }
            });
        }
    }

}
