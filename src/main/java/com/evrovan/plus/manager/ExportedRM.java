/*
 * Singleton request manager for callers that pass their own URL: get and post go through the base
 * trySendRequest with a method name, and doSendRequest adds the public params and parses the reply
 * as a Response holding a Map.
 */
package com.evrovan.plus.manager;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evrovan.plus.model.Response;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ExportedRM extends RequestManager {

    private static ExportedRM instance;

    private ExportedRM(Context context){
        super(context);
    }

    public static synchronized ExportedRM getInstance(Context context) {
        if (instance == null) {
            instance = new ExportedRM(context);
        }

        return instance;
    }

    @Override
    public Response doSendRequest(String url, Map<String, String> params, byte[] data, String method, boolean useDNS) {
        // A null map is replaced so the public params always have a map to go into.
        if (params == null) {
            params = new HashMap<String, String>();
        }

        addPublicParams(params);

        Type type = new TypeToken<Response<Map>>() {
        }.getType();
        // The URL is used as given, with no server prefix, unlike the keyboard reporter.
        return (Response) httpClient.request(url, params, data, type, method, useHttpDNS, useDNS);
    }

    public Response get(String url, Map<String, String> params) {
        return trySendRequest(url, params, null, "GET");
    }

    public Response post(String url, Map<String, String> params, byte[] data) {
        return trySendRequest(url, params, data, "POST");
    }

}
