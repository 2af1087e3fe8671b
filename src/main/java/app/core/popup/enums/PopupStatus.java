/*
 * Four popup states: open, opening, closed and closing.
 */
package app.core.popup.enums;

/**
 * 弹层所处的状态：打开中、已打开、关闭中、已关闭。
 */
public enum PopupStatus {
    Open, Opening, Close, Closing
}
