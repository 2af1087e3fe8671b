/*
 * Works out the connection state on each broadcast it receives. It scans every network
 * ConnectivityManager reports and notes whether a Wi‑Fi network and a mobile network are
 * connected. It then posts an EmptyModelD on the default EventBus, calls one of three callback
 * methods and finally calls NetworkUtils.refreshNetworkType. The callback field has no null check,
 * so it must be set before a broadcast arrives.
 */
package com.evrovan.translator.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import app.util2.NetworkUtils;
import app.model.EmptyModelD;

import org.greenrobot.eventbus.EventBus;

public class NetworkReceiver extends BroadcastReceiver {
    public static final int ONLY_MOBILE = 1;
    public static final int NO_WIFI_NO_MOBILE = 2;
    public static final int ONLY_WIFI_OR_OTHER_CASE = 3;

    public NetworkCallback callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isWiFi = false;
        boolean isMobile = false;
        EmptyModelD modelD = new EmptyModelD();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return;

        Network[] networks = connectivityManager.getAllNetworks();
        try{
            if(networks!=null){
                for (int i = 0; i < networks.length; i++) {
                    if(networks[i]==null){
                        continue;
                    }
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                    if(networkInfo==null){
                        continue;
                    }
                    // When several networks share a type, the last one in the array sets the flag.
                    // For example, a disconnected Wi‑Fi listed after a connected one leaves isWiFi
                    // false.
                    if ("WIFI".equalsIgnoreCase(networkInfo.getTypeName())){
                        isWiFi =  networkInfo.isConnected();
                    }
                    if ("MOBILE".equalsIgnoreCase(networkInfo.getTypeName())){
                        isMobile = networkInfo.isConnected();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (!isWiFi && isMobile) {
            EventBus.getDefault().post(modelD);
            callback.onMobileOnly();
        } else if (!isWiFi && !isMobile) {
            EventBus.getDefault().post(modelD);
            callback.onNoNetwork();
        } else {
            // Reached whenever Wi‑Fi is connected, whatever the mobile state.
            EventBus.getDefault().post(modelD);
            callback.onWifiConnected();
        }

        // Runs after the callback and the event post.
        NetworkUtils.refreshNetworkType(context);
    }

    public interface NetworkCallback {
        void onWifiConnected();

        void onMobileOnly();

        void onNoNetwork();
    }
}
