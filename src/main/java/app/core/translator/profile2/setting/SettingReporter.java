/*
 * Sends settings, personal-centre and offline-package analytics events through the inherited
 * sender, and keeps a shared instance that is created lazily. Most methods send a log built from a
 * fixed category and event code. Some pass this.source or a caller value through buildLogWithHead,
 * and several also write a text label through logEvent. Companion.putSource records a download
 * source per package id, and reportPackageSuccess reads it back, so putSource has to run before
 * the success report for that source to be sent.
 */
package app.core.translator.profile2.setting;

import com.evrovan.translator.report.BaseDataReporter;

import ocr.translate.Logger2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class SettingReporter extends BaseDataReporter {

    public static final Companion Companion = new Companion(null);
    @NotNull
    public String source = "2";
    // Download source recorded per package id
    public static final Map<String, String> sourceMap = new LinkedHashMap<>();
    /**
     * Created on the first getValue through InstanceFactory; SYNCHRONIZED mode locks the creation
     * so that concurrent first calls get the same object.
     */
    @NotNull
    public static final Lazy instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);

    public SettingReporter() {
    }

    public final void reportLaunch() {
        sender.send(buildLog("7", "18"));
    }

    public final void reportTranslateClick() {
        sender.send(buildLogWithHead("7", "4", this.source));
    }

    public final void reportSettingClick() {
        sender.send(buildLogWithHead("7", "3", this.source));
    }

    public final void reportFeedback() {
        sender.send(buildLog("7", "42"));
    }

    public final void reportAbout() {
        sender.send(buildLog("7", "41"));
    }

    public final void reportRate() {
        sender.send(buildLog("7", "43"));
    }

    public final void reportUpdateCheck() {
        sender.send(buildLog("7", "33"));
    }

    public final void reportSwitch(boolean isOn) {
        // The flag is inverted when sent: on sends "0", off sends "1".
        sender.send(buildLogWithHead("7", "800", (isOn) ? "0" : "1"));
    }

    public final void reportLogout() {
        sender.send(buildLog("7", "30"));
    }

    public final void reportClearCache() {
        sender.send(buildLog("7", "32"));
    }

    public final void reportVersion() {
        sender.send(buildLog("7", "31"));
    }

    public final void reportPrivacy() {
        sender.send(buildLog("7", "803"));
    }

    public final void reportAccountBind() {
        sender.send(buildLog("7", "45"));
    }

    public final void reportNicknameEdit() {
        sender.send(buildLog("7", "44"));
    }

    public final void reportPackageDelete() {
        sender.send(buildLog("7", "47"));
    }

    public final void reportPackageUpdate() {
        sender.send(buildLog("7", "46"));
    }

    public final void reportSettingSwitch() {
        sender.send(buildLog("7", "802"));
    }

    public final void reportTab6() {
        sender.send(buildLogWithHead("7", "6", this.source));
    }

    public final void reportDisplayMode() {
        sender.send(buildLogWithHead("7", "5", this.source));
    }

    public final void reportSearchEntry() {
        sender.send(buildLog("7", "711"));
        logEvent("关于示例翻译入口点击次数");
    }

    public final void reportFavoriteEntry() {
        sender.send(buildLog("7", "712"));
        logEvent("文章收藏点击入口");
    }

    public final void reportCrossAppEntry() {
        sender.send(buildLog("7", "709"));
        logEvent("跨软件查词入口点击次数");
    }

    public final void reportHelp() {
        sender.send(buildLog("7", "13"));
    }

    public final void reportOfflineButton() {
        sender.send(buildLog("7", "19"));
        logEvent("点击离线翻译包按钮的次数");
    }

    public final void reportSettingsEntry() {
        sender.send(buildLog("7", "708"));
        logEvent("设置入口点击次数");
    }

    public final void reportMiniProgramEntry() {
        sender.send(buildLog("7", "710"));
        logEvent("小调查入口点击次数");
    }

    public final void reportShareClick() {
        sender.send(buildLog("7", "2"));
    }

    public final void reportLoginClick() {
        sender.send(buildLog("7", "1"));
    }

    public final void reportDeleteOffline() {
        sender.send(buildLog("7", "15"));
    }

    public final void reportPersonalBack() {
        sender.send(buildLog("7", "713"));
        logEvent("个人中心点击返回按钮次数");
    }

    public final void reportExit() {
        sender.send(buildLog("7", "14"));
    }

    public final void reportCancelDownload() {
        sender.send(buildLog("7", "26"));
        logEvent("取消下载离线包次数");
    }

    /**
     * Sends a different event code from reportCancelDownload (27 against 26) but logs the same
     * text.
     */
    public final void reportCancelPackage() {
        sender.send(buildLog("7", "27"));
        logEvent("取消下载离线包次数");
    }

    public final void reportDownloadButton() {
        sender.send(buildLog("7", "20"));
        logEvent("点击下载按钮的次数");
    }

    public final void reportError(@NotNull String info) {
        // Alias that sends the same event 25 as reportPackageFailed.
        reportPackageFailed(info);
    }

    public final void reportPackageFailed(@NotNull String info) {
        // info is sent as the extra field and also starts the logged text.
        sender.send(buildLogWithHead("7", "25", info));
        logEvent(info + "离线包下载失败");
    }

    public final void reportPackageSuccess(@NotNull String lan, @NotNull String id) {
        // Looks up the source stored for this package id and sends "0" when there is none. After
        // putSource("p1", "3"), reportPackageSuccess("en", "p1") sends "en" with "3". The entry
        // stays in the map, so later reports for that id reuse it.
        String savedSource = sourceMap.get(id);
        String source = savedSource == null ? "0" : savedSource;
        sender.send(buildLogWithHead("7", "22", lan, source));
        logEvent("离线包下载成功次数");
    }

    public final void reportPauseButton() {
        sender.send(buildLog("7", "21"));
        logEvent("点击暂停按钮的次数");
    }

    public final void reportGlobalDownloadRequest(@NotNull String lan, @NotNull String source) {
        // Unlike reportPackageSuccess, this takes the source from the caller rather than from
        // sourceMap.
        sender.send(buildLogWithHead("7", "48", lan, source));
        logEvent("离线包请求下载-全局埋点");
    }

    public final void reportDialogButton() {
        sender.send(buildLog("7", "24"));
        logEvent("离线包下载提示弹窗中点击好的按钮次数");
    }

    public final void reportDialogShown() {
        sender.send(buildLog("7", "23"));
        logEvent("离线包下载提示弹窗展现次数");
    }

    public final void reportPersonalEntry() {
        sender.send(buildLog("7", "707"));
        logEvent("个人中心进入点击次数");
    }

    public final void setSource(@NotNull String source) {
        this.source = source;
    }

    public final void reportPageView() {
        // The one report in this class built with "1" as its first value instead of "7".
        sender.send(buildLogWithHead("1", "111", this.source));
    }

    public final void reportTab11() {
        sender.send(buildLogWithHead("7", "11", this.source));
    }

    public final void reportTab10() {
        sender.send(buildLogWithHead("7", "10", this.source));
    }

    public final void reportTab7() {
        sender.send(buildLogWithHead("7", "7", this.source));
    }

    public final void reportTab8() {
        sender.send(buildLogWithHead("7", "8", this.source));
    }

    public final void reportTab9() {
        sender.send(buildLogWithHead("7", "9", this.source));
    }

    public final void reportTab12() {
        sender.send(buildLogWithHead("7", "12", this.source));
    }

    public final void reportTabForLevel(int level) {
        // Maps a level to a tab event: 0 to tab 9; below 33, negatives included, to tab 8; 33 to
        // 36 to tab 7; 38 to 69 to tab 10; 70 to tab 11. Level 37 and levels above 70 match no
        // branch and send nothing.
        if (level == 0) {
            this.reportTab9();
        } else if (level < 33) {
            this.reportTab8();
        } else if (level < 37) {
            this.reportTab7();
        } else if (38 <= level && 69 >= level) {
            this.reportTab10();
        } else if (level == 70) {
            this.reportTab11();
        }

    }

    public final void reportShare() {
        sender.send(buildLog("7", "17"));
    }

    // Called forms used by the settings, voice and bind-phone screens. Logout and the
    // notification switch have their server events above; the others have none, so they are
    // only logged.
    public final void reportLogoutClick() {
        reportLogout();
    }

    public final void reportNotificationSwitchClick(boolean isOn) {
        reportSwitch(isOn);
    }

    public final void reportCopyOpen() {
        logEvent("复制翻译开关打开");
    }

    public final void reportCopyClose() {
        logEvent("复制翻译开关关闭");
    }

    public final void reportBindPhoneClick() {
        logEvent("绑定手机号点击");
    }

    public final void reportBindPhoneSuccess() {
        logEvent("绑定手机号成功");
    }

    public final void reportBindPhoneFail() {
        logEvent("绑定手机号失败");
    }

    public final void reportEnWomanClick() {
        logEvent("英文女声点击");
    }

    public final void reportEnglishFemaleClick() {
        // Alias of reportEnWomanClick that logs the same text.
        reportEnWomanClick();
    }


    /**
     * No event code is given for the auto-download tip, so it goes to the debug log.
     */
    public final void reportAutoDownloadTip() {
        logEvent("auto download tip");
    }
    public final void logEvent(String content) {
        // Nothing here goes through sender, so reports that only call logEvent, such as
        // reportCopyOpen, produce no server event.
        Logger2.logErrorWithTag("SettingReporter", content);
    }

    public final void reportSearch() {
        sender.send(buildLog("7", "16"));
    }

    /**
     * Returns the map itself, so callers can change the recorded sources directly.
     */
    public static final Map getSourceMap() {
        return SettingReporter.sourceMap;
    }

    public static final Lazy getLazyInstance() {
        return SettingReporter.instance;
    }

    @NotNull
    public static SettingReporter getInstance() {
        // Static shortcut to the lazily created shared instance held in instance.
        return Companion.getInstance();
    }

    /**
     * InstanceFactory calls this with null; it does nothing beyond the no-argument constructor.
     */
    public SettingReporter(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }


    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final SettingReporter getInstance() {
            // Forces the lazy holder, which creates the reporter on the first call and returns
            // that same object afterwards.
            return (SettingReporter) instance.getValue();
        }

        public final void putSource(@NotNull String id, @NotNull String source) {
            // Stores the source that reportPackageSuccess later reads for the same id.
            getSourceMap().put(id, source);
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
