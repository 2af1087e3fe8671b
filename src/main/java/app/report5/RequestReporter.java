/*
 * Sends request lifecycle events to ReportManager through BaseDataReporter's log builders, all
 * under first code "4" with a second code per event. reportStart stamps startTime, which reportEnd
 * and reportError subtract from the current time to report elapsed milliseconds. The synchronized
 * methods share that field under the instance lock. The init, cancel, open and close reports
 * neither read nor set it.
 */
package app.report5;

import com.evrovan.translator.report.BaseDataReporter;

import app.report6.ReportManager;

public class RequestReporter extends BaseDataReporter {

    /**
     * Stays 0 until reportStart runs; a reportEnd before any reportStart would report the full
     * epoch millis as the duration.
     */
    public long startTime = 0;

    public RequestReporter() {
        dataHelper = ReportManager.getInstance();
    }

    public void reportInit() {
        //初始化
        dataHelper.reportEvent(buildLog("4", "210"));
    }

    synchronized public void reportStart() {
        //开始请求
        startTime = System.currentTimeMillis();
        dataHelper.reportEvent(buildLog("4", "211"));
    }

    synchronized public void reportEnd() {
        //请求结束
        long endTime = System.currentTimeMillis();
        // Duration as a string, e.g. start 1000, end 1350 gives "350".
        dataHelper.reportEvent(buildLogWithParams("4", "212", String.valueOf((endTime - startTime))));
    }

    synchronized public void reportRetry() {
        //重试
        dataHelper.reportEvent(buildLog("4", "213"));
    }

    /**
     * Maps errorCode to an event code plus duration and message: 9, 2 and 3 all send "220" and
     * differ only by message, 6 and unknown codes both send "218", and 8 sends "221" with no
     * message; httpCode is used only for 7, e.g. 7 with 500 sends "219" with 500 in its message.
     */
    synchronized public void reportError(int httpCode, int errorCode) {
        // Taken once so every branch reports the same elapsed time.
        long endTime = System.currentTimeMillis();
        switch (errorCode) {
            case 7:
                String msg = "请求失败,状态码为：" + httpCode;
                dataHelper.reportEvent(buildLogWithHead("4", "219",
                        String.valueOf(endTime - startTime), msg));
                break;
            case 9:
                dataHelper.reportEvent(buildLogWithHead("4", "220",
                        String.valueOf(endTime - startTime), "服务端识别内容为空"));
                break;
            case 6:
                dataHelper.reportEvent(buildLogWithHead("4", "218",
                        String.valueOf(endTime - startTime), "无网"));
                break;
            case 10:
                dataHelper.reportEvent(buildLogWithHead("4", "222",
                        String.valueOf(endTime - startTime), "请求超时"));
                break;
            case 2:
                dataHelper.reportEvent(buildLogWithHead("4", "220",
                        String.valueOf(endTime - startTime), "服务端响应失败，返回字段success不为1"));
                break;
            case 3:
                dataHelper.reportEvent(buildLogWithHead("4", "220",
                        String.valueOf(endTime - startTime), "服务端json数据解析失败"));
                break;
            case 8:
                dataHelper.reportEvent(buildLogWithHead("4", "221",
                        String.valueOf(endTime - startTime)));
                break;
            default:
                dataHelper.reportEvent(buildLogWithHead("4", "218",
                        String.valueOf(endTime - startTime), "未知错误"));
                break;
        }


    }

    public void reportCancel() {
        //请求中断
        dataHelper.reportEvent(buildLog("4", "226"));
    }


    public void reportOpen() {
        dataHelper.reportEvent(buildLog("4", "215"));
    }

    public void reportClose() {
        dataHelper.reportEvent(buildLog("4", "214"));
    }
}
