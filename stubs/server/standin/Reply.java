package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One answer of the stand-in: status, content type, body and extra headers. */
public final class Reply {
    public final int status;
    public final String type;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** The app's envelope {"code":0,"message":"success","data":"<Base64 AES of the JSON>"}, with the common key. */
    public static Reply envelope(Object data) throws Exception {
        return envelope(Keys.CIPHER_KEY, data);
    }

    /** The envelope, its data encrypted with the given key. */
    public static Reply envelope(String key, Object data) throws Exception {
        JSONObject reply = new JSONObject(true);
        reply.put("code", 0);
        reply.put("message", "success");
        reply.put("data", Keys.encrypt(key, text(data)));
        return json(reply);
    }

    /** An error in the envelope's form: {"code":code,"message":message}. */
    public static Reply error(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("message", message);
        return json(reply);
    }

    /** Plain JSON (an object, array, or a string that already holds JSON). */
    public static Reply json(Object data) {
        return new Reply(200, "application/json;charset=UTF-8", text(data).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(String text, String type) {
        return new Reply(200, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String title, String bodyHtml) {
        return text("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + bodyHtml + "</body></html>", "text/html;charset=UTF-8");
    }

    public static Reply bytes(String type, byte[] data) {
        return new Reply(200, type, data);
    }

    public static Reply status(int status, String message) {
        return new Reply(status, "text/plain;charset=UTF-8", message.getBytes(StandardCharsets.UTF_8));
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    static String text(Object data) {
        return data instanceof String ? (String) data
                : JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect, SerializerFeature.WriteMapNullValue);
    }

    String describe() {
        String text = type.startsWith("application/json") || type.startsWith("text/plain")
                ? new String(body, StandardCharsets.UTF_8) : type + " " + body.length + " bytes";
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }
}
