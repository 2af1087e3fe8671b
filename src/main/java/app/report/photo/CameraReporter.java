/*
 * Turns camera, AR, OCR and photo-translation user actions into analytics events. Most report
 * methods build a log entry through the inherited buildLog, buildLogWithHead or buildLogWithParams
 * helpers, always with group "4" and a fixed event code, and hand it to the inherited dataHelper
 * ReportManager. Numeric and boolean arguments are turned into strings first, and a few methods
 * also write a line to the Logger2 error log through logEvent. One shared instance is created
 * lazily by CameraReporterFactory under a synchronized Lazy and is reached through getInstance or
 * Companion.getInstance; the class adds no fields of its own.
 */
package app.report.photo;

import com.evrovan.translator.report.BaseDataReporter;

import app.report6.ReportManager;
import ocr.translate.Logger2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public  final class CameraReporter extends BaseDataReporter{

    /**
     * Exposes the shared Lazy holder itself; calling getValue on it is what creates the reporter
     * on first use.
     */
    public static final Lazy getLazyInstance(){
        return lazyInstance;
    }

    public final void reportArSettings(){
        dataHelper.reportEvent(buildLog("4", "311"));
    }

    public final void reportArPanelOpen(){
        dataHelper.reportEvent(buildLog("4", "171"));
    }

    public final void reportArLanguage(){
        dataHelper.reportEvent(buildLog("4", "310"));
    }

    public final void reportArShow(){
        dataHelper.reportEvent(buildLog("4", "168"));
    }

    public final void reportArSwitch(){
        dataHelper.reportEvent(buildLog("4", "309"));
    }

    public final void reportPhotoTake(){
        dataHelper.reportEvent(buildLog("4", "406"));
    }

    public final void reportTranslateStart(){
        dataHelper.reportEvent(buildLog("4", "302"));
    }

    /**
     * Besides sending code "234", writes the fixed text "arRequestFailure" to the Logger2 error
     * log via logEvent, so the failure shows up in the device log as well as in the reported
     * events.
     */
    public final void reportRequestFailure(){
        dataHelper.reportEvent(buildLog("4", "234"));
        logEvent("arRequestFailure");
    }

    public final void reportScanHistory(){
        dataHelper.reportEvent(buildLog("4", "417"));
    }

    /**
     * Shares event code "233" with reportRequestNoTranslate and reportRequestNoRecognize; only the
     * head value differs ("0" here, "1" and "2" there), plus a distinct logEvent message for each.
     */
    public final void reportRequestWithContent(){
        dataHelper.reportEvent(buildLogWithHead("4", "233", "0"));
        logEvent("arRequestSuccessHaveContent");
    }

    public final void reportResultCopy(){
        dataHelper.reportEvent(buildLog("4", "415"));
    }

    public final void reportRequestNoRecognize(){
        dataHelper.reportEvent(buildLogWithHead("4", "233", "2"));
        logEvent("arRequestSuccessNoRecognize");
    }

    public final void reportResultShare(){
        dataHelper.reportEvent(buildLog("4", "416"));
    }

    public final void reportRequestNoTranslate(){
        dataHelper.reportEvent(buildLogWithHead("4", "233", "1"));
        logEvent("arRequestSuccessNoTranslate");
    }

    /**
     * The position string is passed through unchanged as the head value under code "404"; no
     * conversion or null check happens here.
     */
    public final void reportPosition(String position){
        dataHelper.reportEvent(buildLogWithHead("4", "404", position));
    }

    public final void reportOcrOpen(){
        dataHelper.reportEvent(buildLog("4", "316"));
    }

    public final void reportCropTap(){
        dataHelper.reportEvent(buildLog("4", "420"));
    }

    public final void reportOcrResult(){
        dataHelper.reportEvent(buildLog("4", "314"));
    }

    public final void reportOcrSave(){
        dataHelper.reportEvent(buildLog("4", "319"));
    }

    public final void reportFlipTap(){
        dataHelper.reportEvent(buildLog("4", "419"));
    }

    public final void reportTextTap(){
        dataHelper.reportEvent(buildLog("4", "307"));
    }

    public final void reportRotateTap(){
        dataHelper.reportEvent(buildLog("4", "418"));
    }

    /**
     * The only method in this class that uses buildLogWithParams rather than buildLogWithHead; the
     * long is converted to its decimal string first, e.g. 1500 becomes "1500".
     */
    public final void reportDuration(long l){
        dataHelper.reportEvent(buildLogWithParams("4", "224", (new StringBuilder()).append(l).append("").toString()));
    }

    public final void reportOcrCopy(){
        dataHelper.reportEvent(buildLog("4", "315"));
    }

    public final void reportSearchTap(){
        dataHelper.reportEvent(buildLog("4", "103"));
    }

    public final void reportOcrShare(){
        dataHelper.reportEvent(buildLog("4", "318"));
    }

    public final void reportMenuOpen(){
        dataHelper.reportEvent(buildLog("4", "90"));
    }

    public final void reportOcrPlay(){
        dataHelper.reportEvent(buildLog("4", "313"));
    }

    public final void reportHomeTap(){
        dataHelper.reportEvent(buildLog("4", "99"));
    }

    /**
     * Appending to a StringBuilder turns a null language into the text "null", so a null argument
     * is reported as that string rather than failing here.
     */
    public final void reportLanguageSelect(String lan){
        dataHelper.reportEvent(buildLogWithHead("4", "1002", (new StringBuilder()).append(lan).append("").toString()));
    }

    public final void reportSettingTap(){
        dataHelper.reportEvent(buildLog("4", "501"));
    }

    public final void reportStartAr(){
        dataHelper.reportEvent(buildLog("4", "231"));
        logEvent("clickStartAr");
    }

    public final void reportAboutTap(){
        dataHelper.reportEvent(buildLog("4", "500"));
    }

    public final void reportStopAr(){
        dataHelper.reportEvent(buildLog("4", "232"));
        logEvent("clickStopAr");
    }

    /**
     * Maps a mode index onto one of four existing tap reporters: 0 sends code "406", 1 sends
     * "405", 2 sends "407" and 3 sends "408". Any other value falls through the switch and reports
     * nothing.
     */
    public final void reportModeSwitch(int i){
        switch(i){
            case 0:
                reportPhotoTake();
                return;

            case 1:
                reportCopyTap();
                return;

            case 2:
                reportRetryTap();
                return;

            case 3:
                reportCancelTap();
                return;
        }
    }

    /**
     * Sends two head values under code "1001": the language as a string and the flag encoded
     * inversely, true as "0" and false as "1"; e.g. ("en", true) yields ["en", "0"].
     */
    public final void reportLanguageChange(String lan, boolean flag){
        dataHelper.reportEvent(buildLogWithHead("4", "1001", new String[] {
            (new StringBuilder()).append(lan).append("").toString(), flag ? "0" : "1"
        }));
    }

    public final void reportFeedbackTap(){
        dataHelper.reportEvent(buildLog("4", "603"));
    }

    public final void reportTranslateStop(){
        dataHelper.reportEvent(buildLog("4", "303"));
    }

    /**
     * Sends the index together with the current source and target languages, read from
     * PhotoTranslateReporter.Companion at the moment of the call, as three head values under code
     * "402".
     */
    public final void reportTranslateIndex(int i){
        ReportManager reportmanager = dataHelper;
        String as[] = new String[3];
        as[0] = (new StringBuilder()).append(i).append("").toString();
        PhotoTranslateReporter.Companion companion = PhotoTranslateReporter.Companion;
        as[1] = companion.getSourceLang();
        as[2] = companion.getTargetLang();
        reportmanager.reportEvent(buildLogWithHead("4", "402", as));
    }

    public final void reportFeedbackSend(){
        dataHelper.reportEvent(buildLog("4", "602"));
    }

    public final void reportFeedbackOpen(){
        dataHelper.reportEvent(buildLog("4", "601"));
    }

    public final void reportTranslateCount(int i){
        dataHelper.reportEvent(buildLogWithHead("4", "403", (new StringBuilder()).append(i).append("").toString()));
    }

    public final void reportSearchOpen(){
        dataHelper.reportEvent(buildLog("4", "102"));
    }

    public final void reportCameraTap(){
        dataHelper.reportEvent(buildLog("4", "228"));
    }

    public final void reportOcrTabTap(){
        dataHelper.reportEvent(buildLog("4", "410"));
    }

    /**
     * Same three-value layout as reportTranslateIndex (index, source language, target language),
     * but under code "401".
     */
    public final void reportSourceIndex(int i){
        ReportManager reportmanager = dataHelper;
        String as[] = new String[3];
        as[0] = (new StringBuilder()).append(i).append("").toString();
        PhotoTranslateReporter.Companion companion = PhotoTranslateReporter.Companion;
        as[1] = companion.getSourceLang();
        as[2] = companion.getTargetLang();
        reportmanager.reportEvent(buildLogWithHead("4", "401", as));
    }

    public final void reportPageChange(int i){
        dataHelper.reportEvent(buildLogWithHead("4", "427", (new StringBuilder()).append(i).append("").toString()));
    }

    public final void reportTimeSpent(long l){
        dataHelper.reportEvent(buildLogWithHead("4", "449", (new StringBuilder()).append(l).append("").toString()));
    }

    public final void reportPageCount(int i){
        dataHelper.reportEvent(buildLogWithHead("4", "426", (new StringBuilder()).append(i).append("").toString()));
    }

    /**
     * Encodes the flag as "1" for true and "2" for false, unlike reportLanguageChange, which uses
     * "0" and "1".
     */
    public final void reportToggle(boolean flag){
        dataHelper.reportEvent(buildLogWithHead("4", "425", flag ? "1" : "2"));
    }

    /**
     * No event code is given for the page show, so it goes to the debug log with the take-picture type.
     */
    public final void reportPageShow(int takePictureType){
        logEvent("page show " + takePictureType);
    }

    public final void reportPageTap(){
        dataHelper.reportEvent(buildLog("4", "428"));
    }

    public final void reportExitTap(){
        dataHelper.reportEvent(buildLog("4", "451"));
    }

    public final void reportOcrClose(){
        dataHelper.reportEvent(buildLog("4", "317"));
    }

    public final void reportEnterTap(){
        dataHelper.reportEvent(buildLog("4", "450"));
    }

    public final void reportCountSelect(int i){
        dataHelper.reportEvent(buildLogWithHead("4", "446", (new StringBuilder()).append(i).append("").toString()));
    }

    public final void reportArClose(){
        dataHelper.reportEvent(buildLog("4", "308"));
    }

    /**
     * Both numbers are converted to decimal strings and sent in order as two head values under
     * code "447"; e.g. (3000L, 2) gives ["3000", "2"].
     */
    public final void reportTimeCount(long l, int i){
        dataHelper.reportEvent(buildLogWithHead("4", "447", new String[] {
            (new StringBuilder()).append(l).append("").toString(), (new StringBuilder()).append(i).append("").toString()
        }));
    }

    public final void reportStateSelect(int i){
        dataHelper.reportEvent(buildLogWithHead("4", "409", (new StringBuilder()).append(i).append("").toString()));
    }

    public final void reportLanguageOpen(String lan){
        dataHelper.reportEvent(buildLogWithHead("4", "1000", (new StringBuilder()).append(lan).append("").toString()));
    }

    public final void reportSaveTap(){
        dataHelper.reportEvent(buildLog("4", "237"));
    }

    /**
     * Writes only to the Logger2 error log under the tag "CameraReporter"; nothing reaches
     * dataHelper through this path, so callers that also need an event call reportEvent
     * separately.
     */
    public final void logEvent(String s){
        Logger2.logErrorWithTag("CameraReporter", s);
    }

    public final void reportShareTap(){
        dataHelper.reportEvent(buildLog("4", "236"));
    }

    /**
     * The three strings are sent in the order origin, target, query; reportResultSave uses the
     * same order under code "235".
     */
    public final void reportResultTranslate(String origin, String target, String query){
        dataHelper.reportEvent(buildLogWithHead("4", "241", new String[] {
            origin, target, query
        }));
    }

    public final void reportResultSave(String origin, String target, String query){
        dataHelper.reportEvent(buildLogWithHead("4", "235", new String[] {
            origin, target, query
        }));
    }

    public final void reportCopyTap(){
        dataHelper.reportEvent(buildLog("4", "405"));
    }

    public final void reportQueryTap(String query){
        dataHelper.reportEvent(buildLogWithHead("4", "423", query));
    }

    public final void reportQueryClear(String query){
        dataHelper.reportEvent(buildLogWithHead("4", "424", query));
    }

    /**
     * The count is stringified and placed after the language and query, giving three head values
     * in that order.
     */
    public final void reportQueryLanguage(String lan, String query, int i){
        dataHelper.reportEvent(buildLogWithHead("4", "444", new String[] {
            lan, query, (new StringBuilder()).append(i).append("").toString()
        }));
    }

    /**
     * reportPairTap, reportPairSwap and reportPairOpen all pass origin and target as two separate
     * head arguments and differ only in the code ("412", "411", "422").
     */
    public final void reportPairTap(String origin, String target){
        dataHelper.reportEvent(buildLogWithHead("4", "412", origin, target));
    }

    public final void reportPairSwap(String origin, String target){
        dataHelper.reportEvent(buildLogWithHead("4", "411", origin, target));
    }

    /**
     * Four head values in the order origin, target, stringified count, query.
     */
    public final void reportPairResult(String origin, String target, int i, String query){
        dataHelper.reportEvent(buildLogWithHead("4", "414", new String[] {
            origin, target, (new StringBuilder()).append(i).append("").toString(), query
        }));
    }

    public final void reportPairOpen(String origin, String target){
        dataHelper.reportEvent(buildLogWithHead("4", "422", origin, target));
    }

    public final void reportTabTap(String tabname){
        dataHelper.reportEvent(buildLogWithHead("4", "413", tabname));
    }

    public final void reportTabOpen(String tabname){
        dataHelper.reportEvent(buildLogWithHead("4", "421", tabname));
    }

    public final void reportCancelTap(){
        dataHelper.reportEvent(buildLog("4", "408"));
    }

    /**
     * The language is prefixed with "zh_", so "en" is reported as "zh_en"; reportZhSpeak builds
     * the same value under code "169".
     */
    public final void reportZhLanguage(String lan){
        dataHelper.reportEvent(buildLogWithHead("4", "165", (new StringBuilder()).append("zh_").append(lan).toString()));
    }

    public final void reportHistoryOpen(){
        dataHelper.reportEvent(buildLog("4", "166"));
    }

    public final void reportHistoryClear(){
        dataHelper.reportEvent(buildLog("4", "167"));
    }

    public final void reportHistoryTap(){
        dataHelper.reportEvent(buildLog("4", "164"));
    }

    public final void reportSpeakTap(){
        dataHelper.reportEvent(buildLog("4", "172"));
    }

    public final void reportRetryTap(){
        dataHelper.reportEvent(buildLog("4", "407"));
    }

    public final void reportZhSpeak(String lan){
        dataHelper.reportEvent(buildLogWithHead("4", "169", (new StringBuilder()).append("zh_").append(lan).toString()));
    }

    public final void reportOcrTranslate(){
        dataHelper.reportEvent(buildLog("4", "312"));
    }

    public final void reportZhTap(){
        dataHelper.reportEvent(buildLog("4", "170"));
    }

    public CameraReporter(){
    }

    /**
     * Constructor used by CameraReporterFactory with a null argument; the marker is ignored and
     * construction delegates to the no-arg constructor.
     */
    public CameraReporter(DefaultConstructorMarker marker){
        this();
    }



    /**
     * Created in SYNCHRONIZED mode, so the factory's invoke runs at most once even when several
     * threads ask for the instance at the same time, and every later getValue returns that same
     * reporter.
     */
    @NotNull
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, CameraReporterFactory.instance);

    /**
     * Static shortcut so Java callers need not go through Companion.
     */
    public static CameraReporter getInstance() {
        return Companion.getInstance();
    }

    public static final Companion Companion = new Companion(null);

    // Accessor for the lazily created shared reporter
    public static final class Companion{
        public Companion(){
        }

        public Companion(DefaultConstructorMarker marker){
            this();
        }

        @NotNull
        public final CameraReporter getInstance(){
            // The cast is needed because the Lazy is declared raw; the first call here triggers
            // CameraReporterFactory.invoke.
            return (CameraReporter) getLazyInstance().getValue();
        }
    }
}
