/*
 * Scans for Wi-Fi access points and checks whether the SSID given to connect appears exactly once,
 * reporting the outcome to a WiFiScanListener rather than joining any network. connect stores the
 * SSID and calls doWIFIScan, which registers a scan-results receiver and asks WifiManager to scan.
 * The receiver's listener, set up in the constructor, counts matching results, unregisters the
 * receiver, and then reports a match or a duplicate or schedules a rescan. Rescans go through a
 * 20-second CountDownTimer whose onFinish calls doWIFIScan again, and noOfRetries, shared by the
 * listener and retryScan, bounds them. destroy releases the receiver, its listener and the timer.
 */
package com.android.dmkmodule.wifiplugin.wificomponents;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiScanListener;
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiConnectionError;

import java.util.List;

public class WiFiListScanner extends WiFiConnectionBase {

    private static final String TAG = WiFiListScanner.class.getSimpleName();

    private Context mContext;
    /**
     * SSID being searched for, set by connect only with a non-empty value and before connect
     * starts a scan.
     */
    private String mMaxSSID;
    private WiFiScanListener mWiFiScanListener;
    private WifiManager mWifiManager;
    private IntentFilter mWifiIntentFilter;
    private int noOfRetries;
    /**
     * Set in registerReceiver and cleared only after a successful unregister, so
     * unregisterReceiver acts at most once per registration.
     */
    private boolean mIsWifiBroadcastRegistered;
    private WiFiBroadcastReceiver mWiFiBroadcastReceiver;
    private CountDownTimer timerCalling = null;

    public WiFiListScanner(Context context, WiFiScanListener wiFiScanListener) {
        this.mContext = context;
        this.mWiFiScanListener = wiFiScanListener;
        mWifiIntentFilter = new IntentFilter();
        mWifiIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Starting at 1, the first miss schedules one rescan and the second miss reports not
        // found; that report or a match resets the counter to 0, so a later connect allows two rescans.
        noOfRetries = 1;
        Log.d(TAG, "sTART WiFiListScanner ");
        Log.d(TAG, "sTART WiFiListScanner "+mWiFiBroadcastReceiver);
        if (mWiFiBroadcastReceiver == null) {
            mWiFiBroadcastReceiver = new WiFiBroadcastReceiver();
            Log.d(TAG, "startScan()"+mWiFiBroadcastReceiver);
            // Runs on each scan-results broadcast while the receiver is registered, comparing each
            // result's SSID to mMaxSSID with case-sensitive String.equals.
            mWiFiBroadcastReceiver.setOnWiFiBroadcastListener(() -> {
                Log.d(TAG, "  unable to go inside  " +mMaxSSID);
                if (wiFiScanListener != null) {
                    int ssid_num = 0;
                    List<ScanResult> scanResults = mWifiManager.getScanResults();
                    for (ScanResult wifi : scanResults) {
                        String ssid = wifi.SSID;
                        Log.d(TAG, "SSID:- "+ssid);
                        // The loop stops at the second match, so with results [A, B, A] for SSID A
                        // it reports more than one and returns before the count check below.
                        if (mMaxSSID.equals(ssid)) {
                            ssid_num++;
                            /*More than one network found with the entered SSID*/
                            if (ssid_num > 1) {
                                Log.d(TAG, "ssid onMoreThanOneMaxSSIDFound");
                                wiFiScanListener.onMoreThanOneMaxSSIDFound();
                                unregisterReceiver();
                                return;
                            }
                        }
                    }
                    // The receiver is unregistered before onSSIDMatched, so no further broadcast
                    // re-runs this check while the listener reacts.
                    if (ssid_num == 1) {
                        Log.d(TAG, "ssid scan" + ssid_num);
                        /*SSID Number Matched with Device entered SSID*/
                        noOfRetries = 0;
                        unregisterReceiver();
                        wiFiScanListener.onSSIDMatched();
                    }  else if (ssid_num >1) {
                        Log.d(TAG, "ssid scan" + ssid_num);
                        /*Several devices use the entered SSID*/
                        unregisterReceiver();
                        mWiFiScanListener.onWifiConnectionError(WiFiConnectionError.DUPLICATE_DEVICE_FOUND_ERROR.getValue());
                    }else {
                        Log.d(TAG, "ssid scan retryScan");
                        /*SSID Not found with Device entered SSID*/
                        unregisterReceiver();
                        // With zero matches the receiver is dropped now; doWIFIScan registers it
                        // again when the retry timer fires.
                        retryScan();
                    }
                }
            });
        }
    }


