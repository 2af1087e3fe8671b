/*
 * Builds the reset-password menu screen: it reads any known phone details from the incoming
 * Bundle, shows one entry per recovery method enabled in the UI config's bit mask, and sends taps
 * on to other pages through toPage, passing the same shared data Bundle. The phone entry either
 * goes straight to page 2 with a blank number or first asks, through a ConfirmDialog, whether to
 * use the known number, leading to page 6 or page 2. onConfigChange swaps margins between
 * landscape and portrait. Taps, back, resume and becoming visible each report a stats event.
 * initOther must run before onConfigChange or resetButton, because it assigns the views they use.
 */
package com.evrovan.passportsdk.activity.helper.resetPwd;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.activity.helper.ViewHolder;
import com.evrovan.passportsdk.stats.StatsReporter;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.Utils4UI;
import com.evrovan.passportsdk.view.ConfirmDialog;

/**
 * 重置密码的主界面
 */

public class ResetPwdMainHolder extends ViewHolder {

    /**
     * Filled from the Bundle in initOther; the phone confirmation dialog is offered only when
     * phoneNum is non-empty and phoneCountryCode is above zero.
     */
    private String phoneNum;
    private int phoneCountryCode;
    private String phoneCountryName;
    /**
     * All six views stay null until initOther looks them up, so any method that touches them
     * depends on initOther having run first.
     */
    public View findPhone, findWeb, findAppeal;
    public View title, typeTip, logo;


    public ResetPwdMainHolder(Context context, Bundle data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayoutId(mContext, "passport_activity_v2_reset_pwd");
    }

