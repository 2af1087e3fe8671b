/*
 * Lets history items report through getHistoryType whether they are a normal entry or a clear
 * entry, using two fixed int codes.
 */
package com.evrovan.translator.texttranslate.data.bean;

/**
 *  历史记录类型接口
 */
public interface HistoryType {
    public static final int HISTORY_NORMAL = 123;
    public static final int HISTORY_CLEAR = 124;
    public int getHistoryType();
}
