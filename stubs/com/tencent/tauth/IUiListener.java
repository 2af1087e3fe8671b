// Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (not served by any registry).
package com.tencent.tauth;

/**
 * Result of a QQ login or share.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
