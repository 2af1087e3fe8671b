/*
 * Holds a language-detection result, filled either by fastjson through the JSONField names or by
 * parseFromStr from a raw JSON string, and implements Parcelable to pass between Android
 * components. parseFromStr reads only detect, language and text, so the other fields keep their
 * defaults on that path. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.evrovan.translator.texttranslate.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import org.json.JSONException;
import org.json.JSONObject;

public class LanDetectBean implements Parcelable {

    @JSONField(name = "zly")
    private String zly;
    /**
     * The underscore in the field name makes the getter isIs_cache; the JSONField annotation fixes
     * the JSON key as "is_cache" whatever the accessor is called.
     */
    @JSONField(name = "is_cache")
    private boolean is_cache;
    @JSONField(name = "detect")
    private String detect; // 语种识别使用语种
    @JSONField(name = "errorCode")
    private String errorCode;
    @JSONField(name = "language")
    private String language; // 语种识别源语种
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "text")
    private String text; // 待查词

    public LanDetectBean() {

    }

    /**
     * Returns null for a null or empty string or for text that is not a JSON object; otherwise it
     * fills three fields with optString, so a missing key becomes an empty string rather than
     * null.
     */
    public static LanDetectBean parseFromStr(String str) {
        LanDetectBean lanDetectBean = new LanDetectBean();

        if (TextUtils.isEmpty(str)) return null;

        JSONObject jsonObject = null;
        try {
            // A parse failure is printed and swallowed, leaving jsonObject null so the else branch
            // below returns null.
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject != null) {
            lanDetectBean.setDetect(jsonObject.optString("detect"));
            lanDetectBean.setLanguage(jsonObject.optString("language"));
            lanDetectBean.setText(jsonObject.optString("text"));
        } else {
            return null;
        }
        return lanDetectBean;
    }

    public String getDetect() {
        return detect;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getText() {
        return text;
    }

    public String getZly() {
        return zly;
    }

    public boolean isIs_cache() {
        return is_cache;
    }

    public void setDetect(String detect) {
        this.detect = detect;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_cache(boolean is_cache) {
        this.is_cache = is_cache;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setZly(String zly) {
        this.zly = zly;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order zly, is_cache, detect, errorCode, language, id, text must match the reads in
        // the Parcel constructor one for one.
        parcel.writeString(zly);
        // The boolean goes out as one byte, 1 for true and 0 for false; the constructor reads any
        // nonzero byte back as true.
        parcel.writeByte((byte) (is_cache ? 1 : 0));
        parcel.writeString(detect);
        parcel.writeString(errorCode);
        parcel.writeString(language);
        parcel.writeString(id);
        parcel.writeString(text);
    }

    public static final Creator<LanDetectBean> CREATOR = new Creator<LanDetectBean>() {
        @Override
        public LanDetectBean createFromParcel(Parcel parcel) {
            return new LanDetectBean(parcel);
        }

        @Override
        public LanDetectBean[] newArray(int size) {
            return new LanDetectBean[size];
        }
    };

    public LanDetectBean(Parcel in) {
        zly = in.readString();
        is_cache = in.readByte() != 0;
        detect = in.readString();
        errorCode = in.readString();
        language = in.readString();
        id = in.readString();
        text = in.readString();
    }
}
