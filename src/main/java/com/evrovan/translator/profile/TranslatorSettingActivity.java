/*
 * Settings screen that reads and writes preference flags for copy capture, auto-collect, the
 * conversation auto switch and a daily review reminder, and shows account, phone and voice state.
 * onCreate wires views and listeners once through initView. onResume re-reads system notification
 * permission, TTS choices, login state and phone state, so changes made in other screens or in
 * system settings show on return. The review reminder keeps its enable flag, hour and minute in
 * PreferenceManager and mirrors each change to the server through TranslateApi.updatePushStatus. A
 * failed time change gets one delayed resend, and logout events arrive through EventBus and hide
 * the account rows.
 */
package com.evrovan.translator.profile;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.evrovan.baseui.BaseActivity;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.cameratranslate.fragment.CommonDialogFragment;
import com.evrovan.translator.login.LogoutActivity;
import com.evrovan.translator.texttranslate.worddetail.commonused.ModuleOrderAdjustActivity;
import com.suke.widget.SwitchButton;

import app.util2.ThreadUtils;
import folder.cache.PreferenceManager;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.model.EmptyModelC;
import app.login2.LoginSogouManager;
import app.login2.ResponseUIListenerAdapter;
import app.wordcard.ApiResponse;
import app.core.translator.profile2.setting.SettingReporter;
import app.core.translator.util.NotificationHelper;
import app.display.SystemUtils;
import g.l.p.v.dialogue.model.DialogueSettingsKt;
import g.l.p.d1.report.WordBookReporter;
import app.speech.TtsInitializer;
import app.voice.session.VoiceManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 设置页面
 */
