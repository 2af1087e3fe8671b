// Stand-in for the China Unicom one-tap SDK's com.unicom.xiaowo.account.shield.ResultListener (not served by any registry).
package com.unicom.xiaowo.account.shield;

/**
 * Receives the JSON answer of a one-tap request.
 */
public interface ResultListener {

    void onResult(String resultJson);
}