    @Override
    public void initOther() {
        super.initOther();
        if (data != null) {
            phoneNum = data.getString("phoneNum");
            // A missing key yields 0, which showPhoneValidDialog treats the same as having no
            // usable phone.
            phoneCountryCode = data.getInt("phoneCountryCode", 0);
            phoneCountryName = data.getString("phoneCountryName");
        }
        logo = itemView.findViewById(ResourceUtil.getId(mContext, "passport_v2_reset_pwd_logo"));
        typeTip = itemView.findViewById(ResourceUtil.getId(mContext, "passport_v2_reset_pwd_type_tip"));
        title = itemView.findViewById(ResourceUtil.getId(mContext, "passport_v2_reset_pwd_title"));
        findPhone = itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_reset_pwd_find_phone"));
        findWeb = itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_reset_pwd_find_web"));
        findAppeal = itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_reset_pwd_find_appeal"));
        // bit flags: 0x1 phone, 0x10 web, 0x100 appeal
        int findPswType = LoginManagerFactory.getUiConfig().getFindPswType();
        // Each hex mask tests one bit. For example, findPswType 0x101 (257) gives 0x101 & 0x1 = 1
        // and 0x101 & 0x100 = 0x100, so phone and appeal are shown, while 0x101 & 0x10 = 0 hides
        // web.
        if ((findPswType & 0x1) > 0) {
            findPhone.setVisibility(View.VISIBLE);
        } else {
            findPhone.setVisibility(View.GONE);
        }
        if ((findPswType & 0x10) > 0) {
            findWeb.setVisibility(View.VISIBLE);
        } else {
            findWeb.setVisibility(View.GONE);
        }
        if ((findPswType & 0x100) > 0) {
            findAppeal.setVisibility(View.VISIBLE);
        } else {
            findAppeal.setVisibility(View.GONE);
        }
        // Each listener first highlights its own entry through resetButton and then navigates, so
        // the selected state follows the most recent tap.
        findPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetButton(0);
                onPhoneFindClick();
                StatsReporter.getInstance().onEvent("sg_passportui_find_pwd_btn_phone");
            }
        });
        findWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetButton(1);
                // The selection highlight changes even when activityInterface is null, but
                // navigation and the stats event happen only when it is set.
                if (activityInterface != null) {
                    toPage(data, 3);
                    StatsReporter.getInstance().onEvent("sg_passportui_find_pwd_btn_email");
                }
            }
        });
        findAppeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetButton(2);
                if (activityInterface != null) {
                    toPage(data, 4);
                    StatsReporter.getInstance().onEvent("sg_passportui_find_pwd_btn_appeal");
                }
            }
        });

    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Clears the title text that the base initTitle may have set.
        setTitleTv("");
    }

    @Override
    public boolean onBackPressed() {
        StatsReporter.getInstance().onEvent("sg_passportui_find_pwd_btn_back");
        return super.onBackPressed();
    }

    @Override
    public void onConfigChange(boolean isSubPage, Configuration newConfig) {
        super.onConfigChange(isSubPage, newConfig);
        // Landscape uses 58dp side margins and smaller top gaps (logo 7dp, type tip 15dp).
        // Portrait uses 36dp sides, a 20dp logo top and a 60dp tip top. Each cast assumes the
        // view's parent is a LinearLayout; any other parent throws ClassCastException.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The params object is edited in place and then passed back to setLayoutParams, so the
            // view lays itself out again with the new margins.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) logo.getLayoutParams();
            layoutParams.leftMargin = Utils4UI.dip2px(mContext, 58);
            layoutParams.topMargin = Utils4UI.dip2px(mContext, 7);
            logo.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) title.getLayoutParams();
            layoutParams1.leftMargin = Utils4UI.dip2px(mContext, 58);
            title.setLayoutParams(layoutParams1);
            layoutParams1 = (LinearLayout.LayoutParams) typeTip.getLayoutParams();
            layoutParams1.leftMargin = Utils4UI.dip2px(mContext, 58);
            layoutParams1.topMargin = Utils4UI.dip2px(mContext, 15);
            typeTip.setLayoutParams(layoutParams1);
            layoutParams1 = (LinearLayout.LayoutParams) findPhone.getLayoutParams();
            layoutParams1.leftMargin = Utils4UI.dip2px(mContext, 58);
            layoutParams1.rightMargin = Utils4UI.dip2px(mContext, 58);
            findPhone.setLayoutParams(layoutParams1);
            layoutParams1 = (LinearLayout.LayoutParams) findWeb.getLayoutParams();
            layoutParams1.leftMargin = Utils4UI.dip2px(mContext, 58);
            layoutParams1.rightMargin = Utils4UI.dip2px(mContext, 58);
            findWeb.setLayoutParams(layoutParams1);
            layoutParams1 = (LinearLayout.LayoutParams) findAppeal.getLayoutParams();
            layoutParams1.leftMargin = Utils4UI.dip2px(mContext, 58);
            layoutParams1.rightMargin = Utils4UI.dip2px(mContext, 58);
            findAppeal.setLayoutParams(layoutParams1);
        } else {
            // Resets every margin the landscape branch changes, so rotating back and forth does
            // not leave landscape values behind.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) logo.getLayoutParams();
            layoutParams.topMargin = Utils4UI.dip2px(mContext, 20);
            layoutParams.leftMargin = Utils4UI.dip2px(mContext, 36);
            logo.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) title.getLayoutParams();
            layoutParams1.leftMargin = Utils4UI.dip2px(mContext, 36);
            title.setLayoutParams(layoutParams1);
            layoutParams1 = (LinearLayout.LayoutParams) typeTip.getLayoutParams();
            layoutParams1.topMargin = Utils4UI.dip2px(mContext, 60);
            layoutParams1.leftMargin = Utils4UI.dip2px(mContext, 36);
            typeTip.setLayoutParams(layoutParams1);
            layoutParams1 = (LinearLayout.LayoutParams) findPhone.getLayoutParams();
            layoutParams1.leftMargin = Utils4UI.dip2px(mContext, 36);
            layoutParams1.rightMargin = Utils4UI.dip2px(mContext, 36);
            findPhone.setLayoutParams(layoutParams1);
            layoutParams1 = (LinearLayout.LayoutParams) findWeb.getLayoutParams();
            layoutParams1.leftMargin = Utils4UI.dip2px(mContext, 36);
            layoutParams1.rightMargin = Utils4UI.dip2px(mContext, 36);
            findWeb.setLayoutParams(layoutParams1);
            layoutParams1 = (LinearLayout.LayoutParams) findAppeal.getLayoutParams();
            layoutParams1.leftMargin = Utils4UI.dip2px(mContext, 36);
            layoutParams1.rightMargin = Utils4UI.dip2px(mContext, 36);
            findAppeal.setLayoutParams(layoutParams1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onVisiable sends the same event, so the menu is counted both when the holder resumes and
        // when it becomes visible again.
        StatsReporter.getInstance().onEvent("sg_passportui_find_pwd_menu_page");
    }

    @Override
    public void onVisiable() {
        super.onVisiable();
        StatsReporter.getInstance().onEvent("sg_passportui_find_pwd_menu_page");
    }

    /**
     * Valid indices 0 to 2 select exactly one entry and deselect the other two. Any other index
     * deselects all three.
     */
    public void resetButton(int index) {
        findPhone.setSelected(index == 0);
        findWeb.setSelected(index == 1);
        findAppeal.setSelected(index == 2);
    }

    /**
     * 通过手机找回密码
     */
    private void onPhoneFindClick() {
        showPhoneValidDialog();
    }

    /**
     * 如果有合法的手机号，那么提示用户是否选择本机号码来重置密码。如果用户拒绝，那么进入下一批配置的流程中。
     */
    private void showPhoneValidDialog() {

        // With a null or empty number, or a country code of 0 or below, no dialog is shown. A
        // blank phoneNum is written, overriding any number passed in, and the flow goes to page 2.
        if (TextUtils.isEmpty(phoneNum) || phoneCountryCode <= 0) {
            // toPage receives the same Bundle that was passed in, so one is created here when none
            // exists before keys are written to it.
            if (data == null) {
                data = new Bundle();
            }
            data.putString("phoneNum", "");
            toPage(data, 2);
        } else {
            // The string resource is a format pattern, and String.format inserts phoneNum into its
            // placeholder.
            String tip = mContext.getString(ResourceUtil.getStringId(mContext, "passport_string_v2_phone_valid"));
            new ConfirmDialog.Builder(mContext)
                    .setDesc(String.format(tip, phoneNum))
                    .setCancel(mContext.getString(ResourceUtil.getStringId(mContext, "passport_string_v2_phone_valid_not")))
                    .setConfirm(mContext.getString(ResourceUtil.getStringId(mContext, "passport_string_v2_phone_valid_yes")))
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On confirm, phoneNum, sms_send=true and isPhone=true are written
                            // into the shared Bundle and the flow moves to page 6. These keys stay
                            // in data for later toPage calls from this holder.
                            if (activityInterface != null) {
                                if (data == null) {
                                    data = new Bundle();
                                }
                                data.putString("phoneNum", phoneNum);
                                data.putBoolean("sms_send", true);
                                data.putBoolean("isPhone", true);
                                toPage(data, 6);
                            }
                        }
                    }).setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityInterface != null) {
                        if (data == null) {
                            data = new Bundle();
                        }
                        // On cancel, the path matches the no-phone case: phoneNum is blanked and
                        // the flow goes to page 2.
                        data.putString("phoneNum", "");
                        toPage(data, 2);
                    }
                }
            }).create().show();
        }
    }
}
