/*
 * Runs the first registration screen, where a phone form and a mail form share one layout and only
 * one is shown at a time. initOther reads the account and country values from the incoming Bundle,
 * wires both forms, then switchInputMode(true) opens in phone mode. The switch view toggles
 * between the forms and reports a stats event each time. The phone path checks the number, asks
 * the activity interface, cast to IRegisterInterface, to send an SMS code, and on success opens
 * page 6. The mail path sends a code, runs a 60-second resend countdown, verifies the code, then
 * opens page 7. The shared data Bundle carries values to the next page and is created wherever it
 * is still null.
 */
package com.evrovan.passportsdk.activity.helper.register;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.RegistManager;
import com.evrovan.passportsdk.activity.contact.IRegisterInterface;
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
import com.evrovan.passportsdk.view.PhoneInputEdit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第一页的Holder类:包含了手机号注册和邮箱注册的功能
 */
public class RegisterMainHolder extends ViewHolder {

    /**
     * Toggles between the phone and mail forms. It is set INVISIBLE when the UI config turns mail
     * registration off, which leaves phone mode as the only mode.
     */
    private View switchView;
    /**
     * Shows the label of the mode a tap would switch to, which is always the opposite of the
     * current title.
     */
    private TextView switchText;

    //手机号界面控件
    public View phoneLayout;
    /**
     * Shows "name +code" for the chosen country. A tap opens the country picker with request code
     * 11265.
     */
    public TextView areaText;
    public PhoneInputEdit phoneInput;
    /**
     * Enabled only when phoneInput reports its input as ended and validatePhone accepts the
     * number.
     */
    public View phoneNextButton;
    public TextView phoneConfirmText;
    /**
     * Shown while an SMS send request is pending. Both callbacks and onDestory hide it again.
     */
    public View phoneLoadingView;
    //电子邮箱的视图
    public View mailLayout;
    public MultiTypeEditTextV2 mailAccountInput;
    public MultiTypeEditTextV2 mailCodeInput;
    /**
     * Enabled only while the address passes the mail format check and the code is exactly six
     * characters long.
     */
    public TextView mailNextText;
    public View mailLoadingView;
    //邮件发送视图
    public TextView sendMailCodeButton;
    public View mailSendLoadingView;

    /**
     * onConfigChange resizes the heights of helperView1 and helperView3 for each orientation.
     */
    public View helperView1;
    public View helperView2;
    public View helperView3;

    //输入的手机号
    private String phoneNum;
    private String clientId;
    private String clientSecret;
    private String phoneCountryName; //区域(默认为中国：+86)
    /**
     * A value of 0 or less means no country has been picked, and updatePhoneAreaText then shows
     * the default "+86" label. This value is passed to every request, including the mail requests.
     */
    private int phoneCountryCode;
    /**
     * These ColorUtils defaults hold only until initMailView replaces them with resource colors.
     */
    public int mainTextColor = ColorUtils.COLOR_V2_MAIN_TXT;
    public int grayTextColor = ColorUtils.COLOR_V2_GRAY_B6;

    /**
     * Decides which stats event a user-started mail send reports. It is cleared after the first
     * successful send, so every later send reports the retry event.
     */
    private boolean firstMailCodeSend = true;
    /**
     * The first onVisiable only opens the keyboard. Every later one reports a page-view event
     * instead.
     */
    private boolean firstShow = true;

    public RegisterMainHolder(Context context, Bundle data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        // The layout is looked up by resource name at runtime through ResourceUtil, not through a
        // generated R id.
        return ResourceUtil.getLayoutId(mContext, "passport_activity_v2_register");
    }

    @Override
    public void initOther() {
        super.initOther();
        // data may be null. The fields then keep their defaults, and phoneCountryCode stays 0,
        // which gives the default country label.
        if (data != null) {
            clientId = data.getString("clientId");
            clientSecret = data.getString("clientSecret");
            phoneNum = data.getString("phoneNum");
            phoneCountryCode = data.getInt("phoneCountryCode", 0);
            phoneCountryName = data.getString("phoneCountryName");
        }
        // These three init calls must all run before switchInputMode. It uses switchText, both
        // layouts, phoneInput and mailAccountInput, which are all assigned here.
        initSwitchView(); //初始化切换按钮
        initPhoneView();  //手机界面初始化
        initMailView(); //邮箱界面初始化
        //调整默认按钮情况
        switchInputMode(true);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // The phone title matches the phone mode that initOther selects.
        setTitleForMode(true);
        //默认显示
    }

