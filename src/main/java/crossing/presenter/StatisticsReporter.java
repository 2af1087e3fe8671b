/*
 * Analytics hooks the presenter calls for page opens, detail opens and copies.
 */
package crossing.presenter;

public interface StatisticsReporter {

    void recordOpenPage();

    void recordDetailOpen();

    void recordCopy();
}
