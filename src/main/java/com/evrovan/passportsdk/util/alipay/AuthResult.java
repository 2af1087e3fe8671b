/*
 * Parses an Alipay authorization result map: resultStatus, result and memo are copied as given,
 * and the result text is split into key=value pairs from which the result code, auth code and user
 * id are taken for the getters.
 */
package com.evrovan.passportsdk.util.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's answer to an authorization: resultStatus ("9000" when done), memo, and the result text
 * whose "&"-separated fields give result_code, auth_code and user_id.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String userId;

    /**
     * removeBrackets drops the quotes around the field values ("\"200\"" gives "200").
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null; an empty result text leaves only status and memo
        // set.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String field : result.split("&")) {
            // The value starts after the first '=', so it may itself contain '='; an item without
            // '=' or with an empty key is skipped.
            int eq = field.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = field.substring(0, eq);
            String value = field.substring(eq + 1);
            // Only a value quoted at both ends loses its quotes: with removeBrackets,
            // auth_code="abc" gives abc, while a lone " stays as it is.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("user_id".equals(key) || "alipay_open_id".equals(key)) {
                userId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo + "}; result={" + result + "}";
    }
}
