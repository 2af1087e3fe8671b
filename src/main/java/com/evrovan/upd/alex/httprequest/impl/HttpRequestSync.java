/*
 * Performs the same request as the async variant but on the calling thread, calling the listener
 * directly from execute. On success the listener is called inside the try block and execute
 * returns. The failure branches set a negative code and message, and the listener is called once
 * cleanup has run. There is no timer. Every code is passed with its content, with no null
 * filtering and no replacement of an empty encrypt-wall body.
 */
package com.evrovan.upd.alex.httprequest.impl;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.upd.alex.httprequest.core.HttpRequestConfig;
import com.evrovan.upd.alex.httprequest.core.HttpResultCallback;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

public class HttpRequestSync {
    private int responseCode;
    private String content;
    private HttpResultCallback listener=null;
    private HttpRequestConfig config=null;
    private int requestCount;

    public HttpRequestSync(HttpRequestConfig config,HttpResultCallback listener) {
        this.config=config;
        this.listener=listener;
    }
    public void execute(){
        boolean hashandlerencrypt = false;
        HttpURLConnection connection = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        // prepare runs only on the first execute of this instance, and later calls reuse the
        // prepared config.
        if (requestCount==0){
            config.prepare();
        }
        requestCount++;

        try {
            // 做请求
            if (config.needEncryptWall()) {
                // The pair's code and content are passed on unchanged, even an empty body.
                Pair<Integer, String> pair = config.doWithEncryptWall();
                if (pair != null) {
                    responseCode = pair.first;
                    content = pair.second;
                    if (responseCode == 200) {
                        if (TextUtils.isEmpty(content)) {

                        }
                    }
                    Logger.d("HttpRequestSync","doWithEncryptWall success,mCode="+responseCode+",mContent="+content);
                    hashandlerencrypt = true;
                }
            }

            if (!hashandlerencrypt) {

                //做请求
                connection = config.openConnection();
                //得到返回的状态码
                responseCode = connection.getResponseCode();
                // Turning -1 into an IOException makes a malformed reply report as -13.
                if (responseCode == -1) {
                    throw new IOException("Could not retrieve response code from HttpUrlConnection.");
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
                    byte[] buf = new byte[1024];
                    int bytesRead;
                    // Reads in 1024-byte chunks until end of stream, then decodes the body with
                    // the config's charset.
                    while ((bytesRead = bufferedInputStream.read(buf)) != -1) {
                        byteArrayOutputStream.write(buf, 0, bytesRead);
                    }
                    content = byteArrayOutputStream.toString(config.getCharset());
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                } else{
                    // Any status other than 200 keeps its code, but the listener receives the
                    // generic error text instead of the body.
                    content = ResourceUtil.getString(config.getContext(), "passport_error_net_rentarex_error", "请求错误");
                }
            }

            Logger.d("HttpRequestSync","mCode="+responseCode+"mContent="+content);
            // If the listener throws here, the catch (Exception) branch handles it, and the
            // listener is called a second time with -12 after cleanup.
            listener.onResult(responseCode,content);
            // Returning skips the trailing listener call, but the finally block still releases the
            // connection and streams.
            return;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            responseCode=-15;
            // Unlike the other branches, this one's fallback text is the resource key itself.
            content=ResourceUtil.getString(config.getContext(),"passport_error_net_http_time_out","passport_error_net_http_time_out");
        } catch (IOException e) {
            e.printStackTrace();
            responseCode=-13;
            content=ResourceUtil.getString(config.getContext(),"passport_error_net_rentarex_error","请求错误");
        } catch (Exception e) {
            e.printStackTrace();
            responseCode=-12;
            content=ResourceUtil.getString(config.getContext(),"passport_error_net_rentarex_error","请求错误");
        } finally {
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
        // error paths report after cleanup
        listener.onResult(responseCode,content);
    }
}
