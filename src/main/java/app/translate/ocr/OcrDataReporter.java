/*
 * Records timing events for one OCR request through the inherited dataHelper. reportStart stamps
 * startTime and logs a start event, and reportFinish or reportFailure then logs the milliseconds
 * elapsed since that stamp. All three methods are synchronized on the instance, so the shared
 * startTime is read and written under one lock. Calling reportFailure or reportFinish without an
 * earlier reportStart measures from the initial value 0.
 */
package app.translate.ocr;

import com.evrovan.translator.report.BaseDataReporter;

public class OcrDataReporter extends BaseDataReporter{
    public long startTime = 0L;
    public synchronized void reportStart() {
        startTime = System.currentTimeMillis();
        dataHelper.report(buildLog("4", "203"));
    }

    /**
     * Maps an engine error code to an event id and a message. status only appears in the message
     * for code 7; for example, status 500 gives a message ending in 500. Codes 6 and 10 share one
     * event id and differ only in message text, and codes 2, 3 and 9 likewise share one.
     */
    public synchronized void reportFailure(int e, int status) {
        switch (e) {
            case 6:
                long l = (System.currentTimeMillis() - startTime);
                dataHelper.report(
                        buildLogWithHead("4", "205",  l + "", "无网")
                );
                break;
            case 7:
                long l4 = (System.currentTimeMillis() - startTime);
                String msg = "请求失败,状态码为：" + status;
                dataHelper.report(
                        buildLogWithHead("4", "206", l4 + "", msg)
                );
                break;
            case 10:
                long l3 = (System.currentTimeMillis() - startTime);
                dataHelper.report(
                        buildLogWithHead("4", "205", l3 + "", "请求超时")
                );
                break;
            case 2:
                long l1 = (System.currentTimeMillis() - startTime);
                dataHelper.report(
                        buildLogWithHead("4", "207", l1 + "", "服务端响应失败，返回字段success不为1")
                );
                break;
            case 3:
                long l5 = (System.currentTimeMillis() - startTime);
                dataHelper.report(
                        buildLogWithHead("4", "207", l5 + "", "服务端json数据解析失败")
                );
                break;
            case 9:
                long l6 = (System.currentTimeMillis() - startTime);
                dataHelper.report(
                        buildLogWithHead("4", "207", l6 + "",
                                "服务端识别内容为空")
                );
                break;
            // Any code without its own case still produces a record with the elapsed time, under
            // the same event id as codes 6 and 10.
            default:
                // 兜底
                dataHelper.report(buildLogWithHead("4", "205", (System.currentTimeMillis() - startTime) + "", "未知错误"));
                break;
        }
    }

    public synchronized void reportFinish() {
        // 时间统计
        long l = (System.currentTimeMillis() - startTime);
        dataHelper.report(
                buildLogWithHead("4", "201", l + "")
        );
    }
}
