/*
 * Connects to a WLAN named by SSID through the legacy scan-then-configure route. connect checks
 * the coarse-location permission, stores the SSID and password, registers a receiver for
 * SCAN_RESULTS_AVAILABLE_ACTION and starts a scan. The receiver's callback looks for the SSID in
 * the scan results, takes its security type, unregisters and hands off to a new
 * WiFiConnectionManager. That manager's status callbacks are relayed to the WiFiConnectorListener,
 * and destroy clears the listener so later results are dropped.
 */
package com.android.dmkmodule.wifiplugin.wificomponents;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.android.dmkmodule.enums.woba.ActionResponseType;
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiConnectionStatusListener;
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiConnectorListener;
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiConnectionError;
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiOnBoardingUtil;

import java.util.List;

/**
 * @Purpose - Class implement WiFi connection using Legacy method
 *
 */
public class WiFiConnector extends WiFiConnectionBase {
    private static final String TAG = WiFiConnector.class.getSimpleName();
    private Context mContext;
    private WiFiBroadcastReceiver mWiFiBroadcastReceiver;
    private IntentFilter mWifiIntentFilter;
    private WifiManager mWifiManager;
    private WiFiConnectorListener mWifiConnectorListener;
    private String mMaxSSID;
    private String mPassword;
    private int mSecurityType;
    private boolean mIsWifiBroadcastRegistered;
    private boolean mRetry = false;

    public WiFiConnector(Context context, WiFiConnectorListener wifiConnectorListener) {
        this.mContext = context;
        this.mWifiConnectorListener = wifiConnectorListener;
        mWifiIntentFilter = new IntentFilter();
        mWifiIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Log.e("Tag", "sTART WiFiConnector ");
        if (mWiFiBroadcastReceiver == null) {
            mWiFiBroadcastReceiver = new WiFiBroadcastReceiver();
            Log.e("Tag", "outside  setOnWiFiBroadcastListener ");
            // The lambda handles the first scan-results broadcast after registration. Either the
            // SSID matches and the connection starts, or the not-found error is reported, and both
            // paths unregister, so a new scan needs another connect call. Once destroy has cleared
            // the listener, the lambda does nothing.
            mWiFiBroadcastReceiver.setOnWiFiBroadcastListener(() -> {
                Log.e("Tag", "inside setOnWiFiBroadcastListener ");
                if (mWifiConnectorListener != null) {
                    List<ScanResult> scanResults = mWifiManager.getScanResults();
                    if (mWifiConnectorListener != null) {
                        mWifiConnectorListener.onScanResultFound();
                    }
                    for (ScanResult result : scanResults) {
                        String resultSSID = result.SSID;
                        Log.e("Tag", "ssid   " + resultSSID);
                        // The match is exact and case-sensitive against the unquoted
                        // ScanResult.SSID, so mMaxSSID must be the plain name. The first matching
                        // result supplies the security type passed to the connection manager.
                        if (mMaxSSID.equals(resultSSID)) {
                            mSecurityType = WiFiOnBoardingUtil.getSecurityType(result);
                            if (mWifiConnectorListener != null) {
                                mWifiConnectorListener.onSSIDMatched();
                            }
                            // Unregistering before connecting keeps scan broadcasts during the
                            // connection attempt from reaching this handler again.
                            unregisterReceiver();
                            connectToWifi();
                            return;
                        }
                    }
                    Log.e("Tag", "OutSide the loop   ");
                    mWifiConnectorListener.onWifiConnectionError(mWifiManager, ActionResponseType.WIFI_CONNECTION_FAIL, WiFiConnectionError.CONNECTION_FAILED_SCAN_WIFI_NOT_FOUND.getValue());
                    unregisterReceiver();
                }
            });
        }
    }

    @Override
    public void connect(String networkSSID, String networkPass) {
        // Without the permission, checkBaseRequirement has already told the listener, and nothing
        // is registered or scanned.
        if (checkBaseRequirement(mContext, mWifiConnectorListener)) {
            mMaxSSID = networkSSID;
            mPassword = networkPass;
            // The receiver is registered before startScan so the results broadcast cannot arrive
            // unheard.
            registerReceiver(mContext);
            if (!startScan()) {
                if (mWifiConnectorListener != null) {
                    mWifiConnectorListener.onWifiConnectionError(mWifiManager, ActionResponseType.WIFI_CONNECTION_FAIL, WiFiConnectionError.CONNECTION_FAILED_SCAN_WIFI_FAILED.getValue());
                    unregisterReceiver();
                }
            }
        }
    }

    @Override
    public void destroy() {
        // unregisterReceiver skips a receiver that is not registered. Clearing both listeners
        // turns any later broadcast or status update from a running manager into a no-op.
        unregisterReceiver();
        if (mWiFiBroadcastReceiver != null) {
            mWiFiBroadcastReceiver.removeWiFiBroadcastListener();
        }
        mWifiConnectorListener = null;
    }

    private void registerReceiver(Context context) {
        // The receiver is registered on the application context, the same one unregisterReceiver
        // uses, so the two calls always act on the same registration.
        context.getApplicationContext().registerReceiver(mWiFiBroadcastReceiver, mWifiIntentFilter);
        mIsWifiBroadcastRegistered = true;
    }

    private void unregisterReceiver() {
        // The flag prevents a second unregister. IllegalArgumentException, which Android throws
        // for a receiver that is not registered, is ignored.
        if (mContext != null && mWiFiBroadcastReceiver != null && mIsWifiBroadcastRegistered) {
            try {
                mContext.getApplicationContext().unregisterReceiver(mWiFiBroadcastReceiver);
                mIsWifiBroadcastRegistered = false;
            } catch (IllegalArgumentException ignor) {
            }
        }
    }

    private boolean startScan() {
        if (mWifiManager != null) {
            // Wi-Fi is switched on before scanning. A false from startScan, or a missing
            // WifiManager, counts as a scan failure.
            mWifiManager.setWifiEnabled(true);
            return mWifiManager.startScan();
        }
        return false;
    }

    /**
     * @param string --> String to be quoted
     * @return ---> string quoted
     */
    public static String quoted(String string) {
        // Example: MyNet becomes "MyNet", the quoted form configured networks use for SSIDs.
        return "\"" + string + "\"";
    }

    private void connectToWifi() {
        // A new manager is built for each match, on this thread, so its callbacks arrive here.
        // Success, failure (passed on as error.getValue()) and progress are each relayed only
        // while mWifiConnectorListener is set.
        WiFiConnectionManager wiFiConnectionManager = new WiFiConnectionManager(mWifiManager, new WiFiConnectionStatusListener() {
            @Override
            public void connectionStatusSuccessful() {
                if (mWifiConnectorListener != null) {
                    mWifiConnectorListener.onWifiConnectionSuccess();
                }
            }

            @Override
            public void connectionStatusFailed(ActionResponseType actionResponseType, WiFiConnectionError error) {
                if (!mRetry) {
                    mRetry = true;
                }
                if (mWifiConnectorListener != null) {
                    mWifiConnectorListener.onWifiConnectionError(mWifiManager, actionResponseType, error.getValue());
                }
            }

            @Override
            public void connectionStatusProgress(int connectionStatusProgress) {
                Log.e("progress:Connection", String.valueOf(connectionStatusProgress));
                if (mWifiConnectorListener != null) {
                    mWifiConnectorListener.onConnectionStatusProgress(connectionStatusProgress);
                }
            }
        });
        wiFiConnectionManager.connectWifi(mMaxSSID, mPassword, mSecurityType, mContext);
    }
}
