/*
 * Sends photo-translation usage events to the shared dataHelper inherited from BaseDataReporter,
 * with one public method per user action. Each method passes "4" and its own event code to
 * buildLog or buildLogWithHead, and most also write a debug line through logDebug. A single
 * instance is built lazily by instanceLazy with InstanceFactory and reached through getInstance or
 * Companion.getInstance. The static sourceLang and targetLang fields are shared state:
 * reportTranslateUsage and reportSaveTranslate append whatever they hold at call time, so callers
 * must set them first, or both are sent as empty strings.
 */
package app.report.photo;

import ocr.translate.Logger2;
import com.evrovan.translator.report.BaseDataReporter;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhotoTranslateReporter extends BaseDataReporter {

    /**
     * Companion has no state of its own and forwards to the same static fields and lazy holder,
     * for callers that go through the Companion object.
     */
    public static final Companion Companion = new Companion(null);

    public PhotoTranslateReporter() {
    }

    /**
     * Ignores the marker argument and delegates to the no-argument constructor.
     */
    public PhotoTranslateReporter(DefaultConstructorMarker constructorMarker) {
        this();
    }

    /**
     * Returns the reporter; Companion.getInstance unwraps the Lazy holder the same way.
     */
    public static final PhotoTranslateReporter getInstance() {
        // The first call runs InstanceFactory.invoke under the Lazy's lock, and every later call
        // returns that same object.
        return (PhotoTranslateReporter) instanceLazy.getValue();
    }

    /**
     * 自动检测使用次数
     */
    public final void reportAutoDetectUsage() {
        // Only the category and code are passed, so this event carries no extra fields.
        dataHelper.reportEvent(buildLog("4", "141"));
        logDebug("自动检测使用次数");
    }

    public final void reportTranslateUsage(int lengthSum) {
        // lengthSum is sent as decimal text, followed by the current static language pair; for
        // example, 120 with both fields still at their defaults sends "120", "", "".
        dataHelper.reportEvent(buildLogWithHead("4", "104", String.valueOf(lengthSum), sourceLang, targetLang));
    }

    public final void reportModeUsage(int templateMode) {
        // Unlike the translate and save events, the mode event carries no language pair.
        dataHelper.reportEvent(buildLogWithHead("4", "105", String.valueOf(templateMode)));
    }

    public final void reportSaveTranslate(int saveMode) {
        dataHelper.reportEvent(buildLogWithHead("4", "106", String.valueOf(saveMode), sourceLang, targetLang));
    }

    /**
     * 点击收藏按钮的次数，附带原文长度和原文
     */
    public final void reportSentenceFavorite(int sentenceId, @Nullable String originContent) {
        // A null originContent is sent as length "0" with empty text, so both branches give the
        // same field count; "hello" gives "5" and "hello", with length counted in UTF-16 chars.
        dataHelper.reportEvent(buildLogWithHead(
                "4",
                "115",
                String.valueOf(sentenceId),
                String.valueOf(originContent == null ? 0 : originContent.length()),
                originContent == null ? "" : originContent));
        logDebug("逐句对照的详细释义页点击收藏按钮的次数");
    }


    /**
     * 点击复制按钮的次数
     */
    public final void reportSentenceCopy(int sentenceId, @NotNull String copyText) {
        // copyText is passed unchanged after the sentence id, with no length field, unlike the
        // favorite event.
        dataHelper.reportEvent(buildLogWithHead(
                "4",
                "114",
                String.valueOf(sentenceId), copyText));
        logDebug("逐句对照的详细释义页点击复制按钮的次数");
    }


    /**
     * 点击重点词汇的次数
     */
    public final void reportKeywordClick(int sentenceId) {
        dataHelper.reportEvent(buildLogWithHead(
                "4", "116", String.valueOf(sentenceId)));
        logDebug("逐句对照的详情释义页点击重点词汇的次数");
    }


    /**
     * 点击单次播放译文的次数
     */
    public final void reportSinglePlayTranslation(int sentenceId) {
        dataHelper.reportEvent(buildLogWithHead(
                "4", "112", String.valueOf(sentenceId)));
        logDebug("逐句对照的详细释义页点击单次播放译文的次数");
    }

    /**
     * 点击单次播放原文的次数
     */
    public final void reportSinglePlayOriginal(int sentenceId) {
        dataHelper.reportEvent(buildLogWithHead(
                "4", "107", String.valueOf(sentenceId)));
        logDebug("逐句对照的详细释义页点击单次播放原文的次数");
    }

    /**
     * 点击循环播放译文的次数
     */
    public final void reportLoopPlayTranslation(int sentenceId) {
        dataHelper.reportEvent(buildLogWithHead(
                "4", "113", String.valueOf(sentenceId)));
        logDebug("逐句对照的详细释义页点击循环播放译文的次数");
    }


    /**
     * 点击循环播放原文的次数
     */
    public final void reportLoopPlayOriginal(int sentenceId) {
        dataHelper.reportEvent(buildLogWithHead(
                "4", "111", String.valueOf(sentenceId)));
        logDebug("逐句对照的详细释义页点击循环播放原文的次数");
    }

    /**
     * 点击去吐槽
     */
    public final void reportDislikeClick() {
        dataHelper.reportEvent(buildLog("4", "133"));
        logDebug("点击去吐槽次数");
    }

    /**
     * 上报源语言和目标语言
     */
    public final void reportLanguagePair(@NotNull String sourceLang, @NotNull String targetLang) {
        // The parameters shadow the static fields of the same names, so this reports the arguments
        // given and leaves the stored pair untouched; no debug line is written.
        dataHelper.reportEvent(buildLogWithHead(
                "4", "98", sourceLang, targetLang));
    }


    /**
     * 拍照翻译结果页点击返回按钮
     */
    public final void reportResultBackClick(int sentenceId) {
        dataHelper.reportEvent(buildLogWithHead(
                "4", "110", String.valueOf(sentenceId)));
        logDebug("拍照翻译结果页点击返回按钮的次数");
    }

    /**
     * 拍照翻译结果页右滑返回
     */
    public final void reportResultSwipeBack() {
        dataHelper.reportEvent(buildLog("4", "150"));
        logDebug("拍照翻译结果页右滑返回次数");
    }


    /**
     * 保存图片的次数（点击导出后）
     */
    public final void reportSaveImage(int sentenceId) {
        dataHelper.reportEvent(buildLogWithHead(
                "4", "142", String.valueOf(sentenceId)));
        logDebug("保存图片的次数（点击导出后）");
    }

    public final void reportFlagUsage(int sentenceId) {
        dataHelper.reportEvent(buildLogWithHead("4", "97", String.valueOf(sentenceId)));
    }


    /**
     * shareType goes in the slot where the other share events send a sentence id.
     */
    public final void reportShareMoments(int shareType) {
        dataHelper.reportEvent(buildLogWithHead(
                "4", "129", String.valueOf(shareType)));
        logDebug("拍照翻译分享至朋友圈次数");
    }

    /**
     * 拍照翻译分享至QQ
     */
    public final void reportShareQq(int sentenceId) {
        // The QQ, Weibo and WeChat share events differ only in their code, and each sends the
        // sentence id as its one extra field.
        dataHelper.reportEvent(buildLogWithHead(
                "4", "128", String.valueOf(sentenceId)));
        logDebug("拍照翻译分享至qq次数");
    }

    /**
     * 拍照翻译分享至微博
     */
    public final void reportShareWeibo(int sentenceId) {
        dataHelper.reportEvent(buildLogWithHead(
                "4", "227", String.valueOf(sentenceId)));
        logDebug("拍照翻译分享至微博次数");
    }

    /**
     * 拍照翻译分享至微信
     */
    public final void reportShareWechat(int sentenceId) {
        dataHelper.reportEvent(buildLogWithHead(
                "4", "127", String.valueOf(sentenceId)));
        logDebug("拍照翻译分享至微信次数");
    }

    /**
     * 拍照翻译分享带原图（点击导出后）
     */
    public final void reportShareWithImage(int sentenceId) {
        dataHelper.reportEvent(buildLogWithHead(
                "4", "125", String.valueOf(sentenceId)));
        logDebug("分享带原图（点击导出后）");
    }

    public final void reportShareWithoutImage(int sentenceId) {
        dataHelper.reportEvent(buildLogWithHead(
                "4", "126", String.valueOf(sentenceId)));
        logDebug("分享不带原图（点击导出后）");
    }

    /**
     * 拍照结果页的左上角返回按钮次数统计
     */
    public final void reportResultTopLeftBack() {
        dataHelper.reportEvent(buildLog("4", "134"));
        logDebug("拍照结果页点击左上角返回按钮的次数");
    }


    /**
     * 语种选择器中源语言切换次数统计【拍照结果页点击】
     */
    public final void reportSourceSwitchResult() {
        // The three result-page selector events use codes 135 to 137 and the three pre-capture
        // ones use 138 to 140, and none of them carries extra fields.
        dataHelper.reportEvent(buildLog("4", "135"));
        logDebug("语种选择器中源语言切换次数（拍照结果页点击）");
    }

    /**
     * 语种选择器中点击交换按钮的次数统计【拍照结果页点击】
     */
    public final void reportSwapResult() {
        dataHelper.reportEvent(buildLog("4", "137"));
        logDebug("语种选择器中点击交换按钮的次数（拍照结果页点击）");
    }

    /**
     * 语种选择器中目标语言切换次数统计【拍照结果页点击】
     */
    public final void reportTargetSwitchResult() {
        dataHelper.reportEvent(buildLog("4", "136"));
        logDebug("语种选择器中目标语言切换次数（拍照结果页点击）");
    }

    /**
     * 拍照翻译结果页导出按钮次数统计
     */
    public final void reportResultExport(int sentenceId) {
        dataHelper.reportEvent(buildLogWithHead(
                "4", "124", String.valueOf(sentenceId)));
        logDebug("拍照翻译结果页点击导出按钮次数");
    }

    /**
     * 语种选择器中源语言切换次数统计【拍照前点击】
     */
    public final void reportSourceSwitchBefore() {
        dataHelper.reportEvent(buildLog("4", "138"));
        logDebug("语种选择器中源语言切换次数（拍照前点击）");
    }

    /**
     * 语种选择器中点击交换按钮的次数统计【拍照前点击】
     */
    public final void reportSwapBefore() {
        dataHelper.reportEvent(buildLog("4", "140"));
        logDebug("语种选择器中点击交换按钮的次数（拍照前点击）");
    }

    /**
     * 语种选择器中目标语言切换次数统计【拍照前点击】
     */
    public final void reportTargetSwitchBefore() {
        dataHelper.reportEvent(buildLog("4", "139"));
        logDebug("语种选择器中目标语言切换次数（拍照前点击）");
    }

    /**
     * No event code is given for the contrast click, so it goes to the debug log with its source.
     */
    public final void reportContrastClick(int source) {
        logDebug("contrast click " + source);
    }

    /**
     * Every debug line goes through Logger2.logErrorWithTag under the fixed tag "ShowPicReporter",
     * whatever the action.
     */
    public final void logDebug(String msg) {
        Logger2.logErrorWithTag("ShowPicReporter", msg);
    }

    /**
     * Read by reportTranslateUsage and reportSaveTranslate each time they run; it starts empty, is
     * shared by every caller, and is writable directly as well as through the setters.
     */
    @NotNull
    public static String sourceLang = "";

    @NotNull
    public static String targetLang = "";

    /**
     * SYNCHRONIZED mode makes concurrent first calls to getValue build only one reporter.
     */
    @NotNull
    public static final Lazy instanceLazy =
            LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);

    /**
     * Supplies the factory for instanceLazy; the 0 passed to the Lambda constructor is the
     * function's arity, matching Function0.
     */
    public static final class InstanceFactory
            extends Lambda<PhotoTranslateReporter> implements Function0<PhotoTranslateReporter> {

        public static final PhotoTranslateReporter.InstanceFactory
                INSTANCE = new PhotoTranslateReporter.InstanceFactory();

        @Override
        @NotNull
        public final PhotoTranslateReporter invoke() {
            // instanceLazy calls this at most once, on first access.
            return new PhotoTranslateReporter();
        }

        public InstanceFactory() {
            super(0);
        }
    }

    public static final String getSourceLang() {
        return sourceLang;
    }

    /**
     * Stores the value as given. The Companion setters call Intrinsics.checkParameterIsNotNull on it first, and this one
     * does not.
     */
    public static final void setSourceLang(String sourceLang) {
        // The class-qualified name is needed because the parameter hides the field.
        PhotoTranslateReporter.sourceLang = sourceLang;
    }

    public static final String getTargetLang() {
        return targetLang;
    }

    public static final void setTargetLang(String targetLang) {
        // This setter has no null check either, and the class-qualified name targets the field
        // hidden by the parameter.
        PhotoTranslateReporter.targetLang = targetLang;
    }

    public static final class Companion {

        @NotNull
        public final String getSourceLang() {
            return PhotoTranslateReporter.getSourceLang();
        }

        public final void setSourceLang(@NotNull String value) {
            // Throws before storing if value is null, so the Companion path can never leave a null
            // language in the shared field.
            Intrinsics.checkParameterIsNotNull(value, "<set-?>");
            PhotoTranslateReporter.setSourceLang(value);
        }

        @NotNull
        public final String getTargetLang() {
            return PhotoTranslateReporter.getTargetLang();
        }

        public final void setTargetLang(@NotNull String value) {
            Intrinsics.checkParameterIsNotNull(value, "<set-?>");
            PhotoTranslateReporter.setTargetLang(value);
        }

        @NotNull
        public final PhotoTranslateReporter getInstance() {
            return ((PhotoTranslateReporter) PhotoTranslateReporter.instanceLazy.getValue());
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

}