    @Override
    public void onVisiable() {
        super.onVisiable();
        // On the first show the page-view event is already reported by switchInputMode during
        // init, so only the keyboard is requested here. Later shows report the event for whichever
        // form is visible. The mail focus listeners are then rebound, and that call returns early
        // when the mail form is hidden.
        if (firstShow) {
            showSoftInput(phoneInput, 100); //显示输入框
            firstShow = false;
        } else {
            StatsReporter.getInstance().report(phoneLayout.getVisibility() == View.VISIBLE ?
                    "sg_passportui_register_phone_page" : "sg_passportui_register_mail_page");///返回的上报的数据
        }
        //设置输入的事件的监听
        bindMailFocusListeners();
    }

    @Override
    public void onInVisiable() {
        super.onInVisiable();
        // Removes the mail focus listeners so fields losing focus while the page is hidden do not
        // show validation errors. onVisiable binds them again.
        clearFocusListeners();
    }

    @Override
    public boolean onBackPressed() {
        // Reports a back event for whichever form is visible, then leaves the decision to the base
        // class.
        if (phoneLayout.getVisibility() == View.VISIBLE) {
            StatsReporter.getInstance().report("sg_passportui_register_phone_btn_back");
        } else {
            StatsReporter.getInstance().report("sg_passportui_register_mail_btn_back");
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        //滴答定时器
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The input widgets are released here. Both loading views are then hidden, so a request
        // that is still pending does not leave them showing.
        if (mailCodeInput != null) {
            mailCodeInput.destory();
        }
        if (mailAccountInput != null) {
            mailAccountInput.destory();
        }
        //画面主动销毁了以后要清除掉
        phoneLoadingView.setVisibility(View.GONE);
        mailLoadingView.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports a page view on every resume for the visible form, in addition to the reports
        // made in onVisiable.
        StatsReporter.getInstance().report(phoneLayout.getVisibility() == View.VISIBLE ?
                "sg_passportui_register_phone_page" : "sg_passportui_register_mail_page");
    }

    @Override
    public void onConfigChange(boolean initConfig, Configuration newConfig) {
        super.onConfigChange(initConfig, newConfig);
        //处理标题等高度变化
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses tighter spacing. The switch gets 0dp top and 48dp left, the mail
            // inputs get 58dp side margins and a 5dp top margin, and the helper views get heights
            // of 7dp and 10dp. The casts only hold while the layout keeps these parent types.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) switchView.getLayoutParams();
            params.topMargin = Utils4UI.dip2px(mContext, 0);
            params.leftMargin = Utils4UI.dip2px(mContext, 48);
            switchView.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mailAccountInput.getLayoutParams();
            params2.topMargin = Utils4UI.dip2px(mContext, 5);
            params2.leftMargin = Utils4UI.dip2px(mContext, 58);
            params2.rightMargin = Utils4UI.dip2px(mContext, 58);
            mailAccountInput.setLayoutParams(params2);
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) mailCodeInput.getLayoutParams();
            params3.leftMargin = Utils4UI.dip2px(mContext, 58);
            params3.rightMargin = Utils4UI.dip2px(mContext, 58);
            mailCodeInput.setLayoutParams(params3);
            LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) helperView1.getLayoutParams();
            params4.height = Utils4UI.dip2px(mContext, 7);
            helperView1.setLayoutParams(params4);
            //设置高度
            LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) helperView3.getLayoutParams();
            params6.height = Utils4UI.dip2px(mContext, 10);
            helperView3.setLayoutParams(params6);
        } else {
            // Portrait uses wider spacing. The switch gets 10dp top and 25dp left, the mail inputs
            // get 36dp side margins and an 18dp top margin, and the helper views get heights of
            // 20dp and 40dp.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) switchView.getLayoutParams();
            params.topMargin = Utils4UI.dip2px(mContext, 10);
            params.leftMargin = Utils4UI.dip2px(mContext, 25);
            switchView.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mailAccountInput.getLayoutParams();
            params2.topMargin = Utils4UI.dip2px(mContext, 18);
            params2.leftMargin = Utils4UI.dip2px(mContext, 36);
            params2.rightMargin = Utils4UI.dip2px(mContext, 36);
            mailAccountInput.setLayoutParams(params2);
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) mailCodeInput.getLayoutParams();
            params3.leftMargin = Utils4UI.dip2px(mContext, 36);
            params3.rightMargin = Utils4UI.dip2px(mContext, 36);
            mailCodeInput.setLayoutParams(params3);
            //设置高度
            LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) helperView1.getLayoutParams();
            params4.height = Utils4UI.dip2px(mContext, 20);
            helperView1.setLayoutParams(params4);
            //设置高度
            LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) helperView3.getLayoutParams();
            params6.height = Utils4UI.dip2px(mContext, 40);
            helperView3.setLayoutParams(params6);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle bundle) {
        super.onResult(requestCode, resultCode, data);
        // Request 11264 returns a JSON string in resultData with "captcha" and "randstr". Both
        // must be non-empty before the send is retried, using the form that is visible at that
        // moment.
        if (requestCode == 11264 && resultCode == Activity.RESULT_OK) {
            //此处接收到图片验证码信息，用于重新发送验证码
            String s = null;
            if (bundle != null) {
                s = bundle.getString("resultData");
            }
            Logger.d("ViewHolder", "onResult,s=" + s);
            String code = null;
            String token = null;
            if (!TextUtils.isEmpty(s)) {
                JSONObject object = null;
                try {
                    // getString throws when a key is missing. If "captcha" parses but "randstr"
                    // does not, code is set and token stays null, so the error toast below still
                    // appears.
                    object = new JSONObject(s);
                    code = object.getString("captcha");
                    token = object.getString("randstr");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(token)) {
                //失败提示
                ToastUtil.longToast(mContext, ResourceUtil.getString(mContext, "passport_string_v2_checkcode_error"));
            } else {
                //成功，根据当前的画面模式，继续验证获取
                if (mailLayout.getVisibility() == View.VISIBLE) {
                    //邮箱画面触发
                    sendMailSms(code, token);
                } else {
                    //继续电话号码的验证码获取
                    sendSmsCode(phoneInput.getPhoneText(), code, token);
                }
            }
        } else if (requestCode == 11265 && resultCode == Activity.RESULT_OK) {
            // 选择国家码
            String s = null;
            if (bundle != null) {
                s = bundle.getString("resultData");
            }
            Logger.d("ViewHolder", "onCountryResult,s=" + s);
            JSONObject object = null;
            String name = null;
            // -1 marks "no code". A missing or non-integer "code" throws and leaves it at -1,
            // which leads to the country error toast.
            int code = -1;
            if (!TextUtils.isEmpty(s)) {
                try {
                    object = new JSONObject(s);
                    code = object.getInt("code");
                    name = object.getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //保存区域码
            if (TextUtils.isEmpty(name) || code == -1) {
                //异常报错
                ToastUtil.longToast(mContext, ResourceUtil.getString(mContext, "passport_string_v2_country_error"));
            } else {
                //记录信息
                StatsReporter.getInstance().report("sg_passportui_register_phone_select_area_success");
                // The choice is kept both in the fields and in data, so a reopened picker and the
                // later pages receive the same country.
                phoneCountryCode = code;
                phoneCountryName = name;
                if (data == null) {
                    data = new Bundle();
                }
                data.putInt("phoneCountryCode", phoneCountryCode);
                data.putString("phoneCountryName", phoneCountryName);
                //更新
                updatePhoneAreaText();
                //设置到输入框
                phoneInput.setCountryCode(phoneCountryCode);
                // The new country code goes to phoneInput, and the keyboard is opened again for
                // typing the number.
                showSoftInput(phoneInput); //显示输入框
            }
        }
    }

    /**
     * 第一步先输入手机号码再发送校验码
     */
    private void sendSmsCode(String phoneNum, final String code, String token) {
        // code is null for a user-started send and holds a captcha value on a retry from onResult.
        // Only user-started sends report the send_sms button event. validatePhone shows its own
        // toast when it fails.
        if (isFinish()) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            //第一次就输入
            StatsReporter.getInstance().report("sg_passportui_register_phone_btn_send_sms");
        }
        //检测手机号输入情况
        if (!validatePhone(phoneNum)) {
            StatsReporter.getInstance().report("sg_passportui_register_phone_error_phone_format");
            return;
        }
        // The loading view and setEventAble(false) block further taps until one of the callbacks
        // calls setEventAble(true).
        phoneLoadingView.setVisibility(View.VISIBLE);
        setEventAble(false);
        phoneConfirmText.setText(ResourceUtil.getString(mContext, "passport_string_v2_getting"));
        ((IRegisterInterface) activityInterface).sendSmsCode(phoneCountryCode, phoneNum, code, token, 1, new Action1<JSONObject>() {
            //验证码发送成功
            @Override
            public void call(JSONObject result) {
                // The isFinish check keeps a late reply from touching views after the holder has
                // finished.
                Logger.d("ViewHolder", "[sendSmsCode] onSuccess result=" + result.toString());
                if (isFinish()) {
                    return;
                }
                ToastUtil.longToast(mContext, ResourceUtil.getString(mContext, "passport_string_v2_check_code_sended"), true);
                setEventAble(true);
                // The code only moves on if the phone form is still showing. If the user switched
                // to mail meanwhile, it only resets the button.
                if (phoneLayout.getVisibility() == View.VISIBLE && activityInterface != null) {
                    //发送成功后才跳转
                    if (data == null) {
                        data = new Bundle();
                    }
                    data.putString("phoneNum", phoneInput.getPhoneText());//设置电话号码
                    data.putBoolean("isPhone", true);//手机号码直接标识位
                    // Opens page 6 with the typed number and isPhone=true in data. The loading
                    // view is hidden and the label restored 500 ms later through mHandler, rather
                    // than at once.
                    toPage(data, 6);
                    //500毫秒延迟关闭等待界面
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            phoneLoadingView.setVisibility(View.GONE);
                            phoneConfirmText.setText(ResourceUtil.getString(mContext, "passport_string_v2_get_check_code"));
                        }
                    }, 500);
                } else {
                    //关闭等待界面
                    phoneLoadingView.setVisibility(View.GONE);
                    phoneConfirmText.setText(ResourceUtil.getString(mContext, "passport_string_v2_get_check_code"));
                }
            }
        }, new Action2<Integer, String>() {
            //验证码获取失败后
            @Override
            public void call(Integer errCode, String errMsg) {
                Logger.e("ViewHolder", "[sendSmsCode] onFail, errCode=" + errCode + ",errMsg=" + errMsg);
                if (isFinish()) {
                    return;
                }
                setEventAble(true);
                if (phoneLayout.getVisibility() == View.VISIBLE && activityInterface != null) {
                    // Error 20257 opens page 9 for request 11264. Its result comes back through
                    // onResult, which calls sendSmsCode again with the captcha and token.
                    if (errCode == 20257) {
                        //需要图片验证码，获取后在onResult中重新发送
                        toPageForResult(11264, data, 9);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                phoneLoadingView.setVisibility(View.GONE);
                                phoneConfirmText.setText(ResourceUtil.getString(mContext, "passport_string_v2_get_check_code"));
                            }
                        }, 500);
                    } else {
                        //根据不同的错误码进行上报
                        if (ErrorCodeChecker.isPhoneFormatError(errCode)) {
                            //1.手机号输入格式不正确
                            StatsReporter.getInstance().report("sg_passportui_register_phone_error_phone_format");
                        } else if (ErrorCodeChecker.isPhoneNotExist(errCode)) {
                            //2.手机号码不存在
                            StatsReporter.getInstance().report("sg_passportui_register_phone_error_phone_not_exist");
                        } else if (ErrorCodeChecker.isPhoneExist(errCode)) {
                            //3.手机号已存在
                            StatsReporter.getInstance().report("sg_passportui_register_phone_error_phone_exist");
                        } else if (ErrorCodeChecker.isSmsSendLimit(errCode)) {
                            //4.发送短信验证码超过上限
                            StatsReporter.getInstance().report("sg_passportui_register_phone_error_send_sms_limit");
                        }
                        StatsReporter.getInstance().report("sg_passportui_register_phone_error_send_sms");
                        ToastUtil.longToast(mContext, errMsg);
                        phoneLoadingView.setVisibility(View.GONE);
                        phoneConfirmText.setText(ResourceUtil.getString(mContext, "passport_string_v2_get_check_code"));
                    }
                } else {
                    //关闭等待界面
                    phoneLoadingView.setVisibility(View.GONE);
                    phoneConfirmText.setText(ResourceUtil.getString(mContext, "passport_string_v2_get_check_code"));
                }
            }
        });
    }

    private void initSwitchView() {
        // The switch flips modes based on which layout is visible now, and reports the direction
        // of the switch.
        switchView = itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_register_switch"));
        switchText = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_register_switch_txt"));
        //添加tab点击事件
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换按钮
                if (phoneLayout.getVisibility() == View.VISIBLE) {
                    switchInputMode(false);
                    StatsReporter.getInstance().report("sg_passportui_register_phone_btn_mail");
                } else {
                    switchInputMode(true);
                    StatsReporter.getInstance().report("sg_passportui_register_mail_btn_phone");
                }
            }
        });
        //根据配置表，确认是否可用，如果不可用那么只显示手机号码页
        if (!LoginManagerFactory.getUiConfig().isRegisterV2MailAble()) {
            //邮箱不可用
            switchView.setVisibility(View.INVISIBLE);
        }
    }

    private void initPhoneView() {
        //电话号码界面控件
        phoneLayout = itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_register_phone"));
        //区域信息
        areaText = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "passport_v2_phone_input_phone_info"));
        // Sets the label before its visibility is decided. INVISIBLE keeps the label's space in
        // the layout when area selection is turned off.
        updatePhoneAreaText();
        areaText.setVisibility(LoginManagerFactory.getUiConfig().isAreaSelectAble() ? View.VISIBLE : View.INVISIBLE);
        phoneInput = (PhoneInputEdit) itemView.findViewById(ResourceUtil.getId(mContext, "passport_v2_phone_input_ed_phone"));
        // The input receives the country from the Bundle, which is 0 when none was passed.
        phoneInput.setCountryCode(phoneCountryCode);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // && short-circuits, so validatePhone, which toasts on failure, runs only once
                // isInputEnd is true. Each later text change with a bad number toasts again.
                phoneNextButton.setEnabled(phoneInput.isInputEnd() && validatePhone(phoneInput.getPhoneText()));
            }
        });
        // The flags keep the keyboard from opening in extract or fullscreen mode, and show a Done
        // action.
        phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts Send, Done, or an Enter key-down. Returning false leaves the action
                // unconsumed, so the default handling for it still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideSoftInput();
                    // Send sms about phone number
                    sendSmsCode(phoneInput.getPhoneText(), null, null);
                }
                return false;
            }
        });
        //设置点击下一步的文字和事件点击
        phoneNextButton = itemView.findViewById(ResourceUtil.getId(mContext, "passport_v2_phone_input_btn_p"));
        // Starts disabled, and only the text watcher above enables it.
        phoneNextButton.setEnabled(false);
        phoneConfirmText = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "passport_v2_phone_input_btn_confirm"));
        phoneLoadingView = itemView.findViewById(ResourceUtil.getId(mContext, "passport_v2_phone_input_btn_loading"));
        phoneNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendSmsCode casts activityInterface to IRegisterInterface, so nothing is sent
                // without one.
                if (activityInterface == null) {
                    return;
                }
                // Send sms about phone number
                sendSmsCode(phoneInput.getPhoneText(), null, null);
            }
        });
        //选择区域
        areaText.setOnClickListener(new View.OnClickListener() {
            // The picker opens as page 2 with request 11265, and the selected country is handled
            // in onResult.
            @Override
            public void onClick(View v) {
                //打开区域选择页面，结果在onResult中处理
                toPageForResult(11265, data, 2);
                StatsReporter.getInstance().report("sg_passportui_register_phone_btn_select_area");
            }
        });
    }

    //更新区域显示信息:至少要保证中国和中国区的区号+86显示成默认
    private void updatePhoneAreaText() {
        // For example, code 0 shows the China string plus " +86", while code 7 with name "Name"
        // shows "Name +7".
        if (phoneCountryCode <= 0) {
            areaText.setText(ResourceUtil.getString(mContext, "passport_string_v2_country_china") + " +86");
        } else {
            areaText.setText(phoneCountryName + " +" + phoneCountryCode);
        }
    }

    private void initMailView() {
        helperView1 = itemView.findViewById(ResourceUtil.getId(mContext, "passport_helper_view1"));
        helperView2 = itemView.findViewById(ResourceUtil.getId(mContext, "passport_helper_view2"));
        helperView3 = itemView.findViewById(ResourceUtil.getId(mContext, "passport_helper_view3"));
        mailLayout = itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_register_mail"));
        //输入框控件
        mailAccountInput = (MultiTypeEditTextV2) itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_mail_account"));
        mailCodeInput = (MultiTypeEditTextV2) itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_mail_code"));
        // Done, Send or Enter in the code field runs the same checks as tapping Next.
        mailCodeInput.addEditActionListener(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE, new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideSoftInput();
                    // 邮箱:由键盘动作触发下一步
                    doMailNextClick();
                }
                return false;
            }
        }); //快捷方式
        mailNextText = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_mail_next"));
        mailLoadingView = itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_mail_loadingView"));
        //邮箱的发送
        sendMailCodeButton = mailCodeInput.getUserBtn();
        mailSendLoadingView = mailCodeInput.getUserBtn1Loading();
        // The resource colors replace the defaults before updateCountdown(0) and updateMailButtons
        // use them below.
        mainTextColor = ResourceUtil.getColor(mContext, "passport_v2_color_main_txt");//颜色初始化
        grayTextColor = ResourceUtil.getColor(mContext, "passport_color_gray_B6");

        sendMailCodeButton.setOnClickListener(new View.OnClickListener() {
            // Empty captcha and token mark a user-started send. sendMailSms only reports its
            // button stats event in that case.
            @Override
            public void onClick(View v) {
                //点击事件
                sendMailSms("", "");
            }
        });
        //倒计时定时器
        countDownTimer = new MyCountDownTimer(60 * 1000, 1000) {
            // The timer totals 60 000 ms with 1000 ms ticks. It is not started here; each
            // successful mail send restarts it.
            @Override
            public void onFinish() {
                if (!isFinish()) {
                    updateCountdown(0);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinish()) {
                    // Integer division rounds down: 45 300 ms left gives 45. A tick with less than
                    // 1000 ms left gives 0, which is the same idle state onFinish sets.
                    int second = (int) (millisUntilFinished / 1000);
                    updateCountdown(second);
                } else {
                    // Stops ticking once the holder is finished, so no more view updates happen.
                    cancel();
                }
            }
        };
        //设置默认进行点击事件,跳转页面
        mailNextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doMailNextClick();
                StatsReporter.getInstance().report("sg_passportui_register_mail_btn_next");
            }
        });
        // Starts disabled, and updateMailButtons enables it once both fields are valid.
        mailNextText.setEnabled(false);
        //默认不启用
        updateCountdown(0);
        //添加输入框的监听
        addMailTextWatchers();
        //更新按钮
        updateMailButtons();
    }

    //填写完毕后触发的事件
    public void doMailNextClick() {
        // The checks run in order and only the first failure is shown: an empty address, then a
        // bad format, then an empty code. Only the format failure reports a stats event. The code
        // length is not checked here, unlike in updateMailButtons.
        if (isFinish()) {
            return;
        }
        String email = mailAccountInput.getEditContent();
        String code = mailCodeInput.getEditContent();
        if (TextUtils.isEmpty(email)) {
            mailAccountInput.showError(ResourceUtil.getString(mContext, "passport_string_v2_mail_input_account"));
            //邮箱地址为空
        } else if (!CommonUtil.checkMailFormat(email)) {
            //邮箱地址非法
            mailAccountInput.showError(ResourceUtil.getString(mContext, "passport_error_mail_format"));
            StatsReporter.getInstance().report("sg_passportui_register_mail_error_format");
        } else if (TextUtils.isEmpty(code)) {
            //邮箱验证码为空
            mailCodeInput.showError(ResourceUtil.getString(mContext, "passport_string_v2_mail_input_code"));
        } else {
            //验证邮箱的 验证码
            verifyMailCode(email, code);
        }
    }

    private void addMailTextWatchers() {
        // Both watchers recompute the button states after every edit of either field.
        EditText accountEdit = mailAccountInput.getEditText();
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateMailButtons();
            }
        });
        EditText codeEdit = mailCodeInput.getEditText();
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateMailButtons();
            }
        });
    }

    //更新邮件状态
    private void updateMailButtons() {
        // The send button is only touched while countdownSeconds is 0, so typing cannot re-enable
        // it mid-countdown. With a well-formed address, code "12345" keeps Next disabled and
        // "123456" enables it.
        String email = mailAccountInput.getEditContent();
        String code = mailCodeInput.getEditContent();
        //更新
        boolean mailCorrect = CommonUtil.checkMailFormat(email);
        if (countdownSeconds == 0) {
            sendMailCodeButton.setEnabled(mailCorrect);
            //设置颜色变化
            sendMailCodeButton.setTextColor(mailCorrect ? mainTextColor : grayTextColor);
        }
        if (mailCorrect && code != null && code.length() == 6) {
            mailNextText.setEnabled(true);
        } else {
            mailNextText.setEnabled(false);
        }
    }

    /**
     * This is null after onDestory. Callers check it before cancel or start.
     */
    private MyCountDownTimer countDownTimer;

    /**
     * 0 means idle, when the send button follows the address format. Any other value means the
     * countdown owns that button.
     */
    private int countdownSeconds = 0;
    /**
     * Loaded lazily on the first updateCountdown. It is a format string that receives the seconds
     * as text, such as "45s".
     */
    public String resendText = null;

    /**
     * For example, seconds=45 shows the resend text formatted with "45s" in gray and disabled,
     * while seconds=0 restores the send text in the main color.
     */
    private void updateCountdown(int seconds) {
        if (resendText == null) {
            resendText = mContext.getString(ResourceUtil.getStringId(mContext, "passport_string_v2_sms_resend"));
        }
        //首先记录一下剩余的时间
        countdownSeconds = seconds;
        if (seconds == 0) {
            //如果到达值0以后，那么将会显示文字.需要验证输入框是否存在内容
            sendMailCodeButton.setTextColor(mainTextColor);
            sendMailCodeButton.setText(mContext.getString(ResourceUtil.getStringId(mContext, "passport_string_v2_sms_mail_send")));
            // At 0 the button is only enabled again if the current address passes the format
            // check.
            sendMailCodeButton.setEnabled(CommonUtil.checkMailFormat(mailAccountInput.getEditContent()));//更新页面
        } else {
            sendMailCodeButton.setText(String.format(resendText, seconds + "s"));
            sendMailCodeButton.setTextColor(grayTextColor);
            sendMailCodeButton.setEnabled(false);
        }
    }

    //给输入框添加监听事件
    private void bindMailFocusListeners() {
        // Only binds while the mail form is visible. switchInputMode relies on this by making the
        // form visible before it calls this method.
        if (mailLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        //针对邮箱的地址绑定
        mailLayout.postDelayed(new Runnable() {
            // Binding is delayed 300 ms, and both conditions are checked again because the mode
            // may have switched or the holder may have finished in between.
            @Override
            public void run() {
                if (isFinish() || mailLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                mailAccountInput.setEditFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Losing focus shows an error for an empty or badly formatted address.
                        // Gaining focus records this field as lastFocus.
                        if (!hasFocus) {
                            String email = mailAccountInput.getEditContent();
                            if (TextUtils.isEmpty(email)) {
                                mailAccountInput.showError(ResourceUtil.getString(mContext, "passport_string_v2_mail_input_account"));
                            } else if (!CommonUtil.checkMailFormat(email)) {
                                mailAccountInput.showError(ResourceUtil.getString(mContext, "passport_error_mail_format"));
                            }
                        } else {
                            lastFocus = mailAccountInput.getEditText();
                        }
                    }
                });
                mailCodeInput.setEditFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Losing focus with an empty code shows an error, and gaining focus
                        // records the field as lastFocus. The length is not checked here.
                        if (!hasFocus) {
                            String code = mailCodeInput.getEditContent();
                            if (TextUtils.isEmpty(code)) {
                                //输入验证码为空
                                mailCodeInput.showError(ResourceUtil.getString(mContext, "passport_string_v2_mail_input_code"));
                            }
                        } else {
                            lastFocus = mailCodeInput.getEditText();
                        }
                    }
                });
            }
        }, 300);
    }

    private void clearFocusListeners() {
        // Passing null removes the listeners set by bindMailFocusListeners.
        mailAccountInput.setEditFocusChangeListener(null);
        mailCodeInput.setEditFocusChangeListener(null);
    }


    /**
     * 设置页面标题
     */
    private void setTitleForMode(boolean phoneMode) {
        // The title names the active mode.
        setTitleTv(ResourceUtil.getString(mContext, phoneMode ? "passport_string_v2_register_phone" : "passport_string_v2_register_mail"));
    }

    /**
     * 页面切换时候状态转换
     */
    private void switchInputMode(boolean isPhoneMode) {
        //需要切换
        hideSoftInput(); //关闭键盘
        //切换title
        setTitleForMode(isPhoneMode);
        // The switch label is the opposite of the title. In phone mode it offers mail, and in mail
        // mode it offers phone.
        switchText.setText(ResourceUtil.getString(mContext, !isPhoneMode ? "passport_string_v2_register_phone" : "passport_string_v2_register_mail"));
        // Phone mode removes the mail focus listeners first so hiding the mail fields does not
        // fire errors. Mail mode sets its layout visible before binding, because the binder
        // returns early when the layout is hidden.
        if (isPhoneMode) {
            //切换到手机模式
            clearFocusListeners();
            phoneLayout.setVisibility(View.VISIBLE);
            mailLayout.setVisibility(View.GONE);
            showSoftInput(phoneInput, 100); //显示输入框
            StatsReporter.getInstance().report("sg_passportui_register_phone_page");///返回的上报的数据
            lastFocus = phoneInput;
        } else {
            mailLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            showSoftInput(mailAccountInput.getEditText(), 100); //显示输入框
            bindMailFocusListeners();
            lastFocus = mailAccountInput.getEditText();
            StatsReporter.getInstance().report("sg_passportui_register_mail_page");///返回的上报的数据
        }
    }


    /**
     * 验证手机号是否合法
     */
    private boolean validatePhone(String inputPhoneNumber) {
        // Both failures show a toast. The format rule depends on the currently chosen country
        // code.
        if (TextUtils.isEmpty(inputPhoneNumber)) {
            ToastUtil.longToast(mContext, ResourceUtil.getStringId(mContext, "passport_string_input_phone"));
            return false;
        } else if (!CommonUtil.checkPhoneFormat(phoneCountryCode, inputPhoneNumber)) {
            ToastUtil.longToast(mContext, ResourceUtil.getStringId(mContext, "passport_string_phone_not_correct"));
            return false;
        }
        //合法
        return true;
    }


    /**
     * 发送邮箱验证码
     */
    public void sendMailSms(String imgCode, String token) {
        // Only an empty address is rejected here; the format is not rechecked. The button that
        // calls this is only enabled while the format check passes.
        if (isFinish()) {
            return;
        }
        String email = mailAccountInput.getEditContent();
        if (TextUtils.isEmpty(email)) {
            //邮箱为空
            ToastUtil.longToast(mContext, ResourceUtil.getStringId(mContext, "passport_string_v2_mail_input_account"));
            return;
        }
        // The spinner replaces the send button, and both callbacks swap them back.
        mailSendLoadingView.setVisibility(View.VISIBLE);
        sendMailCodeButton.setVisibility(View.INVISIBLE);
        setEventAble(false);
        // Captcha retries from onResult pass a non-empty imgCode and report no button event.
        if (TextUtils.isEmpty(imgCode)) {
            StatsReporter.getInstance().report(firstMailCodeSend ? "sg_passportui_register_mail_btn_send_mail_code" : "sg_passportui_register_mail_btn_send_mail_code_retry");///返回的上报的数据
        }
        //获取校验码进行注册
        ((IRegisterInterface) activityInterface).sendEmailCode(phoneCountryCode, email, imgCode, token, 1, new Action1<JSONObject>() {
            //验证码发送成功
            @Override
            public void call(JSONObject result) {
                // Success clears firstMailCodeSend, restores the button, and then restarts the
                // countdown.
                Logger.d("ViewHolder", "[sendSmsCode] onSuccess result=" + result.toString());
                if (isFinish()) {
                    return;
                }
                //发送成功,那么需要更新一下状态
                firstMailCodeSend = false; //发送完成
                ToastUtil.longToast(mContext, ResourceUtil.getString(mContext, "passport_string_v2_check_code_sended"), true);
                setEventAble(true);
                mailSendLoadingView.setVisibility(View.GONE);
                sendMailCodeButton.setVisibility(View.VISIBLE);
                //启动定时器
                if (countDownTimer != null) {
                    // cancel before start means a running countdown begins again from 60 seconds
                    // instead of running twice.
                    countDownTimer.cancel();
                    countDownTimer.start();
                }
            }
        }, new Action2<Integer, String>() {
            //验证码发送失败
            @Override
            public void call(Integer errCode, String errMsg) {
                Logger.e("ViewHolder", "[sendSmsCode] onFail, errCode=" + errCode + ",errMsg=" + errMsg);
                if (isFinish()) {
                    return;
                }
                // The UI is restored before the visibility check, so the button does not stay
                // hidden if the user has left the mail form.
                setEventAble(true);
                mailSendLoadingView.setVisibility(View.GONE);
                sendMailCodeButton.setVisibility(View.VISIBLE);
                if (mailLayout.getVisibility() != View.VISIBLE || activityInterface == null) {
                    return;
                }
                // 20257 asks for a captcha through request 11264. The result is then resent by
                // onResult while the mail form is visible.
                if (errCode == 20257) {
                    //需要图片验证码，获取后在onResult中重新发送
                    toPageForResult(11264, data, 9);
                } else {
                    //根据不同的错误码进行上报
                    if (ErrorCodeChecker.isMailExist(errCode)) {
                        //1.设置邮箱已存在
                        StatsReporter.getInstance().report("sg_passportui_register_mail_error_exist");
                    } else if (ErrorCodeChecker.isMailFormatError(errCode)) {
                        //2.设置邮箱输入的不合法
                        StatsReporter.getInstance().report("sg_passportui_register_mail_error_format");
                    } else if (ErrorCodeChecker.isMailCodeSendLimit(errCode)) {
                        //3.邮箱 邮箱验证码次数多次
                        StatsReporter.getInstance().report("sg_passportui_register_mail_error_code_send_limit");
                    }
                    StatsReporter.getInstance().report("sg_passportui_register_mail_error_code_send_fail");
                    ToastUtil.longToast(mContext, errMsg);
                }
            }
        });
    }


    /**
     * 验证邮箱和验证码是否匹配
     */
    private void verifyMailCode(final String mailAccount, final String verifyCode) {
        // Hides Next behind a loading view and blocks events until a callback restores them.
        if (isFinish()) {
            return;
        }
        mailLoadingView.setVisibility(View.VISIBLE);
        mailNextText.setVisibility(View.GONE);
        setEventAble(false);
        ((IRegisterInterface) activityInterface).verifySmsCode(RegistManager.AccountType.EMAIL, phoneCountryCode, mailAccount, verifyCode, new Action1<JSONObject>() {
            @Override
            public void call(JSONObject result) {
                // On success data receives the code, the address as userName and isPhone=false,
                // and then page 7 opens.
                Logger.d("ViewHolder", "[sendSmsCode] onSuccess result=" + result.toString());
                if (isFinish()) {
                    return;
                }
                mailLoadingView.setVisibility(View.GONE);
                mailNextText.setVisibility(View.VISIBLE);
                setEventAble(true);
                if (data == null) {
                    data = new Bundle();
                }
                data.putString("smsCheckCode", verifyCode); //保存验证码
                data.putString("userName", mailAccount);// 保留邮箱地址信息
                data.putBoolean("isPhone", false);//邮箱注册
                toPage(data, 7);
                //记录成功率
                StatsReporter.getInstance().report("sg_passportui_register_mail_code_correct"); //邮箱验证码正确.
            }
        }, new Action2<Integer, String>() {
            @Override
            public void call(Integer errCode, String errMsg) {
                Logger.e("ViewHolder", "[sendSmsCode] onFail, errCode=" + errCode + ",errMsg=" + errMsg);
                if (isFinish()) {
                    return;
                }
                setEventAble(true);
                mailLoadingView.setVisibility(View.GONE);
                mailNextText.setVisibility(View.VISIBLE);
                // The wrong-code stats event is reported even when the mail form is no longer
                // visible. The toast is only shown while it is.
                if (ErrorCodeChecker.isMailCodeError(errCode)) {
                    StatsReporter.getInstance().report("sg_passportui_register_mail_error_code_input"); //验证码输入错误.
                }
                if (mailLayout.getVisibility() != View.VISIBLE || activityInterface == null) {
                    return;
                }
                ToastUtil.longToast(mContext, errMsg);
            }
        });
    }

}
