/*
 * Runs one HTTP request on a background thread and hands its status code and body to a callback
 * when it finishes. doInBackground takes its result either from the config's encrypt-wall pair or
 * from a connection it opens and reads. It stores the result in the responseCode and content
 * fields, which onPostExecute then reads to call the listener. Failures become negative codes with
 * a localized message: -15 for a timeout, -13 for I/O and -12 for anything else. An optional timer
 * attached through withTimer gets start and end stamps and a computed cost.
 */
package com.evrovan.upd.alex.httprequest.impl;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.http.RequestTimer;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.upd.alex.httprequest.core.HttpRequestConfig;
import com.evrovan.upd.alex.httprequest.core.HttpResultCallback;
import com.evrovan.upd.alex.task.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

public class HttpRequestAsync extends AsyncTask<Object,Object,Object> {
    /**
     * Written by doInBackground and read only by onPostExecute: an HTTP status when the request
     * got one, or a negative local error code.
     */
    private int responseCode;
    private String content;
    private String logMessage;
    private HttpResultCallback listener=null;
    private HttpRequestConfig config=null;
    /**
     * Counts doInBackground calls so that config.prepare runs only on the first one for this
     * instance.
     */
    private int requestCount;
    private RequestTimer timer;

    public HttpRequestAsync(HttpRequestConfig config,HttpResultCallback listener) {
        this.config=config;
        this.listener=listener;
    }

