/*
 * Keeps one lazily created reporter, reached through Companion.getInstance(); each reportEnter
 * call adds one log entry built by the inherited buildLogWithHead to dataHelper and also writes a
 * tagged log line.
 */
package app.lib.translator.docpage.home;

import com.evrovan.translator.report.BaseDataReporter;

import ocr.translate.Logger2;

/**
 * Counts entries into the document translation home page (group "9", event "900"), with whether
 * the user is logged in through WeChat.
 */
public final class DocumentHomeReporter extends BaseDataReporter {
    public static final Companion Companion = new Companion();

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile DocumentHomeReporter instance;

    public final void reportEnter(boolean isWeixinLogin) {
        dataHelper.addLog(buildLogWithHead("9", "900", String.valueOf(isWeixinLogin)));
        Logger2.logErrorWithTag("DocumentHomeReporter", "文档翻译首页进入次数");
    }

    public static final class Companion {
        public final DocumentHomeReporter getInstance() {
            if (instance == null) {
                synchronized (DocumentHomeReporter.class) {
                    if (instance == null) {
                        instance = new DocumentHomeReporter();
                    }
                }
            }
            return instance;
        }
    }
}
