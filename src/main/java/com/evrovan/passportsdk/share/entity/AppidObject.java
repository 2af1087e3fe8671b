package com.evrovan.passportsdk.share.entity;

/**
 * A platform's app id (and, for Weibo, its redirect URL and scope) for sharing.
 */
public class AppidObject {

    public String appid;
    public String redirectUrl;
    public String scope;
}
