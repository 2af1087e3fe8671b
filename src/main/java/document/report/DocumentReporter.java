/*
 * Records clicks and page views from the document picker and document translation screens as
 * analytics logs. Each report method adds one log to dataHelper, built from a category, an event
 * code and, for buildLogWithHead calls, an extra value such as a boolean as "true"/"false" or a
 * given string. Most methods then write a tagged line through logMessage, and three also count a
 * named custom event. One shared instance is created lazily through DocumentReporterFactory on
 * first access and reused by every later getInstance or get call.
 */
package document.report;

import com.evrovan.translator.app.stat.SogouMTA;
import ocr.translate.Logger2;
import com.evrovan.translator.report.BaseDataReporter;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class DocumentReporter extends BaseDataReporter {

    public DocumentReporter() {

    }

    /**
     * Only delegates to the no-argument constructor; the marker is ignored, and the factory passes
     * null.
     */
    public DocumentReporter(DefaultConstructorMarker marker) {
        this();
    }

    public final void reportFeedbackClick(@NotNull String source) {
        // A null source fails here, before anything is recorded.
        Intrinsics.checkParameterIsNotNull(source, "source");
        dataHelper.addLog(buildLogWithHead("9", "912", source));
        logMessage("文档选择器， 反馈被点击");
    }

    public final void reportFilterAllFilesClick() {
        dataHelper.addLog(buildLog("9", "922"));
        logMessage("文档选择器， 点击 全部文件 筛选按钮");
    }

    public final void reportFilterPdfClick() {
        dataHelper.addLog(buildLog("9", "923"));
        logMessage("文档选择器， 点击 PDF 筛选按钮");
    }

    public final void reportFilterWordClick() {
        dataHelper.addLog(buildLog("9", "924"));
        logMessage("文档选择器， 点击 word 筛选按钮");
    }

    public final void reportBackKeyClick() {
        dataHelper.addLog(buildLog("9", "925"));
        logMessage("文档选择器，点击 返回键 按钮");
    }
    
    /**
     * Also counts listItemClickEvent. DocumentAdapter calls this on each row tap, before its
     * selection listener runs.
     */
    public final void reportListItemClick() {
        SogouMTA.trackCustomEvent(listItemClickEvent);
        dataHelper.addLog(buildLog("9", "921"));
        logMessage("文档选择器， 列表项被点击");
    }

    /**
     * topPosition goes out as the string "true" or "false". This click is also counted in
     * SogouMTA.
     */
    public final void reportLocalDocumentClick(boolean topPosition) {
        SogouMTA.trackCustomEvent(entryClickEvent);
        dataHelper.addLog(buildLogWithHead("9", "902", String.valueOf(topPosition)));
        logMessage("选择“本地文档”点击次数");
    }

    public final void reportLoginAndUploadClick() {
        dataHelper.addLog(buildLog("9", "911"));
        logMessage("选择“登录并上传文档”点击次数");
    }

    public final void reportOpenWithOtherAppClick() {
        dataHelper.addLog(buildLog("7", "704"));
        logMessage("文档记录页，“用其他应用打开”点击次数");
    }

    /**
     * isNull is sent as "true" or "false" under event 903.
     */
    public final void reportMyDocumentClick(boolean isNull) {
        dataHelper.addLog(buildLogWithHead("9", "903", String.valueOf(isNull)));
        logMessage("文档上传页，“我的文档”点击次数");
    }

    public final void reportTranslateRecordClick() {
        dataHelper.addLog(buildLog("7", "701"));
        logMessage("文档翻译记录点击次数");
    }

    public final void reportOnlinePreviewClick() {
        dataHelper.addLog(buildLog("7", "702"));
        logMessage("文档记录页，“在线预览”点击次数");
    }

    public final void reportRecordSaveClick() {
        dataHelper.addLog(buildLog("7", "703"));
        logMessage("文档记录页，“保存”点击次数");
    }

    /**
     * Unlike the other methods, this writes no log line. The orientation string is sent unchanged
     * with event 904, and a null one fails before the custom event is counted.
     */
    public final void reportStartTranslateClick(@NotNull String orientation) {
        Intrinsics.checkParameterIsNotNull(orientation, "orientation");
        SogouMTA.trackCustomEvent(startTranslateClickEvent);
        dataHelper.addLog(buildLogWithHead("9", "904", orientation));
    }

    public final void reportClearAllRecordsClick() {
        dataHelper.addLog(buildLog("7", "706"));
        logMessage("右上角更多页，“清除全部记录”点击次数");
    }

    public final void reportTranslatePreviewPv() {
        dataHelper.addLog(buildLog("9", "906"));
        logMessage("文档翻译预览页PV");
    }

    public final void reportSaveAsClick() {
        dataHelper.addLog(buildLog("9", "907"));
        logMessage("预览页，“转存”点击次数");
    }

    public final void reportPreviewSaveClick() {
        dataHelper.addLog(buildLog("9", "927"));
        logMessage("预览页，“保存”点击次数");
    }

    /**
     * type is sent unchanged as the extra value of event 908; a null type fails before logging.
     */
    public final void reportSaveDialogFormat(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        dataHelper.addLog(buildLogWithHead("9", "908", type));
        logMessage("保存弹窗页，word/pdf格式保存次数（所有位置的该弹窗）");
    }

    public final void reportWelteRelClick(boolean isWord) {
        dataHelper.addLog(buildLogWithHead("9", "901", String.valueOf(isWord)));
        logMessage("文档翻译点击次数");
    }

    public final void reportBilingualSelected(boolean isTrue) {
        dataHelper.addLog(buildLogWithHead("9", "910", String.valueOf(isTrue)));
        logMessage("是否选择双语对照");
    }

    /**
     * Every line is tagged DocumentReporter and written through Logger2.logErrorWithTag.
     */
    public final void logMessage(String message) {
        Logger2.logErrorWithTag("DocumentReporter", message);
    }

    /**
     * Event names passed to SogouMTA.onEvent. Only list item, entry and start-translate
     * clicks are sent there.
     */
    public final String listItemClickEvent = "sogoutran_document_list_item_click";
    public final String entryClickEvent = "sogoutran_document_entry_click";
    public final String startTranslateClickEvent = "sogoutran_document_start_translate_click";

    /**
     * Holds the accessor for the shared instance. getInstance goes through the lazy holder, so the
     * first call creates the reporter and later calls return the same one.
     */
    public final static class Companion {
        @NotNull
        public final DocumentReporter getInstance() {
            return getLazyInstance().getValue();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final static Companion companion = new Companion(null);

    /**
     * Both static fields point to the same Companion object, so companion and Companion can be
     * used interchangeably.
     */
    public final static Companion Companion = companion;

    /** Static forms of Companion.getInstance(). */
    @NotNull
    public static DocumentReporter getInstance() {
        return companion.getInstance();
    }

    @NotNull
    public static DocumentReporter get() {
        return companion.getInstance();
    }

    @NotNull
    public static final Lazy<DocumentReporter> lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, DocumentReporterFactory.INSTANCE);

    @NotNull
    public static final Lazy<DocumentReporter> getLazyInstance() {
        return lazyInstance;
    }

}
