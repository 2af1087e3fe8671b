/*
 * Sends analytics events through the inherited sender, one method per event. Each method builds a
 * log record from the fixed first argument 9 and an event code, and value-carrying events append
 * extra string fields. A single shared instance is created lazily under
 * LazyThreadSafetyMode.SYNCHRONIZED through InstanceFactory and is reached via getInstance or
 * Companion.getInstance. Two pieces of state feed some events: the instance field source, sent by
 * reportContrastUnavailable, and the static startTime, from which reportDurationSeconds measures
 * elapsed time.
 */
package translator.report;

import com.evrovan.translator.report.BaseDataReporter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * 数据上报
 *
 */
public final class TranslatorReporter extends BaseDataReporter {

    /** The report sender: the base class's ReportManager. */
    public final app.report6.ReportManager logSender = sender;

    /** Where the document preview was opened from; set by the preview presenter. */
    @NotNull
    public String source = "";

    /**
     * The constructor is public, so instances other than the lazy singleton can exist. All of them
     * share startTime, but each keeps its own source.
     */
    public TranslatorReporter() {
    }

    /**
     * Static form of Companion.getInstance().
     */
    @NotNull
    public static TranslatorReporter getInstance() {
        // The first call creates the singleton; later calls return that same object.
        return companion.getInstance();
    }

    public final void setSource(@NotNull String source) {
        this.source = source;
    }

    // A preview image was tapped to open it full screen.
    public final void reportClick() {
        logSender.send(super.buildLog("9", "907"));
    }

    // The contrast tab was asked for on a document without contrast pages.
    public final void reportContrastUnavailable() {
        // Sends whatever source was last set on this instance, or the field's initial value if
        // setSource was never called.
        logSender.send(super.buildLogWithHead("9", "905", source));
    }

    public TranslatorReporter(DefaultConstructorMarker marker) {
        this();
    }

    public static final void setStartTime(long time) {
        // startTime is static and shared by all instances; reportDurationSeconds reads it.
        TranslatorReporter.startTime = time;
    }

    /**
     * 延迟创建的单例
     * @return 持有 TranslatorReporter 的 Lazy
     */
    @NotNull
    public static final Lazy getLazyInstance() {
        // Returns the Lazy itself, so a caller can check isInitialized without creating the
        // reporter.
        return TranslatorReporter.lazyInstance;
    }

    public final void reportFontSize(int fontSize) {
        // Value-carrying events pass their values as strings after the event code, in parameter
        // order. For example, font size 18 is sent as 18.
        logSender.send(super.buildLogWithHead("9", "974", String.valueOf(fontSize)));
    }

    public final void reportSpeakStart() {
        logSender.send(super.buildLog("9", "945"));
    }

    public final void reportSpeakStop() {
        logSender.send(super.buildLog("9", "944"));
    }

    public final void reportTextTranslate(@NotNull String langType, @NotNull String text) {
        logSender.send(super.buildLogWithHead("9", "941", langType, text));
    }

    public final void reportShareClick() {
        logSender.send(super.buildLog("9", "938"));
    }

    public final void reportPlayback(boolean enabled, int count) {
        // Values go through String.valueOf, so enabled true and count 3 are sent as true and 3.
        logSender.send(super.buildLogWithHead("9", "970", String.valueOf(enabled), String.valueOf(count)));
    }

    public final void reportSourceSelect(@NotNull String source) {
        logSender.send(super.buildLogWithHead("9", "906", source));
    }

    public final void reportSettingsOpen() {
        logSender.send(super.buildLog("9", "969"));
    }

    public final void reportSettingsClose() {
        logSender.send(super.buildLog("9", "968"));
    }

    public final void reportHistoryOpen() {
        logSender.send(super.buildLog("9", "971"));
    }

    public final void reportPageIndex(int pageIndex) {
        logSender.send(super.buildLogWithHead("9", "973", String.valueOf(pageIndex)));
    }

    public final void reportHistoryClear() {
        logSender.send(super.buildLog("9", "972"));
    }

    public final void reportVipEntry() {
        logSender.send(super.buildLog("9", "983"));
    }

    public final void reportVipExit() {
        logSender.send(super.buildLog("9", "982"));
    }

    public final void reportFileOpen() {
        logSender.send(super.buildLog("9", "936"));
    }

    public final void reportFileClose() {
        logSender.send(super.buildLog("9", "932"));
    }

    public final void reportFileSend(int type, long size, @NotNull String fileId) {
        // The type and size values are sent in decimal and fileId is sent unchanged.
        // reportFileSave uses the same field layout under a different code.
        logSender.send(super.buildLogWithHead("9", "937", String.valueOf(type), String.valueOf(size), fileId));
    }

    public final void reportFileDuration(long duration) {
        logSender.send(super.buildLogWithHead("9", "933", String.valueOf(duration)));
    }

