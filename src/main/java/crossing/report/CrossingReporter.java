/*
 * Builds and sends behaviour reports for the word-selection popup. A single lazily created
 * instance reads the current selection from SelectionManager at call time and does nothing when
 * there is none. For a long-click selection, each report method sends log type "1" with a 70x
 * action id and the from/to languages. Otherwise it sends log type "5" with the page index and
 * text length. Fields go through the inherited buildLogWithHead and are sent through dataHelper.
 * Context values (crossingMode, clientType, sourceType, targetType, pageIndex) are mutable statics
 * that the Companion sets and reports read when they are built. Collect, error, retry and
 * local-hit go only to the debug log.
 */
package crossing.report;

import android.view.View;

import app.report6.ReportManager;
import ocr.translate.Logger2;
import app.lookup.WordLookup;
import app.selection.popup.SelectionInfo;
import app.selection.popup.SelectionManager;

import com.evrovan.translator.R;
import com.evrovan.translator.report.BaseDataReporter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * 现象级上报
 *
 * 客户端行为
 */

public final class CrossingReporter extends BaseDataReporter {

    /**
     * The on/off pair feeds setSourceTypeByFlag and the selected/unselected pair feeds
     * setTargetTypeByFlag. These fields are not final, and the static block assigns them the same
     * values again.
     */
    public static String offValue = "0";
    public static String onValue = "1";
    public static String selectedValue = "1";
    public static String unselectedValue = "0";

    /**
     * Holds the singleton accessor and the setters for the shared report context.
     */
    public static final Companion Companion = new Companion();

