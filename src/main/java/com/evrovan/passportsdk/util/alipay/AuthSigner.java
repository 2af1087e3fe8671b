/*
 * Builds the fixed set of Alipay quick-login parameters, then serializes such a map twice:
 * buildSignContent gives the plain string the server signs and buildAuthInfo the URL-encoded
 * string passed to Alipay, both in the same sorted key order so the two line up pair for pair.
 */
package com.evrovan.passportsdk.util.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The auth info of an Alipay quick login: its fields, the text the server signs (fields sorted
 * by key, plain), and the info sent to Alipay (sorted, values URL-encoded).
 */
public class AuthSigner {

    /**
     * The map's insertion order has no effect on output, since join sorts the keys; rsa2 only
     * chooses the sign_type value.
     */
    public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId, boolean rsa2) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("apiname", "com.alipay.account.auth");
        map.put("method", "alipay.open.auth.sdk.code.get");
        map.put("app_id", appId);
        map.put("app_name", "mc");
        map.put("biz_type", "openservice");
        map.put("pid", pid);
        map.put("product_id", "APP_FAST_LOGIN");
        map.put("scope", "kuaijie");
        map.put("target_id", targetId);
        map.put("auth_type", "AUTHACCOUNT");
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return map;
    }

    public static String buildSignContent(Map<String, String> map) {
        return join(map, false);
    }

    public static String buildAuthInfo(Map<String, String> map) {
        return join(map, true);
    }

    private static String join(Map<String, String> map, boolean encode) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Keys sort in natural String order and are never encoded; a null value becomes empty, so
        // {b="x y", a="1"} gives a=1&b=x y plain and a=1&b=x+y encoded.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = map.get(key) == null ? "" : map.get(key);
            sb.append(key).append('=').append(encode ? encode(value) : value);
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
