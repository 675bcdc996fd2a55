package com.android.dmkmodule.wifiplugin.wifiutils

import android.net.Network
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes

/**
 * What WifiRouter reports for each onboarding call: the parts of the reply, or the error.
 */
interface IWOBACallerResponse {
    fun onWifiNetworkAvailable(network: Network?)
    fun onResponseCode(types: WOBAAPITypes?, code: String?)
    fun onResponseMessage(types: WOBAAPITypes?, message: String?)
    fun onResponseContent(types: WOBAAPITypes?, content: String?)
    fun onResponseHeader(types: WOBAAPITypes?, headers: Map<String, List<String>>?)
    fun onError(types: WOBAAPITypes?, error: String)
    fun getAllCallsrespnse(strResponse: String)
}
