package com.android.dmkmodule.wifiplugin.wificomponents;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiConnectorBaseListener;

/**
 * @Purpose - Base class for WiFi connection using Legacy WiFi or Android Q API.
 *
 */
public abstract class WiFiConnectionBase {

    public abstract void connect(String networkSSID, String networkPass);

    public abstract void destroy();

    /**
     * @param context
     * @param listener
     * @return ---> checks  if all the requirement for WiFi. connection are met or not
     */
    boolean checkBaseRequirement(Context context, WiFiConnectorBaseListener listener) {
        // Only coarse location is checked. The listener, when given, is told of a denied permission.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if(listener != null) {
                listener.onWIFILocationPermissionDenied();
            }
            return false;
        }
        return true;
    }
}
