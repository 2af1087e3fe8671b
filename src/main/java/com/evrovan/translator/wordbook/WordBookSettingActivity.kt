/*
 * Shows and saves the word-book settings: the card auto-play interval, the auto-play switch, how
 * many times a word's audio repeats, UK or US pronunciation, automatic collecting and a daily
 * review reminder. Every setting lives in PreferenceManager under a string key. initView reads
 * those keys into the widgets and wires each control to write its key back, and onResume re-reads
 * only the reminder state. Reminder changes are also sent through TranslateApi.updatePushStatus.
 * On failure, a task scheduled 3000 ms later re-reads the preferences and resends at most once,
 * because the retry's callback ignores its result.
 */
package com.evrovan.translator.wordbook

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TimePicker
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.evrovan.translator.cameratranslate.fragment.CommonDialogFragment
import com.evrovan.translator.wordstudy.WordCardV2Activity
import com.suke.widget.SwitchButton
import app.core.translator.util.NotificationHelper
import app.network.ResponseCallback
import app.network.TranslateApi
import app.util2.ThreadUtils
import folder.cache.PreferenceManager
import g.l.p.d1.report.WordBookReporter
import app.wordcard.ApiResponse
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

/**
 * Settings screen opened through start(). Its only mutable state is the interval in milliseconds
 * and the caller's source code, and everything else is read from preferences whenever it is
 * needed.
 */
class WordBookSettingActivity : BaseActivity() {

    /**
     * Auto-play interval in milliseconds, moved in 1000 ms steps between 1000 and 60000 by the
     * minus and plus rows. onCreate replaces this initial value with the stored one before any
     * view reads it.
     */
    var defaultAutoPlayTime : Long = WordCardV2Activity.autoPlayTime

