/*
 * Sends text and voice translation statistics: each public report method passes an event to the
 * inherited dataHelper's reportEvent, writes a line through logStat, or does both. Events are
 * built by inherited builders from a type, an id and string fields. One shared instance is reached
 * through getInstance, which reads a synchronized Kotlin lazy holder that InstanceFactory fills on
 * first use. Numbers become decimal strings and booleans become "1" or "0" before building, and
 * several methods replace null strings with empty ones. reportCollect sends its event from a
 * WordLookup callback, and the methods at the end forward to others.
 */
package app.translate.report2;

import com.evrovan.translator.report.BaseDataReporter;

import app.lookup.WordLookup;
import app.report6.ReportManager;
import ocr.translate.Logger2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class TextTranslateReporter extends BaseDataReporter {

    /**
     * Shortcut to Companion.getInstance, so Java callers reach the shared reporter without naming
     * Companion; the first call anywhere builds it.
     */
    public static TextTranslateReporter getInstance() {
        return Companion.getInstance();
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Lazy wrapper around the shared reporter, assigned once in the static block and read by
     * Companion.getInstance.
     */
    @NotNull
    public static final Lazy holder;

    /**
     * Static bridge that lets the anonymous callback in reportCollect read the inherited
     * dataHelper field of the given reporter.
     */
    public static final /* synthetic */ ReportManager access$getReporter$p(TextTranslateReporter textTranslateReporter) {
        return textTranslateReporter.dataHelper;
    }

    public static final /* synthetic */ Lazy access$getHolder$cp() {
        return holder;
    }

    /**
     * Static bridge that lets the reportCollect callback call the inherited buildLogWithHead on
     * the given reporter, passing params through as the varargs array.
     */
    public static final /* synthetic */ String access$buildEvent(TextTranslateReporter textTranslateReporter, String type, String id, String... params) {
        return textTranslateReporter.buildLogWithHead(type, id, params);
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * lazy.getValue runs InstanceFactory only on the first access and returns that same object
         * on every later call, so all callers share one reporter.
         */
        @NotNull
        public final TextTranslateReporter getInstance() {
            Lazy lazy = TextTranslateReporter.holder;
            Companion companion = TextTranslateReporter.Companion;
            return (TextTranslateReporter) lazy.getValue();
        }
    }

    static {
        Lazy lazy;
        // SYNCHRONIZED mode locks initialisation, so threads calling getInstance at the same
        // moment still get a single TextTranslateReporter; nothing is built until the first
        // getValue.
        lazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);
        holder = lazy;
    }

    public TextTranslateReporter() {
    }

    /**
     * Constructor that InstanceFactory calls with null; the marker is ignored and the no-arg
     * constructor runs.
     */
    public /* synthetic */ TextTranslateReporter(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Prefixes the language with zh_ before sending it under id 108, e.g. lan "en" becomes
     * "zh_en"; string concatenation turns a null lan into "zh_null" rather than throwing.
     */
    public final void reportZhLanguage(String lan) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "108", "zh_" + lan));
    }

    /**
     * Every debug line from this class passes through here with the fixed tag
     * TextTranslateReporter; the stat text is handed on unchanged.
     */
    public final void logStat(String stat) {
        Logger2.logErrorWithTag("TextTranslateReporter", stat);
    }

    // The forms below have no event code; like the ones above that call only logStat, they go to
    // the debug log.

    public final void reportKeyWordAudio(String from, String to, String word) {
        // Concatenation renders a null argument as "null", so the line is still written; e.g. en,
        // fr, chat logs "key word sound loaded en->fr chat".
        logStat("key word sound loaded " + from + "->" + to + " " + word);
    }

    public final void reportFromPage6Success() {
        logStat("from page 6: success");
    }

    public final void reportFromPage7Success() {
        logStat("from page 7: success");
    }

    public final void reportFromPage7Enter() {
        logStat("from page 7: enter");
    }

    public final void reportFromPage6Fail() {
        logStat("from page 6: fail");
    }

    public final void reportFromPage7Fail() {
        logStat("from page 7: fail");
    }

    public final void reportFromPage8Fail() {
        logStat("from page 8: fail");
    }

    public final void reportFromPage9Fail() {
        logStat("from page 9: fail");
    }

    public final void reportFromPage10Fail() {
        logStat("from page 10: fail");
    }

    public final void reportOfflineFail() {
        logStat("offline translation failed");
    }

    public final void reportOfflineLetterFail() {
        logStat("offline translation of letters failed");
    }

    public final void reportWordResultShown() {
        logStat("word result shown");
    }

    /**
     * hasDict is appended after dict=, e.g. query hello with en, zh and "1" logs "dict request
     * success en->zh hello dict=1".
     */
    public final void reportDictRequestSuccess(String query, String from, String to, String hasDict) {
        logStat("dict request success " + from + "->" + to + " " + query + " dict=" + hasDict);
    }

    /**
     * millis arrives as a string and only gets an ms suffix, e.g. "120" ends the line with
     * "120ms"; no conversion or check is made.
     */
    public final void reportDictRequestTime(String from, String to, String millis) {
        logStat("dict request time " + from + "->" + to + " " + millis + "ms");
    }

    /**
     * This method and the click forms below it write the action, then from->to, then the query,
     * all separated by single spaces.
     */
    public final void reportAutoOfflineTip(String from, String to, String query) {
        logStat("auto offline tip " + from + "->" + to + " " + query);
    }

    public final void reportDeleteClick(String from, String to, String query) {
        logStat("delete click " + from + "->" + to + " " + query);
    }

    public final void reportEditClick(String from, String to, String query) {
        logStat("edit click " + from + "->" + to + " " + query);
    }

    public final void reportCopy(String from, String to, String query) {
        logStat("copy " + from + "->" + to + " " + query);
    }

    public final void reportFeedback(String from, String to, String query) {
        logStat("feedback " + from + "->" + to + " " + query);
    }

    public final void reportOfflineClick(String from, String to, String query) {
        logStat("offline click " + from + "->" + to + " " + query);
    }

    public final void reportTitleMoreClick(String from, String to, String query) {
        logStat("title more click " + from + "->" + to + " " + query);
    }

    public final void reportSearchWeb(String from, String to, String query) {
        logStat("search web " + from + "->" + to + " " + query);
    }

    public final void reportLongImageShareSuccess() {
        logStat("long image share success");
    }

    public final void reportLongImageShareFail() {
        logStat("long image share fail");
    }

    /**
     * qcText is appended after qc=, so an empty suggestion still leaves the qc= marker at the end
     * of the line.
     */
    public final void reportQcShow(String from, String to, String query, String qcText) {
        logStat("qc show " + from + "->" + to + " " + query + " qc=" + qcText);
    }

    public final void reportQcClick(String from, String to, String query, String qcText) {
        logStat("qc click " + from + "->" + to + " " + query + " qc=" + qcText);
    }

    public final void reportTargetPhoneticShow() {
        logStat("target phonetic shown");
    }

    public final void reportAnagramWordClick() {
        logStat("anagram word click");
    }

    /**
     * Sends id 209 when checked and 208 when not, both with no fields; reportEvent110Toggle
     * instead sends one event that carries the state as a field.
     */
    public final void reportToggle(boolean checked) {
        if (checked) {
            this.dataHelper.reportEvent(buildLog("1", "209"));
        } else {
            this.dataHelper.reportEvent(buildLog("1", "208"));
        }
    }

    /**
     * Applies the same zh_ prefixing as reportZhLanguage, but under id 109.
     */
    public final void reportZhLanguage109(String lan) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "109", "zh_" + lan));
    }

    /**
     * Sends id 110 with type 1 and no fields; reportEvent110Toggle uses type 0 and a single state
     * field.
     */
    public final void reportClick110() {
        this.dataHelper.reportEvent(buildLog("1", "110"));
    }

    public final void reportBackClick() {
        this.dataHelper.reportEvent(buildLog("1", "106"));
        logStat("结果页，点击左上角返回次数");
    }

    public final void reportBackClickTyping() {
        this.dataHelper.reportEvent(buildLog("1", "105"));
        logStat("输入中，点击左上角返回次数");
    }

    /**
     * The event is sent from inside the WordLookup callback, so when it goes out depends on
     * lookupWord, while the logStat line below runs as soon as lookupWord returns. collect and
     * query are final because the anonymous callback captures them.
     */
    public final void reportCollect(final boolean collect, final String query, String isOnline, boolean flag) {
        WordLookup.INSTANCE.lookupWord(query, new WordLookup.LookupCallback() {
            @Override
            public void onResult(int result) {
                // A result of 0 is sent as "1" in the last field, and any other result is sent as
                // its decimal string, e.g. 4 becomes "4". Both branches otherwise send id 52 with
                // collect as "true" or "false" followed by the query.
                if (result == 0) {
                    TextTranslateReporter.access$getReporter$p(TextTranslateReporter.this)
                            .reportEvent(TextTranslateReporter.access$buildEvent(TextTranslateReporter.this, "1", "52",
                                    String.valueOf(collect), query, "1"));
                } else {
                    TextTranslateReporter.access$getReporter$p(TextTranslateReporter.this)
                            .reportEvent(TextTranslateReporter.access$buildEvent(TextTranslateReporter.this, "1", "52",
                                    String.valueOf(collect), query, String.valueOf(result)));
                }
            }
        });
        logStat("收藏+1");
    }

    public final void reportCollectFail() {
        this.dataHelper.reportEvent(buildLog("1", "53"));
        logStat("收藏失败+1");
    }

    /**
     * Unlike most paired methods here, the debug line is written before the event is sent.
     */
    public final void reportFullscreen() {
        logStat("全屏+1");
        this.dataHelper.reportEvent(buildLog("1", "51"));
    }

    public final void reportOrigin420(String from, String to, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "420", from, to, query));
    }

    /**
     * Sends the text's length and then the text itself, e.g. "hello" gives "5" and "hello". A null
     * text gives "0" and an empty string. The length counts UTF-16 units, as String.length does.
     */
    public final void reportShareDialog(String text) {
        ReportManager reportManager = this.dataHelper;
        String length = "0";
        if (text != null) {
            length = String.valueOf(text.length());
        }

        reportManager.reportEvent(buildLogWithHead("1", "69", length,
                text != null ? text : ""));
        logStat("文本结果页-分享弹框");
    }

    /**
     * Each null argument is replaced with an empty string, so the id 104 event always carries
     * three fields.
     */
    public final void reportLanguagePick(String first, String second, String third) {
        ReportManager reportManager = this.dataHelper;
        if (first == null) {
            first = "";
        }
        if (second == null) {
            second = "";
        }
        if (third == null) {
            third = "";
        }
        reportManager.reportEvent(buildLogWithHead("1", "104", first, second, third));
    }

    public final void reportStarExposure(String original, String target, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "501", original, target, query));
        logStat("明星发音模块曝光次数");
    }

    /**
     * The name is appended after original, target and query; reportStarPronounceExposure uses the
     * same layout under id 502.
     */
    public final void reportStarPronounceModule(String original, String target, String query,
                                                String name) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "503", original, target, query, name));
        logStat("明星发音模块点击次数");
    }

    public final void reportStarPronounceExposure(String original, String target, String query, String name) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "502", original, target, query, name));
        logStat("每个明星发音曝光次数");
    }

    /**
     * Booleans become "1" or "0" and hasTraceInfo its decimal form. The field order differs from
     * the parameter order: query is the ninth field, after isPolysemy, so moving arguments here
     * shifts the fields the event carries.
     */
    public final void reportResultExposure(String original,
                                           String target,
                                           String query,
                                           int hasTraceInfo,
                                           boolean isAd,
                                           boolean isNight,
                                           boolean isExample,
                                           boolean hasExample,
                                           boolean isPolysemy,
                                           boolean isExplore,
                                           boolean isLog,
                                           boolean isSeoTag,
                                           boolean is5Language) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "999", original, target,
                String.valueOf(hasTraceInfo), isAd ? "1" : "0",
                isNight ? "1" : "0",
                isExample ? "1" : "0", hasExample ? "1" : "0",
                isPolysemy ? "1" : "0", query,
                isExplore ? "1" : "0",
                isLog ? "1" : "0",
                isSeoTag ? "1" : "0",
                is5Language ? "1" : "0"));
        logStat("文本结果页-页面曝光");
    }

    public final void reportQcClick422(String from, String to, String query, String qcText) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "422", from, to, query, qcText));
    }

    public final void reportQcClick423(String from, String to, String query, String qcText) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "423", from, to, query, qcText));
    }

    /**
     * index goes as its decimal string between the languages and the query, e.g. index 2 sends
     * from, to, "2", query, qcText, clickTxt.
     */
    public final void reportQcClick421(String from, String to, int index, String query, String qcText, String clickTxt) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "421", from, to, String.valueOf(index), query, qcText, clickTxt));
    }

    /**
     * The event carries only first and second, each replaced by an empty string when null.
     */
    public final void reportEvent264(String first, String second, String third) {
        ReportManager reportManager = this.dataHelper;
        if (first == null) {
            first = "";
        }
        if (second == null) {
            second = "";
        }
        reportManager.reportEvent(buildLogWithHead("1", "264", first, second));
    }

    public final void reportEvent58() {
        this.dataHelper.reportEvent(buildLog("1", "58"));
    }

    public final void reportEvent50(String from, String to, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "50", from, to, query));
    }

    /**
     * Same null-to-empty handling as reportLanguagePick, under id 382.
     */
    public final void reportEvent382(String first, String second, String third) {
        ReportManager reportManager = this.dataHelper;
        if (first == null) {
            first = "";
        }
        if (second == null) {
            second = "";
        }
        if (third == null) {
            third = "";
        }
        reportManager.reportEvent(buildLogWithHead("1", "382", first, second, third));
    }

    /**
     * Both ints become decimal strings and are sent ahead of the languages, query and clickTxt,
     * e.g. 3 and 0 give "3", "0", fromLan, toLan, query, clickTxt.
     */
    public final void reportEvent385(int firstValue, int secondValue, String fromLan, String toLan, String query, String clickTxt) {
        this.dataHelper
                .reportEvent(buildLogWithHead("1", "385", String.valueOf(firstValue), String.valueOf(secondValue), fromLan, toLan, query, clickTxt));
    }

    public final void reportEvent437(String from, String to, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "437", from, to, query));
    }

    public final void reportEvent250() {
        this.dataHelper.reportEvent(buildLog("1", "250"));
    }

    public final void reportEvent249() {
        this.dataHelper.reportEvent(buildLog("1", "249"));
    }

    public final void reportEvent411(String fromLan, String toLan, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "411", fromLan, toLan, query));
    }

    public final void reportEvent413(String from, String to, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "413", from, to, query));
    }

    public final void reportEvent406(String fromLan, String toLan, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "406", fromLan, toLan, query));
    }

    public final void reportEvent407(String fromLan, String toLan, String query, String qcText) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "407", fromLan, toLan, query, qcText));
    }

    public final void reportEvent103(String from, String to, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "103", from, to, query));
    }

    /** An offline (on-device) text translation was started; no server event id exists for it. */
    public final void reportOfflineTranslate(String fromLan, String toLan, String query) {
        logStat("离线翻译 " + fromLan + "->" + toLan);
    }

    public final void reportOfflinePackageDownloadClick() {
        this.dataHelper.reportEvent(buildLog("1", "257"));
        logStat("文本语种选择器中点击下载离线包的次数");
    }

    public final void reportEvent405(String fromLan, String toLan, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "405", fromLan, toLan, query));
    }

    public final void reportEvent79() {
        this.dataHelper.reportEvent(buildLog("1", "79"));
    }

    public final void reportEvent204() {
        this.dataHelper.reportEvent(buildLog("1", "204"));
    }

    public final void reportEvent210() {
        this.dataHelper.reportEvent(buildLog("1", "210"));
    }

    public final void reportEvent255(String from, String to, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "255", from, to, query));
    }

    public final void reportEvent262() {
        this.dataHelper.reportEvent(buildLog("1", "262"));
        logStat("翻译结果页微博分享失败次数");
    }

    public final void reportEvent261() {
        this.dataHelper.reportEvent(buildLog("1", "261"));
        logStat("翻译结果页微博分享成功次数");
    }

    public final void reportEvent244() {
        this.dataHelper.reportEvent(buildLog("1", "244"));
    }

    /**
     * Carries only the two languages, with no query.
     */
    public final void reportEvent243(String fromLan, String toLan) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "243", fromLan, toLan));
    }

    public final void reportEvent248() {
        this.dataHelper.reportEvent(buildLog("1", "248"));
    }

    public final void reportEvent408(String fromLan, String toLan, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "408", fromLan, toLan, query));
    }

    public final void reportEvent409(String fromLan, String toLan, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "409", fromLan, toLan, query));
    }

    public final void reportEvent383(String from, String to, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "383", from, to, query));
    }

    public final void reportDeformClickWord() {
        this.dataHelper.reportEvent(buildLog("1", "93"));
        logStat("变形词板块单词点击次数+1");
    }

    public final void reportDeformRequestSuccess() {
        this.dataHelper.reportEvent(buildLog("1", "94"));
        logStat("变形词板块单词请求成功次数+1");
    }

    /**
     * Fields go fromLan, toLan, word, isDict, which differs from the parameter order where word
     * comes first.
     */
    public final void reportUserRequestSuccess(String word, String fromLan, String toLan, String isDict) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "202", fromLan, toLan, word, isDict));
        logStat("文本输入用户请求成功次数+1，原文=" + word + " 是否命中词典=" + isDict);
    }

    public final void reportLongSentenceRequest() {
        this.dataHelper.reportEvent(buildLog("1", "98"));
        logStat("长句机器翻译重点词汇请求成功次数+1");
    }

    public final void reportLongSentenceClick() {
        this.dataHelper.reportEvent(buildLog("1", "97"));
        logStat("长句机器翻译重点词汇点击次数+1");
    }

    public final void reportLongSentenceShow() {
        this.dataHelper.reportEvent(buildLog("1", "251"));
        logStat("长句机器翻译重点词汇板块展示次数+1");
    }

    /**
     * Shares id 97 with reportLongSentenceClick, but this form carries from, to and the clicked
     * word, while that one sends no fields.
     */
    public final void reportClickWord97(String from, String to, String clickWord) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "97", from, to, clickWord));
    }

    public final void reportClickWord419(String from, String to, String clickWord) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "419", from, to, clickWord));
    }

    public final void reportClickWord96(String from, String to, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "96", from, to, query));
    }

    public final void reportEvent247() {
        this.dataHelper.reportEvent(buildLog("1", "247"));
    }

    public final void reportWeakCorrection() {
        this.dataHelper.reportEvent(buildLog("1", "101"));
        logStat("弱纠错纠正后内容点击次数");
    }

    /**
     * Sends id 100, while reportWeakTipShow99 sends id 99; each writes its own debug text.
     */
    public final void reportWeakTipShow() {
        this.dataHelper.reportEvent(buildLog("1", "100"));
        logStat("强纠错提示展示次数");
    }

    public final void reportCorrectionNoNeed() {
        this.dataHelper.reportEvent(buildLog("1", "102"));
        logStat("强纠错无需纠错按钮点击次数");
    }

    public final void reportWeakTipShow99() {
        this.dataHelper.reportEvent(buildLog("1", "99"));
        logStat("弱纠错提示展示次数");
    }

    public final void reportPhraseRead() {
        this.dataHelper.reportEvent(buildLog("1", "260"));
        logStat("短语词组发音点击次数 + 1");
    }

    public final void reportDictShow() {
        this.dataHelper.reportEvent(buildLog("1", "36"));
        logStat("词典展示次数+1");
    }

    public final void reportEnglishToChinese() {
        this.dataHelper.reportEvent(buildLog("1", "37"));
        logStat("文本中译英次数+1");
    }

    public final void reportEnglishTranslate() {
        this.dataHelper.reportEvent(buildLog("1", "38"));
        logStat("文本英译中次数+1");
    }

    public final void reportEnglishPlayClick() {
        this.dataHelper.reportEvent(buildLog("1", "245"));
        logStat("文本翻译中→英机翻发音按钮点击次数");
    }

    public final void reportEnglishReplayClick() {
        this.dataHelper.reportEvent(buildLog("1", "246"));
        logStat("文本翻译中→英机翻重复播放点击次数");
    }

    public final void reportHistoryShow() {
        this.dataHelper.reportEvent(buildLog("1", "80"));
        logStat("历史记录展示次数+1");
    }

    public final void reportHistoryListRequest() {
        this.dataHelper.reportEvent(buildLog("1", "83"));
        logStat("历史记录列表内容请求成功次数+1");
    }

    public final void reportHistoryItemClick(String origin, String target, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "82", origin, target, query));
        logStat("历史记录列表内容点击次数+1");
    }

    public final void reportHistoryClear() {
        this.dataHelper.reportEvent(buildLog("1", "81"));
        logStat("历史记录清空按钮点击次数+1");
    }

    /**
     * Uses type 0 and buildLogWithParams with one field, "1" when enabled and "0" otherwise.
     */
    public final void reportEvent110Toggle(boolean enabled) {
        this.dataHelper.reportEvent(buildLogWithParams("0", "110", enabled ? "1" : "0"));
    }

    /**
     * The delay is the first field, followed by fromLan and toLan, and this event is built with
     * buildLogWithParams rather than buildLogWithHead.
     */
    public final void reportTextDelay(String fromLan, String toLan, String delayTime) {
        this.dataHelper.reportEvent(buildLogWithParams("1", "203", delayTime, fromLan, toLan));
        logStat("翻译文本延迟=" + delayTime);
    }

    /**
     * word is sent after the languages even though it is the first parameter.
     */
    public final void reportWordTranslate(String word, String fromLan, String toLan) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "201", fromLan, toLan, word));
        logStat("翻译单词次数+1，原文=" + word);
    }

    public final void reportWordTranslateFail() {
        this.dataHelper.reportEvent(buildLog("1", "32"));
        logStat("翻译单词失败");
    }

    public final void reportTranslateFail() {
        this.dataHelper.reportEvent(buildLog("1", "35"));
        logStat("翻译句子失败");
    }

    /**
     * isAuto becomes its decimal string and query goes last, so the fields are fromLan, toLan,
     * isAuto, type, query.
     */
    public final void reportOriginalPronounce(String fromLan, String toLan, String query, int isAuto,
                                              String type) {
        this.dataHelper.reportEvent(
                buildLogWithHead("1", "40", fromLan, toLan, String.valueOf(isAuto), type, query));
        logStat("文本原文发音次数+1");
    }

    public final void reportOriginalPronounceError() {
        this.dataHelper.reportEvent(buildLog("1", "42"));
        logStat("文本原文发音错误");
    }

    /**
     * delayTime is passed on as given, so its unit and format are whatever the caller supplies.
     */
    public final void reportOriginalPronounceDelay(String delayTime) {
        this.dataHelper.reportEvent(buildLogWithParams("1", "41", delayTime));
        logStat("文本原文发音延时=" + delayTime);
    }

    /**
     * Fields are fromLan, toLan, isAuto as a decimal string, then query; this form has no type
     * field.
     */
    public final void reportTranslatePronounce(String fromLan,
                                               String toLan,
                                               String query,
                                               int isAuto) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "43", fromLan, toLan,
                String.valueOf(isAuto), query));
        logStat("文本译文发音次数+1");
    }

    public final void reportTranslatePronounceError() {
        this.dataHelper.reportEvent(buildLog("1", "45"));
        logStat("文本译文发音错误");
    }

    public final void reportTranslatePronounceDelay(String delayTime) {
        this.dataHelper.reportEvent(buildLogWithParams("1", "44", delayTime));
        logStat("文本译文发音延时=" + delayTime);
    }

    /**
     * The parameter order (fromLan, isAuto, toLan, query) differs from the field order (fromLan,
     * toLan, isAuto, query), so callers must pass isAuto second.
     */
    public final void reportRepeatPronounce85(String fromLan,
                                              int isAuto,
                                              String toLan,
                                              String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "85", fromLan, toLan,
                String.valueOf(isAuto), query));
        logStat("文本译文重复发音次数+1");
    }

    /**
     * Same field layout as reportOriginalPronounce, but under id 84.
     */
    public final void reportRepeatPronounce(String fromLan, String toLan, String query, int isAuto,
                                            String type) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "84", fromLan, toLan,
                String.valueOf(isAuto), type, query));
        logStat("文本原文重复发音次数+1");
    }

    /**
     * reportPageStay and reportSpeechStay both send id 21 and are told apart only by the type, 1
     * here and 3 there.
     */
    public final void reportPageStay(String time) {
        this.dataHelper.reportEvent(buildLogWithParams("1", "21", time));
        logStat("文本页面停留时间=" + time);
    }

    /**
     * Uses type 3 with the text as the only field; reportSpeechChinese does the same under id 31.
     */
    public final void reportSpeechEnglish(String text) {
        this.dataHelper.reportEvent(buildLogWithHead("3", "30", text));
        logStat("语音页面英译中次数+1");
    }

    public final void reportSpeechChinese(String text) {
        this.dataHelper.reportEvent(buildLogWithHead("3", "31", text));
        logStat("语音页面中译英次数+1");
    }

    public final void reportSpeechStay(String time) {
        this.dataHelper.reportEvent(buildLogWithParams("3", "21", time));
        logStat("语音页面停留时间=" + time);
    }

    public final void reportTranslate76(String from, String to, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "76", from, to, query));
    }

    /**
     * assistant becomes its decimal string; reportRefineTranslate sends the same first three
     * fields under id 3071, without the query.
     */
    public final void reportRefineOriginal(String original, String target, int assistant,
                                           String query) {
        this.dataHelper.reportEvent(
                buildLogWithHead("1", "3072", original, target, String.valueOf(assistant), query));
    }

    public final void reportRefineTranslate(String original, String target, int assistant) {
        this.dataHelper.reportEvent(
                buildLogWithHead("1", "3071", original, target, String.valueOf(assistant)));
    }

    /**
     * dictNum is already a string and is sent unchanged ahead of the query.
     */
    public final void reportDictQuery(String dictNum, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "3024", dictNum, query));
    }

    public final void reportDictSearch(String dictNum, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "3026", dictNum, query));
    }

    public final void reportDictTranslate(String dictNum, String dictName, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "3025", dictNum, dictName,
                query));
    }

    /**
     * Each reportCount method sends the count as a decimal string followed by the query, e.g. 5
     * and "cat" give "5", "cat"; they differ only in the id, 2010 through 2016.
     */
    public final void reportCount2010(int count, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "2010", String.valueOf(count), query));
    }

    public final void reportCount2011(int count, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "2011", String.valueOf(count), query));
    }

    public final void reportCount2012(int count, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "2012", String.valueOf(count), query));
    }

    public final void reportCount2013(int count, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "2013", String.valueOf(count), query));
    }

    public final void reportCount2014(int count, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "2014", String.valueOf(count), query));
    }

    public final void reportCount2015(int count, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "2015", String.valueOf(count), query));
    }

    public final void reportCount2016(int count, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "2016", String.valueOf(count), query));
    }

    public final void reportResultInputOverHalfScreen() {
        this.dataHelper.reportEvent(buildLog("1", "256"));
        logStat("翻译结果页输入区内容超过屏幕一半高度次数+1");
    }

    /**
     * index is sent as its only field, in decimal form.
     */
    public final void reportSourceLangClick(int index) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "12",
                String.valueOf(index)));
        logStat("首页顶部语言选择器源语言点击次数");
    }

    /**
     * The parameter is named count, but it is sent in the same way as the index in its neighbours.
     */
    public final void reportTargetLangClick(int count) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "13", String.valueOf(count)));
        logStat("首页顶部语言选择器目标语言点击次数");
    }

    public final void reportMiddleSwitchClick(int index) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "14", String.valueOf(index)));
        logStat("首页顶部语言选择器中间切换点击次数");
    }

    /**
     * duration is a long turned into its decimal string, e.g. 1500 and "back" send "1500" and
     * "back"; the unit is whatever the caller measured.
     */
    public final void reportSugStay(long duration, String action) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "381", String.valueOf(duration), action));
        logStat("sug停留时长");
    }

    /**
     * Fields are from, to, duration in decimal, then query.
     */
    public final void reportResultStay(String from, String to, long duration, String query) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "263", from, to, String.valueOf(duration), query));
        logStat("文本结果页停留时长");
    }

    /**
     * The debug line appends duration with no separator, e.g. 1500 ends the line with "1500".
     */
    public final void reportModuleStay(long duration, String action) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "380", String.valueOf(duration), action));
        logStat("文本翻译模块停留时长" + duration);
    }

    /**
     * first and second become "1" or "0" and are placed before the query: from, to, first, second,
     * query.
     */
    public final void reportSwapLanguages(String from, String to, String query, boolean first, boolean second) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "77", from, to, first ? "1" : "0", second ? "1" : "0", query));
    }

    public final void reportShowPuzzle(String title) {
        this.dataHelper.reportEvent(buildLogWithHead("1", "509", title));
        logStat("展示彩蛋");
    }

    /*
     * The forms the text and voice screens call, on the events whose statistics name the same
     * action (see the logStat text of each target).
     */
    public final void reportEnglishInput(String text) {
        // Forwards to reportSpeechEnglish, so this sends type 3, id 30 with the text and writes
        // the same debug line.
        reportSpeechEnglish(text);
    }

    /**
     * Forwards to reportSpeechChinese, which sends type 3, id 31.
     */
    public final void reportNonEnglishInput(String text) {
        reportSpeechChinese(text);
    }

    /**
     * Forwards to reportSpeechStay, which uses type 3, id 21; reportTextPageStay reaches type 1,
     * id 21 instead.
     */
    public final void reportVoicePageStay(String time) {
        reportSpeechStay(time);
    }

    public final void reportTextPageStay(String time) {
        reportPageStay(time);
    }

    /**
     * Reaches id 245; reportZhToEnRepeatSpeak reaches id 246.
     */
    public final void reportZhToEnSpeak() {
        reportEnglishPlayClick();
    }

    public final void reportZhToEnRepeatSpeak() {
        reportEnglishReplayClick();
    }

    /**
     * Arguments pass through unchanged, in the same order.
     */
    public final void reportOriginalSpeak(String fromLan, String toLan, String query, int isAuto, String type) {
        reportOriginalPronounce(fromLan, toLan, query, isAuto, type);
    }

    public final void reportTranslateSpeak(String fromLan, String toLan, String query, int isAuto) {
        reportTranslatePronounce(fromLan, toLan, query, isAuto);
    }

    public final void reportOriginalRepeatSpeak(String fromLan, String toLan, String query, int isAuto, String type) {
        reportRepeatPronounce(fromLan, toLan, query, isAuto, type);
    }

    /**
     * Keeps reportRepeatPronounce85's parameter order, with isAuto second, so switching between
     * the two needs no reordering.
     */
    public final void reportTranslateRepeatSpeak(String fromLan, int isAuto, String toLan, String query) {
        reportRepeatPronounce85(fromLan, isAuto, toLan, query);
    }

    /**
     * Differs from reportFullscreen only by the capital S; both send id 51 and write the same
     * line.
     */
    public final void reportFullScreen() {
        reportFullscreen();
    }
}
