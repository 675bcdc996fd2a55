/*
 * Builds a connect request from an SSID and password, sends it through DMKBaseLayer with a
 * callback, and reports the outcome to the presenter. Progress replies are only logged.
 * "wifiConnectedSuccess" calls handleConnectionSuccess, and the remaining replies hand the shared
 * call record to checkInternetConnection.
 */
package com.calbevel.sbc.mvp.model.wobamodel

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.woba.ConnectModel
import com.android.dmkmodule.models.woba.ResponseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiConnectionError
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObConnectToMainApPresenter
import com.calbevel.sbc.utils.LoggerUtil
import javax.inject.Inject

class ObConnectToMainApModel @Inject constructor() : BaseModel<ObConnectToMainApPresenter>() {
     /**
      * One record serves every call and is overwritten by each connectToRouter; the presenter
      * receives this same instance, so a later call changes what it holds.
      */
     private var wobaApiCallRecordNode=WobaApiCallRecordNode()

    /* Initiates The Connection building*/
    fun connectToRouter(ssid: String, password: String,lastCall: WOBAAPITypes){

        val connectModel = ConnectModel()
        connectModel.ssid = ssid
        connectModel.password = password
        // Both fields are set before the request goes out so the callback can report the previous
        // and current call types.
        wobaApiCallRecordNode.preCall=lastCall
        wobaApiCallRecordNode.currentCall=WOBAAPITypes.WOBA_CONNECT

        val completion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // Replies arriving after the presenter is gone are dropped.
                if (presenter == null) {
                    return
                }

                if (response.responseData != null) {

                    // The cast throws ClassCastException if respModel is not a ResponseModel.
                    val respModel = response.responseData!!.respModel as ResponseModel

                    // Each of the three progress states is logged and returns, leaving the
                    // presenter untouched until a later callback.
                    if (respModel.response.equals("onScanResultFound")) {
                        LoggerUtil.loggerRequest("ObConnectToNetworkModel", "" + respModel.response)
                        return
                    } else if (respModel.response.equals("ssidMatched")) {
                        LoggerUtil.loggerRequest("ObConnectToNetworkModel", "" + respModel.response)
                        return
                    } else if (respModel.response.equals("wifiConnectionInProgress")) {
                        LoggerUtil.loggerRequest("ObConnectToNetworkModel", "" + respModel.response)
                        return
                    } else if (respModel.response.equals("wifiConnectedSuccess")) {
                        presenter?.handleConnectionSuccess()
                        return
                    }
                } else if (response.errorData != null) {

                    val model = response.errorData!!.resRespMessage as ResponseModel

                    // A scan that did not find the network ends the same way as the fallback
                    // below.
                    if (model.wifiConnectionError == WiFiConnectionError.CONNECTION_FAILED_SCAN_WIFI_NOT_FOUND.value) {
                        presenter?.checkInternetConnection(wobaApiCallRecordNode)
                        return
                    }
                }

                // Reached for unmatched success strings, other errors, or when both data and error
                // are null.
                presenter?.checkInternetConnection(wobaApiCallRecordNode)
            }
        }

        DMKBaseLayer.connectOnboardingDeviceDevice(connectModel,completion)
    }

    /**
     * No presenter callback follows this call.
     */
    fun disconnectAutoConnect(){
        DMKBaseLayer.disconnectAutoConnect()
    }
}
