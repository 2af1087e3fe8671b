/*
 * Reports the device's connection state, network class, local IPv4 address and mobile operator
 * through static helpers that query Android system services on every call and keep no state
 * between calls. getNetType returns fine-grained radio names such as "EDGE", while getNetworkType
 * groups the connection into the NETWORKTYPE_* generations, and checkIsWifi builds on getNetType.
 * The operator helpers match the subscriber ID or network operator code against fixed strings,
 * returning either digit codes or the MOBILE/TELECOM/UNICOM/OTHER labels. Three of them,
 * checkWifiAndGPRS, getIp and getNetworkType, catch any Throwable and fall back to false, "" or
 * NETWORKTYPE_OTHER.
 */
package com.evrovan.translator.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import java.net.Inet4Address;

public class NetworkUtil {

    /**
     * These values are what getNetworkType returns; getNetType uses its own strings and shares
     * only "wifi" with them, and NETWORKTYPE_OTHER and OTHER are both "other".
     */
    public static final String NETWORKTYPE_WIFI = "wifi";
    public static final String NETWORKTYPE_3G = "3g";
    public static final String NETWORKTYPE_2G = "2g";
    public static final String NETWORKTYPE_4G = "4g";
    public static final String NETWORKTYPE_OTHER = "other";

    /**
     * Labels returned by getNetworkOperatorName, where OTHER is also the result for an empty or
     * unmatched operator code.
     */
    public static final String MOBILE = "mobile";
    public static final String TELECOM = "telecom";
    public static final String UNICOM = "unicom";
    public static final String OTHER = "other";

    /**
     * Returns true as soon as any network known to ConnectivityManager is CONNECTED or CONNECTING,
     * whatever its type; a missing service, a null array or any Throwable during the scan gives
     * false.
     */
    public static boolean checkWifiAndGPRS(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // CONNECTING counts as well, so true can be returned before the link can carry
                    // traffic.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED
                            || info[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * True only when getNetType returns exactly "wifi", so a missing service, no active network or
     * a mobile link all give false.
     */
    public static boolean checkIsWifi(Context context) {
        return NETWORKTYPE_WIFI.equals(getNetType(context));
    }

    public static String getIp(Context context) {
        try {
            Iterable<InetAddress> iterable;
            List<NetworkInterface> arrList
                    = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface region : arrList) {
                iterable = Collections.list(region.getInetAddresses());
                for (InetAddress inetaddr : iterable) {
                    if (!inetaddr.isLoopbackAddress()) {
                        // Upper-casing only changes hex letters, so a dotted IPv4 string is
                        // returned unchanged.
                        String ip = inetaddr.getHostAddress().toUpperCase();
                        if (inetaddr instanceof Inet4Address) {
                            return ip;
                        }
                    }
                }
            }
        } catch (Throwable e) {

        }
        return "";
    }

    /**
     * Unlike getNetworkType this does not check isConnected, so an active network that is still
     * connecting reports its type; there is no try/catch, so a failure in these calls reaches the
     * caller.
     */
    public static String getNetType(Context ctx) {
        String type = null;

        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "outofnetwork";
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return "outofnetwork";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                type = "wifi";
                break;

            case ConnectivityManager.TYPE_MOBILE:
                // Each listed subtype maps to one name; unlisted ones, e.g. LTE or HSDPA, hit the
                // default and end as "exception".
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        type = "GPRS";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        type = "EDGE";
                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case 10: // TelephonyManager.NETWORK_TYPE_HSPA
                    case 15: // TelephonyManager.NETWORK_TYPE_HSPAP
                        type = "WCDMA";
                        break;

                    // CDMA
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        type = "CDMA";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        type = "EVDO_0";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        type = "EVDO_A";
                        break;

                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        type = "1xRTT";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        type = "UNKOWN";
                        break;
                    default:
                        type = null;
                        break;
                }
                break;

            default:
                type = null;
        }
        // Both default branches leave type null, which becomes "exception", so this method never
        // returns null; e.g. a Wi-Fi link gives "wifi" and an unlisted connection type gives
        // "exception".
        return (type == null ? "exception" : type);
    }

    public static String getProvidersName(Context context) {
        String telecom = null;
        // 获取网络提供商 （中国移动、中国联通、中国电信）
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A null TelephonyManager would throw here, since nothing guards tm.
        String providersCode = tm.getSubscriberId();
        // 根据 Subscriber ID 的前缀判断运营商
        if (providersCode == null) {
            return null;
        }
        // startsWith lets any longer ID that begins with one of these five-digit strings match,
        // e.g. "460071234..." gives "0"; three prefixes share "0", and an ID matching none leaves
        // telecom null.
        if (providersCode.startsWith("46000")
                || providersCode.startsWith("46002")
                || providersCode.startsWith("46007")) {
            telecom = "0";//移动
        } else if (providersCode.startsWith("46001")) {
            telecom = "1";//联通
        } else if (providersCode.startsWith("46003")) {
            telecom = "2";//电信
        }
        return telecom;
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType(Context context) {
        // The mobile generation comes from TelephonyManager.getNetworkType rather than the
        // NetworkInfo subtype that getNetType reads, so the two methods can disagree about the
        // same link.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            // No network or a network not yet connected gives the same "other" as an unrecognised
            // mobile type, so callers cannot tell these cases apart.
            if (networkInfo == null || !networkInfo.isConnected()) {
                return NETWORKTYPE_OTHER;
            }
            String name = networkInfo.getTypeName();
            // Type names are compared case-insensitively; a name that is neither WIFI nor MOBILE
            // skips both branches and reaches the final NETWORKTYPE_OTHER.
            if (name.equalsIgnoreCase("WIFI")) {
                return NETWORKTYPE_WIFI;
            } else if (name.equalsIgnoreCase("MOBILE")) {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                int type = telephonyManager.getNetworkType();
                switch (type) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NETWORKTYPE_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS://3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_0://3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_A://3G
                    case TelephonyManager.NETWORK_TYPE_HSDPA://3G
                    case TelephonyManager.NETWORK_TYPE_HSUPA://3G
                    case TelephonyManager.NETWORK_TYPE_HSPA://3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_B://3G
                    case TelephonyManager.NETWORK_TYPE_EHRPD://3G
                    case TelephonyManager.NETWORK_TYPE_HSPAP://3G
                        return NETWORKTYPE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE://4G
                    case 19://4G
                        return NETWORKTYPE_4G;
                    default:
                        return NETWORKTYPE_OTHER;
                }
            }
        } catch (Throwable e) {
            // Any Throwable, such as the NullPointerException from a null ConnectivityManager, is
            // printed and the method falls through to "other".
            e.printStackTrace();
        }
        return NETWORKTYPE_OTHER;
    }

    /**
     * 获取运营商名称
     */
    public static String getNetworkOperatorName(Context context) {
        // Unlike getProvidersName this reads the operator of the registered network and matches
        // whole codes, not prefixes, so "46007" is recognised there but not here; a null
        // TelephonyManager would throw, since there is no try/catch.
        String operator = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperator();
        String name = OTHER;
        if (TextUtils.isEmpty(operator)) {
            return name;
        }
        // A switch on a String compares with equals, and with no default branch any unlisted code
        // keeps the initial OTHER.
        switch (operator) {
            case "46000":
            case "46002":  //中国移动
                name = MOBILE;
                break;
            case "46003":  // 中国电信
                name = TELECOM;
                break;
            case "46001":  // 中国联通
                name = UNICOM;
                break;
        }
        return name;
    }
}
