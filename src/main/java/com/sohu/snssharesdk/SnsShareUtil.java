/*
 * Builds a share request as a flat JSON string, URL-encodes it onto a custom-scheme URI and opens
 * it with a VIEW intent, so the installed news client performs the share. All state is static:
 * init stores appKey and appId, and each share call records the caller's package name and
 * listener, which SNSBroadCastReceiver reads when the result comes back. Each public share method
 * fills a map, serialises it with convertMap2Protocol and passes it to dealParams with its own
 * minimum client version. init must run first, otherwise each share stops at once with response 6.
 */
package com.sohu.snssharesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 分享到第三方SNS。
 * <p>
 * 使用前需要调init方法设置appKey 和 appId。
 */
public class SnsShareUtil {
    /**
     * 下载链接
     */
    private static final String DOWNLOAD_URL = "http://k.sohu.com/";
    /**
     * 你的APP的 appKey
     */
    private static String appKey;
    /**
     * 你的APP的 appId
     */
    private static String appId;
    /**
     * 新闻客户端安全广播需要
     */
    public static String mPackageName = null;
    /**
     * 分享结果回调
     */
    public static SnsShareListener mSnsShareListener;
    /**
     * 新闻客户端的包名
     */
    private static final String NEWSCLIENT_PACKAGENAME = "com.sohu.newsclient";
    /**
     * 用来打开页面
     */
    private static final String ACTION_VIEW = "android.intent.action.VIEW";
    //比较两个字符串是否相等
    public static boolean equals(String str1, String str2) {
        // Two nulls count as equal and a single null as unequal; otherwise String.equals decides.
        if ((str1 == null && str2 == null)) {
            return true;
        } else if ((str1 == null && str2 != null) || (str1 != null && str2 == null)) {
            return false;
        } else {
            return str1.equals(str2);
        }
    }
    /**
     * 获取packageName
     *
     * @param activity
     * @return
     */
    private static final String getPackageName(Activity activity) {
        // The empty name from a null activity later makes dealParams stop with response 6 before
        // the activity is used.
        return activity == null ? "" : activity.getPackageName();
    }

    /**
     * 方法名称: dealParams
     * <p>
     * 方法功能说明: 检查新闻客户端版本并跳转页面
     *
     * @param activity
     * @param protocol 协议，处理不同的页面跳转，不同的功能
     * @param params   json串
     * @param minCode  支持的最小新闻客户端版本号，用于提示升级
     */
    private static final void dealParams(final Activity activity, final String protocol, final String params, final int minCode) {
        // A missing key, id or package name ends the share here with response 6 and no intent is
        // sent.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPackageName)) {
            if (mSnsShareListener != null) {
                mSnsShareListener.onShareResponse(6);
            }
            return;
        }

