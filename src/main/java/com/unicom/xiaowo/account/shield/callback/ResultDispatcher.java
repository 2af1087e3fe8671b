/*
 * Delivers a result string to one registered ResultListener on the Android main thread, at most
 * once per registration. A process-wide singleton holds the main-looper Handler and the listener,
 * while the static resultSent flag is cleared by setListener and set by the first posted callback.
 * After that, later sendResult or sendLoginFail calls do nothing until setListener runs again.
 * Failures are built as a JSON object with resultCode 1, and sendLoginFailTo skips both the flag
 * and the thread hop.
 */
package com.unicom.xiaowo.account.shield.callback;

import android.os.Handler;
import android.os.Looper;

import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.util.Logger2;

import org.json.JSONObject;

public class ResultDispatcher {
    /**
     * Bound to the main looper, so every posted callback runs on the UI thread.
     */
    private Handler mainHandler;
    private static volatile ResultDispatcher instance;
    private ResultListener listener;
    /**
     * Static and volatile, so the value written by a main-thread callback is seen by any thread
     * reading it.
     */
    private static volatile boolean resultSent;

    public static boolean isResultSent() {
        return resultSent;
    }

    public static boolean setResultSent(boolean resultSentTemp) {
        resultSent = resultSentTemp;
        return resultSent;
    }

    private ResultDispatcher() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listener = null;
    }

    public static ResultDispatcher getInstance() {
        //先检测实例是否存在，如果不存在才进入下面的同步块
        if (ResultDispatcher.instance == null) {
            //同步块，线程安全的创建实例
            synchronized (ResultDispatcher.class) {
                //再次检测实例是否存在，如果不存在才真正的创建实例
                if (ResultDispatcher.instance == null) {
                    ResultDispatcher.instance = new ResultDispatcher();
                }
            }
        }
        return ResultDispatcher.instance;
    }

    public void setListener(ResultListener listener) {
        // Cleared first so the new registration can receive a result even if an earlier one was
        // already delivered.
        setResultSent(false);
        if (this.listener != null) {
            this.listener = null;
        }
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void sendResult(final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both runnables lock the same string literal, so the check-then-set of resultSent
                // cannot interleave between a pending sendResult and sendLoginFail.
                synchronized ("callbackLock") {
                    try {
                        if (!isResultSent()) {
                            Logger2.log("cbresult:" + result);
                            // Set before onResult, so the result stays marked as sent even if the
                            // listener throws.
                            setResultSent(true);
                            listener.onResult(result);
                        }
                    } catch (Exception e) {
                        Logger2.log("sendResult error:" + e.getMessage());
                    }
                }
            }
        });
    }

    public void sendLoginFail(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized ("callbackLock") {
                    try {
                        // For message "timeout" the listener receives resultCode 1, resultMsg
                        // "timeout", empty resultData and traceId, and operatorType "CU"; the
                        // object is built even when a result was already sent.
                        JSONObject resultObj = new JSONObject();
                        resultObj.put("resultCode", 1);
                        resultObj.put("resultMsg", message);
                        resultObj.put("resultData", "");
                        resultObj.put("traceId", "");
                        resultObj.put("operatorType", "CU");
                        if (!isResultSent()) {
                            Logger2.log("cbresult:" + resultObj.toString());
                            setResultSent(true);
                            listener.onResult(resultObj.toString());
                        }
                    } catch (Exception e) {
                        Logger2.log("sendLoginFail error:" + e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * Runs synchronously on the caller's thread and neither reads nor sets resultSent, so it
     * reaches the given listener regardless of earlier deliveries.
     */
    public static void sendLoginFailTo(ResultListener listener, String message) {
        try {
            JSONObject resultObj = new JSONObject();
            resultObj.put("resultCode", 1);
            resultObj.put("resultMsg", message);
            resultObj.put("resultData", "");
            resultObj.put("traceId", "");
            resultObj.put("operatorType", "CU");
            listener.onResult(resultObj.toString());
        } catch (Exception e) {
            Logger2.log("sendLoginFail error:" + e.getMessage());
        }
    }
}
