/*
 * Reports word card events through the dataHelper and buildLogWithHead inherited from
 * BaseDataReporter, then writes a matching line to Logger2. One instance is built lazily under
 * synchronization by WordCardReporterFactory. getInstance and Companion.getInstance both return
 * the instance, not the Lazy holder. Every event carries the first field "6", a fixed code from
 * 101 to 107 and the feed id; all events except the module exposure also carry the word.
 */
package app.report.feed;

import com.evrovan.translator.report.BaseDataReporter;

import ocr.translate.Logger2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class WordCardReporter extends BaseDataReporter {

    public static final Companion companion = new Companion(null);
    @NotNull
    public static final Lazy<WordCardReporter> instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, WordCardReporterFactory.INSTANCE);

    public WordCardReporter() {
    }

    public static final WordCardReporter getInstance() {
        return instance.getValue();
    }

    /**
     * @desc 词卡模块曝光
     */
    public final void moduleExposure(@NotNull String feedId) {
        // The module event has no word, so the entry holds only the first field, the code and the
        // feed id.
        String logDate = buildLogWithHead("6", "101", feedId);
        dataHelper.report(logDate);
        // The local log line is written after the report, so an exception from the report call
        // skips it.
        log("词汇拓展-模块曝光");
    }

    public final void log(String text) {
        // Logs at error level under one fixed tag for every event, so all of these lines can be
        // filtered together.
        Logger2.logErrorWithTag("FeedWordCardReport", text);
    }

    /**
     * @desc 词卡曝光
     */
    public final void cardExposure(@NotNull String feedId, @NotNull String word) {
        String log = buildLogWithHead("6", "102", feedId, word);
        dataHelper.report(log);
        log("词汇拓展-卡片曝光 " + word);
    }

    /**
     * @desc 点击收藏
     */
    public final void clickCollect(@NotNull String feedId, @NotNull String word) {
        String log = buildLogWithHead("6", "103", feedId, word);
        dataHelper.report(log);
        // Unlike cardExposure, this method and the ones below join the text and the word without a
        // space.
        log("词汇拓展-点击收藏" + word);
    }

    /**
     * @desc 点击取消收藏
     */
    public final void cancelCollect(@NotNull String feedId, @NotNull String word) {
        String log = buildLogWithHead("6", "104", feedId, word);
        dataHelper.report(log);
        log("词汇拓展-点击取消收藏" + word);
    }

    public final void clickBritishPronounce(@NotNull String feedId, @NotNull String word) {
        String log = buildLogWithHead("6", "105", feedId, word);
        dataHelper.report(log);
        log("词汇拓展-点击英式发音" + word);
    }

    /**
     * 点击美式发音
     */
    public final void clickAmericanPronounce(@NotNull String feedId, @NotNull String word) {
        String log = buildLogWithHead("6", "106", feedId, word);
        dataHelper.report(log);
        log("词汇拓展-点击美式发音" + word);
    }

    public final void enterDetailPage(@NotNull String feedId, @NotNull String word) {
        String log = buildLogWithHead("6", "107", feedId, word);
        dataHelper.report(log);
        log("词汇拓展-点击进入详情页" + word);
    }

    public WordCardReporter(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final class Companion {
        public Companion() {}
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        @NotNull
        public final WordCardReporter getInstance() {
            // Returns the same object as the static getInstance; whichever caller comes first
            // triggers WordCardReporterFactory.
            return WordCardReporter.instance.getValue();
        }
    }

    public static final class WordCardReporterFactory extends Lambda<WordCardReporter> implements Function0<WordCardReporter> {
        @NotNull
        public static final WordCardReporterFactory INSTANCE = new WordCardReporterFactory();
        @Override
        @NotNull
        public WordCardReporter invoke() {
            return new WordCardReporter(null);
        }

        public WordCardReporterFactory() {
            super(0);
        }
    }

}
