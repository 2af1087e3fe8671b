/*
 * Runs the SMS step of a password reset: it shows the phone number, sends or resends a code
 * through the host's IResetPwdInterface, locks the resend button behind a one-minute countdown and
 * checks the typed code. initOther must run first, since it binds the views, builds the timer and
 * reads the phone details from the bundle that sendSms and the verify callbacks use later. On the
 * first onVisiable the holder either sends the SMS itself, when the bundle flag "sms_send" is
 * true, or only opens the keyboard, because initOther has already started the countdown. A correct
 * code stores userid and scode in the bundle and moves to page 7. A send error asking for a
 * captcha opens page 9 for a result, and onResult then resends with captcha and randstr.
 */
package com.evrovan.passportsdk.activity.helper.resetPwd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.activity.contact.IResetPwdInterface;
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

public class ResetPwdSmsCodeHolder extends ViewHolder
{

    /**
     * Filled from the bundle in initOther. showPhoneNumber treats a country code of zero or below
     * as the domestic +86 number.
     */
    private String phoneNumber;
    private int phoneCountryCode;
    private String phoneCountryName;

    /**
     * Counts down one minute in one-second ticks. It is created in initOther, restarted after each
     * successful send and cancelled in onDestory.
     */
    private MyCountDownTimer countDownTimer;

    /**
     * Copied from the bundle key "sms_send". When true, the first onVisiable sends the SMS instead
     * of initOther starting the countdown.
     */
    public boolean smsSent = false;
    private String clientId;
    private String clientSecret;

    public ResetPwdSmsCodeHolder(Context context, Bundle data)
    {
        super(context, data);
    }

    public TextView phoneView;
    public TextView retryView;
    public VerifySmsEdit verifyEditText;
    public View loadingView;

    @Override
    public int getLayoutId()
    {
        return ResourceUtil.getLayoutId(mContext, "passport_activity_v2_sms_input");
    }

    /**
     * Limits the send-or-show-keyboard choice to the first onVisiable; later calls only report the
     * page event.
     */
    private boolean firstVisible = true;

