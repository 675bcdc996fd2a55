/*
 * Relays every broadcast it receives to one WiFiBroadcastListener as onScanResultsAvailable. The
 * intent is not inspected, so the IntentFilter used at registration decides which broadcasts
 * count.
 */
package com.android.dmkmodule.wifiplugin.wificomponents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiBroadcastListener;

/**
 * @Purpose - Broadcast Receiver component for Legacy WiFi connection
 */
public class WiFiBroadcastReceiver extends BroadcastReceiver {

    private WiFiBroadcastListener wiFiConnector;

    @Override
    public void onReceive(Context context, Intent intent) {
        // After removeWiFiBroadcastListener, broadcasts still delivered to a registered receiver
        // are ignored.
        if (wiFiConnector != null) {
            wiFiConnector.onScanResultsAvailable();
        }
    }

    /**
     * @param wiFiConnector --> WiFiBroadcast listener instance
     */
    public void setOnWiFiBroadcastListener(WiFiBroadcastListener wiFiConnector) {
        this.wiFiConnector = wiFiConnector;
        Log.e("Tag", "wiFiConnector" + wiFiConnector);
    }

    public void removeWiFiBroadcastListener() {
        this.wiFiConnector = null;
    }
}
