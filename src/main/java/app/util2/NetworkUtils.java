/*
 * Answers connectivity questions from the platform ConnectivityManager and TelephonyManager:
 * whether any network is up, a text type for the active network, and a coarse generation label.
 * The generation label is cached in a shared static field that getCachedNetworkType fills lazily
 * on first use and refreshNetworkType overwrites; both lock on the class. isWifi builds on
 * getNetworkTypeName, and the remaining short methods forward to these under other names. Failures
 * from the system services mostly become false or fallback labels instead of being thrown.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Objects;

public class NetworkUtils {

    /**
     * Cached generation label from getNetworkGeneration; null means not computed yet, so the next
     * getCachedNetworkType call computes it.
     */
    public static String networkType = null;

    /**
     * True only for the exact label "wifi"; every mobile or missing network gives false.
     */
    public static boolean isWifi(Context context) {
        return "wifi".equals(NetworkUtils.getNetworkTypeName(context));
    }

    /**
     * Scans every network the manager reports, not just the active one, and returns true as soon
     * as one is connected or still connecting; a missing manager, a null array or any thrown error
     * yields false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            } else {
                NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
                if (networkInfo != null) {
                    for (NetworkInfo info : networkInfo) {
                        if (info.getState() == NetworkInfo.State.CONNECTED
                                || info.getState() == NetworkInfo.State.CONNECTING) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * Once filled, the value is kept until refreshNetworkType is called, so this method alone
     * never sees a change of network.
     */
    public static synchronized String getCachedNetworkType(Context context) {
        if (networkType == null) {
            refreshNetworkType(context);
        }
        return networkType;
    }

    /**
     * Maps the active network to a label: "wifi", a mobile subtype name, "outofnetwork" when the
     * manager or the active info is missing, and "exception" for anything left unmapped.
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "outofnetwork";
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        String netType = null;
        if (info != null) {
            int nType = info.getType();
            switch (nType) {
                case ConnectivityManager.TYPE_WIFI:
                    netType = "wifi";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    int nSubType = info.getSubtype();
                    switch (nSubType) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            netType = "1xRTT";
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            netType = "CDMA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            netType = "EVDO_0";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            netType = "EVDO_A";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            netType = "GPRS";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            netType = "EDGE";
                            break;
                        // UMTS, HSPA and HSPA+ all report as "WCDMA".
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netType = "WCDMA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            netType = "UNKOWN";
                            break;
                    }
                    break;
            }
        } else {
            netType = "outofnetwork";
        }

        // Catches both network types that are neither wifi nor mobile and mobile subtypes without
        // a case; for example an LTE subtype falls through the inner switch and ends here as
        // "exception".
        if (netType == null) {
            netType = "exception";
        }

        return netType;
    }

    @SuppressLint("MissingPermission")
    public static String getNetworkGeneration(Context context) {
        String generation = "other";
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null manager makes requireNonNull throw, and the catch below turns that into the
            // "other" result.
            NetworkInfo activeNetwork = Objects.requireNonNull(conMgr).getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                String type = activeNetwork.getTypeName();
                if (type.equalsIgnoreCase("WIFI")) {
                    // WiFi
                    generation = "wifi";
                } else if (type.equalsIgnoreCase("MOBILE")) {
                    TelephonyManager telephonyManager =
                            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Mobile types are grouped into 2g, 3g and 4g; any type without a case,
                    // unknown included, leaves "other" through the default branch.
                    switch (Objects.requireNonNull(telephonyManager).getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            generation = "2g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            generation = "3g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case 19: // LTE_CA
                            generation = "4g";
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return generation;
    }

    /**
     * Recomputes and overwrites the cached label; getCachedNetworkType calls it only while the
     * cache is still null.
     */
    public synchronized static void refreshNetworkType(Context context) {
        networkType = getNetworkGeneration(context);
    }


    /**
     * This and the three methods below are plain aliases: three return isNetworkConnected and
     * getNetworkType returns getNetworkTypeName.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static String getNetworkType(Context context) {
        return getNetworkTypeName(context);
    }

    public static boolean isNetConnected(Context context) {
        return isNetworkConnected(context);
    }
}
