/*
 * Strategy for delivering one report record, chosen by ReportManager.
 */
package app.report6;

/**
 * @discription 上报策略接口
 */
public interface ReportSink {

    void report(String content);

}
