/*
 * Sends dictionary-page analytics events through one shared reporter. Each method builds a single
 * log entry from a fixed category, an event code and its own fields, then queues it with the
 * inherited dataHelper.
 */
package app.worddetail.tabs.reorder;

import com.evrovan.translator.report.BaseDataReporter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 字典页面埋点
 */
public final class DictReportHelper extends BaseDataReporter {
    public static final DictReportHelper INSTANCE = new DictReportHelper();

    /*
     * 字典页面
     */

    /**
     * 字典标签打开埋点
     */
    public final void reportTabOpen() {
        dataHelper.addLog(buildLog("1", "3032"));
    }

    /**
     * 页面分类
     */
    public enum ReportPage {
        TEXT_PAGE("text"),
        PHOTO_CLICK("photo");

        ReportPage(String str) {
            this.value = str;
        }

        @NotNull
        public final String value;

        @NotNull
        public final String getValue() {
            return value;
        }
    }

    /**
     * 页面点击
     */
    public final void reportPageClick(@NotNull ReportPage page) {
        dataHelper.addLog(buildLogWithHead("1", "3027", page.getValue()));
    }

    /**
     * 页面结果埋点
     */
    public final void reportPageResult(@NotNull ReportPage page, int dictNum, @Nullable String firstDict) {
        // A missing first dictionary is sent as an empty string, so the entry always carries the
        // same number of fields.
        dataHelper.addLog(buildLogWithHead("1", "3028", page.getValue(), String.valueOf(dictNum), firstDict == null ? "" : firstDict));
    }

    /**
     * 字典点击、展开词典埋点
     */
    public final void reportDictEvent(@NotNull String dictName, int pos, int expandOrClick) {
        // pos and expandOrClick are logged as decimal strings exactly as given.
        dataHelper.addLog(buildLogWithHead("1", "3029", dictName, String.valueOf(pos), String.valueOf(expandOrClick)));
    }
}