    @Override
    public void onVisiable()
    {
        super.onVisiable();
        if (firstVisible)
        {
            if (smsSent)
            {
                sendSms(phoneNumber, null, null);

                StatsReporter.getInstance().onEvent("sg_passportui_find_pwd_phone_btn_send_sms");
            }
            else
            {
                // Waits 300 ms before showing the keyboard and posts through a view, so the call
                // runs on the UI thread after the page is shown.
                retryView.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        verifyEditText.showSoftInput();
                    }
                }, 300);
            }
            firstVisible = false;
        }

        StatsReporter.getInstance().onEvent("sg_passportui_find_pwd_phone_input_page");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        verifyEditText.stopLineAnimator();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        verifyEditText.stopLineAnimator();
    }

    @Override
    public void onDestory()
    {
        super.onDestory();
        // The timer is null until initOther runs. Cancelling stops further ticks once the page is
        // destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        verifyEditText.stopLineAnimator();
    }

    @Override
    public void initOther()
    {
        bindViews();

        // Stays 0 if the UI config lookup throws, and the edit then keeps its own input count. A
        // configured length of 6 sets the input count to 6.
        int codeLength = 0;
        try
        {
            codeLength = LoginManagerFactory.userEntity.getUiConfig().getSmsCodeLength();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (codeLength > 0)
            verifyEditText.setInputCount(codeLength);

        //倒计时
        countDownTimer = new MyCountDownTimer(60 * 1000, 1000)
        {

            // Turns the remaining time into whole seconds for the label; for example, 45300 ms
            // gives 45 and shows the retry text with "(45)". If the page has finished, the timer
            // cancels itself instead of touching views.
            @Override
            public void onTick(long millisUntilFinished)
            {
                if (isFinish())
                    cancel();
                else
                    updateRetryText((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish()
            {
                // At the end of the countdown, count 0 turns the label back into the enabled retry
                // text.
                if (!isFinish())
                    updateRetryText(0);
            }

        };

        // Without a bundle the phone fields stay unset, no number is shown and the countdown does
        // not start.
        if (data != null)
        {
            clientId = data.getString("clientId");
            clientSecret = data.getString("clientSecret");
            phoneNumber = data.getString("phoneNum");
            phoneCountryCode = data.getInt("phoneCountryCode", 0);
            phoneCountryName = data.getString("phoneCountryName");
            smsSent = data.getBoolean("sms_send", false);
            showPhoneNumber();

            // The holder will not send the SMS itself here, so the resend lock starts at once at
            // 59 seconds.
            if (!smsSent)
            {
                updateRetryText(59);
                if (countDownTimer != null)
                {
                    // cancel is called before start so that any earlier run stops before the new
                    // one begins.
                    countDownTimer.cancel();
                    countDownTimer.start();
                }
            }
        }

        // A disabled TextView fires no clicks, so retry works only after updateRetryText(0)
        // enables it. The resend goes out without captcha values.
        retryView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendSms(phoneNumber, null, null);

                StatsReporter.getInstance().onEvent("sg_passportui_find_pwd_phone_btn_send_sms_retry");
            }
        });

        verifyEditText.setInputCompleteListener(new VerifySmsEdit.InputCompleteListener()
        {
            @Override
            public void inputComplete(VerifySmsEdit view, String content)
            {
                // Without a host interface the code cannot be verified, so completed input is
                // ignored.
                if (activityInterface == null)
                    return;

                // The loading view takes the place of the retry label while the request runs, and
                // both callbacks swap them back.
                loadingView.setVisibility(View.VISIBLE);
                retryView.setVisibility(View.GONE);
                ((IResetPwdInterface)activityInterface).verifySmsCode(phoneCountryCode, phoneNumber, verifyEditText.getContent(),
                        new Action1<JSONObject>()
                        {
                            @Override
                            public void call(JSONObject jsonObject)
                            {
                                try
                                {
                                    // The response may arrive after the page has closed; returning
                                    // here keeps released views from being touched.
                                    if (isFinish())
                                        return;
                                    loadingView.setVisibility(View.GONE);
                                    retryView.setVisibility(View.VISIBLE);

                                    // optString does not throw when a key is missing, so a
                                    // response without these keys still reaches the page change.
                                    String userId = jsonObject.optString("userid");
                                    String scode = jsonObject.optString("scode");

                                    if (activityInterface != null)
                                    {
                                        // Creates the bundle if there is none, so the next page
                                        // receives the user id as "userName" and the check code as
                                        // "smsCheckCode".
                                        if (data == null)
                                            data = new Bundle();
                                        data.putString("userName", userId);
                                        data.putString("smsCheckCode", scode);
                                        toPage(data, 7);
                                    }

                                    StatsReporter.getInstance().onEvent("sg_passportui_find_pwd_phone_sms_correct");
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    ToastUtil.longToast(mContext, ResourceUtil.getString(mContext, "passport_error_json"));
                                }
                            }
                        }, new Action2<Integer, String>()
                        {
                            @Override
                            public void call(Integer integer, String s)
                            {
                                if (isFinish())
                                    return;
                                // Only SMS-code errors get their own stats event. Every failure
                                // shows the server message and brings back the retry label.
                                if (ErrorCodeChecker.isSmsCodeError(integer))
                                    StatsReporter.getInstance().onEvent("sg_passportui_find_pwd_phone_sms_error");
                                loadingView.setVisibility(View.GONE);
                                retryView.setVisibility(View.VISIBLE);
                                ToastUtil.longToast(mContext, s);
                            }
                        });
            }
        });

        verifyEditText.setOnFocusListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Saves the edit as lastFocus, a field inherited from ViewHolder, each time it
                // gains focus.
                if (hasFocus)
                    lastFocus = v;
            }
        });
    }

    @Override
    public void initTitle()
    {
        super.initTitle();
        setTitleTv(ResourceUtil.getString(mContext, "passport_string_v2_sms_verify"));
    }

    private void bindViews()
    {
        // Views are found by resource name through ResourceUtil, so the layout from getLayoutId
        // must contain these ids.
        phoneView = (TextView)itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_sms_phone"));
        retryView = (TextView)itemView.findViewById(ResourceUtil.getId(mContext, "passport_login_v2_sms_retry"));
        verifyEditText = (VerifySmsEdit)itemView.findViewById(ResourceUtil.getId(mContext, "passport_login_v2_sms_verifyEditText"));
        loadingView = itemView.findViewById(ResourceUtil.getId(mContext, "passport_login_v2_sms_loadingView"));
    }

    private void showPhoneNumber()
    {
        // For example, country code 44 with name "X" and number 7700 shows "X+44 7700". A code of
        // 0 shows the localized domestic name with "+86".
        if (phoneCountryCode <= 0)
        {
            phoneView.setText(ResourceUtil.getString(mContext, "passport_string_v2_country_china") + "+86 " + phoneNumber);
        }
        else
        {
            phoneView.setText(phoneCountryName + "+" + phoneCountryCode + " " + phoneNumber);
        }
    }

    private void sendSms(String phoneNum, String captcha, String randstr)
    {
        // Turns holder events off for the request. Both callbacks turn them back on, the failure
        // callback before it checks the error code.
        setEventAble(false);
        loadingView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        ((IResetPwdInterface)activityInterface).sendSmsCode(phoneCountryCode, phoneNum, captcha, randstr, 1, new Action1<JSONObject>()
        {

            @Override
            public void call(JSONObject jsonObject)
            {
                // Returns early if the page finished while the request was running. A null host
                // interface leaves the loading view and events as they are.
                if (isFinish())
                    return;
                if (activityInterface != null)
                {
                    ToastUtil.longToast(mContext,
                            ResourceUtil.getString(mContext, "passport_string_v2_check_code_sended"), true);

                    verifyEditText.showSoftInput();
                    setEventAble(true);
                    loadingView.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                    Logger.d("ViewHolder", "[sendSmsCode] onSuccess result=" + jsonObject.toString());
                    // Restarts the 59-second lock after each successful send, so the user must
                    // wait before asking again.
                    updateRetryText(59);
                    if (countDownTimer != null)
                    {
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }
                }
            }
        }, new Action2<Integer, String>()
        {
            @Override
            public void call(Integer errCode, String errMsg)
            {
                if (isFinish())
                    return;
                if (activityInterface != null)
                {
                    setEventAble(true);
                    Logger.e("ViewHolder", "[sendSmsCode] onFail, errCode=" + errCode + ",errMsg=" + errMsg);
                    // Request code 11264 is the one onResult matches to resend with the captcha
                    // result. The current bundle is passed on to page 9.
                    if (errCode.intValue() == 20257)
                    {
                        // a picture captcha is required before the SMS can be sent
                        toPageForResult(11264, data, 9);
                        // Waits 500 ms before restoring the retry label, so the swap happens after
                        // the captcha page has been launched.
                        mHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                loadingView.setVisibility(View.GONE);
                                retryView.setVisibility(View.VISIBLE);
                            }
                        }, 500);
                    }
                    else
                    {
                        // Sends a stats event for each known error type. The general failure event
                        // and the toast follow for every error except 20257.
                        if (ErrorCodeChecker.isPhoneFormatError(errCode))
                            StatsReporter.getInstance().onEvent("sg_passportui_find_pwd_phone_send_sms_error_format");
                        else if (ErrorCodeChecker.isPhoneNotExistError(errCode))
                            StatsReporter.getInstance().onEvent("sg_passportui_find_pwd_phone_send_sms_error_not_exist");
                        else if (ErrorCodeChecker.isSendLimitError(errCode))
                            StatsReporter.getInstance().onEvent("sg_passportui_find_pwd_phone_send_sms_error_limit");

                        StatsReporter.getInstance().onEvent("sg_passportui_find_pwd_phone_send_sms_fail");
                        ToastUtil.longToast(mContext, errMsg);
                        loadingView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void updateRetryText(int count)
    {
        // Count 0 enables retry with the plain label. Any other count disables it and adds the
        // seconds, so 59 gives the label followed by "(59)".
        if (count == 0)
        {
            retryView.setText(ResourceUtil.getString(mContext, "passport_string_v2_sms_reget"));
            retryView.setEnabled(true);
        }
        else
        {
            retryView.setEnabled(false);
            retryView.setText(ResourceUtil.getString(mContext, "passport_string_v2_sms_reget") + "(" + count + ")");
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle data)
    {
        super.onResult(requestCode, resultCode, this.data);
        // Handles only a successful return from the captcha page started with request code 11264;
        // other results are left to the superclass.
        if (requestCode == 11264 && resultCode == Activity.RESULT_OK)
        {
            String resultData = data == null ? null : data.getString("resultData");
            Logger.d("ViewHolder", "onResult,s=" + resultData);
            String captcha = null;
            String randstr = null;
            // getString throws when a key is missing. The catch then leaves captcha or randstr
            // null, which leads to the captcha error toast below.
            if (!TextUtils.isEmpty(resultData))
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(resultData);
                    captcha = jsonObject.getString("captcha");
                    randstr = jsonObject.getString("randstr");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            // Resends only when both values are non-empty, so half a result never reaches sendSms.
            if (!TextUtils.isEmpty(captcha) && !TextUtils.isEmpty(randstr))
                sendSms(phoneNumber, captcha, randstr);
            else
                ToastUtil.longToast(mContext, ResourceUtil.getString(mContext, "passport_string_v2_checkcode_error"));
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reports the page event on every resume as well as in onVisiable.
        StatsReporter.getInstance().onEvent("sg_passportui_find_pwd_phone_input_page");
    }

}