    public final void reportFileSave(int type, long size, @NotNull String fileId) {
        logSender.send(super.buildLogWithHead("9", "934", String.valueOf(type), String.valueOf(size), fileId));
    }

    public final void reportCameraOpen() {
        logSender.send(super.buildLog("9", "979"));
    }

    public final void reportCameraClose() {
        logSender.send(super.buildLog("9", "981"));
    }

    public final void reportCameraCapture() {
        logSender.send(super.buildLog("9", "980"));
    }

    public final void reportNetworkState(boolean connected) {
        logSender.send(super.buildLogWithHead("9", "930", String.valueOf(connected)));
    }

    public final void reportFileRetry() {
        logSender.send(super.buildLog("9", "931"));
    }

    public final void reportScanStart() {
        logSender.send(super.buildLog("9", "963"));
    }

    public final void reportLanguagePair(@NotNull String origin, @NotNull String target) {
        // String.valueOf on a non-null String returns that same string, so both language values
        // are sent as given.
        logSender.send(super.buildLogWithHead("9", "904", String.valueOf(origin), String.valueOf(target)));
    }

    public final void reportAutoDetect(boolean enabled) {
        logSender.send(super.buildLogWithHead("9", "902", String.valueOf(enabled)));
    }

    public final void reportOfflineMode(boolean enabled) {
        logSender.send(super.buildLogWithHead("9", "928", String.valueOf(enabled)));
    }

    public final void reportLanguageSelect(@NotNull String lan) {
        logSender.send(super.buildLogWithHead("9", "929", lan));
    }

    public final void reportDocumentOpen() {
        logSender.send(super.buildLog("9", "922"));
    }

    public final void reportDocumentExport() {
        logSender.send(super.buildLog("9", "923"));
    }

    public final void reportDocumentClose() {
        logSender.send(super.buildLog("9", "924"));
    }

    public final void reportPageTurn(int page) {
        logSender.send(super.buildLogWithHead("9", "975", String.valueOf(page)));
    }

    public final void reportZoomIn() {
        logSender.send(super.buildLog("9", "977"));
    }

    public final void reportZoomOut() {
        logSender.send(super.buildLog("9", "976"));
    }

    public final void reportAutoPlay(boolean enabled) {
        logSender.send(super.buildLogWithHead("9", "901", String.valueOf(enabled)));
    }

    public final void reportWordTap() {
        logSender.send(super.buildLog("9", "955"));
    }

    public final void reportSentenceTap() {
        logSender.send(super.buildLog("9", "954"));
    }

    public final void reportCopyClick() {
        logSender.send(super.buildLog("9", "960"));
    }

    public final void reportShareWord() {
        logSender.send(super.buildLog("9", "959"));
    }

    public final void reportPronounceClick() {
        logSender.send(super.buildLog("9", "957"));
    }

    public final void reportPronounceStop() {
        logSender.send(super.buildLog("9", "958"));
    }

    public final void reportFavoriteClick() {
        logSender.send(super.buildLog("9", "956"));
    }

    public final void reportMicState(boolean enabled) {
        // This method and reportAutoSave encode their flag as 1 or 0, whereas the other boolean
        // events send true or false.
        logSender.send(super.buildLogWithHead("9", "940", enabled ? "1" : "0"));
    }

    public final void reportLoginClick() {
        logSender.send(super.buildLog("9", "967"));
    }

    public final void reportLogout() {
        logSender.send(super.buildLog("9", "942"));
    }

    public final void reportAutoSave(boolean enabled) {
        logSender.send(super.buildLogWithHead("9", "943", enabled ? "1" : "0"));
    }

    // 上报距 startTime 经过的秒数
    public final void reportDurationSeconds() {
        // Integer division truncates: startTime 10,000 and a current time of 25,999 give 15
        // seconds. If startTime was never set it is 0, and the value becomes the seconds since the
        // epoch.
        long seconds = (System.currentTimeMillis() - startTime) / 1000L;
        logSender.send(super.buildLogWithHead("9", "939", String.valueOf(seconds)));
    }

    /**
     * Milliseconds in the clock of System.currentTimeMillis, set through setStartTime or
     * Companion.updateStartTime.
     */
    public static long startTime;

    @NotNull
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);

    public static final Companion companion = new Companion(null);

    /**
     * A second name for the same Companion object, so TranslatorReporter.companion and
     * TranslatorReporter.Companion reach the same instance.
     */
    public static final Companion Companion = companion;

    public static final class Companion {

        public Companion() {
        }

        @NotNull
        public final TranslatorReporter getInstance() {
            Lazy lazy = TranslatorReporter.getLazyInstance();
            Companion current = TranslatorReporter.companion;
            // getValue creates the reporter on first use and returns the stored one afterwards.
            return (TranslatorReporter)lazy.getValue();
        }

        public final void updateStartTime(long time) {
            // Writes the static start time that every TranslatorReporter instance reads.
            TranslatorReporter.setStartTime(time);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
