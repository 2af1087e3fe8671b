package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the stand-in: its method, host, path, query, headers and body, with the body read
 * the ways the app sends it: a form, a multipart body, or JSON ({"cipherText": ...} decrypted).
 */
public final class Req {
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> query;
    public final byte[] body;
    private final String contentType;
    private final HttpExchange exchange;
    private Map<String, String> form;
    private List<Part> parts;

    /** One part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String type;
        public final byte[] data;

        Part(String name, String fileName, String type, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.type = type;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    Req(HttpExchange exchange) throws Exception {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
        path = exchange.getRequestURI().getRawPath();
        query = parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        contentType = type == null ? "" : type;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            body = bytes.toByteArray();
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The fields of a form body (application/x-www-form-urlencoded). */
    public Map<String, String> form() {
        if (form == null) {
            form = contentType.startsWith("multipart/") || bodyText().trim().startsWith("{")
                    ? new LinkedHashMap<>() : parseForm(bodyText());
        }
        return form;
    }

    /** The parts of a multipart body (form-data, mixed, ...); empty for any other body. */
    public List<Part> parts() {
        if (parts == null) {
            parts = new ArrayList<>();
            int at = contentType.indexOf("boundary=");
            if (contentType.startsWith("multipart/") && at >= 0) {
                String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "").split(";")[0];
                splitParts(("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    public Part part(String name) {
        for (Part part : parts()) {
            if (name.equals(part.name)) {
                return part;
            }
        }
        return null;
    }

    /** The request's JSON, its cipherText (in a JSON body, a form or a part) decrypted with the common key. */
    public JSONObject json() throws Exception {
        return json(Keys.CIPHER_KEY);
    }

    /** The request's JSON, its cipherText decrypted with the given key; an empty object when there is none. */
    public JSONObject json(String key) throws Exception {
        JSONObject outer = new JSONObject();
        String text = bodyText().trim();
        if (!contentType.startsWith("multipart/") && text.startsWith("{")) {
            outer = JSON.parseObject(text);
        } else if (part("cipherText") != null) {
            outer.put("cipherText", part("cipherText").text());
        } else if (form().containsKey("cipherText")) {
            outer.putAll(form());
        }
        String cipherText = outer.getString("cipherText");
        if (cipherText == null) {
            return outer;
        }
        JSONObject plain = JSON.parseObject(Keys.decrypt(key, cipherText));
        for (Map.Entry<String, Object> entry : outer.entrySet()) {
            if (!"cipherText".equals(entry.getKey())) {
                plain.putIfAbsent(entry.getKey(), entry.getValue());
            }
        }
        return plain;
    }

    /** A field from the query, the form, a text part or the JSON, in that order; "" when none holds it. */
    public String param(String name) throws Exception {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (form().containsKey(name)) {
            return form().get(name);
        }
        Part part = part(name);
        if (part != null && part.fileName == null) {
            return part.text();
        }
        String value = json().getString(name);
        return value == null ? "" : value;
    }

    String describe() {
        StringBuilder text = new StringBuilder(method).append(' ').append(host).append(path);
        if (!query.isEmpty()) {
            text.append(' ').append(query);
        }
        try {
            if (!parts().isEmpty()) {
                for (Part part : parts()) {
                    text.append(" [").append(part.name).append(part.fileName != null ? " " + part.fileName : "")
                            .append(' ').append(part.data.length).append(" bytes]");
                }
            } else if (!form().isEmpty()) {
                text.append(' ').append(form());
            }
            JSONObject json = json();
            if (!json.isEmpty()) {
                text.append(' ').append(json.toJSONString());
            }
        } catch (Exception e) {
            text.append(" (body not read: ").append(e).append(')');
        }
        return text.toString().replace('\n', ' ');
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                map.put(name, value);
            }
        }
        return map;
    }

    private void splitParts(byte[] boundary) {
        List<Integer> starts = new ArrayList<>();
        for (int i = 0; i + boundary.length <= body.length; i++) {
            if (matches(i, boundary)) {
                starts.add(i);
                i += boundary.length - 1;
            }
        }
        for (int k = 0; k + 1 < starts.size(); k++) {
            int from = starts.get(k) + boundary.length + 2;
            int to = starts.get(k + 1) - 2;
            int headersEnd = indexOf("\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from, to);
            if (headersEnd < 0) {
                continue;
            }
            String headers = new String(body, from, headersEnd - from, StandardCharsets.UTF_8);
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            byte[] data = new byte[Math.max(0, to - headersEnd - 4)];
            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
            parts.add(new Part(name, fileName, type, data));
        }
    }

    private static String attribute(String line, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private boolean matches(int at, byte[] pattern) {
        for (int j = 0; j < pattern.length; j++) {
            if (body[at + j] != pattern[j]) {
                return false;
            }
        }
        return true;
    }

    private int indexOf(byte[] pattern, int from, int to) {
        for (int i = from; i + pattern.length <= to + 2 && i + pattern.length <= body.length; i++) {
            if (matches(i, pattern)) {
                return i;
            }
        }
        return -1;
    }
}
