/*
 * Connects the phone to a given SSID by building a WiFiConnectionManager on each call. Its success
 * callback is forwarded to WiFiReConnectorListener.reconnectWiFiCompleted. connect first runs the
 * base class's requirement check with this listener and returns without connecting when the check
 * fails.
 */
package com.android.dmkmodule.wifiplugin.wificomponents;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.android.dmkmodule.enums.woba.ActionResponseType;
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiConnectionStatusListener;
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiReConnectorListener;
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiConnectionError;

/**
 * @Purpose - Joins the phone back to a known network (legacy method, below Android 10) and tells
 * the listener once it is connected.
 */
public class WiFiReConnector extends WiFiConnectionBase {
    private Context mContext;
    private WiFiReConnectorListener mWiFiReConnectorListener;

    public WiFiReConnector(Context context, WiFiReConnectorListener wiFiReConnectorListener) {
        this.mContext = context;
        this.mWiFiReConnectorListener = wiFiReConnectorListener;
    }

    @Override
    public void connect(String networkSSID, String networkPass) {
        if (!checkBaseRequirement(mContext, mWiFiReConnectorListener)) {
            return;
        }
        // The WifiManager comes from the application context, so the system service does not hold
        // on to a caller's activity context.
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A new manager and status listener are made for each connect call. For example,
        // connect("Guest", null) passes type 2 because TextUtils.isEmpty treats null like "",
        // while any non-empty password gives 1.
        WiFiConnectionManager wiFiConnectionManager = new WiFiConnectionManager(wifiManager, new WiFiConnectionStatusListener() {
            @Override
            public void connectionStatusSuccessful() {
                // destroy nulls the listener, so a connection that succeeds after destroy is not
                // reported.
                if (mWiFiReConnectorListener != null) {
                    mWiFiReConnectorListener.reconnectWiFiCompleted();
                }
            }

            @Override
            public void connectionStatusFailed(ActionResponseType actionResponseType, WiFiConnectionError error) {
            }

            @Override
            public void connectionStatusProgress(int progress) {
            }
        });
        // 2 = open network, 1 = WPA, as WiFiConnectionManager reads the security type.
        wiFiConnectionManager.connectWifi(networkSSID, networkPass, TextUtils.isEmpty(networkPass) ? 2 : 1, mContext);
    }

    @Override
    public void destroy() {
        mWiFiReConnectorListener = null;
    }
}
