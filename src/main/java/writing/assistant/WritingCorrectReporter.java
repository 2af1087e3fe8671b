/*
 * Sends writing-assistant analytics events through the inherited dataHelper, each built by
 * buildLog or buildLogWithHead with the fixed first argument "14" and an event code. Many
 * batch-page and edit-page events append the static scene as an extra field, so the value setScene
 * last stored goes with every later such event from any caller. Some events take a caller-supplied
 * count, code or type instead of the scene or before it. Many methods also write a debug line
 * through logEvent. getInstance and getInstanceLazy both return the same lazily created reporter.
 */
package writing.assistant;

import com.evrovan.translator.report.BaseDataReporter;

import ocr.translate.Logger2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

public final class WritingCorrectReporter extends BaseDataReporter{

    /**
     * Static holder shaped like a Kotlin companion object; the static methods below forward to it.
     */
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * SYNCHRONIZED mode creates the reporter once, on the first getValue, even when callers run at
     * the same time.
     */
    @NotNull
    public static final Lazy<WritingCorrectReporter> instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> new WritingCorrectReporter());
    /**
     * Shared by every caller and thread; it starts at 2 and is appended by the scene-tagged
     * reports below until setScene changes it.
     */
    public static int scene = 2;

    public static final class Companion {
        public Companion() {
        }


        @NotNull
        public final WritingCorrectReporter getInstance() {
            return (WritingCorrectReporter)instance.getValue();
        }

        public final void setTrigger(int num) {
            // the trigger value is not stored
        }

        public final void setScene(int num) {
            WritingCorrectReporter.scene = num;
        }
    }

    public static WritingCorrectReporter getInstance() {
        return Companion.getInstance();
    }

    /**
     * Identical to getInstance; both return the same lazily created reporter.
     */
    public static WritingCorrectReporter getInstanceLazy() {
        return Companion.getInstance();
    }

    public static void setScene(int num) {
        Companion.setScene(num);
    }

    /** The page's source is reported like its trigger, which is not stored. */
    public static void setSource(int num) {
        Companion.setTrigger(num);
    }

    //写作助手打开方式，默认方式上报1，否则上报2
    public final void reportOpenMode(boolean isDefault){
        // The mode value fills the slot that other methods use for an event code.
        dataHelper.report(buildLog("14", isDefault?"1":"2"));
    }

    //写作助手首页 点击输入框
    public final void reportHomeInputTap() {
        // Home-page events 400 to 407 carry no scene, and each also logs a debug line.
        dataHelper.report(buildLog("14", "400"));
        logEvent("写作助手首页 输入框点击");
    }

    //写作助手首页 点击拍照按钮
    public final void reportHomeCameraTap(){
        dataHelper.report(buildLog("14", "401"));
        logEvent("写作助手首页 拍照按钮点击");
    }

    //写作助手首页 最近批改曝光
    public final void reportHomeRecentBatchShown(){
        dataHelper.report(buildLog("14", "402"));
        logEvent("写作助手首页 最近批改曝光");
    }

    //写作助手首页 最近批改点击
    public final void reportHomeRecentBatchTap(){
        dataHelper.report(buildLog("14", "403"));
        logEvent("写作助手首页 最近批改点击");
    }

    //写作助手首页 最近批改关闭按钮点击
    public final void reportHomeRecentCloseTap(){
        dataHelper.report(buildLog("14", "404"));
        logEvent("写作助手首页 最近批改关闭按钮点击");
    }

    //写作助手首页 最近批改关闭弹框确认点击
    public final void reportHomeRecentCloseConfirmTap(){
        dataHelper.report(buildLog("14", "405"));
        logEvent("写作助手首页 最近批改关闭弹框确认点击");
    }

    //写作助手首页 最近批改关闭弹框取消点击
    public final void reportHomeRecentCloseCancelTap(){
        dataHelper.report(buildLog("14", "406"));
        logEvent("写作助手首页 最近批改关闭弹框取消点击");
    }

    //写作助手首页 左上角返回点击
    public final void reportHomeOpenTap(){
        dataHelper.report(buildLog("14", "407"));
        logEvent("写作助手首页 左上角返回点击");
    }

    //'下一句'按钮点击次数
    public final void reportBatchNextSentenceTap(){
        // Scene-tagged batch events send the current value as a string, for example "2" before any
        // setScene call.
        dataHelper.report(buildLogWithHead("14","109",String.valueOf(scene)));
        logEvent("批改页 '下一句'按钮点击次数");
    }

    //'上一句'按钮点击次数
    public final void reportBatchPrevSentenceTap(){
        dataHelper.report(buildLogWithHead("14","108",String.valueOf(scene)));
        logEvent("批改页 '上一句'按钮点击次数");
    }

    //点击 整个句子
    public final void reportBatchWholeSentenceClick() {
        dataHelper.report(buildLogWithHead("14","107",String.valueOf(scene)));
        logEvent("批改页 点击 整个句子");
    }

    //纠错卡片曝光
    public final void reportBatchCorrectCardShown(){
        dataHelper.report(buildLogWithHead("14","119",String.valueOf(scene)));
        logEvent("批改页 纠错卡片曝光");
    }

    //纠错卡片点击
    public final void reportBatchCorrectCardClick(){
        dataHelper.report(buildLogWithHead("14","120",String.valueOf(scene)));
        logEvent("批改页 纠错卡片点击");
    }

    //操作过于频发toast曝光
    public final void reportFrequentOpToast(){
        // Codes 121 to 124 are sent without the scene field.
        dataHelper.report(buildLog("14","121"));
        logEvent("批改页 操作过于频发toast曝光");
    }

    //点击批改中的关闭
    public final void reportBatchCloseClick(){
        dataHelper.report(buildLog("14","122"));
        logEvent("批改页 点击批改中的关闭");
    }

    //批改页 下滑收起卡片次数
    public final void reportBatchSwipeDownCount(){
        dataHelper.report(buildLog("14","123"));
        logEvent("批改页 下滑收起卡片次数");
    }

    //批改页 上滑展开卡片次数
    public final void reportBatchSwipeUpCount(){
        dataHelper.report(buildLog("14","124"));
        logEvent("批改页 上滑展开卡片次数");
    }

    //批改页 '报错'按钮点击次数
    public final void reportBatchErrorButtonClick(){
        dataHelper.report(buildLogWithHead("14","125",String.valueOf(scene)));
        logEvent("批改页 '报错'按钮点击次数");
    }

    //纠错卡片展开收起曝光
    public final void reportBatchCardExpand(){
        // Codes 126 to 128 are sent without the scene and without a debug line.
        dataHelper.report(buildLog("14","126"));
    }

    //批改页 卡片展开曝光
    public final void reportBatchCardExpandShown(){
        dataHelper.report(buildLog("14","127"));
    }

    //批改页 页面退出
    public final void reportBatchPageExit(){
        dataHelper.report(buildLog("14","128"));
    }

    //批改页 未检测到语法错误文案曝光
    public final void reportBatchGrammarErrorShown(){
        dataHelper.report(buildLogWithHead("14","129",String.valueOf(scene)));
        logEvent("批改页 未检测到语法错误文案曝光");
    }

    //批改页 无更好句子升级建议文案曝光
    public final void reportBatchNoBetterSuggestShown(){
        dataHelper.report(buildLog("14","130"));
        logEvent("批改页 无更好句子升级建议文案曝光");
    }

    //批改页 批改服务调用成功次数
    public final void reportBatchServiceSuccessCount(long value){
        // The caller's count takes the place of the scene; success counts are long and failure
        // counts are int, and both go through String.valueOf.
        dataHelper.report(buildLogWithHead("14","131",String.valueOf(value)));
        logEvent("批改页 批改服务调用成功次数");
    }

    //批改页 批改服务调用失败次数
    public final void reportBatchServiceFailCount(int value){
        dataHelper.report(buildLogWithHead("14","132",String.valueOf(value)));
        logEvent("批改页 批改服务调用失败次数");
    }

    //批改页 句子升级服务调用成功次数
    public final void reportUpgradeServiceSuccessCount(long value){
        dataHelper.report(buildLogWithHead("14","133",String.valueOf(value)));
        logEvent("批改页 句子升级服务调用成功次数");
    }

    //批改页 句子升级服务调用失败次数
    public final void reportUpgradeServiceFailCount(int value){
        dataHelper.report(buildLogWithHead("14","134",String.valueOf(value)));
        logEvent("批改页 句子升级服务调用失败次数");
    }

    //句子个性化调整
    public final void reportBatchSentenceAdjust(){
        // Sent with the scene but without a debug line, as are codes 140 to 142 below.
        dataHelper.report(buildLogWithHead("14","135",String.valueOf(scene)));
    }

    //批改页 '换一换'点击
    /*
     * Batch page shows: a sentence with corrections, a sentence with none left, the completed
     * article. Codes 140-142 are assigned here for these three events.
     */
    public final void reportBatchSentenceShown(){
        dataHelper.report(buildLogWithHead("14","140",String.valueOf(scene)));
    }

    public final void reportBatchNoCorrectShown(){
        dataHelper.report(buildLogWithHead("14","141",String.valueOf(scene)));
    }

    public final void reportBatchCompleteShown(){
        dataHelper.report(buildLogWithHead("14","142",String.valueOf(scene)));
    }

    /**
     * The change events (113 and 112) and the upgrade events (117 and 116) each pair a click code
     * with a shown code, and all of them carry the scene.
     */
    public final void reportBatchChangeClick(){
        dataHelper.report(buildLogWithHead("14","113",String.valueOf(scene)));
        logEvent("批改页 '换一换'点击");
    }

    //批改页 '换一换'曝光
    public final void reportBatchChangeShown(){
        dataHelper.report(buildLogWithHead("14","112",String.valueOf(scene)));
        logEvent("批改页 '换一换'曝光");
    }

    //批改页 句子升级点击
    public final void reportBatchSentenceUpgradeClick(){
        dataHelper.report(buildLogWithHead("14","117",String.valueOf(scene)));
        logEvent("批改页 句子升级点击");
    }

    //批改页 句子升级曝光
    public final void reportBatchSentenceUpgradeShown(){
        dataHelper.report(buildLogWithHead("14","116",String.valueOf(scene)));
        logEvent("批改页 句子升级曝光");
    }

    //批改页 批改句子卡片曝光
    public final void reportBatchSentenceSelectShown(){
        dataHelper.report(buildLogWithHead("14","118",String.valueOf(scene)));
        logEvent("批改页 批改句子卡片曝光");
    }

    //系统功能菜单曝光
    public final void reportMenuShown(){
        // Menu exposure uses code 17 with the scene field.
        dataHelper.report(buildLogWithHead("14","17",String.valueOf(scene)));
        logEvent("系统功能菜单曝光");
    }

    //编辑页 进入
    public final void reportEditPageEntry(){
        // Edit-page entry, back and exit (5, 8 and 9) carry no scene; shown, count, copy and save
        // (4, 3, 6 and 7) do.
        dataHelper.report(buildLog("14","5"));
    }

    //编辑页 展示
    public final void reportEditPageShown(){
        dataHelper.report(buildLogWithHead("14","4",String.valueOf(scene)));
    }

    //编辑页 点击编辑框字数计数
    public final void reportEditSentenceCount(){
        dataHelper.report(buildLogWithHead("14","3",String.valueOf(scene)));
    }

    //编辑页 复制按钮点击
    public final void reportEditPageCopy(){
        dataHelper.report(buildLogWithHead("14","6",String.valueOf(scene)));
    }

    //编辑页 保存按钮点击
    public final void reportEditPageSave(){
        dataHelper.report(buildLogWithHead("14","7",String.valueOf(scene)));
    }

    //编辑页 返回按钮点击
    public final void reportEditPageBack(){
        dataHelper.report(buildLog("14","8"));
    }

    //编辑页 页面退出
    public final void reportEditPageExit(){
        dataHelper.report(buildLog("14","9"));
    }

    //编辑页 无网络toast曝光
    public final void reportNoNetworkToast(){
        // Codes 10 to 15 carry no scene, but each logs a debug line.
        dataHelper.report(buildLog("14","10"));
        logEvent("编辑页 无网络toast曝光");
    }

    //编辑页 超过字数限制toast曝光
    public final void reportWordLimitToast(){
        dataHelper.report(buildLog("14","11"));
        logEvent("编辑页 超过字数限制toast曝光");
    }

    //编辑页 超过字符限制toast曝光
    public final void reportCharLimitToast(){
        dataHelper.report(buildLog("14","12"));
        logEvent("编辑页 超过字符限制toast曝光");
    }

    //服务请求超时toast曝光
    public final void reportRequestTimeoutToast(){
        dataHelper.report(buildLog("14","13"));
        logEvent("服务请求超时toast曝光");
    }

    //服务器调用失败toast曝光
    public final void reportServerErrorToast(){
        dataHelper.report(buildLog("14","14"));
        logEvent("服务器调用失败toast曝光");
    }

    //编辑页'重新批改'按钮曝光
    public final void reportEditRebatchButtonShown(){
        dataHelper.report(buildLog("14","15"));
        logEvent("编辑页'重新批改'按钮曝光");
    }

    //批改页 卡片主按钮点击
    public final void reportBatchCardPrimary(){
        // Card button codes are not in order: primary is 315, secondary 305 and tertiary 304, then
        // 303, 311, 314, 313 and 312 as the method names run.
        dataHelper.report(buildLogWithHead("14","315",String.valueOf(scene)));
    }

    //批改页 卡片次按钮点击
    public final void reportBatchCardSecondary(){
        dataHelper.report(buildLogWithHead("14","305",String.valueOf(scene)));
    }

    //批改页 卡片第三按钮点击
    public final void reportBatchCardTertiary(){
        dataHelper.report(buildLogWithHead("14","304",String.valueOf(scene)));
    }

    //批改页 卡片第四按钮点击
    public final void reportBatchCardQuaternary(){
        dataHelper.report(buildLogWithHead("14","303",String.valueOf(scene)));
    }

    //批改页 卡片第五按钮点击
    public final void reportBatchCardQuinary(){
        dataHelper.report(buildLogWithHead("14","311",String.valueOf(scene)));
    }

    //批改页 卡片第六按钮点击
    public final void reportBatchCardSeptenary(){
        dataHelper.report(buildLogWithHead("14","314",String.valueOf(scene)));
    }

    //批改页 卡片第七按钮点击
    public final void reportBatchCardSenary(){
        dataHelper.report(buildLogWithHead("14","313",String.valueOf(scene)));
    }

    //批改页 卡片第八按钮点击
    public final void reportBatchCardOctonary(){
        dataHelper.report(buildLogWithHead("14","312",String.valueOf(scene)));
    }

    //卡片code为300 点击次数
    public final void reportBatchCardCode300(int code){
        // The caller's code replaces the scene field, while the event code stays 300.
        dataHelper.report(buildLogWithHead("14","300",String.valueOf(code)));
    }

    //点击'最近批改'进入
    public final void reportRecentBatchOpen(){
        // Opening and closing the recent batch send 302 and 301, neither with the scene.
        dataHelper.report(buildLog("14","302"));
    }

    //点击'最近批改'的关闭按钮
    public final void reportRecentBatchClose(){
        dataHelper.report(buildLog("14","301"));
    }

    //点击折叠卡片
    public final void reportBatchCardAction306(int type){
        // Card actions 306 to 310 send two extra fields in order, the caller's type and then the
        // scene: type 1 with scene 2 sends "1" and then "2".
        dataHelper.report(buildLogWithHead("14","306",String.valueOf(type),String.valueOf(scene)));
    }

    //点击复制
    public final void reportBatchCardAction309(int type){
        dataHelper.report(buildLogWithHead("14","309",String.valueOf(type),String.valueOf(scene)));
    }

    //点击分享
    public final void reportBatchCardAction308(int type){
        dataHelper.report(buildLogWithHead("14","308",String.valueOf(type),String.valueOf(scene)));
    }

    //点击搜索
    public final void reportBatchCardAction310(int type){
        dataHelper.report(buildLogWithHead("14","310",String.valueOf(type),String.valueOf(scene)));
    }

    //点击取词翻译
    public final void reportBatchCardAction307(int type){
        dataHelper.report(buildLogWithHead("14","307",String.valueOf(type),String.valueOf(scene)));
    }

    //编辑页 清除按钮点击
    public final void reportAssistantEditClearClick(){
        // Clear and undo-clear (21 and 22) carry the scene and log a debug line.
        dataHelper.report(buildLogWithHead("14","21",String.valueOf(scene)));
        logEvent("写作助手编辑页 清除按钮点击");
    }

    //编辑页 撤销清除按钮点击
    public final void reportAssistantUndoClearClick(){
        dataHelper.report(buildLogWithHead("14","22",String.valueOf(scene)));
        logEvent("写作助手编辑页 撤销清除按钮点击");
    }

    //点击'前后对照'曝光
    public final void reportAssistantCompareShown(){
        // Compare events 136 and 137 carry the scene; the upgrade tip events 138 and 139 below do
        // not.
        dataHelper.report(buildLogWithHead("14","136",String.valueOf(scene)));
        logEvent("写作助手批改页 底部前后对照曝光");
    }

    //点击'前后对照'点击
    public final void reportAssistantCompareClick(){
        dataHelper.report(buildLogWithHead("14","137",String.valueOf(scene)));
        logEvent("写作助手批改页 底部前后对照点击");
    }

    //写作助手批改页 句子升级提示曝光
    public final void reportAssistantUpgradeTipShown(){
        dataHelper.report(buildLog("14","138"));
        logEvent("写作助手批改页 句子升级提示曝光");
    }

    //写作助手批改页 句子升级提示点击
    public final void reportAssistantUpgradeTipClick(){
        dataHelper.report(buildLog("14","139"));
        logEvent("写作助手批改页 句子升级提示点击");
    }

    public final void logEvent(String message){
        // Writes the message through Logger2 under the tag "WritingCorrect", apart from the
        // dataHelper report.
        Logger2.logDebugWithTag("WritingCorrect",message);
    }
}