        PackageInfo pi = null;
        try {
            // A missing client package throws NameNotFoundException, which leads to the
            // download-page branch below.
            pi = activity.getPackageManager().getPackageInfo(NEWSCLIENT_PACKAGENAME, 0);
            if (pi != null) {
                int versionCode = pi.versionCode;
                // Picture shares need at least version 126, live shares 118 and URL shares 114, so
                // a client at 120 gets response 5 for a picture share but is opened for the
                // others.
                if (versionCode < minCode) {
                    //新闻版本过低，不支持分享
                    if (mSnsShareListener != null) {
                        mSnsShareListener.onShareResponse(5);
                    }
                } else {
                    // URL-encoding keeps the JSON intact inside the URI, e.g. {"a":"b"} becomes
                    // %7B%22a%22%3A%22b%22%7D; no result is reported here, it arrives later
                    // through the broadcast receiver.
                    String url = protocol + URLEncoder.encode(params, "utf-8");
                    startActivity(activity, ACTION_VIEW, url);
                }
            } else {
                //没有安装新闻客户端
                startActivity(activity, ACTION_VIEW, DOWNLOAD_URL);
                if (mSnsShareListener != null) {
                    mSnsShareListener.onShareResponse(4);
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            //没有安装新闻客户端
            startActivity(activity, ACTION_VIEW, DOWNLOAD_URL);

            // The download page has already been opened by this point, and the listener gets
            // response 4.
            if (mSnsShareListener != null) {
                mSnsShareListener.onShareResponse(4);
            }

        } catch (UnsupportedEncodingException e) {
            if (mSnsShareListener != null) {
                mSnsShareListener.onShareResponse(0);
            }

        }
    }

    /**
     * 方法名称: startActivity
     * <p>
     * 方法功能说明: 页面跳转处理
     *
     * @param activity
     * @param action   Intent的action
     * @param json     跳转的uri
     */
    private static void startActivity(Activity activity, String action, String json) {
        Intent intent = new Intent(action, Uri.parse(json));
        activity.startActivity(intent);
    }

    /**
     * 将map转为json串
     *
     * @param map
     * @return
     */
    private static final String convertMap2Protocol(HashMap<String, String> map) {
        // A null or empty map gives an empty string rather than "{}".
        if (map == null || map.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        int mapSize = map.size();
        int count = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            count++;
            try {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with null values are left out entirely, so optional fields may be passed
                // as null.
                if (value != null) {
                    sb.append("\"" + key + "\":");
                    // A value wrapped in square brackets is written unquoted so it stays a JSON
                    // array, as picPath needs; any other value is quoted with backslashes and
                    // quotes escaped, so a"b becomes "a\"b".
                    if (value.length() > 0 && value.charAt(0) == '[' && value.charAt(value.length() - 1) == ']') {
                        sb.append(value);
                    } else {
                        sb.append("\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                    }
                    // Commas follow the entry count, not what was written, so a skipped null at
                    // the end leaves a trailing comma that the check after the loop removes.
                    if (count != mapSize) {
                        sb.append(",");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.setLength(sb.length() - 1);
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Initialize parameter method.
     * 初始化
     *
     * @param key  appKey
     * @param id   appId
     */
    public static void init(String key, String id) {
        appKey = key;
        appId = id;
    }

    /**
     *
     * 分享图片
     *
     * 请使用 {@link #picShareToSns(Activity,String[],HashMap,SnsShareListener)}
     * @param activity
     * @param picpaths 本地分享图片路径
     * @param listener
     */
    @Deprecated
    public static void picShareToSns(Activity activity, String[] picpaths, SnsShareListener listener) {
        picShareToSns(activity,picpaths,null,listener);
    }

    /**
     * 提供不同厂商分享到SNS服务
     *
     * @param activity
     * @param urls     本地分享图片路径
     * @param infoMap  图集信息，如图片名等。 可以为null
     * @param listener
     */
    public static void picShareToSns(Activity activity, String[] urls, HashMap<String, String> infoMap, SnsShareListener listener) {
        // With a listener present, a null or empty path array is reported as response 3 and the
        // call returns.
        if ((urls == null || urls.length == 0) && listener != null) {
            listener.onShareResponse(3);
            return;
        }
        mPackageName = getPackageName(activity);
        StringBuilder picBuilder = new StringBuilder();
        picBuilder.append("[");
        // Paths are joined into a JSON array string such as ["/a.jpg","/b.jpg"], which
        // convertMap2Protocol then writes unquoted.
        for (int i = 0; i < urls.length; i++) {
            picBuilder.append("\"");
            picBuilder.append(urls[i]);
            picBuilder.append("\"");
            if (i != urls.length - 1) {
                picBuilder.append(",");
            }
        }
        picBuilder.append("]");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("picPath", picBuilder.toString());
        // infoMap is merged after picPath, and the fixed keys are written afterwards so they
        // replace any same-named entries from infoMap.
        if (infoMap != null) {
            map.putAll(infoMap);
        }
        map.put("appId", appId);
        map.put("type", "outterpic");
        map.put("appKey", appKey);
        map.put("packageName", mPackageName);

        String params = convertMap2Protocol(map);
        // The listener is stored before dealParams so it gets both the immediate error codes and
        // the later broadcast result.
        mSnsShareListener = listener;
        dealParams(activity, "sohusns://shareSDK/open/", params, 126);
    }

    /**
     * 提供不同厂商分享视频到SNS服务
     *
     * @param activity
     * @param description 分享的摘要
     * @param sharePic    分享的缩略图
     * @param title       分享的标题
     * @param url         分享的url
     * @param refer_id    分享的refer_id
     * @param listener
     */
    public static void videoShareToSns(Activity activity, String description, String sharePic, String title, String url, String refer_id, SnsShareListener listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("description", description);
        map.put("sharePic", sharePic);
        map.put("title", title);
        map.put("url", url);
        map.put("refer_id", refer_id);
        // Null arguments become null map values, which convertMap2Protocol leaves out.
        urlShareToSns(activity, map, listener);
    }

    /**
     * 提供不同厂商分享到SNS服务
     */
    public static void liveShareToSns(Activity activity, HashMap<String, String> map, SnsShareListener listener) {
        mSnsShareListener = listener;
        mPackageName = getPackageName(activity);
        // The fixed keys are written into the caller's map, replacing any entries of the same
        // name.
        map.put("appId", appId);
        map.put("type", "1");
        map.put("appKey", appKey);
        map.put("packageName", mPackageName);
        String params = convertMap2Protocol(map);
        dealParams(activity, "sohusns://shareSDK/open/", params, 118);
    }

    /**
     * 提供分享url到SNS服务
     *
     * @param activity
     * @param map      url，描述等,必须为字符串，否则无法序列化成json
     * @param listener
     */
    public static void urlShareToSns(Activity activity, HashMap<String, String> map, SnsShareListener listener) {
        mSnsShareListener = listener;
        mPackageName = getPackageName(activity);

        // As in liveShareToSns, the caller's map is changed in place, so it must not be null.
        map.put("type", "1");
        map.put("appKey", appKey);
        map.put("appId", appId);
        map.put("packageName", mPackageName);

        String params = convertMap2Protocol(map);
        dealParams(activity, "sohusns://shareSDK/open/", params, 114);
    }
}