    /**
     * Only the SSID is used and the passphrase is ignored; a null or empty SSID returns without
     * scanning or calling the listener.
     */
    @Override
    public void connect(String ssid, String passphrase) {
        Log.d(TAG, "inside connect method  ssid check   "+ssid);
        if (!TextUtils.isEmpty(ssid)) {
            this.mMaxSSID = ssid;
            doWIFIScan();
        }
    }

    private void doWIFIScan() {
        Log.d(TAG, "doWIFIScan");
        // checkBaseRequirement is inherited, and when it returns false nothing is registered or
        // scanned. Registering before startScan means the results broadcast for this scan cannot
        // arrive while nothing listens.
        if (checkBaseRequirement(mContext, mWiFiScanListener)) {
            registerReceiver(mContext);
            if (!startScan() && mWiFiScanListener != null) {
                Log.d(TAG, "inside");
                Log.d(TAG, "doWIFIScan failed");
                mWiFiScanListener.onWifiConnectionError(WiFiConnectionError.CONNECTION_FAILED_SCAN_WIFI_FAILED.getValue());
                unregisterReceiver();
            }
        }
    }

    /*Called when the SSID was not found; schedules another scan or reports failure*/
    private void retryScan() {
        // A count of 2 means the allowed rescans are used up, so the count resets and not-found is
        // reported. Otherwise the timer restarts and the count rises, e.g. from 1 to 2, so the
        // next miss reports.
        if (noOfRetries == 2) {
            noOfRetries = 0;
            mWiFiScanListener.onWifiConnectionError(WiFiConnectionError.CONNECTION_FAILED_SCAN_WIFI_NOT_FOUND.getValue());
        } else {
            if (timerCalling == null) {
                initCountTimer();
            }
            if (timerCalling != null) {
                // initCountTimer already starts the timer, so cancel followed by start restarts a
                // full 20-second countdown instead of leaving an earlier one running.
                timerCalling.cancel();
                timerCalling.start();
            }
            noOfRetries++;
        }
    }


    public void initCountTimer() {
        // 20000 ms in total with 1000 ms ticks; ticks do nothing, and onFinish reruns the whole
        // register-and-scan step.
        timerCalling = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                doWIFIScan();
            }
        }.start();
    }

    @Override
    public void destroy() {
        // Undoes what connect may have set up: the receiver, its listener and any pending rescan
        // timer, then drops the scan listener.
        unregisterReceiver();
        if (mWiFiBroadcastReceiver != null) {
            mWiFiBroadcastReceiver.removeWiFiBroadcastListener();
        }

        if (timerCalling != null) {
            timerCalling.cancel();
        }

        mWiFiScanListener = null;
    }

    private void registerReceiver(Context context) {
        context.getApplicationContext().registerReceiver(mWiFiBroadcastReceiver, mWifiIntentFilter);
        mIsWifiBroadcastRegistered = true;
    }

    /**
     * Unregisters broadcast receiver
     */
    private void unregisterReceiver() {
        if (mContext != null && mWiFiBroadcastReceiver != null && mIsWifiBroadcastRegistered) {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered; that exception is swallowed here.
            try {
                mContext.getApplicationContext().unregisterReceiver(mWiFiBroadcastReceiver);
                mIsWifiBroadcastRegistered = false;
            } catch (IllegalArgumentException ignored) {
            }

        }
    }

    private boolean startScan() {
        Log.d(TAG, "startScan");
        if (mWifiManager != null) {
            Log.d(TAG, "mWifiManager !=null");
            // Wi-Fi is switched on first, and only the boolean from WifiManager.startScan decides
            // the result; false makes doWIFIScan report CONNECTION_FAILED_SCAN_WIFI_FAILED.
            mWifiManager.setWifiEnabled(true);
            Log.d(TAG, "startScan TRUE");
            boolean startScan =  mWifiManager.startScan();
            Log.d(TAG, "startScan:-"+startScan);
            return startScan;
        }
        Log.d(TAG, "startScan False"  );
        return false;
    }

}
