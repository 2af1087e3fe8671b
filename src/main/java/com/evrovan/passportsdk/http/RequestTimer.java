package com.evrovan.passportsdk.http;

/**
 * Timing of one HTTP request: start, end, the time it took and the error that ended it.
 */
public class RequestTimer {

    private long startTime;
    private long endTime;
    private long costTime;
    private String errorName;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }
}