public class TranslatorSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references are filled in initView, so they stay null until onCreate has run it and
     * nothing may touch them before that.
     */
    public RelativeLayout rlAccoutLogout;
    public FrameLayout flAccount;
    public RelativeLayout rlPhone;
    public View rlPhoneWrapper;
    public TextView phoneTxt;
    public View phoneArrow;
    public SwitchButton switchButton;
    public TextView tvFangyan;
    public TextView tvSpeaker;
    public TextView speedTv;
    public View speedSetting;
    public View fangyanSetting;
    public View voiceSetting;

    public SwitchButton sbCopy;
    public SwitchButton sbNotify;
    public View setting_noti_sb_cover;
    public View backBtn;
    public SwitchButton sbAutoCollect;
    public SwitchButton sbCardNotification;
    public RelativeLayout rlNotificationTime;
    public TextView tvNotificationTime;
    public RelativeLayout rlDictSetting;

    /**
     * Request code for the speed screen. onActivityResult only passes results to super, so the
     * speed label is refreshed by showText in onResume instead.
     */
    private final int SPEED_SETTING_REQUEST_CODE = 1000;
    /**
     * Default reminder time is 19:00. It is the fallback when no time is stored, and
     * enableCardNotification writes it back each time the reminder is switched on.
     */
    private final int DEFAULT_CARD_NOTIFICATION_HOUR = 19;
    private final int DEFAULT_CARD_NOTIFICATION_MINS = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    /**
     * Callback from the dialog built in chooseTime. The picker view is ignored, and the chosen
     * hour and minute are shown, stored and sent.
     */
    private void onTimePicked(TimePicker view, int hours, int mins) {
        setCardNotificationTime(hours, mins);
    }

    /**
     * Wrapped in runOnUiThread so it can be called both from onResume and from the bind-phone
     * callback in onClick. When it is already on the UI thread, Android runs the block at once.
     */
    private void checkPhone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 只有已经绑定微信的用户，才可以绑定手机号
                if (LoginSogouManager.getInstance().isWeixinLogin()) {
                    rlPhoneWrapper.setVisibility(View.VISIBLE);
                    // A number counts as bound only when a current user exists with a non-empty
                    // user name and the phone string is also non-empty; otherwise the row offers
                    // binding.
                    if (LoginSogouManager.getInstance().getCurrentUserInfo() != null
                            && !TextUtils.isEmpty(LoginSogouManager.getInstance().getCurrentUserInfo().getUserName())
                            && !TextUtils.isEmpty(LoginSogouManager.getInstance().getPhoneNumber())) {
                        String numStr = LoginSogouManager.getInstance().getPhoneNumber();
                        // 隐藏手机号中间四位
                        StringBuilder tempPhoneStr = new StringBuilder();
                        // Characters at indices 3 to 6 become '*', so an 11-digit 12345678901
                        // shows as 123****8901. A string of 3 or fewer characters is shown
                        // unchanged, and one of 5 shows its first three characters and then two
                        // stars.
                        for (int i = 0; i < numStr.length(); i++) {
                            char oneNum = numStr.charAt(i);
                            if (i > 2 && i < 7) {
                                tempPhoneStr.append("*");
                            } else {
                                tempPhoneStr.append(oneNum);
                            }
                        }
                        phoneTxt.setText(tempPhoneStr.toString());
                        // Once a number is bound, the arrow is hidden, the row stops taking clicks
                        // and the text is shifted 20 dp right. The else branch undoes all three,
                        // so binding can be started again.
                        phoneArrow.setVisibility(View.GONE);
                        rlPhone.setClickable(false);
                        phoneTxt.setTranslationX(SystemUtils.dpToPx(SogouApplication.application, 20.0F));
                    } else {
                        phoneTxt.setText("点击关联");
                        phoneTxt.setTranslationX(SystemUtils.dpToPx(SogouApplication.application, 0.0F));
                        rlPhone.setClickable(true);
                        phoneArrow.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlPhoneWrapper.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Seeds the picker with the stored time, falling back to 19:00. The final true asks for a
     * 24-hour picker.
     */
    private void chooseTime() {
        int hours = PreferenceManager.getInstance().getInt("CARD_NOTIFICATION_HOURS", DEFAULT_CARD_NOTIFICATION_HOUR);
        int mins = PreferenceManager.getInstance().getInt("CARD_NOTIFICATION_MINS", DEFAULT_CARD_NOTIFICATION_MINS);
        TimePickerDialog dialog = new TimePickerDialog(this, (view, hourOfDay, minute) -> onTimePicked(view, hourOfDay, minute), hours, mins, true);
        dialog.show();
    }

    /**
     * Hides the time row and clears the local flag before telling the server. The server call
     * sends false with the default 19:00, not the stored time, and its result is ignored.
     */
    private void disableCardNotification() {
        rlNotificationTime.setVisibility(View.GONE);
        PreferenceManager.getInstance().putBoolean("CARD_NOTIFICATION_ENABLE", false);
        TranslateApi.updatePushStatus(false, DEFAULT_CARD_NOTIFICATION_HOUR, DEFAULT_CARD_NOTIFICATION_MINS,
                new ResponseCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(@NonNull ApiResponse response, NetworkRequest request) {
                    }

                    @Override
                    public void onError(NetworkError error, NetworkRequest request) {

                    }
                });
        // 关闭每日复习提醒
        WordBookReporter.getInstance().reportSettingsManualCloseReviewReminder();
    }

    /**
     * Switching the reminder on resets the stored time to 19:00 rather than restoring an earlier
     * choice. It shows 每天19:00, sets the flag and pushes the same values to the server, ignoring
     * the reply.
     */
    private void enableCardNotification() {
        rlNotificationTime.setVisibility(View.VISIBLE);
        tvNotificationTime.setText(String.format("每天%d:%02d", DEFAULT_CARD_NOTIFICATION_HOUR, DEFAULT_CARD_NOTIFICATION_MINS));
        PreferenceManager.getInstance().putInt("CARD_NOTIFICATION_HOURS", DEFAULT_CARD_NOTIFICATION_HOUR);
        PreferenceManager.getInstance().putInt("CARD_NOTIFICATION_MINS", DEFAULT_CARD_NOTIFICATION_MINS);
        PreferenceManager.getInstance().putBoolean("CARD_NOTIFICATION_ENABLE", true);
        TranslateApi.updatePushStatus(true, DEFAULT_CARD_NOTIFICATION_HOUR, DEFAULT_CARD_NOTIFICATION_MINS,
                new ResponseCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(@NonNull ApiResponse response, NetworkRequest request) {
                    }

                    @Override
                    public void onError(NetworkError error, NetworkRequest request) {

                    }
                }
        );
        // 开启每日复习提醒
        WordBookReporter.getInstance().reportSettingsManualOpenReviewReminder();
    }

    // 延迟3秒后，若通知已开启且提醒已打开，则重新上报提醒时间
    private void ensureTipSetting() {
        // Called only from the error branch of setCardNotificationTime. The preferences are read
        // inside the delayed task, so a time picked or a switch turned off during the wait decides
        // what is sent or skipped. Its own callbacks are empty, so there is no further retry.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean enable = PreferenceManager.getInstance().getBoolean("CARD_NOTIFICATION_ENABLE", false);
                if (NotificationHelper.isNotificationEnabled() && enable) {
                    int hours = PreferenceManager.getInstance().getInt("CARD_NOTIFICATION_HOURS", DEFAULT_CARD_NOTIFICATION_HOUR);
                    int mins = PreferenceManager.getInstance().getInt("CARD_NOTIFICATION_MINS", DEFAULT_CARD_NOTIFICATION_MINS);
                    TranslateApi.updatePushStatus(true, hours, mins, new ResponseCallback<ApiResponse>() {
                        @Override
                        public void onSuccess(@NonNull ApiResponse response, NetworkRequest request) {

                        }

                        @Override
                        public void onError(NetworkError error, NetworkRequest request) {

                        }
                    });
                }
            }
        }, 3000);
    }

    /**
     * Turning the switch on while system notifications are off shows a dialog pointing to system
     * settings, but the reminder is still enabled and sent right away. Cancelling that dialog
     * unchecks the switch through onTipCancel.
     */
    private void onCardNotificationToggled(SwitchButton v, boolean isChecked) {
        if (isChecked && !NotificationHelper.isNotificationEnabled()) {
            CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(this, "",
                    getResources().getString(R.string.setting_noti_to_open_tip),
                    getResources().getString(R.string.btn_cancel),
                    getResources().getString(R.string.setting_noti_to_open_ok));
            dialogFragment.setOnConfirmListener((v1, dialog) -> onTipConfirm(v1, dialog));
            dialogFragment.setOnCancelListener((v1, dialog) -> onTipCancel(v1, dialog));
            dialogFragment.show(getSupportFragmentManager(), dialogFragment.toString());
        }
        if (isChecked) {
            enableCardNotification();
        } else {
            disableCardNotification();
        }
    }

    private void onNotificationTimeClick(View v) {
        chooseTime();
    }

    /**
     * The reminder switch shows as on only when the stored flag is true and system notifications
     * are allowed. A revoked permission therefore hides the time row without changing the stored
     * flag. sbNotify simply mirrors the system permission.
     */
    private void initCardNotificationState() {
        boolean checked = PreferenceManager.getInstance().getBoolean("CARD_NOTIFICATION_ENABLE", false) && NotificationHelper.isNotificationEnabled();
        if (NotificationHelper.isNotificationEnabled()) {
            sbNotify.setChecked(true);
        } else {
            sbNotify.setChecked(false);
        }
        sbCardNotification.setChecked(checked);
        rlNotificationTime.setVisibility(checked ? View.VISIBLE : View.GONE);
        int hours = PreferenceManager.getInstance().getInt("CARD_NOTIFICATION_HOURS", DEFAULT_CARD_NOTIFICATION_HOUR);
        int mins = PreferenceManager.getInstance().getInt("CARD_NOTIFICATION_MINS", DEFAULT_CARD_NOTIFICATION_MINS);
        // Minutes are zero-padded and hours are not, so 7 and 5 give 每天7:05 and 19 and 0 give
        // 每天19:00.
        tvNotificationTime.setText(String.format("每天%d:%02d", hours, mins));
    }

    private void initCollectState() {
        // Both switches default to on when nothing is stored.
        boolean autoCollect = PreferenceManager.getInstance().getBoolean("auto_collect", true);
        sbAutoCollect.setChecked(autoCollect);
        boolean canGetCopyContent = PreferenceManager.getInstance().getBoolean("can_get_copy_content", true);
        sbCopy.setChecked(canGetCopyContent);
    }

    /**
     * The logout row and its frame are shown only when isWeixinLogin() is true. onLogout hides
     * them again without waiting for onResume.
     */
    private void initUserLogoutVisible() {
        if (LoginSogouManager.getInstance().isWeixinLogin()) {
            rlAccoutLogout.setVisibility(View.VISIBLE);
            flAccount.setVisibility(View.VISIBLE);
        } else {
            rlAccoutLogout.setVisibility(View.GONE);
            flAccount.setVisibility(View.GONE);
        }
    }

    private void initView() {
        rlAccoutLogout = findViewById(R.id.rl_user_logout);
        flAccount = findViewById(R.id.frame);
        rlPhone = findViewById(R.id.rl_bind_phone);
        rlPhoneWrapper = findViewById(R.id.rl_phone_wrapper);
        phoneTxt = findViewById(R.id.phone_txt);
        phoneArrow = findViewById(R.id.arrow);
        tvFangyan = findViewById(R.id.tv_fangyan);
        tvSpeaker = findViewById(R.id.tv_speaker);
        speedSetting = findViewById(R.id.setting_speed);
        fangyanSetting = findViewById(R.id.setting_fangyan);
        voiceSetting = findViewById(R.id.setting_voice);
        speedTv = findViewById(R.id.tv_speed);
        sbCopy = findViewById(R.id.sb_copy);
        sbNotify = findViewById(R.id.sb_notification);
        setting_noti_sb_cover = findViewById(R.id.setting_noti_sb_cover);
        backBtn = findViewById(R.id.titlebar_back_btn);

        fangyanSetting.setOnClickListener(this);
        voiceSetting.setOnClickListener(this);
        speedSetting.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // rlPhone always has this listener; checkPhone later switches its clickability on or off
        // depending on whether a number is bound.
        rlPhone.setOnClickListener(this);

        switchButton = findViewById(R.id.dialogue_switch);
        // The conversation auto switch takes its start state from DialogueSettingsKt.isAuto() and
        // writes each change straight back with setAuto, with no reporter or server call.
        switchButton.setChecked(DialogueSettingsKt.isAuto());
        switchButton.setOnCheckedChangeListener((view, isChecked) -> DialogueSettingsKt.setAuto(isChecked));
        // showText needs speedTv and tvFangyan, which are found above this call.
        showText();
        sbAutoCollect = findViewById(R.id.sb_auto_collect);
        sbCardNotification = findViewById(R.id.sb_card_notification);
        rlNotificationTime = findViewById(R.id.rl_notification_time);
        tvNotificationTime = findViewById(R.id.tv_notification_time);
        // Each change to the copy switch is reported as open or close, then stored under
        // can_get_copy_content.
        sbCopy.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                SettingReporter.getInstance().reportCopyOpen();
            } else {
                SettingReporter.getInstance().reportCopyClose();
            }
            PreferenceManager.getInstance().putBoolean("can_get_copy_content", isChecked);
        });
        sbAutoCollect.setOnCheckedChangeListener((buttonView, isChecked) -> PreferenceManager.getInstance().putBoolean("auto_collect", isChecked));

        // A tap on this cover view reports the current permission state and opens the system
        // notification settings. sbNotify is then synced from the real permission by
        // initCardNotificationState in onResume.
        setting_noti_sb_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingReporter.getInstance().reportNotificationSwitchClick(NotificationHelper.isNotificationEnabled());
                NotificationHelper.openNotificationSettings(TranslatorSettingActivity.this);
            }
        });
        sbCardNotification.setOnCheckedChangeListener((v, isChecked) -> onCardNotificationToggled(v, isChecked));
        rlNotificationTime.setOnClickListener(view -> onNotificationTimeClick(view));
        initCollectState();
        initCardNotificationState();
        rlAccoutLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingReporter.getInstance().reportLogoutClick();
                LogoutActivity.Companion.start(TranslatorSettingActivity.this);
            }
        });

        rlDictSetting = findViewById(R.id.rl_dict_setting);
        rlDictSetting.setOnClickListener(view -> onDictSettingClick(view));
    }

    private void onDictSettingClick(View view) {
        ModuleOrderAdjustActivity.Companion.start(this);
    }

    /**
     * Confirm only opens system settings. The reminder was already enabled in
     * onCardNotificationToggled, and if permission is still off on return, onResume shows the
     * reminder switch as off.
     */
    private void onTipConfirm(DialogInterface dialog, View view) {
        NotificationHelper.openNotificationSettings(this);
    }

    /**
     * Cancel leaves system notifications off, so the reminder switch is unchecked to match.
     */
    private void onTipCancel(DialogInterface dialog, View view) {
        sbCardNotification.setChecked(false);
    }

    /**
     * Shows, stores and sends a picked time with enable set to true. For example, 21 and 30 show
     * 每天21:30 and store 21 and 30. On a server error, ensureTipSetting resends the stored values
     * once after 3 seconds.
     */
    private void setCardNotificationTime(int hours, int mins) {
        tvNotificationTime.setText(String.format("每天%d:%02d", hours, mins));
        PreferenceManager.getInstance().putInt("CARD_NOTIFICATION_HOURS", hours);
        PreferenceManager.getInstance().putInt("CARD_NOTIFICATION_MINS", mins);
        TranslateApi.updatePushStatus(true, hours, mins, new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(@NonNull ApiResponse response, NetworkRequest request) {

            }

            @Override
            public void onError(NetworkError error, NetworkRequest request) {
                ensureTipSetting();
            }
        });
    }

    /**
     * Builds the voice label as the Chinese voice, then the English voice, each followed by a
     * comma, then appends a speed word taken from tts_Speed (default 50).
     */
    private void showText() {
        StringBuilder ss = new StringBuilder();
        if (TtsInitializer.getController().isZhMale()) {
            ss.append("中文男声,");
        } else {
            ss.append("中文女声,");
        }
        if (TtsInitializer.getController().isEnMale()) {
            ss.append("英文男声,");
        } else {
            ss.append("英文女声,");
        }
        // Speed buckets: 0 is slow, 1–25 medium-slow, 26–50 medium, 51–75 medium-fast and anything
        // above 75 fast. The default 50 gives 中速, and a negative value falls into the medium-slow
        // branch.
        int param = PreferenceManager.getInstance().getInt("tts_Speed", 50);
        if (param == 0) {
            speedTv.setText(ss + "慢速");
        } else if (param <= 25) {
            speedTv.setText(ss + "中慢速");
        } else if (param <= 50) {
            speedTv.setText(ss + "中速");
        } else if (param <= 75) {
            speedTv.setText(ss + "中快速");
        } else {
            speedTv.setText(ss + "快速");
        }
        // The dialect label is 粤语 only when isCantonese() is true, and 普通话 otherwise.
        if (TtsInitializer.getController().isCantonese()) {
            tvFangyan.setText("粤语");
        } else {
            tvFangyan.setText("普通话");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //语速设置
            case R.id.setting_speed:
                Intent intent = new Intent(this, SpeedSettingActivity.class);
                intent.putExtra("key_source", "2");
                startActivityForResult(intent, SPEED_SETTING_REQUEST_CODE);
                break;
            // 发音人
            case R.id.setting_voice:
                Intent voice = new Intent(this, VoiceChooseActivity.class);
                startActivity(voice);
                break;
            // 返回
            case R.id.titlebar_back_btn:
                // Back closes with finishWith2RightAnim from the base class rather than a plain
                // finish.
                finishWith2RightAnim();
                break;
            case R.id.rl_bind_phone:
                SettingReporter.getInstance().reportBindPhoneClick();
                // The binding outcome is reported either way. On success, the phone row is
                // refreshed only while the activity is neither finishing nor destroyed, since the
                // callback can arrive after the user has left the screen.
                LoginSogouManager.getInstance().bindMobile(this, new ResponseUIListenerAdapter() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        SettingReporter.getInstance().reportBindPhoneSuccess();
                        if (!TranslatorSettingActivity.this.isFinishing() && !TranslatorSettingActivity.this.isDestroyed()) {
                            checkPhone();
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String errorMsg) {
                        SettingReporter.getInstance().reportBindPhoneFail();
                    }
                });
                break;
            //方言设置
            case R.id.setting_fangyan:
                startActivity(new Intent(this, FangyanActivity.class));
                break;
        }
    }

    /**
     * Runs on the main thread, so it can touch views directly. It hides the logout row, its frame
     * and the phone row, which is the same end state onResume gives a user for whom
     * isWeixinLogin() is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EmptyModelC event) {
        rlAccoutLogout.setVisibility(View.GONE);
        flAccount.setVisibility(View.GONE);
        rlPhoneWrapper.setVisibility(View.GONE);
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }


    /**
     * Stops any speech and releases the TTS controller whenever the screen is left, including when
     * a speed, voice or dialect screen is opened from here. showText in onResume fetches the
     * controller again.
     */
    @Override
    public void onPause() {
        super.onPause();

        VoiceManager.getInstance().stop();
        TtsInitializer.getController().release();
    }

    /**
     * Re-syncs everything that another screen or system settings may have changed: voice and speed
     * labels, the reminder and permission switches, the account rows and the phone row.
     */
    @Override
    public void onResume() {
        super.onResume();
        showText();
        initCardNotificationState();
        initUserLogoutVisible();
        checkPhone();
    }
}
