package app.common.feature.website.api;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.HttpManager;
import app.network.ResponseCallback;
import app.website.model.WebsiteTextData;
import data.convert.StringConverter;
import net.rentarex.NetworkRequest;

/**
 * Sends the text of one web page, as the page's script collected it, to the translate URL the
 * script named. The body carries the same keys WebsiteDataParser reads (uuid, from_lang, to_lang,
 * sendback, trans_frag); the callback gets the response body as text.
 */
public final class WebsiteTranslateApi {

    private WebsiteTranslateApi() {
    }

    public static void send(String url, WebsiteTextData data, ResponseCallback<String> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("uuid", data.getUuid());
            body.put("from_lang", data.getFromLang());
            body.put("to_lang", data.getToLang());
            body.put("sendback", data.getSendback());
            body.put("trans_frag", data.getFragDataList());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        NetworkRequest.RequestBuilder builder = new NetworkRequest.RequestBuilder();
        builder.setUrl(url);
        builder.setHeaders(headers);
        builder.setBody(body.toString().getBytes(StandardCharsets.UTF_8));
        HttpManager.getInstance().sendRequestWithConverter(builder, new StringConverter(), callback);
    }
}
