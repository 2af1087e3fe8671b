/*
 * Runs the phone-number step of a password reset screen. It reads a prefilled number and country
 * from the incoming Bundle, wires up the phone field, the country label and the next button, and
 * asks the hosting activity, through IResetPwdInterface, to send an SMS code. A send that fails
 * with code 20257 opens a captcha page under request 11264, and its result comes back through
 * onResult, which sends again with the captcha values. The country label opens a picker under
 * request 11265, whose result updates the code, the label, the field's format and the shared data
 * Bundle that later pages receive.
 */
package com.evrovan.passportsdk.activity.helper.resetPwd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.activity.contact.IResetPwdInterface;
import com.evrovan.passportsdk.activity.helper.ViewHolder;
import com.evrovan.passportsdk.stats.ErrorCodeChecker;
import com.evrovan.passportsdk.stats.StatsReporter;
import com.evrovan.passportsdk.i.Action1;
import com.evrovan.passportsdk.i.Action2;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ToastUtil;
import com.evrovan.passportsdk.view.PhoneInputEdit;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdPhoneInputHolder extends ViewHolder {
    private String clientId;
    private String clientSecret;
    public View nextButton;
    public PhoneInputEdit phoneInputEdit;
    private String phoneNum;
    /**
     * Guards the automatic keyboard in onVisiable so it only pops up the first time the page is
     * shown.
     */
    private boolean firstShow = true;
    /**
     * A value of zero or below means no country was chosen, and updateCountryText then falls back
     * to the China label with +86.
     */
    private int phoneCountryCode;
    private String phoneCountryName;
    public TextView countryCodeTv;
    public TextView confirmBtn;
    public View loadingView;

    public ResetPwdPhoneInputHolder(Context context, Bundle data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayoutId(mContext, "passport_activity_v2_phone_input");
    }

    @Override
    public void initOther() {
        super.initOther();
        if (null != data) {
            clientId = data.getString("clientId");
            clientSecret = data.getString("clientSecret");
            phoneNum = data.getString("phoneNum");
            // Defaults to 0 when the key is absent, which selects the fallback country label.
            phoneCountryCode = data.getInt("phoneCountryCode", 0);
            phoneCountryName = data.getString("phoneCountryName");
        }
        countryCodeTv = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "passport_v2_phone_input_phone_info"));
        // Must run after countryCodeTv is looked up on the line above, because updateCountryText
        // writes to it.
        updateCountryText();
        // INVISIBLE rather than GONE, so the label keeps its space in the layout when area
        // selection is off.
        countryCodeTv.setVisibility( LoginManagerFactory.getUiConfig().isAreaSelectAble()?View.VISIBLE: View.INVISIBLE);
        phoneInputEdit = (PhoneInputEdit) itemView.findViewById(ResourceUtil.getId(mContext, "passport_v2_phone_input_ed_phone"));
        phoneInputEdit.setCountryCode(phoneCountryCode);
        nextButton = itemView.findViewById(ResourceUtil.getId(mContext, "passport_v2_phone_input_btn_p"));
        confirmBtn = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "passport_v2_phone_input_btn_confirm"));
        loadingView = itemView.findViewById(ResourceUtil.getId(mContext, "passport_v2_phone_input_btn_loading"));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendSmsCode casts activityInterface, so a click before it is attached is
                // dropped.
                if( activityInterface==null) {
                    return;
                }
                sendSmsCode(phoneInputEdit.getPhoneText(), null, null);
            }
        });
        // Starts disabled, and only the text watcher below can enable it.
        nextButton.setEnabled(false);
        phoneInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isPhoneValid runs only once isInputEnd is true because of the short-circuit, so
                // its error toasts appear only for input the field reports as complete.
                nextButton.setEnabled(phoneInputEdit.isInputEnd() && isPhoneValid(phoneInputEdit.getPhoneText()));
            }
        });
        phoneInputEdit.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI
                | EditorInfo.IME_ACTION_DONE);
        phoneInputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so the Enter branch needs a non-null event that is a
                // key-down of ENTER, while SEND or DONE alone is enough.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || null != event
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideSoftInput();
                    sendSmsCode(phoneInputEdit.getPhoneText(), null, null);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the send.
                return false;
            }
        });
        countryCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 11265 is the one the country branch of onResult matches, and the
                // current data Bundle goes to the picker.
                toPageForResult(11265, data, 10);
                StatsReporter.getInstance().reportEvent("sg_passportui_find_pwd_phone_btn_select_area");
            }
        });
        lastFocus = phoneInputEdit;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        setTitleTv(ResourceUtil.getString(mContext, "passport_string_v2_psw_find_phone"));
    }

    private void updateCountryText() {
        // For example, code 0 shows the China string followed by " +86", while code 44 with name
        // "UK" shows "UK +44".
        if (phoneCountryCode <= 0) {
            countryCodeTv.setText(ResourceUtil.getString(mContext, "passport_string_v2_country_china") + " +86");
        } else {
            countryCodeTv.setText(phoneCountryName + " +" + phoneCountryCode);
        }
    }

    @Override
    public boolean onBackPressed() {
        StatsReporter.getInstance().reportEvent("sg_passportui_find_pwd_phone_btn_back");
        return super.onBackPressed();
    }

    @Override
    public void onDestory() {
        super.onDestory();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle data) {
        super.onResult(requestCode, resultCode, this.data);
        if (requestCode == 11264 && resultCode == Activity.RESULT_OK) {
            // resultData is expected to be a JSON string holding both "captcha" and "randstr".
            String s = data == null ? null : data.getString("resultData");
            Logger.d("ViewHolder", "onResult,s=" + s);
            String captcha = null;
            String randStr = null;
            if (!TextUtils.isEmpty(s)) {
                // A parse failure or a missing key leaves the values null, and the emptiness check
                // below then turns that into the error toast.
                try {
                    JSONObject json = new JSONObject(s);
                    captcha = json.getString("captcha");
                    randStr = json.getString("randstr");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Both values must be non-empty, or no second send is attempted.
            if (TextUtils.isEmpty(captcha) || TextUtils.isEmpty(randStr)) {
                ToastUtil.longToast(mContext, ResourceUtil.getString(mContext, "passport_string_v2_checkcode_error"));
                return;
            }
            sendSmsCode(phoneInputEdit.getPhoneText(), captcha, randStr);
        } else if (requestCode == 11265 && resultCode == Activity.RESULT_OK) {
            String s = data == null ? null : data.getString("resultData");
            Logger.d("ViewHolder", "onCountryResult,s=" + s);
            // -1 marks "not found". If "code" parses but "name" is missing, code is set and name
            // stays null, so the error toast still shows.
            int code = -1;
            String name = null;
            if (!TextUtils.isEmpty(s)) {
                try {
                    JSONObject json = new JSONObject(s);
                    code = json.getInt("code");
                    name = json.getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(name) || code == -1) {
                ToastUtil.longToast(mContext, ResourceUtil.getString(mContext, "passport_string_v2_country_error"));
                return;
            } else {
                phoneCountryCode = code;
                phoneCountryName = name;
                // Writing the choice into this.data lets later pages and a reopened picker see the
                // selected country.
                if (this.data == null) {
                    this.data = new Bundle();
                }
                this.data.putInt("phoneCountryCode", phoneCountryCode);
                this.data.putString("phoneCountryName", phoneCountryName);
                updateCountryText();
                phoneInputEdit.setCountryCode(phoneCountryCode);
                showSoftInput(phoneInputEdit);
                StatsReporter.getInstance().reportEvent("sg_passportui_find_pwd_phone_select_area_success");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page event is reported here and again in onVisiable.
        StatsReporter.getInstance().reportEvent("sg_passportui_find_pwd_phone_page");
    }

    @Override
    public void onVisiable() {
        super.onVisiable();
        // The keyboard opens after a 100 ms delay on the first display only, and later returns to
        // this page leave it closed.
        if (firstShow) {
            showSoftInput(phoneInputEdit, 100);
            firstShow = false;
        }
        StatsReporter.getInstance().reportEvent("sg_passportui_find_pwd_phone_page");
    }

    private void sendSmsCode(final String phone, String captcha, String randStr) {
        // Stops if the page is already finishing, before any validation or UI change.
        if (isFinish()) {
            return;
        }
        // isPhoneValid shows its own toast, so only the stats event is added here.
        if (!isPhoneValid(phone)) {
            StatsReporter.getInstance().reportEvent("sg_passportui_find_pwd_phone_send_sms_error_format");
            return;
        }
        // An empty captcha marks a first send, so a retry after the captcha page is not counted as
        // a button send.
        if (TextUtils.isEmpty(captcha)) {
            StatsReporter.getInstance().reportEvent("sg_passportui_find_pwd_phone_btn_send_sms");
        }
        // Input is blocked and a loading state is shown until a callback restores them.
        setEventAble(false);
        loadingView.setVisibility(View.VISIBLE);
        confirmBtn.setText(ResourceUtil.getString(mContext, "passport_string_v2_getting"));
        ((IResetPwdInterface) activityInterface).sendSmsCode(phoneCountryCode, phone, captcha, randStr, 1, new Action1() {
            @Override
            public void call(Object object) {
                onSuccess((JSONObject) object);
            }

            public void onSuccess(JSONObject result) {
                Logger.d("ViewHolder", "[sendSmsCode] onSuccess result=" + result.toString());
                // The response can arrive after the page has finished or been detached, and then
                // nothing is touched.
                if (isFinish() || activityInterface == null) {
                    return;
                }
                ToastUtil.longToast(mContext, ResourceUtil.getString(mContext, "passport_string_v2_check_code_sended"), true);
                // This undoes the setEventAble(false) from the start of sendSmsCode. It has to
                // run on every path that handles the response.
                setEventAble(true);
                // phoneNum and isPhone are added to the shared Bundle that toPage hands to the
                // next page.
                if (data == null) {
                    data = new Bundle();
                }
                data.putString("phoneNum", phoneInputEdit.getPhoneText());
                data.putBoolean("isPhone", true);
                toPage(data, 6);
                // The loading indicator and the "getting" label stay for 500 ms after navigation
                // starts, then return to the idle text.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        confirmBtn.setText(ResourceUtil.getString(mContext, "passport_string_v2_get_check_code"));
                    }
                }, 500);
            }
        }, new Action2() {
            @Override
            public void call(Object integer, Object s) {
                onFail((Integer) integer, (String) s);
            }

            public void onFail(Integer errCode, String errMsg) {
                Logger.e("ViewHolder", "[sendSmsCode] onFail, errCode=" + errCode + ",errMsg=" + errMsg);
                if (isFinish() || activityInterface == null) {
                    return;
                }
                setEventAble(true);
                // 20257 sends the user to the captcha page under request 11264. When it returns
                // RESULT_OK, onResult resends with the captcha and randstr.
                if (errCode == 20257) {
                    toPageForResult(11264, data, 9);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                            confirmBtn.setText(ResourceUtil.getString(mContext, "passport_string_v2_get_check_code"));
                        }
                    }, 500);
                } else {
                    // At most one specific error event is reported, the first checker that
                    // matches, while the generic fail event below is always reported.
                    if (ErrorCodeChecker.isFormatError(errCode)) {
                        StatsReporter.getInstance().reportEvent("sg_passportui_find_pwd_phone_send_sms_error_format");
                    } else if (ErrorCodeChecker.isNotExistError(errCode)) {
                        StatsReporter.getInstance().reportEvent("sg_passportui_find_pwd_phone_send_sms_error_not_exist");
                    } else if (ErrorCodeChecker.isLimitError(errCode)) {
                        StatsReporter.getInstance().reportEvent("sg_passportui_find_pwd_phone_send_sms_error_limit");
                    }
                    StatsReporter.getInstance().reportEvent("sg_passportui_find_pwd_phone_send_sms_fail");
                    ToastUtil.longToast(mContext, errMsg);
                    // On this path the loading state is cleared at once, unlike the two navigation
                    // paths, which delay it by 500 ms.
                    loadingView.setVisibility(View.GONE);
                    confirmBtn.setText(ResourceUtil.getString(mContext, "passport_string_v2_get_check_code"));
                }
            }
        });
    }

    /**
     * Checks the number against the current phoneCountryCode field, so picking another country
     * changes what passes. It shows a toast each time it returns false.
     */
    private boolean isPhoneValid(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            // An empty number gets the "input phone" prompt, while a non-empty number that fails
            // the country's format gets the "not correct" message below.
            ToastUtil.longToast(mContext, ResourceUtil.getStringId(mContext, "passport_string_input_phone"));
            return false;
        }
        if (!CommonUtil.checkPhoneFormat(phoneCountryCode, phoneNum)) {
            ToastUtil.longToast(mContext, ResourceUtil.getStringId(mContext, "passport_string_phone_not_correct"));
            return false;
        }
        return true;
    }
}