    /**
     * Returns this so it can be chained after the constructor, and must be called before execution
     * for the stamps to be recorded.
     */
    public HttpRequestAsync withTimer(RequestTimer timer){
        this.timer=timer;
        return this;
    }
    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object... args) {
    boolean hashandlerencrypt = false;
    HttpURLConnection connection = null;
    ByteArrayOutputStream byteArrayOutputStream = null;
    BufferedInputStream bufferedInputStream = null;
    if (requestCount==0){
        config.prepare();
    }
    // Start time is stamped on every call; end time is stamped once a result arrives or a
    // request fails.
    if (null != timer) {
        timer.setStartTime(System.currentTimeMillis());
    }
    // Incremented after the check, so a second call on the same instance skips prepare but still
    // gets a fresh start stamp.
    requestCount++;

    try {
        // 做请求
        if (config.needEncryptWall()) {
            // When the config handles the request itself, its pair supplies the code and body and
            // the connection path is skipped; a null pair falls through to a normal connection.
            Pair<Integer, String> pair = config.doWithEncryptWall();
            if (pair != null) {
                responseCode = pair.first;
                content = pair.second;
                if (responseCode == 200) {
                    if (TextUtils.isEmpty(content)) {

                    }
                }
                Logger.d("HttpRequestAsync","doWithEncryptWall success,mCode="+responseCode+",mContent="+content);
                if(null!=timer){
                    timer.setEndTime(System.currentTimeMillis());
                }
                // An empty body from this path is replaced with the generic error text, so this
                // path never delivers empty content.
                if(TextUtils.isEmpty(content)){
                    content=ResourceUtil.getString(config.getContext(), "passport_error_net_rentarex_error", "请求错误");
                }
                hashandlerencrypt = true;
            }
        }

        if (!hashandlerencrypt) {

            //做请求
            connection = config.openConnection();
            //得到返回的状态码
            responseCode = connection.getResponseCode();
            // getResponseCode returns -1 when the reply is not valid HTTP; throwing here sends
            // that case to the -13 branch.
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // Stamped once the status line is read and before the body is read, so the measured
            // cost leaves out the body download.
            if (null != timer) {
                timer.setEndTime(System.currentTimeMillis());
            }
            //当状态码为200 的时候 说明请求成功
            if (responseCode == HttpURLConnection.HTTP_OK) {

                //得到服务器返回的内容
                InputStream inputStream = null;
                try {
                    inputStream = connection.getInputStream();
                } catch (IOException ioException) {
                    // 某些错误情况下可以获取到errorstream
                    inputStream = connection.getErrorStream();
                }

                bufferedInputStream = new BufferedInputStream(inputStream);
                byteArrayOutputStream = new ByteArrayOutputStream();
                // Copies the body in 1024-byte chunks until read returns -1, then decodes all of
                // it with the config's charset.
                byte[] buf = new byte[1024];
                int bytesRead;
                while ((bytesRead = bufferedInputStream.read(buf)) != -1) {
                    byteArrayOutputStream.write(buf, 0, bytesRead);
                }
                content = byteArrayOutputStream.toString(config.getCharset());
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
            } else{
                // The real status is kept but the body is dropped, so a 404 reaches the listener
                // as (404, generic error text).
                content = ResourceUtil.getString(config.getContext(), "passport_error_net_rentarex_error", "请求错误");
            }
        }

        Logger.d("HttpRequestAsync","mCode="+responseCode+"mContent="+content);
        // Returning 0 marks success and the catch branches end in return null, but onPostExecute
        // ignores this value and relies only on the fields.
        return 0;
    } catch (SocketTimeoutException e) {
        if (null != timer) {
            timer.setEndTime(System.currentTimeMillis());
            timer.setErrorName(SocketTimeoutException.class.getSimpleName());
        }
        // This branch must come before the IOException branch, since SocketTimeoutException is a
        // subclass of IOException.
        responseCode = -15;
        content = ResourceUtil.getString(config.getContext(), "passport_error_net_http_time_out", "服务器请求超时");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        logError(content, e);
    } catch (IOException e) {
        if (null != timer) {
            timer.setEndTime(System.currentTimeMillis());
        }
        responseCode = -13;
        content = ResourceUtil.getString(config.getContext(), "passport_error_net_rentarex_error", "请求错误");
        logError(content, e);
    } catch (Exception e) {
        if (null != timer) {
            timer.setEndTime(System.currentTimeMillis());
        }
        responseCode = -12;
        content = ResourceUtil.getString(config.getContext(), "passport_error_net_rentarex_error", "请求错误");
        logError(content, e);
    } finally {
        // Each resource is released on its own guarded path, so a failure while closing one does
        // not stop the others from closing.
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bufferedInputStream != null) {
            try {
                bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (byteArrayOutputStream != null) {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    return null;
}

    /**
     * Combines the message with the stack trace and stores it in logMessage. It then resolves the
     * host constant and prepends its canonical name, address and host name before logging. If the
     * lookup throws, logMessage keeps only the message and trace and nothing is logged.
     */
    private void logError(String s, Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        String str = s + "--safe Https\r\n" + sw.toString();
        logMessage = str;
        try {
            InetAddress address = InetAddress.getByName(PassportInternalConstant.HTTPS_ONLINE_IP);
            String stringbuilder = "";
            stringbuilder += "CanonicalHostName:" + address.getCanonicalHostName() + "\r\n";
            stringbuilder += "HostAddress:" + address.getHostAddress() + "\r\n";
            stringbuilder += "HostName:" + address.getHostName() + "\r\n";
            logMessage = stringbuilder + logMessage;
            Logger.d("HttpRequestAsync",logMessage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onPostExecute(Object object) {
        if(null!=timer){
            // Cost is end minus start, for example a start of 1000 and an end of 1350 give 350.
            timer.setCostTime(timer.getEndTime()-timer.getStartTime());
        }
        // Positive codes pass their content. The local errors -12, -13 and -15 are all at or below
        // -10 and pass their message. Codes from 0 down to -9, which can only come from the
        // encrypt-wall pair, pass null instead.
        if(responseCode>0){
            listener.onResult(responseCode,content);
        }else{
            if(responseCode<=-10){
                listener.onResult(responseCode,content);
            }else{
                listener.onResult(responseCode,null);
            }
        }
        super.onPostExecute(object);
    }
}
