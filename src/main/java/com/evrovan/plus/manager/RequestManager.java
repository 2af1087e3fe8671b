/*
 * Base class for upload managers. It holds the HTTP client, the server address, the shared q36 and
 * opaque values, and the SEND_* status codes. trySendRequest waits for q36, compresses the body
 * when enabled, and skips bodies over 1 MiB. It then calls the subclass's doSendRequest and maps
 * the reply to SEND_SUCC or SEND_FAIL, taking any new opaque from it.
 */
package com.evrovan.plus.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.plus.SogouPlus;
import com.evrovan.plus.encrypt.Zip;
import com.evrovan.plus.model.Response;
import com.evrovan.plus.net.HttpClient;
import com.evrovan.plus.util.DeviceHelper;
import com.evrovan.plus.util.LogUtils;
import com.evrovan.plus.util.MD5;
import com.evrovan.plus.util.PreferenceHelper;

import java.util.Map;

public abstract class RequestManager {
    public Context context;
    public HttpClient httpClient;
    public boolean isQ36Able;
    private static final String TAG = "Plus_RequestManager";
    /**
     * Static and overwritten by every constructor, so the most recently built manager decides the
     * host for all managers.
     */
    public static String PLUS_SERVER = "https://plus-api.example";
    public static final String KEY_UDID = "sogouplus_udid";
    public static final String KEY_OPAQUE = "sogouplus_opaque";

    public static volatile String opaque;
    public static volatile String q36;

    public boolean useHttpDNS = false;

    /**
     * Status codes shared by trySendRequest and the report runner's scheduling.
     */
    public static final int SEND_FAIL = 0;
    public static final int SEND_AGAIN = 1;
    public static final int SEND_DONE = 2;
    public static final int SEND_NEXT = 3;
    public static final int SEND_SUCC = 4;

    public static String getOpaque() {
        return opaque;
    }

    public RequestManager(Context c) {
        isQ36Able = SogouPlus.configs == null ? false : SogouPlus.configs.isQimeiAble();
        // The encrypt flag picks between the two hosts, and counts as on when configs is absent.
        PLUS_SERVER = (SogouPlus.configs == null ? true : SogouPlus.configs.isEncrypt()) ? "http://e.plus-api.example" : "http://data-agent.internal.example";
        context = c;
        httpClient = new HttpClient(c);
        // The static opaque starts from its stored preference value, which is an empty string when
        // nothing was saved.
        opaque = PreferenceHelper.getSharedPreferences(context).getString(KEY_OPAQUE, "");
        LogUtils.d(TAG, "init ReportManager, appId:" + SogouPlus.getAppId() + ", channel:" + SogouPlus.getChannel() + ", token:" + opaque);
    }

    public void addPublicParams(Map<String, String> params) {
        params.put("appId", SogouPlus.getAppId());
        params.put("channel", SogouPlus.getChannel());
        params.put("network", DeviceHelper.getNetworkType(context));
        params.put("osName", DeviceHelper.getInfo(context).getOsName());
        params.put("appVer", DeviceHelper.getInfo(context).getAppVer());
        params.put("sdk", DeviceHelper.getInfo(context).getSdk());
        // udId, the MD5 hex of q36, is added only when q36 is non-empty, while the q36 key itself
        // is always written.
        if (!TextUtils.isEmpty(q36)) {
            params.put("udId", MD5.hexdigest(q36));
        }
        params.put("q36", q36);
        params.put("uid", SogouPlus.getUserId());
        if (!TextUtils.isEmpty(opaque)) {
            params.put("opaque", opaque);
        }
    }

    public Response trySendRequest(String url, Map<String, String> params, byte[] data, String httpType) {
        // Each pass re-reads q36 before building the body; another pass happens only for a
        // SEND_AGAIN status.
        while (true) {
            Response response = new Response();
            int count = 0;
            q36 = SogouPlus.getQimei();
            if (TextUtils.isEmpty(q36)) {
                // Polls every 500 ms. When count first exceeds 10 (the 12th poll, about 6 s),
                // waiting is switched off for this manager, so later calls do not wait at all.
                while (isQ36Able) {
                    LogUtils.d(TAG,"isQ36Able="+isQ36Able+"count="+count);
                    try {
                        Thread.sleep(500);
                        q36 = SogouPlus.getQimei();
                        if (!TextUtils.isEmpty(q36)){
                            break;
                        }
                        if (count>10){
                            isQ36Able=false;
                        }
                        count++;
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }
            // Without q36 nothing is sent, and SEND_NEXT tells the caller to retry shortly.
            if (TextUtils.isEmpty(q36)) {
                response.setStatus(SEND_NEXT);
                return response;
            }
            byte[] finalData = null;
            if (SogouPlus.zipAble()) {
                try {
                    finalData = Zip.zlibCompress(data, false);
                } catch (Exception e) {
                }
            }
            int compressSize = finalData == null ? 0 : finalData.length;
            int dataSize = data == null ? 0 : data.length;
            LogUtils.d(TAG,"zip temp size="+compressSize+"data size="+dataSize);
            // 超过1M的数据不再发送，直接按成功处理
            if (compressSize>(1024*1024) || (compressSize==0 && (dataSize>(1024*1024)))){
                response = new Response();
                response.setStatus(SEND_SUCC);
                return response;
            }
            finalData = finalData == null ? data : finalData;
            // The zip flag is true only when compression produced a new array.
            response = doSendRequest(url, params, finalData, httpType, finalData != data);
            response = checkResponse(response);
            if (response.getStatus() != SEND_AGAIN) {
                return response;
            }
        }
    }

    public abstract Response doSendRequest(String url, Map<String, String> params, byte[] data, String httpType, boolean iszip);

    private Response checkResponse(Response response) {
        if (response != null) {
            if (response.isOK()) {
                // A non-empty opaque that differs from the current one replaces the static value
                // used by addPublicParams on later sends.
                if (!TextUtils.isEmpty(response.getOpaque()) && !TextUtils.equals(response.getOpaque(), opaque)) {
                    opaque = response.getOpaque();
                }
                response.setStatus(SEND_SUCC);
            } else {
                response.setStatus(SEND_FAIL);
            }
        } else {
            LogUtils.e(TAG, "not valid response for send event");
            response = new Response();
            response.setStatus(SEND_FAIL);
        }
        return response;
    }

    public static String getUdid() {
        return q36;
    }
}