    /**
     * Caller code taken from the DATA_SOURCE extra, or -1 when the extra is missing.
     */
    private var mSource: Int? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wordbook_setting)
        // The stored interval must be loaded before initView runs, because initView formats the
        // label from this field.
        defaultAutoPlayTime = PreferenceManager.getInstance().getLong(
                        "wordcard_auto_play_time", WordCardV2Activity.autoPlayTime)
        initView()
        updateAutoPageUI(defaultAutoPlayTime)
        // Only codes 1, 2 and 3 are reported. A missing extra (-1), SOURCE_TYPE_WORD_REVIEW (4) or
        // any other value matches no branch, so nothing is sent.
        mSource =
                if (intent != null) intent.getIntExtra(DATA_SOURCE, -1)
                else null
        if (mSource != null && mSource == SOURCE_TYPE_WORDBOOK_TAB)
            WordBookReporter.getInstance().reportSettingsPageOpen(SOURCE_TYPE_WORDBOOK_TAB)
        else if (mSource != null && mSource == SOURCE_TYPE_WORD_LIST)
            WordBookReporter.getInstance().reportSettingsPageOpen(SOURCE_TYPE_WORD_LIST)
        else if (mSource != null && mSource == SOURCE_TYPE_WORD_STUDY)
            WordBookReporter.getInstance().reportSettingsPageOpen(SOURCE_TYPE_WORD_STUDY)
    }

    /**
     * Dims a step button to alpha 0.4 once the interval reaches its bound. For example, 1000 ms
     * dims minus and leaves plus at full alpha, while 60000 ms dims plus. Any value strictly
     * between the bounds restores both buttons.
     */
    fun updateAutoPageUI(defaultAutoPlayTime: Long) {
        if (defaultAutoPlayTime <= 1000) {
            findViewById<RelativeLayout>(R.id.wb_set_min)?.let {
                it.alpha = 0.4f
            }
        } else {
            findViewById<RelativeLayout>(R.id.wb_set_min)?.let {
                it.alpha = 1f
            }
        }
        if (defaultAutoPlayTime >= 60 * 1000) {
            findViewById<RelativeLayout>(R.id.wb_set_plus)?.let {
                it.alpha = 0.4f
            }
        } else {
            findViewById<RelativeLayout>(R.id.wb_set_plus)?.let {
                it.alpha = 1f
            }
        }
    }

    /**
     * Re-reads the reminder state each time the screen returns. The user may have granted or
     * revoked notification permission in system settings, which the permission dialog opens.
     */
    override fun onResume() {
        super.onResume()
        initCardNotificationState()
    }

    /**
     * Sets every widget from its stored value and attaches the listeners. The order matters where
     * a listener would otherwise react to the initial setChecked call.
     */
    fun initView() {
        findViewById<TextView>(R.id.wb_set_txt)?.let {
            // Integer division drops any remainder, so 2500 ms would show as "2s".
            it.text = (defaultAutoPlayTime / 1000).toString() + "s"
        }
        findViewById<RelativeLayout>(R.id.wb_set_plus)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Steps only below 60000 ms, so a tap at the limit changes and saves nothing.
                    // The report and the alpha refresh still run with the unchanged value. From
                    // 59000 the tap saves 60000, shows "60s" and dims plus.
                    if (defaultAutoPlayTime < 60 * 1000) {
                        defaultAutoPlayTime += 1000
                        findViewById<TextView>(R.id.wb_set_txt)?.let {
                            it.text = (defaultAutoPlayTime / 1000).toString() + "s"
                        }
                        PreferenceManager.getInstance().putLong(
                                        "wordcard_auto_play_time",
                                        defaultAutoPlayTime)
                    }
                    WordBookReporter.getInstance().reportEvent323((defaultAutoPlayTime / 1000).toInt())
                    updateAutoPageUI(defaultAutoPlayTime)
                }
            })
        }
        findViewById<RelativeLayout>(R.id.wb_set_min)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Mirror of plus: steps down only above 1000 ms, so the interval never falls
                    // below one second.
                    if (defaultAutoPlayTime > 1000) {
                        defaultAutoPlayTime -= 1000
                        findViewById<TextView>(R.id.wb_set_txt)?.let {
                            it.text = (defaultAutoPlayTime / 1000).toString() + "s"
                        }
                        PreferenceManager.getInstance().putLong(
                                        "wordcard_auto_play_time",
                                        defaultAutoPlayTime)
                    }
                    updateAutoPageUI(defaultAutoPlayTime)
                    WordBookReporter.getInstance().reportEvent324((defaultAutoPlayTime / 1000).toInt())
                }
            })
        }
        findViewById<ImageView>(R.id.ivBack)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    finish()
                }
            })
        }
        findViewById<SwitchButton>(R.id.sb_auto_collect)?.let {
            it.setOnCheckedChangeListener(AutoCollectListener)
        }
        // Restores the auto-play switch, which defaults to on. Its listener is attached only
        // further down, so this initial setChecked cannot write the preference back or toggle the
        // rows.
        findViewById<SwitchButton>(R.id.sb_auto_play)?.let {
            it.setChecked(
                    PreferenceManager.getInstance().getBoolean(
                            "REVIEW_AUTO_PLAY", true))
        }
        // Shows the interval row only when auto-play is on, so the initial visibility matches the
        // restored switch.
        if (findViewById<SwitchButton>(R.id.sb_auto_play)?.isChecked() == true) {
            findViewById<RelativeLayout>(R.id.rlAutoPlayTimes)?.let {
                it.visibility = View.VISIBLE
            }
        } else {
            findViewById<RelativeLayout>(R.id.rlAutoPlayTimes)?.let {
                it.visibility = View.GONE
            }
        }
        findViewById<SwitchButton>(R.id.sb_auto_play)?.let {
            it.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
                override fun onCheckedChanged(switchButton: SwitchButton?, b: Boolean) {
                    PreferenceManager.getInstance().putBoolean(
                            "REVIEW_AUTO_PLAY", b)
                    if (b) {
                        findViewById<RelativeLayout>(R.id.rlAutoPlayTimes)?.let {
                            it.visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<RelativeLayout>(R.id.rlAutoPlayTimes)?.let {
                            it.visibility = View.GONE
                        }
                    }
                }
            })
        }
        // Turning this switch on without system notification permission shows a dialog. Confirm
        // opens the system settings, and cancel sets the switch back to off.
        findViewById<SwitchButton>(R.id.sb_auto_card_notification)?.let {
            it.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
                override fun onCheckedChanged(switchButton: SwitchButton?, b: Boolean) {
                    if (b) { // 已经开启,或开启
                        if (!NotificationHelper.isNotificationEnabled()) {
                            val baseActivity = this@WordBookSettingActivity
                            val alertDialog: CommonDialogFragment = CommonDialogFragment.newInstance(
                                baseActivity, "",
                                    baseActivity.resources.getString(R.string.alert_open_notify_permission),
                                    this@WordBookSettingActivity.resources.getString(R.string.cancel),
                                    this@WordBookSettingActivity.resources.getString(R.string.sure)
                           )
                            alertDialog.setOnConfirmListener(object : CommonDialogFragment.ConfirmListener {
                                override fun onConfirm(dialog: DialogInterface?, view: View?) {
                                    NotificationHelper.openNotificationSettings(this@WordBookSettingActivity)
                                }
                            })
                            alertDialog.setOnCancelListener(object : CommonDialogFragment.CancelListener {
                                override fun onCancel(dialog: DialogInterface?, view: View?) {
                                    findViewById<SwitchButton>(R.id.sb_auto_card_notification).setChecked(false)
                                }
                            })
                            alertDialog.show(supportFragmentManager, alertDialog.toString())
                        }
                    }
                    // Enabling is skipped only when the stored flag and the system permission are
                    // both already true. In every other case enableCardNotification runs, even
                    // while the permission dialog is still open.
                    if (b) {
                        // Already on (the switch shows the stored state): the chosen time stays.
                        if (!(PreferenceManager.getInstance().getBoolean("CARD_NOTIFICATION_ENABLE", false)
                                        && NotificationHelper.isNotificationEnabled())) enableCardNotification()
                    } else {
                        disableCardNotification()
                    }
                }
            })
        }
        findViewById<ImageView>(R.id.pronouce_en)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Type 1 means UK; the US row below stores 2. setPronouce(true) then styles
                    // the UK option as selected.
                    WordBookReporter.getInstance().reportEvent137("uk")
                    PreferenceManager.getInstance().putInt("REVIEW_PLAY_TYPE", 1)
                    setPronouce(true)
                }
            })
        }
        // The labels forward taps to their icons, so the report, the save and the restyle live in
        // one place for each option.
        findViewById<TextView>(R.id.pronouce_en_txt)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    findViewById<ImageView>(R.id.pronouce_en).performClick()
                }
            })
        }
        findViewById<ImageView>(R.id.pronouce_us)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    PreferenceManager.getInstance().putInt("REVIEW_PLAY_TYPE", 2)
                    WordBookReporter.getInstance().reportEvent137("us")
                    setPronouce(false)
                }
            })
        }
        findViewById<TextView>(R.id.pronouce_us_txt)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    findViewById<ImageView>(R.id.pronouce_us).performClick()
                }
            })
        }

        findViewById<RelativeLayout>(R.id.rl_setting_notification_time)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    chooseTime()
                }
            })
        }

        findViewById<RelativeLayout>(R.id.rlIncrease)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The repeat count lives only in preferences, with a default of 1, and is
                    // changed in steps of one within 1 to 20. At 20 the tap saves nothing, but the
                    // report and the refresh still run with 20.
                    var times = PreferenceManager.getInstance().getInt("WORD_CARD_AUTO_AUDIO_TIMES", 1)
                    if (times < 20) {
                        times ++
                        PreferenceManager.getInstance().putInt("WORD_CARD_AUTO_AUDIO_TIMES", times)
                    }
                    WordBookReporter.getInstance().reportEvent321(times)
                    updatePlayTimesStatus(times)
                }
            })
        }

        findViewById<RelativeLayout>(R.id.rlDecrease)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Lowers the count but not below 1. At the lower bound it still reports and
                    // refreshes with the unchanged value.
                    var times = PreferenceManager.getInstance().getInt("WORD_CARD_AUTO_AUDIO_TIMES", 1)
                    if (times > 1) {
                        times --
                        PreferenceManager.getInstance().putInt("WORD_CARD_AUTO_AUDIO_TIMES", times)
                    }
                    WordBookReporter.getInstance().reportEvent322(times)
                    updatePlayTimesStatus(times)
                }
            })
        }

        // Dims the step buttons and shows the stored count before the first tap.
        updatePlayTimesStatus(PreferenceManager.getInstance().getInt("WORD_CARD_AUTO_AUDIO_TIMES", 1))

        initCollectState()
        initCardNotificationState()

        // Only type 1 selects UK styling. A stored 2, or any other value, styles the US option as
        // selected.
        setPronouce(PreferenceManager.getInstance().getInt("REVIEW_PLAY_TYPE", 1) == 1)
    }

    /**
     * The switch counts as on only when the stored flag and the system permission are both true.
     * For example, a stored true with permission revoked shows the switch off and hides the time
     * row. The time label is filled even when the row is hidden.
     */
    private fun initCardNotificationState() {
        val enable = PreferenceManager.getInstance().getBoolean(
                "CARD_NOTIFICATION_ENABLE", false) && NotificationHelper.isNotificationEnabled()
        findViewById<RelativeLayout>(R.id.rl_setting_notification_time).visibility =
                if (enable) View.VISIBLE else View.GONE
        findViewById<SwitchButton>(R.id.sb_auto_card_notification).setChecked(enable)
        val hour = PreferenceManager.getInstance().getInt("CARD_NOTIFICATION_HOURS",
                DEFAULT_CARD_NOTIFICATION_HOUR)
        val mins = PreferenceManager.getInstance().getInt("CARD_NOTIFICATION_MINS",
                DEFAULT_CARD_NOTIFICATION_MINS)
        findViewById<TextView>(R.id.tv_card_notification_time)?.let {
            // Formats the hour and the minutes padded to two digits after the fixed prefix: 19 and
            // 0 give "19:00", and 7 and 5 give "7:05".
            it.text = String.format("每天%d:%02d", hour, mins)
        }
    }

    /**
     * Counterpart of updateAutoPageUI for the repeat count. It dims decrease at 1 or below, dims
     * increase at 20 or above, and shows the number.
     */
    private fun updatePlayTimesStatus(times: Int) {
        if (times <= 1) {
            findViewById<RelativeLayout>(R.id.rlDecrease)?.let {
                it.alpha = 0.4f
            }
        } else {
            findViewById<RelativeLayout>(R.id.rlDecrease)?.let {
                it.alpha = 1f
            }
        }
        if (times >= 20) {
            findViewById<RelativeLayout>(R.id.rlIncrease)?.let {
                it.alpha = 0.4f
            }
        } else {
            findViewById<RelativeLayout>(R.id.rlIncrease)?.let {
                it.alpha = 1f
            }
        }
        findViewById<TextView>(R.id.tvTimes)?.let {
            it.text = times.toString()
        }
    }

    /**
     * Opens a 24-hour picker preset to the stored time, or to 19:00 when none is stored. Only a
     * confirmed choice reaches setCardNotificationTime; dismissing the picker leaves everything
     * unchanged.
     */
    private fun chooseTime() {
        val hour = PreferenceManager.getInstance().getInt("CARD_NOTIFICATION_HOURS",
                DEFAULT_CARD_NOTIFICATION_HOUR)
        val mins = PreferenceManager.getInstance().getInt("CARD_NOTIFICATION_MINS",
                DEFAULT_CARD_NOTIFICATION_MINS)
        val timePickerDialog = TimePickerDialog(this,
                object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(timePicker: TimePicker?, hour: Int, minute: Int) {
                        setCardNotificationTime(hour, minute)
                    }
                }, hour, mins, true)
        timePickerDialog.show()
    }

    /**
     * Always resets the reminder to the default 19:00, overwriting any earlier stored time. It
     * saves the time before setting the enable flag and sends the same values to the server. A
     * failed send schedules NotificationSyncTask through EnableNotificationCallback.
     */
    private fun enableCardNotification() {
        findViewById<RelativeLayout>(R.id.rl_setting_notification_time)?.let {
            it.visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_card_notification_time)?.let {
            val text = String.format("每天%d:%02d", DEFAULT_CARD_NOTIFICATION_HOUR, DEFAULT_CARD_NOTIFICATION_MINS)
            it.text = text
        }
        PreferenceManager.getInstance().putInt("CARD_NOTIFICATION_HOURS", DEFAULT_CARD_NOTIFICATION_HOUR)
        PreferenceManager.getInstance().putInt("CARD_NOTIFICATION_MINS", DEFAULT_CARD_NOTIFICATION_MINS)
        PreferenceManager.getInstance().putBoolean("CARD_NOTIFICATION_ENABLE", true)
        TranslateApi.updatePushStatus(true, DEFAULT_CARD_NOTIFICATION_HOUR, DEFAULT_CARD_NOTIFICATION_MINS,
                EnableNotificationCallback())
        WordBookReporter.getInstance().reportSettingsManualOpenReviewReminder()
    }

    /**
     * Clears the flag and sends a disable request. The time fields are the defaults because the
     * server call takes a time even when switching off, and the stored time keys are left
     * untouched.
     */
    private fun disableCardNotification() {
        findViewById<RelativeLayout>(R.id.rl_setting_notification_time).visibility = View.GONE
        PreferenceManager.getInstance().putBoolean("CARD_NOTIFICATION_ENABLE", false)
        TranslateApi.updatePushStatus(false, DEFAULT_CARD_NOTIFICATION_HOUR, DEFAULT_CARD_NOTIFICATION_MINS,
                DisableNotificationCallback())
        WordBookReporter.getInstance().reportSettingsManualCloseReviewReminder()
    }

    /**
     * Auto-collect defaults to on when no value is stored.
     */
    private fun initCollectState() {
        findViewById<SwitchButton>(R.id.sb_auto_collect)?.let {
            it.setChecked(
                    PreferenceManager.getInstance().getBoolean(
                            "auto_collect", true))
        }
    }

    /**
     * Styles the chosen option with the pronouce_icon_us drawable and red text, and the other
     * option with pronouce_icon_un and gray text. The options are swapped when isEn is false.
     */
    fun setPronouce(isEn: Boolean) {
        if (isEn) {
            findViewById<ImageView>(R.id.pronouce_en)?.let {
                it.setImageResource(R.drawable.pronouce_icon_us)
            }
            findViewById<TextView>(R.id.pronouce_en_txt)?.let {
                it.setTextColor(resources.getColor(R.color.common_red_FF4A23))
            }
            findViewById<ImageView>(R.id.pronouce_us)?.let {
                it.setImageResource(R.drawable.pronouce_icon_un)
            }
            findViewById<TextView>(R.id.pronouce_us_txt)?.let {
                it.setTextColor(resources.getColor(R.color.common_gray_999999))
            }
        } else {
            findViewById<ImageView>(R.id.pronouce_us)?.let {
                it.setImageResource(R.drawable.pronouce_icon_us)
            }
            findViewById<TextView>(R.id.pronouce_us_txt)?.let {
                it.setTextColor(resources.getColor(R.color.common_red_FF4A23))
            }
            findViewById<ImageView>(R.id.pronouce_en)?.let {
                it.setImageResource(R.drawable.pronouce_icon_un)
            }
            findViewById<TextView>(R.id.pronouce_en_txt)?.let {
                it.setTextColor(resources.getColor(R.color.common_gray_999999))
            }
        }
    }

    /**
     * Holds no reference to the activity; it only saves the switch state. Only the change to off
     * is reported.
     */
    private object AutoCollectListener : SwitchButton.OnCheckedChangeListener {
        override fun onCheckedChanged(switchButton: SwitchButton?, checked: Boolean) {
            PreferenceManager.getInstance().putBoolean("auto_collect", checked)
            if (!checked) WordBookReporter.getInstance().reportSettingsManualCloseAutoAdd()
        }
    }

    /**
     * Saves and shows the picked time, then sends it as an enabled reminder without checking the
     * stored enable flag. Only a failure triggers a delayed resend.
     */
    private fun setCardNotificationTime(hour: Int, mins: Int) {
        findViewById<TextView>(R.id.tv_card_notification_time)?.let {
            val text = String.format("每天%d:%02d", hour, mins)
            it.text = text
        }
        PreferenceManager.getInstance().putInt("CARD_NOTIFICATION_HOURS",
                hour)
        PreferenceManager.getInstance().putInt("CARD_NOTIFICATION_MINS",
                mins)
        TranslateApi.updatePushStatus(true, hour, mins,
                object : ResponseCallback<ApiResponse> {
                    override fun onSuccess(data: ApiResponse, connectionItem: NetworkRequest) {
                    }

                    override fun onError(networkError: NetworkError, connectionItem: NetworkRequest) {
                        ensureTipSetting()
                    }
                })

    }

    // Retries syncing the saved reminder time after a short delay
    private fun ensureTipSetting() {
        // Schedules the shared sync task 3000 ms later, so the retry re-reads whatever is stored
        // at that moment.
        ThreadUtils.runDelayed(NotificationSyncTask, 3000)
    }

    /**
     * Retry task that keeps no state of its own and re-reads the flag, permission and time when it
     * runs. If the user has switched off or revoked permission in the meantime, it sends nothing.
     */
    private object NotificationSyncTask : Runnable {

        override fun run() {
            val enable = PreferenceManager.getInstance().getBoolean(
                    "CARD_NOTIFICATION_ENABLE", false)
            if (NotificationHelper.isNotificationEnabled() && enable) {
                TranslateApi.updatePushStatus(true,
                        PreferenceManager.getInstance().getInt(
                                "CARD_NOTIFICATION_HOURS",
                                DEFAULT_CARD_NOTIFICATION_HOUR),
                        PreferenceManager.getInstance().getInt(
                                "CARD_NOTIFICATION_MINS",
                                DEFAULT_CARD_NOTIFICATION_MINS),
                        SyncNotificationCallback())
            }
        }

        /**
         * Ignores both outcomes, so a retry is never retried again.
         */
        class SyncNotificationCallback : ResponseCallback<ApiResponse> {
            override fun onError(networkError: NetworkError,
                                         connectionItem: NetworkRequest) {
            }

            override fun onSuccess(data: ApiResponse, connectionItem: NetworkRequest) {
            }
        }
    }

    /**
     * Only a failed enable is retried, through the same delayed sync task as a failed time change.
     */
    class EnableNotificationCallback : ResponseCallback<ApiResponse> {
        override fun onSuccess(data: ApiResponse, connectionItem: NetworkRequest) {
        }

        override fun onError(networkError: NetworkError,
                                     connectionItem: NetworkRequest) {
            ThreadUtils.runDelayed(NotificationSyncTask, 3000)
        }
    }

    class DisableNotificationCallback : ResponseCallback<ApiResponse> {
        override fun onSuccess(data: ApiResponse, connectionItem: NetworkRequest) {
        }

        /**
         * Resends the disable 3000 ms later only if the flag is still false. If the user turned
         * the reminder back on in the meantime, no outdated disable is sent. A second failure is
         * ignored by SyncNotificationCallback.
         */
        override fun onError(networkError: NetworkError, connectionItem: NetworkRequest) {
            ThreadUtils.runDelayed(Runnable {
                if (!PreferenceManager.getInstance().getBoolean("CARD_NOTIFICATION_ENABLE", false)) {
                    TranslateApi.updatePushStatus(false, DEFAULT_CARD_NOTIFICATION_HOUR,
                            DEFAULT_CARD_NOTIFICATION_MINS,
                            NotificationSyncTask.SyncNotificationCallback())
                }
            }, 3000)
        }
    }

    companion object {
        /**
         * Default reminder time of 19:00, used by the picker, by enabling and by the sync task
         * when no time is stored.
         */
        private const val DEFAULT_CARD_NOTIFICATION_HOUR = 19
        private const val DEFAULT_CARD_NOTIFICATION_MINS = 0

        const val DATA_SOURCE = "DATA_SOURCE"
        const val SOURCE_TYPE_WORDBOOK_TAB = 1
        const val SOURCE_TYPE_WORD_LIST = 2
        const val SOURCE_TYPE_WORD_STUDY = 3
        const val SOURCE_TYPE_WORD_REVIEW = 4
        /**
         * Opens the screen with the caller's source code in DATA_SOURCE. A BaseActivity uses its
         * own right-side transition. Android requires FLAG_ACTIVITY_NEW_TASK when starting an
         * activity from a context that is not an Activity.
         */
        fun start(context: Context, source: Int) {
            val intent = Intent(context, WordBookSettingActivity::class.java)
            intent.putExtra(DATA_SOURCE, source)
            if (context is BaseActivity) {
                context.startActivityFromRightAnim(intent)
            } else {
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }
}
