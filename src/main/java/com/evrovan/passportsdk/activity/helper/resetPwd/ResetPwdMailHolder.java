/*
 * Drives the email step of password recovery: the user enters an email address, requests a code,
 * and submits that code to move on. Sending goes through sendMailSms to the activity's
 * sendEmailCode. One failure code opens another page for result, and onResult feeds the returned
 * captcha and randstr back into sendMailSms. A successful send starts a 60-second MyCountDownTimer
 * whose ticks call updateSendButton, which records countdownSeconds so that updateNextButton
 * leaves the send button alone until the count is zero. doNextClick checks the inputs, calls
 * verifyEmailCode, and on success writes scode and userid into the shared data Bundle before
 * opening page 7; during either request a loading view stands in for the button and events are
 * blocked.
 */
package com.evrovan.passportsdk.activity.helper.resetPwd;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.passportsdk.activity.contact.IResetPwdInterface;
import com.evrovan.passportsdk.activity.helper.ViewHolder;
import com.evrovan.passportsdk.stats.ErrorCodeChecker;
import com.evrovan.passportsdk.stats.StatsReporter;
import com.evrovan.passportsdk.i.Action1;
import com.evrovan.passportsdk.i.Action2;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MyCountDownTimer;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ToastUtil;
import com.evrovan.passportsdk.util.Utils4UI;
import com.evrovan.passportsdk.view.ColorUtils;
import com.evrovan.passportsdk.view.MultiTypeEditTextV2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码:验证身份，输入邮箱、验证码
 *
 */

public class ResetPwdMailHolder extends ViewHolder {
    public MultiTypeEditTextV2 emailInput;
    public MultiTypeEditTextV2 codeInput;
    public TextView sendCodeButton;
    public View sendLoadingView;
    public TextView nextButton;
    public View loadingView;
    /**
     * Defaults that initOther overwrites with resource colours; updateNextButton and
     * updateSendButton use the pair to show the send button as active or greyed.
     */
    public int mainTextColor =  ColorUtils.COLOR_V2_MAIN_TXT;
    public int grayTextColor =  ColorUtils.COLOR_V2_GRAY_B6;
    /**
     * Cleared after the first onVisiable, so the keyboard is raised for the email field only once
     * per holder.
     */
    private boolean softInputPending = true;
    private MyCountDownTimer countDownTimer;
    /**
     * Resend format string, loaded on the first updateSendButton call and reused on every later
     * tick.
     */
    public String resendText = null;
    /**
     * Seconds left in the resend countdown; 0 means no countdown is shown, and only in that state
     * may updateNextButton change the send button.
     */
    public int countdownSeconds = 0;
    /**
     * Stays true until the first successful send and only decides which stats event name
     * sendMailSms reports.
     */
    private boolean sendByEmailCode = true; // 是否首次发送验证码

    public ResetPwdMailHolder(Context context, Bundle data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayoutId(mContext, "passport_activity_v2_mail");
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTitleTv.setText(ResourceUtil.getStringId(mContext, "passport_string_v2_psw_find_mail"));
    }