    @NotNull
    public static final Lazy<CrossingReporter> lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, Initializer.INSTANCE);

    @NotNull
    public static String crossingMode;
    @NotNull
    public static String clientType;
    @NotNull
    public static String sourceType;
    @NotNull
    public static String targetType;

    /**
     * Not set in the static block, so it starts at 0 until setPageIndex is called.
     */
    public static int pageIndex;

    static {
        // Defaults: mode "0", and client, source and target types "1".
        crossingMode = "0";
        clientType = "1";
        offValue = "0";
        onValue = "1";
        sourceType = "1";
        selectedValue = "1";
        unselectedValue = "0";
        targetType = "1";
    }

    public void translateSelection() {

        final SelectionInfo info = SelectionManager.getInstance().getSelection();
        if (info == null) {
            return;
        }

        String text = info.getText();
        if (text == null) {
            return;
        }

        // The report is sent from the lookup callback, so it happens only when onResult runs, and
        // it carries that result code. Code 0 is sent as "1" and any other code as its decimal
        // text, e.g. 3 becomes "3", so codes 0 and 1 both appear as "1".
        WordLookup.INSTANCE.lookupWord(text, new WordLookup.LookupCallback() {
            @Override
            public void onResult(int code) {
                // info is the selection captured before the lookup, not whatever selection is
                // current when the callback runs.
                if (info.isLongClick()) {
                    // The static helpers reach buildLogWithHead and dataHelper on this instance
                    // from inside the anonymous callback.
                    getDataReporter(CrossingReporter.this).reportEvent(sendWithParams(CrossingReporter.this, "1", "705"
                            , info.getFrom()
                            , info.getTo()
                            , crossingMode
                            , info.getText() == null ? "" : info.getText()
                            , clientType
                            , code == 0 ? "1" : String.valueOf(code)));
                } else {
                    // The short form replaces languages and mode with page index, text length (0
                    // for null text) and the text itself.
                    getDataReporter(CrossingReporter.this).reportEvent(sendWithParams(CrossingReporter.this, "5", "14"
                            , String.valueOf(pageIndex)
                            , String.valueOf(info.getText() == null ? 0 : info.getText().length())
                            , info.getText() == null ? "" : info.getText()
                            , clientType
                            , code == 0 ? "1" : String.valueOf(code)));
                }
            }
        });
    }

    public void reportTranslation() {
        final SelectionInfo info = SelectionManager.getInstance().getSelection();
        if (info == null) {
            return;
        }
        // A long click sends action 711 with languages and mode, and a short click sends action
        // 20.
        if (info.isLongClick()) {
            dataHelper.reportEvent(buildLogWithHead("1", "711"
                    , info.getFrom()
                    , info.getTo()
                    , crossingMode
                    , info.getText() == null ? "" : info.getText()
                    , clientType));
        } else {
            dataHelper.reportEvent(buildLogWithHead("5", "20"
                    , String.valueOf(pageIndex)
                    , String.valueOf(info.getText() == null ? 0 : info.getText().length())
                    , info.getText() == null ? "" : info.getText()
                    , clientType));
        }
    }

    public void reportDictionaryLookup() {
        final SelectionInfo info = SelectionManager.getInstance().getSelection();
        if (info == null) {
            return;
        }

        if (info.isLongClick()) {
            // Unlike 705 and 711, this long-click form puts pageIndex before the languages.
            dataHelper.reportEvent(buildLogWithHead("1", "706"
                    , String.valueOf(pageIndex)
                    , info.getFrom()
                    , info.getTo()
                    , crossingMode
                    , info.getText() == null ? "" : info.getText()
                    , clientType));
        } else {
            dataHelper.reportEvent(buildLogWithHead("5", "15"
                    , String.valueOf(pageIndex)
                    , String.valueOf(info.getText() == null ? 0 : info.getText().length())
                    , info.getText() == null ? "" : info.getText()
                    , clientType));
        }
    }

    /**
     * 点击查询出来的翻译view时上报
     */
    public void reportViewClick(boolean loading, @NotNull View view) {
        final SelectionInfo info = SelectionManager.getInstance().getSelection();
        if (info == null)return;

        if (info.isLongClick()) {
            // The ad URL is read from the view tag under view_ad_url. A missing or non-String tag
            // is sent as the text "null", and loading picks 703 over 704.
            Object adUrlObj = view.getTag(R.id.view_ad_url);
            String adUrl = ((adUrlObj instanceof String) ? ((String) adUrlObj) : null);
            dataHelper.reportEvent(buildLogWithHead("1"
                    , loading ? "703" : "704", info.getFrom()
                    , info.getTo(), adUrl == null ? "null" : adUrl
                    , info.getText() == null ? "" : info.getText(), clientType));
        } else {
            dataHelper.reportEvent(buildLogWithHead("5"
                    , "13", String.valueOf(pageIndex)
                    , String.valueOf(info.getText() == null ? 0 : info.getText().length())
                    , info.getText() == null ? "" : info.getText(), clientType));
        }
    }

    /**
     * 点击【 复制 】时上报
     * 长按才生效，短按不统计
     */
    public void reportCopyClick() {
        final SelectionInfo info = SelectionManager.getInstance().getSelection();
        if (info == null)return;

        // A short click sends nothing.
        if (info.isLongClick()) {
            dataHelper.reportEvent(buildLogWithHead("1"
                    , "702", info.getFrom(), info.getTo()
                    , info.getText() == null ? "" : info.getText(), clientType));
        }
    }

    /**
     * 点击【 打开 】时上报
     */
    public void reportDetailClick() {
        final SelectionInfo info = SelectionManager.getInstance().getSelection();
        if (info == null)return;

        if (info.isLongClick()) {
             // 701 is the only event that carries sourceType and targetType, so their setters must
             // run before this call to show up here.
             dataHelper.reportEvent(buildLogWithHead("1"
                     , "701", info.getFrom(), info.getTo()
                     , crossingMode, sourceType, targetType
                     , info.getText() == null ? "" : info.getText(), clientType));
        } else {
             dataHelper.reportEvent(buildLogWithHead("5"
                     , "12", String.valueOf(pageIndex)
                     , String.valueOf(info.getText() == null ? 0 : info.getText().length())
                     , info.getText() == null ? "" : info.getText(), clientType));
        }
    }

    /**
     * 点击【 展开 】时上报
     */
    public void reportExpandClick(){
        final SelectionInfo info = SelectionManager.getInstance().getSelection();
        if (info == null)return;

        // As with copy, only a long click is reported.
        if (info.isLongClick()) {
             dataHelper.reportEvent(buildLogWithHead("1"
                     , "700", info.getFrom(), info.getTo()
                     , info.getText() == null ? "" : info.getText(), clientType));
        }
    }

    /*
     * Collect, error, retry and local-hit of the click-word popup: no event code is given for
     * them, so they go to the debug log under the "CrossingReporter" tag.
     */
    public void reportCollect() {
        Logger2.logDebug("CrossingReporter", "collect");
    }

    public void reportError() {
        Logger2.logDebug("CrossingReporter", "error");
    }

    public void reportRetry() {
        Logger2.logDebug("CrossingReporter", "retry");
    }

    public static final class Companion{

        public Companion(){

        }

        /**
         * 获取单例
         */
        @NotNull
        public final CrossingReporter getCompanionInstance(){
            // Creates the instance on the first call.
            return getLazyInstance().getValue();
        }

        /** The form the click-word callers use. */
        @NotNull
        public final CrossingReporter getInstance(){
            return getCompanionInstance();
        }

        /** Whether the clicked word was found in the local dictionary (debug log only). */
        public static void reportLocalHit(boolean hit){
            // Static, so callers use it without the singleton.
            Logger2.logDebug("CrossingReporter", "local hit " + hit);
        }

        public final int getPageIndex(){
            return CrossingReporter.getPageIndex();
        }

        /**
         * true gives selectedValue and false gives unselectedValue, which are "1" and "0" with the
         * defaults.
         */
        public final void setTargetTypeByFlag(boolean selected){
            setTargetType(selected ? getSelectedValue() : getUnselectedValue());
        }

        public final void setTargetType(@NotNull String value){
            CrossingReporter.setTargetType(value);
        }

        public final void setClientType(@NotNull String value){
            CrossingReporter.setClientType(value);
        }

        /**
         * true gives onValue and false gives offValue, which are "1" and "0" with the defaults.
         */
        public final void setSourceTypeByFlag(boolean on){
            setSourceType(on ? getOnValue() : getOffValue());
        }

        public final void setSourceType(@NotNull String value){
            CrossingReporter.setSourceType(value);
        }

        public final void setCrossingMode(@NotNull String value){
            CrossingReporter.setCrossingMode(value);
        }

        public final void setPageIndex(int value){
            CrossingReporter.setPageIndex(value);
        }

        @NotNull
        public final String getClientType(){
            return CrossingReporter.getClientType();
        }

        @NotNull
        public final String getCrossingMode(){
            return CrossingReporter.getCrossingMode();
        }
    }

    public static final String getOnValue(){
        return CrossingReporter.onValue;
    }

    public static final String getUnselectedValue(){
        return CrossingReporter.unselectedValue;
    }

    public static final String getOffValue(){
        return CrossingReporter.offValue;
    }

    public static final Lazy<CrossingReporter> getLazyInstance(){
        return CrossingReporter.lazyInstance;
    }

    /**
     * The varargs params follow logType and actionId in argument order.
     */
    public static final String sendWithParams(CrossingReporter reporter
            , String logType
            , String actionId
            , String... params){

        return reporter.buildLogWithHead(logType, actionId, params);
    }

    /**
     * Gives the anonymous callback in translateSelection access to the inherited dataHelper.
     */
    public static final ReportManager getDataReporter(CrossingReporter reporter){
        return reporter.dataHelper;
    }

    public static final String getCrossingMode(){
        return CrossingReporter.crossingMode ;
    }

    public static final int getPageIndex(){
        return CrossingReporter.pageIndex ;
    }

    public static final void setClientType(String value){
        CrossingReporter.clientType = value;
    }

    public static final void setTargetType(String value){
        CrossingReporter.targetType = value;
    }

    public static final void setSourceType(String value){
        CrossingReporter.sourceType = value;
    }

    public static final void setCrossingMode(String value){
        CrossingReporter.crossingMode = value;
    }

    public static final void setPageIndex(int value){
        CrossingReporter.pageIndex = value;
    }

    public static final String getClientType(){
        return CrossingReporter.clientType;
    }

    public static final String getSelectedValue(){
        return CrossingReporter.selectedValue;
    }

    /*----------------------惰性实例初始化-------------------*/
    public static final class Initializer extends Lambda<CrossingReporter> implements Function0<CrossingReporter>{

        public static final Initializer INSTANCE = new Initializer();

        public Initializer(){
            // Arity 0, to match Function0.
            super(0);
        }

        @NotNull
        @Override
        public final CrossingReporter invoke() {
            // Run only through lazyInstance, which calls it once.
            return new CrossingReporter();
        }
    }

}
