package com.android.dmkmodule.wifiplugin;

import android.content.Context;
import android.os.Build;

import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiConnectorBaseListener;
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiConnectorListener;
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiReConnectorListener;
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiScanListener;
import com.android.dmkmodule.wifiplugin.wificomponents.WiFiConnectionBase;
import com.android.dmkmodule.wifiplugin.wificomponents.WiFiConnector;
import com.android.dmkmodule.wifiplugin.wificomponents.WiFiListScanner;
import com.android.dmkmodule.wifiplugin.wificomponents.WiFiQConnector;
import com.android.dmkmodule.wifiplugin.wificomponents.WiFiReConnector;

/**
 *
 * @Purpose - factory class for WiFi connection using Legacy WiFi or Android Q API.
 *
 */
public class WiFiConnectionFactory {
    private static final String TAG = WiFiConnectionFactory.class.getSimpleName();

    /**
     * @WiFiConnectionType -
     * WIFI_SCAN-: scan for available wi-fi
     * WIFI_CONNECT-: for first time connection
     * WIFI_RECONNECT: for reconnecting to registered network
     */
    public enum WiFiConnectionType {
        WIFI_SCAN,
        WIFI_CONNECT,
        WIFI_RECONNECT
    }

    private WiFiConnectionBase wiFiConnectionBase;
    private Context context;
    public WiFiConnectionFactory(Context context) {
        this.context = context;
    }

    /**
     * @param wiFiConnectionType --> @WiFiConnectionType
     * @param networkSSID --> network SSID to connect
     * @param networkPass --> Network Password to connect
     * @param wiFiConnectorBaseListener ---> Listener for receiving connection status updates
     */

    public void wifiConnect(WiFiConnectionType wiFiConnectionType, String networkSSID, String networkPass, WiFiConnectorBaseListener wiFiConnectorBaseListener) {
        //should use this line below if the phone is Android 10, and the user is doing ADD NEW DEVICE OR RECONNECTION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (wiFiConnectionType.equals(WiFiConnectionType.WIFI_CONNECT)||
        wiFiConnectionType.equals(WiFiConnectionType.WIFI_RECONNECT))){
            // On Android Q and later, CONNECT and RECONNECT keep a WiFiQConnector already held, so
            // only the first listener passed is bound to it. The listener must implement
            // WiFiConnectorListener, or the cast throws ClassCastException.
            if(!(wiFiConnectionBase instanceof WiFiQConnector)) {
                wiFiConnectionBase = new WiFiQConnector(context, (WiFiConnectorListener) wiFiConnectorBaseListener);
            }
        } else { //should use this line below if the phone is NOT  Android 10
            // WIFI_SCAN always comes here on every API level. Each call builds a new component and
            // replaces the field, so the listener must match the cast for its type.
            if (wiFiConnectionType.equals(WiFiConnectionType.WIFI_CONNECT)) {
                wiFiConnectionBase = new WiFiConnector(context, (WiFiConnectorListener) wiFiConnectorBaseListener);
            } else if (wiFiConnectionType.equals(WiFiConnectionType.WIFI_SCAN)) {
                wiFiConnectionBase = new WiFiListScanner(context, (WiFiScanListener) wiFiConnectorBaseListener);
            } else if (wiFiConnectionType.equals(WiFiConnectionType.WIFI_RECONNECT)) {
                wiFiConnectionBase = new WiFiReConnector(context, (WiFiReConnectorListener) wiFiConnectorBaseListener);
            }
        }
        // wiFiConnectionType must be one of the three values; with a null type, equals above
        // throws before this line.
        wiFiConnectionBase.connect(networkSSID, networkPass);
    }

    /**
     * destroy() ---> destroy all the components for WiFi.
     */
    public void wifiDestroy(){
        // A second call does nothing. Clearing the field makes the next wifiConnect build a fresh
        // component.
        if(wiFiConnectionBase!=null){
            wiFiConnectionBase.destroy();
            wiFiConnectionBase=null;
        }
    }
}
