/*
 * Serializable holder of four strings, each with a plain getter and setter. Nothing is validated,
 * so every field stays null until set and the setters store null or empty values as given.
 * HuaWeiEntity subclasses it without adding fields, so its serialized form carries the same four
 * values.
 */
package com.evrovan.passportsdk.entity;

/**
 * A login made by the app itself on a third platform, handed to the passport (PASSPORT_THIRD).
 */
public class BaseExtraEntity implements java.io.Serializable {

    private String uid;
    private String accessToken;
    private String mobileAppId;
    private String uniqname;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getMobileAppId() {
        return mobileAppId;
    }

    public void setMobileAppId(String mobileAppId) {
        this.mobileAppId = mobileAppId;
    }

    public String getUniqname() {
        return uniqname;
    }

    public void setUniqname(String uniqname) {
        this.uniqname = uniqname;
    }

}
