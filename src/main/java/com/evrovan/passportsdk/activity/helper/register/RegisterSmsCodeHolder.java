/*
 * Drives the SMS-code step of phone registration. It shows the phone number and runs a one-minute
 * countdown on the retry link. It asks the hosting activity, as IRegisterInterface, to send or
 * check the code, and goes on to the next page once the code is accepted. Arguments come from the
 * data Bundle read in initOther, and the first time the page is shown it either sends a code or
 * raises the keyboard. Each send or check disables events and shows the loading view, and every
 * callback returns early once the holder has finished. A send failure that calls for a captcha
 * opens a captcha page, whose result comes back through onResult and triggers a send with the
 * captcha values.
 */
package com.evrovan.passportsdk.activity.helper.register;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.RegistManager;
import com.evrovan.passportsdk.activity.contact.IRegisterInterface;
import com.evrovan.passportsdk.activity.helper.ViewHolder;
import com.evrovan.passportsdk.stats.ErrorCodeChecker;
import com.evrovan.passportsdk.stats.StatsReporter;
import com.evrovan.passportsdk.i.Action1;
import com.evrovan.passportsdk.i.Action2;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MyCountDownTimer;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ToastUtil;
import com.evrovan.passportsdk.view.VerifySmsEdit;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSmsCodeHolder extends ViewHolder {

    public View loadingView;
    /**
     * Copied from the "sms_send" extra: when true, onVisiable sends a code on first show; when
     * false, initOther starts the countdown at once without sending.
     */
    public boolean smsSent = false;
    public TextView phoneView;
    public TextView retryView;
    private String clientId;
    private int phoneCountryCode;
    private String phoneCountryName;
    private String clientSecret;
    private String phoneNum;
    private MyCountDownTimer countDownTimer;
    /**
     * Lets the first-show work in onVisiable run only once; later calls only report the page
     * event.
     */
    private boolean firstVisible = true;
    public VerifySmsEdit verifyEditText;

    public RegisterSmsCodeHolder(Context context, Bundle data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayoutId(mContext, "passport_activity_v2_sms_input");
    }

    @Override
    public void initTitle() {
        super.initTitle();
        setTitleTv(ResourceUtil.getString(mContext, "passport_string_v2_sms_verify"));
    }

    @Override
    public void initOther() {
        bindViews();

        // Zero means no configured length, and the edit keeps its own count; the lookup is wrapped
        // because any step of the config chain may throw.
        int smsCodeLength = 0;
        try {
            smsCodeLength = LoginManagerFactory.userEntity.getUiConfig().getSmsCodeLength();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (smsCodeLength > 0) {
            verifyEditText.setInputCount(smsCodeLength);
        }

        // Counts down 60 s in 1 s steps and shows whole seconds left, e.g. 42,500 ms gives 42.
        // Both callbacks check isFinish so a timer that outlives the page leaves its views alone,
        // and onTick also cancels itself.
        countDownTimer = new MyCountDownTimer(60000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (RegisterSmsCodeHolder.this.isFinish()) {
                    cancel();
                    return;
                }
                int secondLeft = (int) (millisUntilFinished / 1000L);
                updateRetryText(secondLeft);
            }

            @Override
            public void onFinish() {
                if (RegisterSmsCodeHolder.this.isFinish()) {
                    return;
                }
                updateRetryText(0);
            }
        };

        // Without a Bundle, no phone fields are set, the phone text is not filled and the
        // countdown is not started here.
        if (data != null) {
            clientId = data.getString("clientId");
            clientSecret = data.getString("clientSecret");
            phoneNum = data.getString("phoneNum");
            // The default 0 makes showPhoneText fall back to the +86 label.
            phoneCountryCode = data.getInt("phoneCountryCode", 0);
            phoneCountryName = data.getString("phoneCountryName");
            smsSent = data.getBoolean("sms_send", false);

            showPhoneText();

            if (!smsSent) {
                // Shows 59 right away so the link is disabled before the first tick; cancelling
                // before start makes the timer begin again from a full minute.
                updateRetryText(59);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.start();
                }
            }
        }

        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends without captcha values; if the server asks for a captcha, onResult sends
                // again with them.
                sendSmsCode(phoneNum, null, null);
                StatsReporter.getInstance().onEvent("sg_passportui_register_phone_btn_send_sms_retry");
            }
        });
        verifyEditText.setInputCompleteListener(new VerifySmsEdit.InputCompleteListener() {
            @Override
            public void inputComplete(VerifySmsEdit verifySmsEdit, String content) {
                // Reads the edit's current content rather than the callback's argument.
                verifySmsCode(verifyEditText.getContent());
            }
        });
        verifyEditText.setOnFocusListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Stores the edit in lastFocus, a field kept by the base ViewHolder.
                    lastFocus = v;
                }
            }
        });
    }

    @Override
    public void onVisiable() {
        super.onVisiable();
        if (firstVisible) {
            if (smsSent) {
                sendSmsCode(phoneNum, null, null);
            } else {
                // When no send is made here, the keyboard is requested 300 ms after the page
                // shows, posted through retryView.
                retryView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        verifyEditText.showSoftInput();
                    }
                }, 300L);
            }
            firstVisible = false;
        }
        // The page event is reported here and again in onResume.
        StatsReporter.getInstance().onEvent("sg_passportui_register_phone_sms_input_page");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsReporter.getInstance().onEvent("sg_passportui_register_phone_sms_input_page");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The edit's line animation is stopped on pause, stop and destroy alike.
        verifyEditText.stopLineAnimator();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Cancelling keeps the timer from ticking into a destroyed page.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        verifyEditText.stopLineAnimator();
    }

    @Override
    public void onStop() {
        super.onStop();
        verifyEditText.stopLineAnimator();
    }

    private void bindViews() {
        phoneView = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_sms_phone"));
        retryView = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "passport_login_v2_sms_retry"));
        verifyEditText = (VerifySmsEdit) itemView.findViewById(ResourceUtil.getId(mContext, "passport_login_v2_sms_verifyEditText"));
        loadingView = itemView.findViewById(ResourceUtil.getId(mContext, "passport_login_v2_sms_loadingView"));
    }

    private void showPhoneText() {
        // A code of zero or below, which includes a missing extra, shows the localized China label
        // with +86; otherwise name "X", code 44 and number 7700 give "X+44 7700".
        if (phoneCountryCode <= 0) {
            phoneView.setText(ResourceUtil.getString(mContext, "passport_string_v2_country_china") + "+86 " + phoneNum);
        } else {
            phoneView.setText(phoneCountryName + "+" + phoneCountryCode + " " + phoneNum);
        }
    }

    private void verifySmsCode(final String smsCheckCode) {
        // The loading view replaces the retry link until a callback arrives. On success, events
        // stay disabled while the page moves on; on failure they are enabled again and the
        // keyboard is raised for another try.
        setEventAble(false);
        loadingView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        ((IRegisterInterface) activityInterface).verifySmsCode(RegistManager.AccountType.PHONE, phoneCountryCode, phoneNum, smsCheckCode, new Action1() {
            public void handleSuccess(JSONObject message) {
                if (isFinish()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                // data is null when the holder was built without arguments, so a new Bundle is
                // made to carry the checked code to the next page.
                if (data == null) {
                    data = new Bundle();
                }
                data.putString("smsCheckCode", smsCheckCode);
                // Only the success path adds "smsCheckCode" to the Bundle handed on to the next
                // page.
                toPage(data, 7);
                StatsReporter.getInstance().onEvent("sg_passportui_register_phone_sms_correct");
            }

            @Override
            public void call(Object message) {
                handleSuccess((JSONObject) message);
            }
        }, new Action2() {
            public void handleFail(Integer errCode, String message) {
                if (isFinish()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                setEventAble(true);
                Logger.e("ViewHolder", "[verifySmsCode] onFail, errCode=" + errCode + ",errMsg=" + message);
                ToastUtil.longToast(mContext, message);
                verifyEditText.showSoftInput();
                if (ErrorCodeChecker.isSmsCodeError(errCode)) {
                    StatsReporter.getInstance().onEvent("sg_passportui_register_phone_error_sms_input");
                }
            }

            @Override
            public void call(Object errCode, Object message) {
                handleFail((Integer) errCode, (String) message);
            }
        });
    }

    /**
     * captchaAppId and ticket are null for a plain send and set only when onResult sends again
     * after a captcha.
     */
    private void sendSmsCode(String phoneNum, String captchaAppId, String ticket) {
        setEventAble(false);
        loadingView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        ((IRegisterInterface) activityInterface).sendSmsCode(phoneCountryCode, phoneNum, captchaAppId, ticket, 1, new Action1() {
            public void handleSuccess(JSONObject message) {
                if (isFinish()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                ToastUtil.longToast(mContext, ResourceUtil.getString(mContext, "passport_string_v2_check_code_sended"), true);
                verifyEditText.showSoftInput();
                setEventAble(true);
                Logger.d("ViewHolder", "[sendSmsCode] onSuccess result=" + message.toString());
                // Each successful send restarts the countdown from 59, so the link stays disabled
                // for another minute.
                updateRetryText(59);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.start();
                }
            }

            @Override
            public void call(Object message) {
                handleSuccess((JSONObject) message);
            }
        }, new Action2() {
            public void handleFail(Integer errCode, String message) {
                if (isFinish()) {
                    return;
                }
                setEventAble(true);
                Logger.e("ViewHolder", "[sendSmsCode] onFail, errCode=" + errCode + ",errMsg=" + message);
                // The captcha page is opened with request code 11264, and the loading view is
                // hidden 500 ms later through mHandler rather than at once.
                if (errCode == 20257) {
                    // a captcha is required; its result comes back in onResult
                    toPageForResult(11264, data, 9);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }, 500L);
                } else {
                    // Only the first matching category gets its own event, while the general
                    // send-failure event is reported for every error other than the captcha one.
                    if (ErrorCodeChecker.isPhoneFormatError(errCode)) {
                        StatsReporter.getInstance().onEvent("sg_passportui_register_phone_error_phone_format");
                    } else if (ErrorCodeChecker.isPhoneNotExistError(errCode)) {
                        StatsReporter.getInstance().onEvent("sg_passportui_register_phone_error_phone_not_exist");
                    } else if (ErrorCodeChecker.isPhoneExistError(errCode)) {
                        StatsReporter.getInstance().onEvent("sg_passportui_register_phone_error_phone_exist");
                    } else if (ErrorCodeChecker.isSendSmsLimitError(errCode)) {
                        StatsReporter.getInstance().onEvent("sg_passportui_register_phone_error_send_sms_limit");
                    }
                    StatsReporter.getInstance().onEvent("sg_passportui_register_phone_error_send_sms");
                    ToastUtil.longToast(mContext, message);
                    loadingView.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void call(Object errCode, Object message) {
                handleFail((Integer) errCode, (String) message);
            }
        });
    }

    /**
     * Zero enables the link with the plain re-get text; any other value disables it and adds the
     * count, e.g. 42 shows the text followed by "(42)".
     */
    private void updateRetryText(int secondLeft) {
        if (secondLeft == 0) {
            retryView.setText(ResourceUtil.getString(mContext, "passport_string_v2_sms_reget"));
            retryView.setEnabled(true);
        } else {
            retryView.setEnabled(false);
            retryView.setText(ResourceUtil.getString(mContext, "passport_string_v2_sms_reget") + "(" + secondLeft + ")");
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle extras) {
        // The guard below only handles request code 11264, which has to match the code that
        // sendSmsCode passes to toPageForResult.
        super.onResult(requestCode, resultCode, data);
        if (requestCode == 11264) {
            // -1 is Activity.RESULT_OK; any other result, such as a cancelled captcha, does
            // nothing more here.
            if (resultCode == -1) {
                String s = extras == null ? null : extras.getString("resultData");
                Logger.d("ViewHolder", "onResult,s=" + s);
                String captchaAppId = null;
                String ticket = null;
                // The result is a JSON string whose "captcha" and "randstr" keys become the app id
                // and the ticket; a missing key throws JSONException, leaving one or both values
                // null.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject json = new JSONObject(s);
                        captchaAppId = json.getString("captcha");
                        ticket = json.getString("randstr");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // If either value is empty, from a blank result or a parse failure, an error toast
                // is shown and no code is sent.
                if (TextUtils.isEmpty(captchaAppId) || TextUtils.isEmpty(ticket)) {
                    ToastUtil.longToast(mContext, ResourceUtil.getString(mContext, "passport_string_v2_checkcode_error"));
                } else {
                    sendSmsCode(phoneNum, captchaAppId, ticket);
                }
            }
        }
    }
}
