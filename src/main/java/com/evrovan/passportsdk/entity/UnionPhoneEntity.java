/*
 * Serializable bag of seven strings, an int and a boolean, each with a plain getter and setter and
 * no checks. Unset strings stay null, loginStyle defaults to 0 and noPhoneScripQuit to false.
 * UserEntity stores one through setUnionPhoneEntity, so it is serialized along with that entity.
 */
package com.evrovan.passportsdk.entity;

/**
 * App ids of the carriers' one-tap login SDKs, and how the one-tap login page shows.
 */
public class UnionPhoneEntity implements java.io.Serializable {

    /**
     * Each id and its key or secret are separate fields. Nothing ties them together, so setting
     * one leaves its partner untouched, possibly still null.
     */
    private String cmccAppId;
    private String cmccAppKey;
    private String cmccOtherAppId;
    private String unicomAppId;
    private String unicomAppSecret;
    private String telecomAppId;
    private String telecomAppSecret;
    /**
     * No range is enforced here. Whatever int is set is returned unchanged, and it reads 0 when
     * never set.
     */
    private int loginStyle;
    /**
     * False until set. The class attaches no behavior to it; it is only stored and returned.
     */
    private boolean noPhoneScripQuit;

    public String getCmccAppId() {
        return cmccAppId;
    }

    public void setCmccAppId(String cmccAppId) {
        this.cmccAppId = cmccAppId;
    }

    public String getCmccAppKey() {
        return cmccAppKey;
    }

    public void setCmccAppKey(String cmccAppKey) {
        this.cmccAppKey = cmccAppKey;
    }

    public String getCmccOtherAppId() {
        return cmccOtherAppId;
    }

    public void setCmccOtherAppId(String cmccOtherAppId) {
        this.cmccOtherAppId = cmccOtherAppId;
    }

    public String getUnicomAppId() {
        return unicomAppId;
    }

    public void setUnicomAppId(String unicomAppId) {
        this.unicomAppId = unicomAppId;
    }

    public String getUnicomAppSecret() {
        return unicomAppSecret;
    }

    public void setUnicomAppSecret(String unicomAppSecret) {
        this.unicomAppSecret = unicomAppSecret;
    }

    public String getTelecomAppId() {
        return telecomAppId;
    }

    public void setTelecomAppId(String telecomAppId) {
        this.telecomAppId = telecomAppId;
    }

    public String getTelecomAppSecret() {
        return telecomAppSecret;
    }

    public void setTelecomAppSecret(String telecomAppSecret) {
        this.telecomAppSecret = telecomAppSecret;
    }

    public int getLoginStyle() {
        return loginStyle;
    }

    public void setLoginStyle(int loginStyle) {
        this.loginStyle = loginStyle;
    }

    public boolean isNoPhoneScripQuit() {
        return noPhoneScripQuit;
    }

    public void setNoPhoneScripQuit(boolean noPhoneScripQuit) {
        this.noPhoneScripQuit = noPhoneScripQuit;
    }

}
