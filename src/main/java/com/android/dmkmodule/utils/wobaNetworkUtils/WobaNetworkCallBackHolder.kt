/*
 * Bridges a WifiRouter's IWOBACallerResponse callbacks to a single completion callback.
 * initNetwork builds a router for the context, registers this object as its listener and starts
 * it. When a network becomes available, it is forwarded as a success whose respModel is the
 * Network. onError becomes an error response carrying the last text received through
 * getAllCallsrespnse. The message, content, header and code callbacks produce nothing.
 */
package com.android.dmkmodule.utils.wobaNetworkUtils

import android.content.Context
import android.net.Network
import android.text.TextUtils
import com.android.dmkmodule.models.woba.ResponseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.wifiplugin.wificomponents.WifiRouter
import com.android.dmkmodule.wifiplugin.wifiutils.IWOBACallerResponse

abstract class WobaNetworkCallBackHolder : IWOBACallerResponse {
  /**
   * Holds the latest string from getAllCallsrespnse and is attached to every error; it stays empty
   * if none has arrived.
   */
  private var mLoggerResponse: String = ("")


  fun initNetwork(context: Context) {
    // A new router is built on each call and not kept in a field, so nothing here can reach it
    // after setup.
    val mObservableRouter = WifiRouter(context)
    mObservableRouter.setListener(this)
    mObservableRouter.initNesaveDebugLogstworkRoute()
  }

  abstract fun onCompletionResult(
    successResponse: DMKSuccessResponse?,
    errorResponse: DMKErrorResponse?
  )

  override fun onWifiNetworkAvailable(network: Network?) {

    val successResponse = DMKSuccessResponse()
    successResponse.respModel = (network)
    onCompletionResult(successResponse, null)
  }

  override fun onResponseMessage(eachApiTypes: WOBAAPITypes?, message: String?) {

  }

  override fun onResponseContent(eachApiTypes: WOBAAPITypes?, message: String?) {
  }

  override fun onError(eachApiTypes: WOBAAPITypes?, error: String) {
    // An empty error string is replaced with a default message, and the code is always -1 on this
    // path.
    handleErrorType(
      if (TextUtils.isEmpty(error)) "Network Connection Error" else error,
      -1
    )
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
    val errorResponse = DMKErrorResponse()
    val gsmRequestType = ResponseModel()
    gsmRequestType.response = (responseText)
    gsmRequestType.wifiConnectionError = (errorCode)
    errorResponse.setResRespMessage((gsmRequestType))
    errorResponse.setLogger((mLoggerResponse))
    onCompletionResult(null, errorResponse)
  }

  override fun onResponseHeader(
    eachApiTypes: WOBAAPITypes?,
    responseHeaders: Map<String, List<String>>?
  ) {
  }

  override fun onResponseCode(eachApiTypes: WOBAAPITypes?, message: String?) {

  }

  override fun getAllCallsrespnse(strResponse: String) {
    mLoggerResponse = strResponse
  }

}