    @Override
    public void initOther() {
        super.initOther();
        // The address comes from the bundle's userName entry and is written into emailInput at the
        // end of this method.
        String phone = data.getString("userName");
        emailInput = itemView.findViewById(ResourceUtil.getId(mContext,"passport_activity_v2_mail_account"));
        codeInput = itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_mail_code"));
        // Send or done actions, or an Enter key-down, submit the same way as the next button;
        // returning false leaves the event unconsumed. This path reaches doNextClick even while
        // nextButton is disabled, so doNextClick repeats its own input checks.
        codeInput.addEditActionListener(301989894, new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    hideSoftInput();
                    doNextClick();
                }
                return false;
            }
        });
        nextButton = itemView.findViewById(ResourceUtil.getId(mContext,"passport_activity_v2_mail_next"));
        loadingView = itemView.findViewById(ResourceUtil.getId(mContext,"passport_activity_v2_mail_loadingView"));

        // The send button and its loading spinner are the code field's built-in user button and
        // its loading view, not separate layout views.
        sendCodeButton = codeInput.getUserBtn();
        sendLoadingView = codeInput.getUserBtn1Loading();
        mainTextColor = ResourceUtil.getColor(mContext, "passport_v2_color_main_txt");
        grayTextColor = ResourceUtil.getColor(mContext, "passport_color_gray_B6");
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A manual send passes empty ticket and randString; a non-empty pair only comes in
                // through onResult.
                sendMailSms("", "");
            }
        });
        // 60 000 ms in total with a 1 000 ms interval; onTick truncates the remaining time to
        // whole seconds, e.g. 42 700 ms gives 42, shown as "42s".
        countDownTimer = new MyCountDownTimer(60 * 1000, 1 * 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // A tick after the holder has finished stops the timer instead of touching views.
                if (!isFinish()) {
                    int seconds = (int) (millisUntilFinished / 1000);
                    updateSendButton(seconds);
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                if (!isFinish()) {
                    // Zero restores the send label and re-enables the button only if the current
                    // email passes the format check.
                    updateSendButton(0);
                }
            }
        };
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doNextClick();
                StatsReporter.getInstance().report("sg_passportui_find_pwd_mail_btn_next");
            }
        });
        // Order matters: updateSendButton needs sendCodeButton and the colours assigned above, and
        // the watchers and button states are set up before the email is filled in.
        addTextWatchers();
        updateSendButton(0);
        nextButton.setEnabled(false);
        updateNextButton();
        emailInput.setEditContent(phone);

    }

    @Override
    public boolean onBackPressed() {
        StatsReporter.getInstance().report("sg_passportui_find_pwd_mail_btn_back");
        return super.onBackPressed();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle data) {
        super.onResult(requestCode, resultCode, this.data);
        // Only the request code used in sendMailSms's failure path is handled here. A missing
        // captcha or randstr key throws JSONException, which is caught and leaves the value null;
        // then a check-code error toast is shown and nothing is resent.
        if (requestCode == 11264 && resultCode == Activity.RESULT_OK) {
            String s = null;
            if (data != null) {
                s = data.getString("resultData");
            }
            Logger.d("ViewHolder", "onResult,s=" + s);
            String ticket = null;
            String randString = null;
            if (!TextUtils.isEmpty(s)) {
                try {
                    JSONObject object = new JSONObject(s);
                    ticket = object.getString("captcha");
                    randString = object.getString("randstr");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(ticket) || TextUtils.isEmpty(randString)) {
                ToastUtil.longToast(mContext, ResourceUtil.getString(mContext, "passport_string_v2_checkcode_error"));
            } else {
                sendMailSms(ticket, randString);
            }
        }
    }

    /**
     * Only an empty address is rejected here; sendCodeButton itself is enabled only while
     * checkMailFormat passes for the current email.
     */
    public void sendMailSms(final String ticket, final String randString) {
        if (isFinish()) {
            return;
        }
        final String userName = emailInput.getEditContent();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.longToast(mContext, ResourceUtil.getStringId(mContext,"passport_string_v2_mail_input_account"));
            return;
        }
        // The spinner replaces the send button and page events stay blocked until one of the
        // callbacks runs.
        sendLoadingView.setVisibility(View.VISIBLE);
        sendCodeButton.setVisibility(View.INVISIBLE);
        setEventAble(false);
        StatsReporter.getInstance().report(sendByEmailCode ? "sg_passportui_find_pwd_mail_btn_send_code" : "sg_passportui_find_pwd_mail_btn_send_code_retry");
        ((IResetPwdInterface)activityInterface).sendEmailCode(userName, ticket, randString, 1,
            new Action1<JSONObject>() {
                @Override
                public void call(JSONObject result) {
                    Logger.d("ViewHolder", "[sendSmsCode] onSuccess result=" + result.toString());
                    // A finished holder or a null interface skips every UI update, leaving the
                    // loading state as it is.
                    if (isFinish() || activityInterface == null) {
                        return;
                    }
                    sendByEmailCode = false;
                    ToastUtil.longToast(mContext, ResourceUtil.getString(mContext, "passport_string_v2_check_code_sended"), true);
                    setEventAble(true);
                    sendLoadingView.setVisibility(View.GONE);
                    sendCodeButton.setVisibility(View.VISIBLE);
                    // Cancel before start so that a repeat send restarts the full 60 seconds
                    // rather than continuing the old count; the null check covers a holder that
                    // onDestory has already cleared.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }
                }
            },
            new Action2<Integer, String>() {
                @Override
                public void call(Integer errCode, String errMsg) {
                    Logger.e("ViewHolder", "[sendSmsCode] onFail, errCode=" + errCode + ",errMsg=" + errMsg);
                    if (isFinish() || activityInterface == null) {
                        return;
                    }
                    setEventAble(true);
                    sendLoadingView.setVisibility(View.GONE);
                    sendCodeButton.setVisibility(View.VISIBLE);
                    // For this code, page 9 is opened for result with request 11264, and onResult
                    // then retries with the returned ticket and randString; no toast is shown.
                    if (errCode.intValue() == 20257) {
                        toPageForResult(11264, data, 9);
                        return;
                    } else {
                        // At most one specific error event is reported, then the generic send-fail
                        // event is reported for every failure on this branch, followed by the
                        // server message as a toast.
                        if (ErrorCodeChecker.isMailNotExist(errCode)) { // 邮箱不存在
                            StatsReporter.getInstance().report("sg_passportui_find_pwd_mail_error_mail_not_exist");
                        } else if (ErrorCodeChecker.isMailFormatError(errCode)) { // 邮箱格式错误
                            StatsReporter.getInstance().report("sg_passportui_find_pwd_mail_error_mail_format");
                        } else if (ErrorCodeChecker.isSendCodeLimit(errCode)) {
                            StatsReporter.getInstance().report("sg_passportui_find_pwd_mail_error_code_send_fail_limit");
                        }
                        StatsReporter.getInstance().report("sg_passportui_find_pwd_mail_error_code_send_fail");
                        ToastUtil.longToast(mContext, errMsg);
                    }
                }
            }
        );
    }

    @Override
    public void onVisiable() {
        super.onVisiable();
        if (softInputPending) {
            showSoftInput(emailInput.getEditText(), 100);
            softInputPending = false;   // 只在首次可见时弹出软键盘
        }
        // Listeners are installed each time the page becomes visible and removed again in
        // onInVisiable.
        setupFocusListeners();
        StatsReporter.getInstance().report("sg_passportui_find_pwd_mail_page");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page event is reported from both onVisiable and onResume.
        StatsReporter.getInstance().report("sg_passportui_find_pwd_mail_page");
    }

    @Override
    public void onInVisiable() {
        super.onInVisiable();
        clearFocusListeners();
    }

    private void setupFocusListeners() {
        // 延迟设置焦点变化监听，失去焦点时校验输入
        emailInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is installed if the holder finished during the 300 ms delay.
                if (isFinish()) {
                    return;
                }
                // On focus loss the email is checked for emptiness first, then format; on focus
                // gain the field is stored in lastFocus.
                emailInput.setEditFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean focus) {
                        if (!focus) {
                            String email = emailInput.getEditContent();
                            if (TextUtils.isEmpty(email)) {
                                emailInput.showError(ResourceUtil.getString(mContext, "passport_string_v2_mail_input_account"));
                            } else if (!CommonUtil.checkMailFormat(email)) {
                                emailInput.showError(ResourceUtil.getString(mContext, "passport_error_mail_format"));
                            }
                        } else {
                            lastFocus = emailInput.getEditText();
                        }
                    }
                });
                // The code field is only checked for emptiness here; the six-character length is
                // enforced by updateNextButton.
                codeInput.setEditFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean focus) {
                        if (!focus) {
                            String code = codeInput.getEditContent();
                            if (TextUtils.isEmpty(code)) {
                                codeInput.showError(ResourceUtil.getString(mContext, "passport_string_v2_mail_input_code"));
                            }
                        } else {
                            lastFocus = codeInput.getEditText();
                        }
                    }
                });
            }
        }, 300);
    }
    private void clearFocusListeners() {
        emailInput.setEditFocusChangeListener(null);
        codeInput.setEditFocusChangeListener(null);
    }

    /**
     * Runs on every text change in either field. The next button needs a valid email and a code of
     * exactly six characters, so "12345" keeps it disabled. The send button is only updated when
     * countdownSeconds is 0, so a running countdown keeps its grey label.
     */
    private void updateNextButton() {
        String email = emailInput.getEditContent();
        String checkCode = codeInput.getEditContent();
        boolean bEmail = CommonUtil.checkMailFormat(email);
        if (countdownSeconds == 0) {
            sendCodeButton.setEnabled(bEmail);
            sendCodeButton.setTextColor(bEmail ? mainTextColor : grayTextColor);
        }
        boolean bCodeOK = checkCode != null && checkCode.length() == 6;
        if (bEmail && bCodeOK) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    private void addTextWatchers() {
        emailInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButton();
            }
        });
        codeInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButton();
            }
        });
    }

    /**
     * Seconds of 0 show the send label; any other value fills the resend format with seconds plus
     * "s". Either way seconds is stored in countdownSeconds for updateNextButton to read.
     */
    private void updateSendButton(int seconds) {
        if (resendText == null) {
            resendText = mContext.getString(ResourceUtil.getStringId(mContext,"passport_string_v2_sms_resend"));
        }
        countdownSeconds = seconds;
        if (seconds == 0) {
            sendCodeButton.setTextColor(mainTextColor);
            sendCodeButton.setText(mContext.getString(ResourceUtil.getStringId(mContext,"passport_string_v2_sms_mail_send")));
            sendCodeButton.setEnabled(CommonUtil.checkMailFormat(emailInput.getEditContent()));
        } else {
            sendCodeButton.setText(String.format(resendText, seconds + "s"));
            sendCodeButton.setTextColor(grayTextColor);
            sendCodeButton.setEnabled(false);
        }
    }

    /**
     * Checks run in this order: empty email, email format, empty code, stopping at the first
     * failure with an error on that field. Unlike updateNextButton it does not require six
     * characters, and it can also be reached from the keyboard action.
     */
    public void doNextClick() {
        if (isFinish()) {
            return;
        }
        final String email = emailInput.getEditContent();
        String checkCode = codeInput.getEditContent();
        if (TextUtils.isEmpty(email)) {
            emailInput.showError(ResourceUtil.getString(mContext, "passport_string_v2_mail_input_account"));
            return;
        }
        if (!CommonUtil.checkMailFormat(email)) {
            emailInput.showError(ResourceUtil.getString(mContext, "passport_error_mail_format"));
            StatsReporter.getInstance().report("sg_passportui_find_pwd_mail_error_mail_format");
            return;
        }
        if (TextUtils.isEmpty(checkCode)) {
            codeInput.showError(ResourceUtil.getString(mContext, "passport_string_v2_mail_input_code"));
            return;
        }
        // The loading view replaces the next button and events stay blocked until a callback
        // restores them.
        nextButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        setEventAble(false);
        ((IResetPwdInterface)activityInterface).verifyEmailCode(email, checkCode, new Action1<JSONObject>() {
            @Override
            public void call(JSONObject result) {
                Logger.d("ViewHolder", "[doNextClick] onSuccess result=" + result.toString());
                if (isFinish() || activityInterface == null) {
                    return;
                }
                setEventAble(true);
                loadingView.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                try {
                    // optString returns an empty string for a missing key instead of throwing, so
                    // page 7 can receive empty values.
                    String userid = result.optString("userid");
                    String scode = result.optString("scode");
                    // The holder's own bundle is reused, so the incoming userName entry is
                    // replaced by the server's userid and isPhone is set to false.
                    if (data == null) {
                        data = new Bundle();
                    }
                    data.putString("smsCheckCode", scode);
                    data.putString("userName", userid);
                    data.putBoolean("isPhone", false);
                    toPage(data, 7);
                    StatsReporter.getInstance().report("sg_passportui_find_pwd_mail_code_correct");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.longToast(mContext, ResourceUtil.getString(mContext, "passport_error_json"));
                }
            }
        }, new Action2<Integer, String>() {
            @Override
            public void call(Integer errCode, String errMsg) {
                Logger.e("ViewHolder", "[doNextClick] onFail, errCode=" + errCode + ",errMsg=" + errMsg);
                if (isFinish() || activityInterface == null) {
                    return;
                }
                setEventAble(true);
                loadingView.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                // The server message is shown for every failure; only code-input errors get an
                // extra stats event.
                ToastUtil.longToast(mContext, errMsg);
                if (ErrorCodeChecker.isCodeInputError(errCode)) {
                    StatsReporter.getInstance().report("sg_passportui_find_pwd_mail_error_code_input");
                }
            }
        });
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Nulling the timer makes a late send-success callback skip the restart, because that
        // callback checks for null.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The null checks cover a holder destroyed before initOther assigned these fields.
        if (emailInput != null) {
            emailInput.destory();
        }
        if (codeInput != null) {
            codeInput.destory();
        }
    }

    @Override
    public void onConfigChange(boolean shown, Configuration config) {
        super.onConfigChange(shown, config);
        // Landscape gives the email field 20 dp top and 58 dp side margins and the code field the
        // same side margins; portrait uses 53 dp top and 36 dp sides. The casts require both
        // fields to sit in a LinearLayout.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams emailLayoutParams = (LinearLayout.LayoutParams) emailInput.getLayoutParams();
            emailLayoutParams.topMargin = Utils4UI.dip2px(mContext, 20);
            emailLayoutParams.leftMargin = Utils4UI.dip2px(mContext, 58);
            emailLayoutParams.rightMargin = Utils4UI.dip2px(mContext, 58);
            emailInput.setLayoutParams(emailLayoutParams);

            LinearLayout.LayoutParams codeLayoutParams = (LinearLayout.LayoutParams) codeInput.getLayoutParams();
            codeLayoutParams.leftMargin = Utils4UI.dip2px(mContext, 58);
            codeLayoutParams.rightMargin = Utils4UI.dip2px(mContext, 58);
            codeInput.setLayoutParams(codeLayoutParams);
        } else {
            LinearLayout.LayoutParams phoneLayoutParams = (LinearLayout.LayoutParams) emailInput.getLayoutParams();
            phoneLayoutParams.topMargin = Utils4UI.dip2px(mContext, 53);
            phoneLayoutParams.leftMargin = Utils4UI.dip2px(mContext, 36);
            phoneLayoutParams.rightMargin = Utils4UI.dip2px(mContext, 36);
            emailInput.setLayoutParams(phoneLayoutParams);

            LinearLayout.LayoutParams codeLayoutParams = (LinearLayout.LayoutParams) codeInput.getLayoutParams();
            codeLayoutParams.leftMargin = Utils4UI.dip2px(mContext, 36);
            codeLayoutParams.rightMargin = Utils4UI.dip2px(mContext, 36);
            codeInput.setLayoutParams(codeLayoutParams);
        }
    }

}
