/*
 * Asks Android to join a specific WPA2 Wi-Fi network through ConnectivityManager.requestNetwork
 * with a WifiNetworkSpecifier, and passes the outcome to a WiFiConnectorListener. One
 * NetworkCallback instance is reused for every request, so connect unregisters it before
 * requesting again. An available network is reported as success and handed over, an unavailable
 * request is reported as CONNECTION_WIFI_DENIED, and a lost network unregisters the callback.
 * destroy unregisters the callback and drops the manager.
 */
package com.android.dmkmodule.wifiplugin.wificomponents;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.util.Log;

import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiConnectorListener;
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiConnectionError;

import java.util.Objects;

public class WiFiQConnector extends WiFiConnectionBase {
    private static final String TAG = WiFiQConnector.class.getSimpleName();

    private WiFiConnectorListener mWiFiConnectorListener;
    private ConnectivityManager mConnectivityManager;


    public WiFiQConnector(Context context, WiFiConnectorListener wiFiConnectorListener) {
        this.mConnectivityManager = (ConnectivityManager) Objects.requireNonNull(context).getSystemService(Context.CONNECTIVITY_SERVICE);
        this.mWiFiConnectorListener = wiFiConnectorListener;
    }

    /**
     * Created once per connector; the same object goes to every requestNetwork and
     * unregisterNetworkCallback call, which is how a later call cancels an earlier request.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

        @Override
        public void onAvailable(Network network) {
            Log.d(TAG, "onAvailable");
            // Success is reported before the Network is handed over, so listeners always see these
            // two calls in that order.
            mWiFiConnectorListener.onWifiConnectionSuccess();
            mWiFiConnectorListener.onWifiNetworkAvailable(network);
        }

        @Override
        public void onUnavailable() {
            Log.d(TAG, "onUnavailable");
            mWiFiConnectorListener.onWifiConnectionError(WiFiConnectionError.CONNECTION_WIFI_DENIED.getValue());
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            Log.d(TAG, "onLosing");
        }

        @Override
        public void onLost(Network network) {
            Log.e(TAG, "onLost");
            // Unregistering the callback also releases the request, so a lost connection is not
            // resumed; a new connect is needed.
            unRegisterControls();
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            Log.e(TAG, "onCapabilitiesChanged");
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            Log.e(TAG, "onLinkPropertiesChanged");
        }

        @Override
        public void onBlockedStatusChanged(Network network, boolean blocked) {
            Log.e(TAG, "onBlockedStatusChanged");
        }
    };

    @Override
    public void connect(String value, String passphrase) {
        // The SSID must match exactly, and the network is joined as WPA2-Personal with the given
        // passphrase.
        WifiNetworkSpecifier wifiNetworkSpecifier = new WifiNetworkSpecifier.Builder()
                .setSsid(value)
                .setWpa2Passphrase(passphrase)
                .build();

        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(wifiNetworkSpecifier)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                .build();
        // ConnectivityManager rejects registering a callback that is already registered, so any
        // earlier request on networkCallback is released first.
        unRegisterControls();
        mConnectivityManager.requestNetwork(networkRequest, networkCallback);
    }

    public void unRegisterControls() {
        try {
            // Every exception is swallowed, including the one thrown for a callback that was never
            // registered, so this can run before the first connect or several times in a row.
            mConnectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
        }
    }

    @Override
    public void destroy() {
        // The null check makes a second destroy do nothing.
        if (mConnectivityManager != null) {
            Log.e(TAG, "unRegister");
            unRegisterControls();
            mConnectivityManager = null;
        }
    }
}
