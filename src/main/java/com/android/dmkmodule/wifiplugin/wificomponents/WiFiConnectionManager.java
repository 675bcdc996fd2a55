/*
 * Connects the device to a given WLAN through the legacy WifiManager API as a timed state machine.
 * connectWifi stores the SSID, password and security type and posts the connectToRouter runnable.
 * On each run the runnable performs the one step chosen by nextState, then reposts itself after
 * 2.5 or 6 s: build the configuration, add it, disconnect/enable/reconnect, poll the connection,
 * then check the gateway address. Progress goes to the listener as 20, 40, 60, 80 and 100. A run
 * that fails to add the network, or that reaches the gateway check, reports success or failure and
 * removes any pending runs.
 */
package com.android.dmkmodule.wifiplugin.wificomponents;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.android.dmkmodule.enums.woba.ActionResponseType;
import com.android.dmkmodule.utils.wobaNetworkUtils.ValidatorClass;
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiConnectionStatusListener;
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiConnectionError;
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiOnBoardingUtil;

import java.util.List;

/**
 * @Purpose - WiFi connection manager to connect a request type of connection by the user
 */
class WiFiConnectionManager {

    private WifiManager wifiMgr;
    private String networkSSID, networkPass;
    private int networkSecurityType;
    private Handler mHandler;
    /**
     * SWITCH_DELAY (2.5 s) follows the start, configuration, add and disconnect steps;
     * SWITCH_MORE_DELAY (6 s) follows enabling, reconnecting and every status poll.
     */
    private static final long SWITCH_DELAY = 2500;      // The delay between retries
    private static final long SWITCH_MORE_DELAY = 6000;      // The delay between retries
    private static final String TAG = WiFiConnectionManager.class.getSimpleName();

    /**
     * These are the values of nextState, in step order. currentState reuses -1, INITIAL_CONFIG_NW
     * and ADD_NEW_NW to mark the three sub-steps of ENABLE_NEW_NW: disconnect, enable and
     * reconnect.
     */
    private static final int INITIAL_CONFIG_NW = 0;
    private static final int ADD_NEW_NW = 1;
    private static final int ENABLE_NEW_NW = 2;
    private static final int GET_CONN_STATUS = 3;
    private static final int GET_GW_IP_ADDR = 4;

    private WiFiConnectionStatusListener wiFiConnectionStatusListener;
    private Context context;

    /**
     * One counter serves two uses: extra addNetwork attempts in ADD_NEW_NW, then the number of
     * status polls in GET_CONN_STATUS. It is reset to 0 between them.
     */
    private int loop_cnt = 0;

    WiFiConnectionManager(WifiManager wifiMgr, WiFiConnectionStatusListener wiFiConnectionStatusListener) {
        this.wifiMgr = wifiMgr;
        this.wiFiConnectionStatusListener = wiFiConnectionStatusListener;
        // A Handler built without arguments binds to the Looper of the constructing thread, so
        // every step, and every listener callback, runs on that thread.
        mHandler = new Handler();
    }

