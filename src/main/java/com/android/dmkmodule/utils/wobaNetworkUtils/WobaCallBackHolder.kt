/*
 * Adapts the Wi-Fi plugin's scan, connect and reconnect listener callbacks into a single
 * completion callback. A subclass calls setConnectionCall, which records the connection type and
 * factory and then starts wifiConnect with this object as listener. Each later callback is turned
 * by handleSuccessType or handleErrorType into a ResponseModel tagged with the recorded type. That
 * model is wrapped in a DMKSuccessResponse or DMKErrorResponse and passed to onCompletionResult.
 * disconnectWifiConnect tears the connection down through the same stored factory.
 */
package com.android.dmkmodule.utils.wobaNetworkUtils

import android.content.Context
import android.net.Network
import android.net.wifi.WifiManager
import android.util.Log
import com.android.dmkmodule.enums.woba.ActionResponseType
import com.android.dmkmodule.models.woba.ResponseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.DMKConst
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiConnectorBaseListener
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiConnectorListener
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiReConnectorListener
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiScanListener
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiConnectionError

abstract class WobaCallBackHolder : WiFiConnectorBaseListener,
  WiFiConnectorListener, WiFiReConnectorListener, WiFiScanListener {

  /**
   * Set by setConnectionCall; until then it is null, so any callback before that reports a null
   * requestType.
   */
  var mRequiredResult: WiFiConnectionFactory.WiFiConnectionType? = null
  var mConnctionFactory: WiFiConnectionFactory? = null

  fun setConnectionCall(
    connectionType: WiFiConnectionFactory.WiFiConnectionType,
    ssid: String,
    password: String,
    context: Context,
    connctionFactory: WiFiConnectionFactory
  ) {
    Log.d("Tag", "dmk woba cALLBACK HOLDER")
    mRequiredResult = connectionType
    mConnctionFactory = connctionFactory
    // Both fields are assigned first so that any callback triggered by wifiConnect already sees
    // the request type.
    connctionFactory?.wifiConnect(connectionType, ssid, password, this)
  }

  override fun onScanResultFound() {
    // -1 stands for "no progress value"; only onConnectionStatusProgress passes a real number.
    handleSuccessType("onScanResultFound", -1)
  }

  override fun onWifiConnectionSuccess() {
    handleSuccessType("wifiConnectedSuccess", -1)

  }

  override fun onConnectionStatusProgress(progress: Int) {
    handleSuccessType("wifiConnectionInProgress", progress)
  }

  override fun onWifiConnectionError(
    wifiManager: WifiManager,
    errorTextType: ActionResponseType,
    errorCode: Int
  ) {
    // The error text comes from the enum's value, and wifiManager is not used.
    handleErrorType(errorTextType.value, errorCode)
  }

  override fun onSSIDMatched() {
    handleSuccessType("ssidMatched", -1)
  }

  override fun onWIFILocationPermissionDenied() {
    handleErrorType("wifi_location_permission_error", -1)
  }

  /**
   * Reported as a generic connection error, told apart only by the DUPLICATE_DEVICE_FOUND_ERROR
   * code.
   */
  override fun onMoreThanOneMaxSSIDFound() {
    handleErrorType(
      "wifiConnectionError",
      WiFiConnectionError.DUPLICATE_DEVICE_FOUND_ERROR.value
    )
  }


  override fun onWifiConnectionError(errorCode: Int) {
    handleErrorType("wifiConnectionError", errorCode)
  }

  /**
   * Produces no completion result.
   */
  override fun reconnectWiFiCompleted() {
  }


  /**
   * Every handler in this class passes exactly one non-null argument: a success with null error,
   * or an error with null success.
   */
  abstract fun onCompletionResult(
    successResponse: DMKSuccessResponse?,
    errorResponse: DMKErrorResponse?
  )

  /**
   * Produces no completion result.
   */
  override fun onWifiNetworkAvailable(network: Network?) {
  }


  /**
   * Handle error response
   * @param responseText Error response message
   * @param errorCode Error code
   */
  private fun handleErrorType(
    responseText: String,
    errorCode: Int,
  ) {
    // The error model gets requestType, text and wifiConnectionError but no progress value.
    val errorResponse = DMKErrorResponse()
    val gsmRequestType = ResponseModel()
    Log.d("wifiLogs", "Error: " + responseText + "::wifiConnectionError::" + errorCode);

    gsmRequestType.requestType = (mRequiredResult)
    gsmRequestType.response = (responseText)
    gsmRequestType.wifiConnectionError = (errorCode)
    errorResponse.setResRespMessage((gsmRequestType))
    onCompletionResult(null, errorResponse)
  }

  /**
   * Handle success response
   * @param responseText Success response message
   * @param progressValue Progress value
   */
  private fun handleSuccessType(responseText: String, progressValue: Int) {
    val successResponse = DMKSuccessResponse()
    Log.d("wifiLogs", "Error: " + responseText + "::wifiConnectionError::" + progressValue);
    val gsmRequestType = ResponseModel()
    gsmRequestType.requestType = (mRequiredResult)
    gsmRequestType.response = (responseText)
    gsmRequestType.progress = (progressValue)
    // The success path assigns respModel directly, while the error path goes through
    // setResRespMessage.
    successResponse.respModel = (gsmRequestType)
    onCompletionResult(successResponse, null)
  }

  override fun isSmartNetWorkSwitchIsEndable() {
    // An enabled smart network switch is reported as an error, with the DMKConst text and code -1.
    handleErrorType("${(DMKConst.SMART_NETWIRK_SWITCH_IS_ENABLE)}", -1)
  }

  fun disconnectWifiConnect() {
    // Does nothing if setConnectionCall has not run, because the factory is still null.
    mConnctionFactory?.wifiDestroy()
  }

}
