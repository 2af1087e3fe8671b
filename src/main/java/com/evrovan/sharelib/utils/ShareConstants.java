/*
 * Static configuration for the share library: client registration values, the Weibo SDK request
 * action string, and the find-password flow's exit flag and return URL. clientId and clientSecret
 * are mutable statics, and the rest are final.
 */
package com.evrovan.sharelib.utils;

public class ShareConstants {

    /**********************************
     * 平台注册信息**********************************/
    public static String clientId = "YOUR_CLIENT_ID";

    public static String clientSecret = "YOUR_CLIENT_SECRET";

    /**********************************
     * 第三方平台注册信息**********************************/

    public static final String SINA_ACTION = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";

    /**
     * 是否在完成找回密码流程之后退出application
     */
    public final static boolean findPasswordDetroyFlag = true;

    /**
     * 找回密码使用的returnUrl
     */
    public final static String findPasswordReturnUrl ="http://www.evrovan.com";
}
