/*
 * Reports the device's current network class as a small integer, using a context that is held
 * weakly and set through setContext. One shared instance is created lazily with double-checked
 * locking on a volatile field. Every HttpExecutor that sets a context therefore overwrites the
 * same reference.
 */
package net.rentarex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;

public class NetworkTypeHelper {
    public static volatile NetworkTypeHelper instance;

    /**
     * Weak, so the helper does not keep the context alive; a cleared reference makes
     * getNetworkType return 0.
     */
    public WeakReference<Context> contextRef;

    public static NetworkTypeHelper getInstance() {
        if (instance == null) {
            synchronized (NetworkTypeHelper.class) {
                if (instance == null) {
                    instance = new NetworkTypeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @return unknown or no context：0 ； no active network：1 ； wifi：2 ；2g:3; 3g:4; 4g:5
     */
    public final int getNetworkType() {
        if (contextRef == null) {
            return 0;
        }
        Context context = contextRef.get();
        if (context == null) {
            return 0;
        }
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = con != null ? con.getActiveNetworkInfo() : null;
        // No active network gives 1, which NetworkError.getNetworkTypeName maps to unknown.
        if (networkInfo == null) {
            return 1;
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 2;

        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only the listed mobile subtypes are mapped; LTE, for example, gives 5. Any other
            // subtype, or a connection type that is neither wifi nor mobile, falls through to 0.
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return 3;

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return 4;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 5;
            }
        }
        return 0;
    }

    public void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

}