    /**
     * The runnable's fields persist across runs. conf is built in INITIAL_CONFIG_NW, and the
     * networkId chosen in ADD_NEW_NW is used by every later step. Re-entering INITIAL_CONFIG_NW
     * sets bits on the same conf object again.
     */
    private final Runnable connectToRouter = new Runnable() {
        WifiConfiguration conf = new WifiConfiguration();
        int networkId;
        boolean enableNetwork;
        int nextState = 0;
        int currentState = 0;
        int noOfRetries = 0;

        @Override
        public void run() {
            switch (nextState) {
                case INITIAL_CONFIG_NW: /* Set an initial 20% progress */
                    updateProgress(20);

                    // currentState -1 makes ENABLE_NEW_NW begin with the disconnect sub-step, and
                    // noOfRetries restarts so GET_CONN_STATUS counts foreign-network retries from
                    // zero.
                    currentState = -1;
                    nextState = -1;
                    noOfRetries = 0;

                    // Configured networks hold the SSID in double quotes, e.g. MyNet is stored as
                    // "MyNet". ADD_NEW_NW compares existing entries against this same quoted form.
                    conf.SSID = "\"" + networkSSID + "\"";
                    conf.priority = 80;

                    // Both WPA and RSN protocols, both CCMP and TKIP pairwise ciphers and the WEP
                    // group ciphers are allowed for every security type. The branch below then
                    // adds the type-specific settings.
                    conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

                    conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

                    // Security type 0 is WEP, 1 is WPA with a pre-shared key and 2 is open. Any
                    // other value leaves key management unset.
                    if (networkSecurityType == 0) { // WEP
                        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                        conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                        // A WEP key of 10 or 26 characters is stored unquoted as a hex key (40 or
                        // 104 bits). Any other length is stored quoted as ASCII text, e.g. abcde
                        // becomes "abcde".
                        if (networkPass.length() == 10 || networkPass.length() == 26) {
                            conf.wepKeys[0] = networkPass;
                        } else {
                            conf.wepKeys[0] = "\"" + networkPass + "\"";
                        }
                        conf.wepTxKeyIndex = 0;
                    } else if (networkSecurityType == 1) { // WPA
                        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                        conf.preSharedKey = "\"" + networkPass + "\"";
                    } else if (networkSecurityType == 2) { // no password
                        //Set up the security type.
                        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        conf.allowedAuthAlgorithms.clear();
                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

                    }

                    if (wifiMgr != null) {
                        // Wi-Fi is switched on here, and the add step follows 2.5 s later, before
                        // isWifiEnabled is checked.
                        wifiMgr.setWifiEnabled(true);
                    }

                    nextState = ADD_NEW_NW;
                    mHandler.postDelayed(connectToRouter, SWITCH_DELAY);
                    break;

                case ADD_NEW_NW: /* Add the WLAN config and update progress */
                    updateProgress(40);

                    // Only the first configured network with the same quoted SSID is removed, and
                    // only while Wi-Fi reports enabled, so the new configuration replaces it.
                    if (wifiMgr.isWifiEnabled()) {
                        List<WifiConfiguration> list = wifiMgr.getConfiguredNetworks();
                        for (WifiConfiguration i : list) {
                            if (i.SSID != null && i.SSID.equals("\"" + networkSSID + "\"")) {
                                wifiMgr.removeNetwork(i.networkId);
                                break;
                            }
                        }
                    }
                    // addNetwork returns -1 when the configuration cannot be added.
                    networkId = wifiMgr.addNetwork(conf);
                    wifiMgr.saveConfiguration();

                    loop_cnt = 0;
                    // Example: the first add fails, so the add is retried, sleeping 2 s after each
                    // attempt; when loop_cnt reaches 3 the loop stops. That is at most three
                    // retries and about 6 s, during which the handler thread is blocked.
                    while (networkId == -1) {
                        loop_cnt++;
                        networkId = wifiMgr.addNetwork(conf);
                        delay(2);
                        if (loop_cnt == 3) {
                            break;
                        }
                    }
                    // If every add failed, an already configured network with the same SSID is
                    // reused. The SSIDs are compared case-insensitively.
                    if (networkId == -1) {
                        // configured networks hold the SSID in quotes
                        networkId = getExistingNetworkId("\"" + networkSSID + "\"");
                    }

                    // With no usable network ID, the failure is reported, nextState is reset and
                    // pending runs are dropped. Nothing further happens until connectWifi posts
                    // again.
                    if (networkId == -1) {
                        nextState = INITIAL_CONFIG_NW;
                        wiFiConnectionStatusListener.connectionStatusFailed(ActionResponseType.WIFI_CONNECTION_FORGET, WiFiConnectionError.CONNECTION_FAILED_UNEXPECTED_SCENARIO);
                        mHandler.removeCallbacks(connectToRouter);
                        return;
                    } else {
                        wifiMgr.saveConfiguration();
                    }
                    //success, check next step

                    loop_cnt = 0;
                    nextState = ENABLE_NEW_NW;
                    mHandler.postDelayed(connectToRouter, SWITCH_DELAY);
                    break;

                case ENABLE_NEW_NW: /* Enable WLAN and update progress */
                    updateProgress(60);
                    // Disconnect sub-step: if disconnect returns true, the run 2.5 s later moves
                    // on to enabling; otherwise that run tries to disconnect again.
                    if (currentState == -1) {
                        if (wifiMgr.disconnect()) {
                            currentState = INITIAL_CONFIG_NW;
                        }

                        //Go to next step, check connection status
                        mHandler.postDelayed(connectToRouter, SWITCH_DELAY);
                        break;
                    }
                    else if (currentState == INITIAL_CONFIG_NW) {
                        int times = 0;
                        // Up to 10 attempts with no wait between them. Each failed attempt also
                        // posts a run 6 s later; those are dropped before the one posted below.
                        do {
                            enableNetwork = wifiMgr.enableNetwork(networkId, true);
                            if (enableNetwork || (networkId == -1)) {
                                break;
                            }
                            times++;
                            mHandler.postDelayed(connectToRouter, SWITCH_MORE_DELAY);
                        }
                        while (times != 10);

                        // currentState moves to the reconnect sub-step whether or not any enable
                        // attempt succeeded, and that sub-step runs 6 s later.
                        currentState = ADD_NEW_NW;
                        mHandler.removeCallbacks(connectToRouter);
                        //Go to next step, check connection status
                        mHandler.postDelayed(connectToRouter, SWITCH_MORE_DELAY);
                        break;
                    }
                    else if (currentState == ADD_NEW_NW) {
                        //Go to next step, check connection status
                        wifiMgr.reconnect(); // reconnect at end
                        // After reconnecting, status polling begins 6 s later.
                        nextState = GET_CONN_STATUS;
                        mHandler.postDelayed(connectToRouter, SWITCH_MORE_DELAY);
                        break;
                    }
                    break;

                case GET_CONN_STATUS: /* Connection status is determined and progress updated */
                    updateProgress(80);

                    // Connected to a different network (not -1 and not ours): the machine goes
                    // back to the disconnect sub-step. On the second such retry, a second run is
                    // also posted and nextState is overwritten to GET_GW_IP_ADDR, so both pending
                    // runs go to the gateway check. The first of them removes the other when it
                    // finishes.
                    if (wifiMgr.getConnectionInfo().getNetworkId() != networkId && wifiMgr.getConnectionInfo().getNetworkId() != -1) {
                        nextState = ENABLE_NEW_NW;
                        currentState = -1;
                        noOfRetries++;
                        mHandler.postDelayed(connectToRouter, SWITCH_MORE_DELAY);

                        if (noOfRetries == 2) {
                            nextState = GET_GW_IP_ADDR;
                            mHandler.postDelayed(connectToRouter, SWITCH_MORE_DELAY);
                        }
                        break;
                    }

                    if (wifiMgr.getConnectionInfo().getSupplicantState() != SupplicantState.COMPLETED) {
                        // The counter is post-incremented. Polls with loop_cnt 0 to 5 wait 6 s and
                        // poll again, and the seventh poll (loop_cnt 6), about 36 s after the
                        // first, gives up waiting and goes to the gateway check.
                        if (loop_cnt++ >= 6) {
                            nextState = GET_GW_IP_ADDR;
                            mHandler.postDelayed(connectToRouter, SWITCH_MORE_DELAY);
                            break;
                        }
                        //Go to next step, check connection status
                        mHandler.postDelayed(connectToRouter, SWITCH_MORE_DELAY);
                        break;
                    }

                    // The supplicant is COMPLETED and the device is on our network or none, so the
                    // gateway check follows 6 s later.
                    nextState = GET_GW_IP_ADDR;
                    mHandler.postDelayed(connectToRouter, SWITCH_MORE_DELAY);
                    //success check next status
                    break;

                case GET_GW_IP_ADDR: /* Set progress to full */
                    updateProgress(100);
                    // nextState is reset first so any later run starts over from configuration.
                    // Every path below also removes pending runs.
                    nextState = INITIAL_CONFIG_NW;

                    // Success needs all of these: the device is on networkId, the supplicant is
                    // ASSOCIATED or COMPLETED, and a gateway address passes isValidIPV4, possibly
                    // after one re-enable and reconnect.
                    if (wifiMgr.getConnectionInfo().getNetworkId() == networkId) { /* Only a valid gateway address means success */
                        if ((wifiMgr.getConnectionInfo().getSupplicantState() == SupplicantState.ASSOCIATED) || (wifiMgr.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED)) {
                            String gwaddr = WiFiOnBoardingUtil.getGWAddr(context);
                            // A null gateway is reported as an unexpected scenario, which is a
                            // different result from the router error given for an invalid address.
                            if (gwaddr == null) {
                                wiFiConnectionStatusListener.connectionStatusFailed(ActionResponseType.WIFI_CONNECTION_FORGET, WiFiConnectionError.CONNECTION_FAILED_UNEXPECTED_SCENARIO);
                                mHandler.removeCallbacks(connectToRouter);
                                return;
                            }
                            if (!ValidatorClass.isValidIPV4(gwaddr)) { // Router error, not a valid wifi router
                                // One recovery attempt re-enables and reconnects, sleeping 2 s
                                // after each, then reads the gateway again. A null or invalid
                                // address the second time is reported as a router error.
                                enableNetwork = wifiMgr.enableNetwork(networkId, true);
                                delay(2);
                                wifiMgr.reconnect();
                                delay(2);
                                gwaddr = WiFiOnBoardingUtil.getGWAddr(context);

                                if (gwaddr == null || !ValidatorClass.isValidIPV4(gwaddr)) {
                                    wiFiConnectionStatusListener.connectionStatusFailed(ActionResponseType.WIFI_CONNECTION_FAIL, WiFiConnectionError.CONNECTION_FAILED_ROUTER_ERROR);
                                    mHandler.removeCallbacks(connectToRouter);
                                    return;
                                }
                                else{
                                    wiFiConnectionStatusListener.connectionStatusSuccessful();
                                    mHandler.removeCallbacks(connectToRouter);
                                    return;
                                }
                            }
                            else {
                                wiFiConnectionStatusListener.connectionStatusSuccessful();
                                mHandler.removeCallbacks(connectToRouter);
                                return;
                            }
                        }
                    }
                    // Reached when the device is not on networkId or the supplicant is neither
                    // ASSOCIATED nor COMPLETED. This is reported as incorrect credentials.
                    wiFiConnectionStatusListener.connectionStatusFailed(ActionResponseType.WIFI_CONNECTION_LCA_FAIL, WiFiConnectionError.CONNECTION_FAILED_INCORRECT_CREDENTIAL);
                    mHandler.removeCallbacks(connectToRouter);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The first run comes 2.5 s after this call. Calling again while a sequence is pending posts
     * the same runnable again, and both runs share its state.
     */
    void connectWifi(String networkSSID, String networkPass, int networkSecurityType, Context context) {
        this.networkSSID = networkSSID;
        this.networkPass = networkPass;
        this.networkSecurityType = networkSecurityType;
        mHandler.postDelayed(connectToRouter, SWITCH_DELAY);
        this.context = context;
    }

    /**
     * The argument is in seconds: delay(2) sleeps 2000 ms on the calling thread, which is the
     * handler thread for every call here. An interrupt ends the sleep early and is only printed.
     */
    public void delay(int delayms) {
        try {
            Thread.sleep(delayms * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no listener, progress values are dropped.
     */
    private void updateProgress(int stage) {
        if (wiFiConnectionStatusListener != null) {
            wiFiConnectionStatusListener.connectionStatusProgress(stage);
        }
    }

    /**
     * The SSID is expected in quoted form. The first configured network matching it
     * case-insensitively gives the ID, and a null list or no match gives -1.
     */
    private int getExistingNetworkId(String SSID) {
        List<WifiConfiguration> configuredNetworks = wifiMgr.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration existingConfig : configuredNetworks) {
                if (SSID.equalsIgnoreCase(existingConfig.SSID)) {
                    return existingConfig.networkId;
                }
            }
        }
        return -1;
    }
}
