// Stand-in for the China Telecom account SDK's cn.com.chinatelecom.account.api.ResultListener (not served by any registry).
package cn.com.chinatelecom.account.api;

/**
 * Receives the JSON answer of a prefetch.
 */
public interface ResultListener {

    void onResult(String msg);
}
