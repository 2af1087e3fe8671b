/*
 * Sends a single keyboard event per report call as a JSON list, posted to the server base plus
 * /v1/event with params fixed at construction. After each call it stores in preferences either the
 * last success time or the last failed attempt time, the two keys KeyBoardManager reads to
 * throttle. doSendRequest adds the public params and parses the reply as a Response holding
 * RspSendEvent.
 */
package com.evrovan.plus.manager;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evrovan.plus.SogouPlus;
import com.evrovan.plus.model.Event;
import com.evrovan.plus.model.Response;
import com.evrovan.plus.model.api.RspSendEvent;
import com.evrovan.plus.util.DeviceHelper;
import com.evrovan.plus.util.JsonHelper;
import com.evrovan.plus.util.LogUtils;
import com.evrovan.plus.util.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyBoardReportManager extends RequestManager {

    private static KeyBoardReportManager instance;
    /**
     * Fixed params built once in the constructor and passed with every report.
     */
    private Map<String, String> params = new HashMap<String, String>();
    public static final String KEY_LAST_REPORT_TIME = "keyboard_last_report";
    public static final String KEY_LAST_SUCCESS_TIME = "keyboard_last_success";

    public static synchronized KeyBoardReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new KeyBoardReportManager(context);
        }
        return instance;
    }

    public KeyBoardReportManager(Context context) {
        super(context);
        params.put("appId", SogouPlus.getAppId());
        params.put("channel", SogouPlus.getChannel());
        params.put("osName", DeviceHelper.getInfo(context).getOsName());
        params.put("appVer", DeviceHelper.getInfo(context).getAppVer());
        params.put("sdk", DeviceHelper.getInfo(context).getSdk());
    }

    public String prepareEventAPIBody(List events) {
        return JsonHelper.toJson(events);
    }

    public String getEventAPIURL() {
        return "/v1/event";
    }

    public void report(Event event) {

        List<Event> events = new ArrayList<Event>();
        events.add(event);
        byte[] data = prepareEventAPIBody(events).getBytes();

        // report waits for this response before recording the outcome.
        Response response = trySendRequest(getEventAPIURL(), params, data, "POST");

        int status = response.getStatus();

        LogUtils.d("KeyBoardManager", "report event,status=" + status + ",event=" + event);

        // status 4 marks a successful report
        if (status == 4) {

            // The stamps use the current clock, not the event time; KeyBoardManager compares them
            // with its own now.
            PreferenceHelper.putLong(context, KEY_LAST_SUCCESS_TIME, System.currentTimeMillis());

        } else {

            // Any other status counts as a failed attempt, which KeyBoardManager holds back for an
            // hour within the same day.
            PreferenceHelper.putLong(context, KEY_LAST_REPORT_TIME, System.currentTimeMillis());
        }
    }

    @Override
    public Response doSendRequest(String url, Map<String, String> params, byte[] data, String method, boolean useDNS) {
        if (params == null) {
            params = new HashMap<String, String>();
        }

        addPublicParams(params);

        // Relative paths such as /v1/event are joined to the base server address here.
        url = PLUS_SERVER + url;

        Type type = new TypeToken<Response<RspSendEvent>>() {
        }.getType();
        // Always a POST, whatever method is passed in.
        return (Response) httpClient.post(url, params, data, type, useHttpDNS, useDNS);
    }

}
